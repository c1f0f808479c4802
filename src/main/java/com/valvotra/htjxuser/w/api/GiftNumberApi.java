/*
 * Sends a giftNumberType to the user gift-number endpoint and holds the returned record of fifteen
 * fields. The request side is one chained setter and the path. The Bean is plain data with the
 * same field names and types as GoodsEvaluateAddApi.Bean.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class GiftNumberApi implements IRequestApi {

    /**
     * The request's only parameter. Its accepted values are not checked here, and null is stored
     * as is.
     */
    private String giftNumberType;

    public GiftNumberApi setGiftNumberType(String giftNumberType) {
        this.giftNumberType = giftNumberType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/user/giftNumber";
    }
    /**
     * This is a separate class from GoodsEvaluateAddApi.Bean despite identical fields, so neither
     * can be assigned to the other, and a field added to one is not added to the other.
     */
    public static final class Bean {

        private String id;
        private String dealerId;
        private String username;
        private String password;
        private String nickname;
        private String avatarUrl;
        private String vipId;
        private String vipUrl;
        private String number;
        /**
         * evaluateFreeNum and testingNum are ints here, while the fields of the same names in
         * GetTestingNumApi.Bean are Strings. This type therefore needs no parsing, but a missing
         * value reads as 0 instead of null.
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String token;
        private int testingNum;
        /**
         * isDealer and forbidden are ints, not booleans, so a caller compares them with specific
         * numbers; the code sets no rule on which numbers mean what.
         */
        private int isDealer;
        private String antiEmbrace;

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
