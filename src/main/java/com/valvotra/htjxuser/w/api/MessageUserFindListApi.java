/*
 * Requests /api/messageUser/findList with avatarUrl, nickname and username as String parameters,
 * and declares a Bean of user-account fields. Setters return this so the three values can be
 * chained, and getApi gives the com.hjq.http client its fixed path. The Bean has the same fields
 * as those in GoodsSpuShareApi and MessageUserIsReadApi, but it is a separate class.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 消息
 */
public final class MessageUserFindListApi implements IRequestApi {
    /**
     * Unset parameters stay null. There is no trimming and no check for empty text.
     */
    private String avatarUrl;
    private String nickname;
    private String username;

    /**
     * Each setter stores its value and returns this, so the call order among the three setters
     * does not matter.
     */
    public MessageUserFindListApi setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public MessageUserFindListApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public MessageUserFindListApi setUsername(String username) {
        this.username = username;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/messageUser/findList";
    }

    /**
     * A plain holder with one getter and one setter per field, and no validation or derived
     * values.
     */
    public static final class Bean {
        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        /**
         * The int fields default to 0 when missing, so 0 also stands for "not sent".
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        /**
         * isDealer is a plain int. Any value is stored with no range check.
         */
        private int isDealer;
        private String nickname;
        private String number;
        private String password;
        private int testingNum;
        /**
         * Kept as a String like the other text fields. The Bean does nothing with it beyond its
         * getter and setter.
         */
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

        /**
         * Returns null when no id was filled in.
         */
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

        /**
         * vipId and vipUrl are independent Strings. Neither is built from the other.
         */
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
