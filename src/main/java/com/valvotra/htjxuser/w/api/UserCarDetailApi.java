/*
 * Requests /api/userCar/detail for one car and describes the reply in Bean. The only request
 * field, id, is filled by setTd; if setTd is never called, id stays null. Bean mirrors the fields
 * used by the add and edit requests and also carries brandName and modelName. Every Bean value is
 * a String, including mileage and firstTime, so callers must convert them before computing with
 * them.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 爱车详情
 */
public final class UserCarDetailApi implements IRequestApi {

    private String id; // 爱车 id（调用方用 setTd 设置）

    /**
     * Stores the value in id and returns this, so the call can be chained straight into sending
     * the request.
     */
    public UserCarDetailApi setTd(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/userCar/detail";
    }

    /**
     * Unlike the add and edit requests, Bean has no id field. A caller that needs the id
     * afterwards must keep the value it passed to setTd.
     */
    public static class Bean {

        private String brandId;
        private String brandName;
        private String carNumber;
        private String drivBackUrl;
        private String drivPosUrl;
        private String firstTime;
        private String isDefault;
        private String mileage;
        private String modelId;
        private String modelName;
        private String seriesId;
        private String vin;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getCarNumber() {
            return carNumber;
        }

        public void setCarNumber(String carNumber) {
            this.carNumber = carNumber;
        }

        public String getDrivBackUrl() {
            return drivBackUrl;
        }

        public void setDrivBackUrl(String drivBackUrl) {
            this.drivBackUrl = drivBackUrl;
        }

        public String getDrivPosUrl() {
            return drivPosUrl;
        }

        public void setDrivPosUrl(String drivPosUrl) {
            this.drivPosUrl = drivPosUrl;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        /**
         * mileage is text, so sorting or comparing it as a String orders "100" before "20". Parse
         * it first when a numeric order is needed.
         */
        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        /**
         * modelName and brandName are display names that sit beside the ids; the request classes
         * accept only the ids.
         */
        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }
    }
}
