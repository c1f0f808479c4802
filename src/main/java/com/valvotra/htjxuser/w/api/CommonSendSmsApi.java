/*
 * Builds the request for the "/api/common/sendSms" path with a single phone number parameter, set
 * by a chained setter, and getApi returns that path. The setter does no format check, so an empty
 * or malformed number goes out as given. The nested Bean is a getter-setter holder with the same
 * fifteen fields as the sibling classes, and this file never creates or reads one.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CommonSendSmsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/common/sendSms";
    }

    /**
     * This field has no getter, so a sender can reach it only by reflection on the field name.
     */
    private String phoneNumber;

    /**
     * Returns this so the call can be chained right after the constructor.
     */
    public CommonSendSmsApi setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {
        /**
         * Fields stay null for Strings or 0 for ints unless set, so a 0 count such as testingNum
         * may just mean it was never set.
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
         * Accessors only, with no copying, defaults or checks.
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
