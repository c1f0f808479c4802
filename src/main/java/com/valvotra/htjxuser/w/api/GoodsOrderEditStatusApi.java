/*
 * Builds the request that changes an order's status, sent to the fixed path
 * "/api/goodsOrder/editStatus". A caller supplies only the order id through setId. No status value
 * is set on this object, so any target status is decided elsewhere. The nested Bean is a plain
 * holder for reply fields, with getters and setters and no checks.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 修改订单状态
 */
public final class GoodsOrderEditStatusApi implements IRequestApi {

    /**
     * The order id is the single request field, held as text, and nothing here checks that it is
     * set before sending.
     */
    private String id;
    /**
     * Stores the id and returns this for chaining; calling it again overwrites the earlier id.
     */
    public GoodsOrderEditStatusApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The path does not depend on the id, so the id goes out as a request parameter and not inside
     * the path.
     */
    @Override
    public String getApi() {
        return "/api/goodsOrder/editStatus";
    }

    /**
     * Static nested, so instances exist without an enclosing request object.
     */
    public final static class Bean{

        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        /**
         * The int fields evaluateFreeNum, forbidden, isDealer and testingNum default to 0 when
         * unset, which a reader cannot tell apart from a real zero value.
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        /**
         * password and token are kept and returned as the same String references, with no encoding
         * applied.
         */
        private String password;
        private int testingNum;
        private String token;
        private String username;
        private String vipId;
        private String vipUrl;
        public String getDealerId() {
            return dealerId;
        }

        public void setDealerId(String dealerId) {
            this.dealerId = dealerId;
        }

        public String getAntiEmbrace() {
            return antiEmbrace;
        }

        public void setAntiEmbrace(String antiEmbrace) {
            this.antiEmbrace = antiEmbrace;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public int getEvaluateFreeNum() {
            return evaluateFreeNum;
        }

        public void setEvaluateFreeNum(int evaluateFreeNum) {
            this.evaluateFreeNum = evaluateFreeNum;
        }

        public int getForbidden() {
            return forbidden;
        }

        public void setForbidden(int forbidden) {
            this.forbidden = forbidden;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsDealer() {
            return isDealer;
        }

        public void setIsDealer(int isDealer) {
            this.isDealer = isDealer;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public int getTestingNum() {
            return testingNum;
        }

        public void setTestingNum(int testingNum) {
            this.testingNum = testingNum;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public String getVipUrl() {
            return vipUrl;
        }

        public void setVipUrl(String vipUrl) {
            this.vipUrl = vipUrl;
        }
    }
}
