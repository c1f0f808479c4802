/*
 * Describes a paged request for the address list. Callers chain setPageNo and setPageSize on one
 * instance, and getApi supplies the relative path. The nested Bean holds one entry of the reply,
 * with province, city and area names kept apart from the street address and a default flag beside
 * them.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;
import com.valvotra.htjxuser.w.constant.LocalConstant;

import java.io.Serializable;

/**
 * 收货地址列表
 */
public final class HarvestAddressApi implements IRequestApi {

    /**
     * Page number and size are kept as text, and both stay null until their setters run.
     */
    private String pageNo;
    private String pageSize;

    /**
     * Returns this so both setters can be chained in one expression.
     */
    public HarvestAddressApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/harvestAddress/list";
    }

    /** 每页条数取默认值 LocalConstant.PAGE_SIZE */
    public HarvestAddressApi setPageSize() {
        // Takes no argument: the size is always the shared constant turned into text, so a
        // constant of 10 would be stored as "10".
        this.pageSize = String.valueOf(LocalConstant.PAGE_SIZE);
        return this;
    }

    /**
     * Serializable, unlike the other Bean types in this package, so an entry can be passed
     * wherever a Serializable is required.
     */
    public static class Bean implements Serializable {

        private String address;
        private String areaName;
        private String cityName;
        private String id;
        /**
         * A plain int, so if it is never set it reads as 0.
         */
        private int isDefault;
        private String name;
        private String phone;
        private String provName;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getAreaName() {
            return areaName;
        }

        public void setAreaName(String areaName) {
            this.areaName = areaName;
        }

        public String getCityName() {
            return cityName;
        }

        public void setCityName(String cityName) {
            this.cityName = cityName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(int isDefault) {
            this.isDefault = isDefault;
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

        public String getProvName() {
            return provName;
        }

        public void setProvName(String provName) {
            this.provName = provName;
        }
    }
}
