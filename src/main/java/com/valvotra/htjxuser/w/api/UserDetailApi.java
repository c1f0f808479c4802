/*
 * Describes the user-detail request and its result for the com.hjq.http request framework. getApi
 * supplies the endpoint path the framework calls, and the nested Bean receives the response data
 * through plain getter and setter pairs. The request class declares no fields, so it adds no
 * parameters of its own to the call. The Bean holds no logic: every accessor reads or writes
 * exactly one field.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 获取用户数据详情
 */

public final class UserDetailApi implements IRequestApi {

    /**
     * Returned as a relative path, which the framework joins with the server address it is
     * configured with.
     */
    @Override
    public String getApi() {
        return "/api/user/detail";
    }

    /**
     * Response model. If it is filled by a name-based JSON parser, each field name must match its
     * key in the response, so renaming a field leaves it at its default without any error.
     */
    public static final class Bean {

        private String id;
        private String vipId;
        private String  vipUrl;
        private String  avatarUrl;
        /**
         * The int fields isDealer, evaluateFreeNum, testingNum and forbidden default to 0 when the
         * response omits them, and that cannot be told apart from an explicit 0. The String fields
         * default to null instead.
         */
        private int  isDealer;
        private String  nickname;
        private String  username;
        private String  password;
        private String number;
        private String token;
        private int evaluateFreeNum;
        private int testingNum;
        private String dealerId;
        private int forbidden;
        private String antiEmbrace;

        /**
         * inviteeCode and loanFlag appear in neither the edit nor the login Bean, so code that
         * copies one of those into this Bean must handle these two separately.
         */
        private String inviteeCode;
        private String loanFlag;

        public String getLoanFlag() {
            return loanFlag;
        }

        public void setLoanFlag(String loanFlag) {
            this.loanFlag = loanFlag;
        }

        public String getInviteeCode() {
            return inviteeCode;
        }

        public void setInviteeCode(String inviteeCode) {
            this.inviteeCode = inviteeCode;
        }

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
