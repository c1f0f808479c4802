/*
 * Describes one request to the "/api/carQuickReview/add" path. A caller builds an instance, fills
 * the vehicle and location fields through chained setters, and passes it to the HTTP layer, which
 * asks getApi for the path. No setter checks or converts its argument, so each value goes out as
 * the caller's String, null included, and fields never set stay null. The nested Bean is a plain
 * holder of getters and setters for a response shape. Nothing in this class links the Bean to the
 * request or fills it.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CarQuickReviewAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/carQuickReview/add";
    }

    /**
     * These request fields have no getters here, so anything that sends them must read them by
     * reflection, by field name. Renaming a field can change what gets read.
     */
    private String brandId;
    private String seriesId;
    private String modelId;
    private String firstTime;
    /**
     * Mileage is a String rather than a number, so the caller decides its format and units.
     */
    private String mileage;
    private String provCode;
    private String cityCode;
    private String type;
    private String modelName;
    private String carLog;

    /**
     * Each setter stores its argument, overwrites any earlier value and returns this, so calls
     * chain, e.g. new CarQuickReviewAddApi().setBrandId(b).setSeriesId(s).
     */
    public CarQuickReviewAddApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    public CarQuickReviewAddApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public CarQuickReviewAddApi setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }

    /**
     * The value is stored as given, with no date parsing or format check here.
     */
    public CarQuickReviewAddApi setFirstTime(String firstTime) {
        this.firstTime = firstTime;
        return this;
    }

    public CarQuickReviewAddApi setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }

    public CarQuickReviewAddApi setProvCode(String provCode) {
        this.provCode = provCode;
        return this;
    }

    public CarQuickReviewAddApi setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public CarQuickReviewAddApi setType(String type) {
        this.type = type;
        return this;
    }

    public CarQuickReviewAddApi setModelName(String modelName) {
        this.modelName = modelName;
        return this;
    }

    public CarQuickReviewAddApi setCarLog(String carLog) {
        this.carLog = carLog;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {
        /**
         * Bean fields mirror a response object. String fields stay null and int fields stay 0
         * until something sets them, so a 0 from getIsDealer or getForbidden cannot tell an absent
         * value from a real 0.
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
         * Each getter and setter only reads or writes its matching field, with no checks and no
         * copying.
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
