/*
 * Describes the user-edit request and its result for the com.hjq.http framework. Callers build the
 * request by chaining the fluent setters for nickname, username and avatar URL, and the framework
 * reads those private fields as parameters when it sends the call to the path from getApi. The
 * nested Bean carries the returned user record. It has the same fields and types as the detail
 * Bean, minus the invitee code and loan flag.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户编辑
 */

public final class UserEditApi implements IRequestApi {

    /**
     * Path of the edit endpoint, relative to the server configured in the framework.
     */
    @Override
    public String getApi() {
        return "/api/user/edit";
    }

    /**
     * 昵称
     */
    private String nickname;

    /**
     * 用户名
     */
    private String username;

    /**
     * 头像
     */
    private String avatarUrl;

    /**
     * Each setter returns this so that calls chain, e.g. new
     * UserEditApi().setNickname(a).setAvatarUrl(b). A field that is never set stays null, and the
     * framework decides whether a null field is sent or dropped.
     */
    public UserEditApi setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
        return this;
    }

    public UserEditApi setNickname(String nickname) {
        this.nickname = nickname;
        return this;
    }

    public UserEditApi setUsername(String username) {
        this.username = username;
        return this;
    }

    /**
     * Edit response model. Its fields and types match UserDetailApi.Bean, so a parsed result can
     * be copied field by field into a detail Bean, leaving that Bean's inviteeCode and loanFlag
     * untouched.
     */
    public static final class Bean {

        private String id;
        private String vipId;
        private String  vipUrl;
        private String  avatarUrl;
        /**
         * isDealer, evaluateFreeNum, testingNum and forbidden are ints, so they read as 0 when the
         * response leaves them out.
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
