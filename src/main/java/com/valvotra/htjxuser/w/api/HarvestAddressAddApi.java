/*
 * Holds the parameters for an address save sent to /api/harvestAddress/completeAddress: an
 * optional id, contact name and phone, a default flag, province, city and area codes, a street
 * address and coordinates. Every value is a String set through a chained setter, and the empty
 * Bean defines no response fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 收获地址-保存地址
 */
public final class HarvestAddressAddApi implements IRequestApi {
    /**
     * Coordinates are kept as text such as "31.23". Nothing here checks their range or format.
     */
    private String latitude;
    private String longitude;

    public HarvestAddressAddApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    public HarvestAddressAddApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }


    private String id;
    private String name;
    private String phone;
    private String isDefault;
    private String provCode;
    private String cityCode;
    private String areaCode;
    private String address;

    public HarvestAddressAddApi setId(String id) {
        this.id = id;
        return this;
    }

    public HarvestAddressAddApi setName(String name) {
        this.name = name;
        return this;
    }

    public HarvestAddressAddApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    /**
     * isDefault is a String, so the flag is sent as whatever text the caller passes.
     */
    public HarvestAddressAddApi setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public HarvestAddressAddApi setProvCode(String provCode) {
        this.provCode = provCode;
        return this;
    }

    public HarvestAddressAddApi setCityCode(String cityCode) {
        this.cityCode = cityCode;
        return this;
    }

    public HarvestAddressAddApi setAreaCode(String areaCode) {
        this.areaCode = areaCode;
        return this;
    }

    public HarvestAddressAddApi setAddress(String address) {
        this.address = address;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/harvestAddress/completeAddress";
    }

    /**
     * It has no fields, so no response data can be read through it.
     */
    public static final class Bean {
    }
}
