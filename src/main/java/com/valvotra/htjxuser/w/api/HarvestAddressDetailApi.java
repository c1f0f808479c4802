/*
 * Describes the request for a single saved address, picked by setId, and getApi supplies its
 * relative path. The nested Bean holds the reply: contact name and phone, the street address,
 * province, city and area each as a code plus a name, a default flag, and a location given as
 * latitude and longitude text.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 收货地址详情
 */
public final class HarvestAddressDetailApi implements IRequestApi {

    /**
     * The id of the address to fetch, which stays null until setId is called.
     */
    private String id;

    /**
     * Returns this so it can be chained straight after the constructor.
     */
    public HarvestAddressDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/harvestAddress/detail";
    }

    public static class Bean {

        private String address;
        /**
         * Each region level has a code beside its name, whereas the list Bean in HarvestAddressApi
         * carries only the names.
         */
        private String areaCode;
        private String areaName;
        private String cityCode;
        private String cityName;
        /**
         * A plain int, left at 0 when nothing sets it.
         */
        private int isDefault;
        /**
         * Coordinates are kept as strings, so callers must parse them before doing any arithmetic,
         * for example turning "30.5" into 30.5.
         */
        private String latitude;
        private String longitude;
        private String name;
        private String phone;
        private String provCode;
        private String provName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getCityCode() {
            return cityCode;
        }

        public void setCityCode(String cityCode) {
            this.cityCode = cityCode;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvCode() {
            return provCode;
        }

        public void setProvCode(String provCode) {
            this.provCode = provCode;
        }

        public String getProvName() {
            return provName;
        }

        public void setProvName(String provName) {
            this.provName = provName;
        }
    }
}
