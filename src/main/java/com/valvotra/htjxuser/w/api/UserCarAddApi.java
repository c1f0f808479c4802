/*
 * Builds the add-car request for /api/userCar/add from eleven String fields, each set through a
 * chained setter that returns this, e.g. new UserCarAddApi().setBrandId(b).setVin(v). Fields left
 * unset stay null. The field list matches UserCarEditApi exactly, and the two differ only in the
 * path.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 添加爱车
 */
public final class UserCarAddApi implements IRequestApi {

    private String brandId;
    private String carNumber;
    private String drivBackUrl;
    private String drivPosUrl;
    private String firstTime;
    private String id;
    private String isDefault;
    private String mileage;
    private String modelId;
    private String seriesId;
    private String vin;

    /**
     * Each setter stores its value and returns the same instance, so one expression can fill every
     * field before the request is sent.
     */
    public UserCarAddApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    public UserCarAddApi setCarNumber(String carNumber) {
        this.carNumber = carNumber;
        return this;
    }

    public UserCarAddApi setDrivBackUrl(String drivBackUrl) {
        this.drivBackUrl = drivBackUrl;
        return this;
    }

    public UserCarAddApi setDrivPosUrl(String drivPosUrl) {
        this.drivPosUrl = drivPosUrl;
        return this;
    }

    public UserCarAddApi setFirstTime(String firstTime) {
        this.firstTime = firstTime;
        return this;
    }

    public UserCarAddApi setId(String id) {
        this.id = id;
        return this;
    }

    public UserCarAddApi setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public UserCarAddApi setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }

    public UserCarAddApi setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }

    public UserCarAddApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public UserCarAddApi setVin(String vin) {
        this.vin = vin;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/userCar/add";
    }

    /**
     * Holds no fields, so no value from the reply is read through it.
     */
    public static class Bean {

    }
}
