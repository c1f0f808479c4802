/*
 * Builds the request for a paged list of the evaluations attached to one order. A caller chains
 * setOrderId, setPageNo and setPageSize on a new instance. getApi returns the fixed path
 * "/api/goodsOrder/evaluateList" for the request library. The request fields have no getters, so
 * they leave the object only when the library reads its fields. The nested Bean holds one reply
 * record through plain accessors.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单评论列表
 */
public final class GoodsOrderEvaluateListApi implements IRequestApi {

    /**
     * The order id is kept as text; nothing here rejects a null or empty value.
     */
    private String orderId;
    /**
     * Paging values are strings, so the caller formats them, e.g. "2" for the second page; nothing
     * checks that they are numeric or that the size is above zero.
     */
    private String pageNo;
    private String pageSize;

    /**
     * Each setter returns this so calls chain in any order; repeating a setter keeps the last
     * value only.
     */
    public GoodsOrderEvaluateListApi setOrderId(String orderId) {
        this.orderId = orderId;
        return this;
    }
    public GoodsOrderEvaluateListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GoodsOrderEvaluateListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * The path is constant, so the order id and paging travel as parameters rather than in the
     * path.
     */
    @Override
    public String getApi() {
        return "/api/goodsOrder/evaluateList";
    }
    /**
     * Static nested, so a Bean can be built without an outer request instance.
     */
    public final static class Bean{

        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        /**
         * The int fields evaluateFreeNum, forbidden, isDealer and testingNum default to 0 when
         * never set, so zero can also mean the value was absent.
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        /**
         * password and token are stored and handed back as plain String references, with no
         * change.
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
