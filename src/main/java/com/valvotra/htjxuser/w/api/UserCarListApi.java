/*
 * Requests a page of cars from /api/userCar/list and describes one car entry in Bean. Paging is
 * given by pageNo and pageSize, which are Strings and stay null when not set. Bean holds the ids
 * of brand, series and model, with a name and a logo for display.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 我的爱车
 */
public final class UserCarListApi implements IRequestApi {

    private String pageNo;
    private String pageSize;

    /**
     * The value is sent as given, e.g. "1"; it is neither parsed nor range-checked here.
     */
    public UserCarListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public UserCarListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/userCar/list";
    }

    /**
     * Bean's id is the car's own id. brandId, seriesId and modelId point to the catalogue entries.
     */
    public static class Bean {

        private String brandId;
        private String brandLogo;
        private String brandName;
        private String carModelName;
        private String id;
        private String isDefault;
        private String modelId;
        private String seriesId;

        public String getBrandId() {
            return brandId;
        }

        public void setBrandId(String brandId) {
            this.brandId = brandId;
        }

        public String getBrandLogo() {
            return brandLogo;
        }

        public void setBrandLogo(String brandLogo) {
            this.brandLogo = brandLogo;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        /**
         * Named carModelName here, while UserBasicMessageApi.Bean spells its field carModerName.
         * Each name must stay as written in its own class.
         */
        public String getCarModelName() {
            return carModelName;
        }

        public void setCarModelName(String carModelName) {
            this.carModelName = carModelName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        /**
         * A String flag. Compare it with equals, not ==, when checking it.
         */
        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getSeriesId() {
            return seriesId;
        }

        public void setSeriesId(String seriesId) {
            this.seriesId = seriesId;
        }
    }
}
