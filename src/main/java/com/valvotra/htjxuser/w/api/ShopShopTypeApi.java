/*
 * Requests the shop type path with a single id set by a chained setter that returns this. Its
 * nested Bean has the same fifteen fields and accessors as SellCarAddApi.Bean. The two are
 * separate copies, so an edit to one must be repeated in the other to keep them matching.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class ShopShopTypeApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/shop/shopType";
    }

    /**
     * The only parameter this request declares; if it is left unset it stays null.
     */
    private String id;
    public ShopShopTypeApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * Strings read null and ints read 0 until set, and nothing here checks or defaults them.
     */
    public static final class Bean{

        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        /**
         * evaluateFreeNum, forbidden, isDealer and testingNum are ints, so flags are carried as
         * numbers rather than booleans.
         */
        private int evaluateFreeNum;
        private int forbidden;
        private String id;
        private int isDealer;
        private String nickname;
        private String number;
        private String password;
        private int testingNum;
        /**
         * token and password are plain Strings, returned as the same reference that was set.
         */
        private String token;
        private String username;
        private String vipId;
        private String vipUrl;

        /**
         * Each accessor is a direct field read or write with no conversion.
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
