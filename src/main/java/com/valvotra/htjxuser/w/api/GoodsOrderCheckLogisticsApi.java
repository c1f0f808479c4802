/*
 * Builds the request that asks for logistics information on one order. A caller sets the order id
 * with setId, and getApi returns the fixed path "/api/goodsOrder/checkLogistics". The nested Bean
 * is a plain holder for reply fields, with accessors and no logic.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 查看物流
 */
public final class GoodsOrderCheckLogisticsApi implements IRequestApi {

    /**
     * The order id is the only request field, held as text; nothing here checks that it is set or
     * well formed.
     */
    private String id;
    /**
     * Returns this so the call can be chained straight after construction; a second call replaces
     * the earlier id.
     */
    public GoodsOrderCheckLogisticsApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * The path is constant, so the order id goes out as a parameter and not as part of the path.
     */
    @Override
    public String getApi() {
        return "/api/goodsOrder/checkLogistics";
    }


    /**
     * Static nested, so a Bean can be created on its own. The fields are listed here in a
     * different order from the other Beans in this package, but that order does not affect any
     * accessor.
     */
    public final static class Bean{

        private String antiEmbrace;
        private String avatarUrl;
        private String dealerId;
        /**
         * The int fields evaluateFreeNum, forbidden, isDealer and testingNum default to 0 when
         * never set, so a zero may mean that the value was absent.
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        /**
         * password and token are held and returned as plain String references, with no copying or
         * transformation.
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
