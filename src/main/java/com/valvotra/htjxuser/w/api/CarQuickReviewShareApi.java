/*
 * Builds a request to "/api/carQuickReview/share" from three String parameters set through chained
 * setters, and getApi returns that path for the HTTP layer. The setters store values unchecked, so
 * any parameter not set stays null. The nested Bean repeats the fifteen-field response shape found
 * in several sibling request classes here, and nothing in this class fills or reads it.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CarQuickReviewShareApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/carQuickReview/share";
    }

    /**
     * There are no getters for these fields, so they can only be read by reflection, and their
     * names are what such a reader sees.
     */
    private String id;
    private String skuId;
    private String type;

    /**
     * Returns this after storing the value, so setId, setSkuId and setType can be chained in any
     * order. A repeated call keeps the last value.
     */
    public CarQuickReviewShareApi setId(String id) {
        this.id = id;
        return this;
    }

    public CarQuickReviewShareApi setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    /**
     * type is free-form text, and this class defines no allowed values for it.
     */
    public CarQuickReviewShareApi setType(String type) {
        this.type = type;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {
        /**
         * String fields default to null and int fields to 0 until set, so check a String getter's
         * result for null before using it.
         */
        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        private String password;
        private int testingNum;
        private String token;
        private String username;
        private String vipId;
        private String vipUrl;

        /**
         * Plain accessors: each getter returns exactly what the paired setter last stored.
         */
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
