/*
 * Defines the request for one banner's details. getApi supplies the relative path, setId records
 * which banner to ask for, and the nested Bean holds the reply record as plain fields with paired
 * getters and setters. A caller builds the request by chaining setId on a new instance, for
 * example new BannerDetailApi().setId("7"), before passing it to the HTTP layer.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 文件描述：根据id查询轮播图详情
 */
public final class BannerDetailApi implements IRequestApi {

    /**
     * Returns a path without scheme or host, so the full address depends on how the HTTP client
     * resolves it; changing this string changes the endpoint for every caller.
     */
    @Override
    public String getApi(){
        return "/api/banner/detail";
    }

    /**
     * Has no getter in this class and stays null until setId runs.
     */
    private String id;

    /**
     * Stores the id unchanged, with no check for null or empty text, and returns this so further
     * calls can be chained on the same instance.
     */
    public BannerDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Reply record with private fields and pass-through accessors; no constructor is declared, so
     * Java supplies a public no-argument one, and any String field that was never set reads back
     * as null.
     */
    public static final class Bean{

        private String id;
        private String dealerId;
        private String number;
        private String username;
        private String nickname;
        private String password;
        private String token;
        /**
         * Numeric fields such as forbidden, evaluateFreeNum, testingNum and isDealer are primitive
         * int, so they read as 0 when never set, and a caller cannot tell an absent value from an
         * explicit 0.
         */
        private int forbidden;
        private String avatarUrl;
        private int evaluateFreeNum;
        private int testingNum;
        private int isDealer;
        private String antiEmbrace;
        private String vipUrl;
        private String vipId;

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
