/*
 * Builds the request for adding a car to sell and declares a Bean shaped as an account record.
 * Each setter assigns one string field and returns this, so calls chain, and fields left unset
 * stay null. The class never reads its fields back. The Bean is a plain holder whose getters and
 * setters copy values in and out without checks.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class SellCarAddApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/sellCar/add";
    }

    /**
     * Province, city and area codes are three separate strings, and nothing here checks that the
     * area lies within the city or the city within the province.
     */
    private String provCode;
    public SellCarAddApi setProvCode(String provCode) {
        this.provCode = provCode;
        return this;
    }

    private String cityCode;
    public SellCarAddApi setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    private String areaCode;
    public SellCarAddApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    /**
     * Stored exactly as passed, with no trimming or format check.
     */
    private String carNumber;
    public SellCarAddApi setCarNumber(String carNumber) {
        this.carNumber = carNumber;
        return this;
    }

    private String modelId;
    public SellCarAddApi setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }

    private String brandId;
    public SellCarAddApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    private String seriesId;
    public SellCarAddApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    /**
     * The field is named firstTime here but firstTimes in QueryCheApi, so values copied between
     * the two requests must be mapped by name.
     */
    private String firstTime;
    public SellCarAddApi setFirstTime(String firstTime) {
        this.firstTime = firstTime;
        return this;
    }

    /**
     * Mileage is a string, so its unit and decimal format are whatever the caller passes in.
     */
    private String mileage;
    public SellCarAddApi setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }


    /**
     * Holds account-style data: string ids and tokens plus int counters and flags. The int fields
     * read 0 until set and the String fields read null, so a 0 can mean either a value that was
     * never set or a real zero.
     */
    public static final class Bean{

        private String dealerId;
        private String antiEmbrace;
        private String avatarUrl;
        /**
         * evaluateFreeNum, forbidden, isDealer and testingNum are ints, not booleans, and this
         * class defines no meaning for their values.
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
         * token and password are plain Strings, held and returned as the same reference that was
         * set.
         */
        private String token;
        private String username;
        private String vipId;
        private String vipUrl;

        /**
         * Each getter below returns its field as stored. None turns null into an empty string the
         * way ShoppingCarBuyCarApi.Bean does for mileage.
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
