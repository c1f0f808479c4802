/*
 * Holds an address update for /api/harvestAddress/editAddress, using the same ten String
 * parameters as the save request. Setters return this for chaining, and the empty Bean holds no
 * response data.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 收货地址-修改地址
 */
public final class HarvestAddressEditApi implements IRequestApi {
    /**
     * id is sent along with the other fields. Nothing here requires it to be set before the
     * request is used.
     */
    private String id;
    private String name;
    private String phone;
    private String isDefault;
    private String provCode;
    /**
     * latitude and longitude are text, and no format or range check is made.
     */
    private String latitude;
    private String longitude;
    private String cityCode;
    private String areaCode;
    private String address;

    public HarvestAddressEditApi setId(String id) {
        this.id = id;
        return this;
    }

    public HarvestAddressEditApi setName(String name) {
        this.name = name;
        return this;
    }

    public HarvestAddressEditApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public HarvestAddressEditApi setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public HarvestAddressEditApi setProvCode(String provCode) {
        this.provCode = provCode;
        return this;
    }
    public HarvestAddressEditApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }
    public HarvestAddressEditApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    public HarvestAddressEditApi setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public HarvestAddressEditApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public HarvestAddressEditApi setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/harvestAddress/editAddress";
    }

    /**
     * It has no fields, so no response data can be read through it.
     */
    public static final class Bean {
    }
}
