/*
 * Builds the edit-car request for /api/userCar/edit. It has the same eleven String fields as
 * UserCarAddApi, each set by a setter that returns this. Any field not set stays null. id is one
 * of those fields alongside the car data, so the caller fills it together with the values to
 * change.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 编辑爱车
 */
public final class UserCarEditApi implements IRequestApi {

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

    public UserCarEditApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    public UserCarEditApi setCarNumber(String carNumber) {
        this.carNumber = carNumber;
        return this;
    }

    public UserCarEditApi setDrivBackUrl(String drivBackUrl) {
        this.drivBackUrl = drivBackUrl;
        return this;
    }

    public UserCarEditApi setDrivPosUrl(String drivPosUrl) {
        this.drivPosUrl = drivPosUrl;
        return this;
    }

    public UserCarEditApi setFirstTime(String firstTime) {
        this.firstTime = firstTime;
        return this;
    }

    /**
     * id sits among the plain data fields and is filled the same way; nothing here checks that it
     * is set before sending.
     */
    public UserCarEditApi setId(String id) {
        this.id = id;
        return this;
    }

    public UserCarEditApi setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    public UserCarEditApi setMileage(String mileage) {
        this.mileage = mileage;
        return this;
    }

    public UserCarEditApi setModelId(String modelId) {
        this.modelId = modelId;
        return this;
    }

    public UserCarEditApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    public UserCarEditApi setVin(String vin) {
        this.vin = vin;
        return this;
    }

    @Override
    public String getApi() {
        // The path is the only difference from UserCarAddApi.
        return "/api/userCar/edit";
    }
}
