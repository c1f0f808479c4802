/*
 * Describes the login request and its result for the com.hjq.http framework. A caller fills in the
 * account, verification code and optional invitation code through chained setters, the framework
 * sends them to the path from getApi, and the response lands in the nested Bean. The Bean is wider
 * than the other user Beans: it adds identity-card, contact, role and push-account fields, and it
 * types several counters as Strings. All of its accessors are plain field reads and writes.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 用户登录
 */

public final class UserLoginApi implements IRequestApi {

    @Override
    public String getApi() {
        // Login endpoint path, relative to the configured server.
        return "/api/user/login";
    }

    /**
     * 用户账号
     */
    private String username;

    /**
     * 验证码
     */
    private String verCode;

    /**
     * 邀请码
     */
    private String invitationCode;

    /**
     * Setters return this, so all three values can be set in one chain. Omitting setInvitationCode
     * leaves that field null.
     */
    public UserLoginApi setUsername(String username) {
        this.username = username;
        return this;
    }

    public UserLoginApi setVerCode(String verCode) {
        this.verCode = verCode;
        return this;
    }

    public UserLoginApi setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
        return this;
    }

    /**
     * Login response model. Some of its field names are spelled differently from the other Beans,
     * for example nickName here against nickname there. A name-based parser binds each spelling to
     * a different key, so mapping between these Beans must be done by hand.
     */
    public static final class Bean {

        private String account;
        /**
         * userId and id are separate fields, and nothing in this class relates them, so code
         * reading the user's identifier must pick the one it needs.
         */
        private String userId;
        private String userName;
        private String number;          //  用户编号
        private String token;
        private String password;
        private String vipId;
        private String cardNumber;
        private String cardName;
        private String cardBackUrl;
        private String cardPosUrl;
        private String authUrl;
        private String id;
        private String avatarUrl;
        private String nickName;
        private String tel;
        /**
         * isCreditDetail and isBoss are String flags; nothing in this class interprets their
         * values.
         */
        private String isCreditDetail;
        private String isBoss;
        private int realAuth;    //是否实名认证
        private String antiEmbrace;//1-不抱团，0都可抱团
        /**
         * testingNum, evaluateFreeNum and forbidden are Strings here but ints in the detail and
         * edit Beans. Comparing them numerically needs parsing, and a missing key yields null
         * rather than 0.
         */
        private String testingNum;
        private String evaluateFreeNum;
        private String forbidden;
        /**
         * inviteeUserId is the only invitation-related field returned here, while the request
         * sends invitationCode and the detail Bean exposes inviteeCode.
         */
        private String inviteeUserId;

        private String ymToken; //友盟token
        private String ymType; //账号状态 1-创建 2-未绑定 3-已绑定

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getAuthUrl() {
            return authUrl;
        }

        public void setAuthUrl(String authUrl) {
            this.authUrl = authUrl;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getCardBackUrl() {
            return cardBackUrl;
        }

        public void setCardBackUrl(String cardBackUrl) {
            this.cardBackUrl = cardBackUrl;
        }

        public String getCardName() {
            return cardName;
        }

        public void setCardName(String cardName) {
            this.cardName = cardName;
        }

        public String getCardNumber() {
            return cardNumber;
        }

        public void setCardNumber(String cardNumber) {
            this.cardNumber = cardNumber;
        }

        public String getCardPosUrl() {
            return cardPosUrl;
        }

        public void setCardPosUrl(String cardPosUrl) {
            this.cardPosUrl = cardPosUrl;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        /**
         * realAuth is the only int field in this Bean, so it reads as 0 when the response omits
         * it.
         */
        public int getRealAuth() {
            return realAuth;
        }

        public void setRealAuth(int realAuth) {
            this.realAuth = realAuth;
        }

        public String getTel() {
            return tel;
        }

        public void setTel(String tel) {
            this.tel = tel;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getIsCreditDetail() {
            return isCreditDetail;
        }

        public void setIsCreditDetail(String isCreditDetail) {
            this.isCreditDetail = isCreditDetail;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getIsBoss() {
            return isBoss;
        }

        public void setIsBoss(String isBoss) {
            this.isBoss = isBoss;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getVipId() {
            return vipId;
        }

        public void setVipId(String vipId) {
            this.vipId = vipId;
        }

        public String getAntiEmbrace() {
            return antiEmbrace;
        }

        public void setAntiEmbrace(String antiEmbrace) {
            this.antiEmbrace = antiEmbrace;
        }

        public String getTestingNum() {
            return testingNum;
        }

        /**
         * Takes a String, so a caller holding a numeric count must convert it first, e.g.
         * String.valueOf(3) gives "3".
         */
        public void setTestingNum(String testingNum) {
            this.testingNum = testingNum;
        }

        public String getEvaluateFreeNum() {
            return evaluateFreeNum;
        }

        public void setEvaluateFreeNum(String evaluateFreeNum) {
            this.evaluateFreeNum = evaluateFreeNum;
        }

        public String getForbidden() {
            return forbidden;
        }

        public void setForbidden(String forbidden) {
            this.forbidden = forbidden;
        }

        public String getInviteeUserId() {
            return inviteeUserId;
        }

        public void setInviteeUserId(String inviteeUserId) {
            this.inviteeUserId = inviteeUserId;
        }

        public String getYmToken() {
            return ymToken;
        }

        public void setYmToken(String ymToken) {
            this.ymToken = ymToken;
        }

        public String getYmType() {
            return ymType;
        }

        public void setYmType(String ymType) {
            this.ymType = ymType;
        }
    }

}
