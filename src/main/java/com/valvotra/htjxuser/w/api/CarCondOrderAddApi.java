/*
 * Defines a request that creates an order. getApi gives the path, and ten setters each store one
 * String parameter and return this for chaining. The nested Bean declares no members, so it keeps
 * no fields of the reply.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CarCondOrderAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/carCondOrder/add";
    }

    /**
     * Each parameter field stays null until its setter runs, and no setter validates its input.
     */
    private String packageCode;

    public CarCondOrderAddApi setPackageCode(String packageCode) {
        this.packageCode = packageCode;
        return this;
    }

    private String dictTypeCode;

    public CarCondOrderAddApi setDictTypeCode(String dictTypeCode) {
        this.dictTypeCode = dictTypeCode;
        return this;
    }

    private String payType;

    public CarCondOrderAddApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    private String packageType;

    public CarCondOrderAddApi setPackageType(String packageType) {
        this.packageType = packageType;
        return this;
    }

    private String payMoney;

    /**
     * Money is passed as text, so formatting such as decimal places is up to the caller;
     * setPayMoney("abc") is stored as given.
     */
    public CarCondOrderAddApi setPayMoney(String payMoney) {
        this.payMoney = payMoney;
        return this;
    }

    private String drivPosUrl;

    public CarCondOrderAddApi setDrivPosUrl(String drivPosUrl) {
        this.drivPosUrl = drivPosUrl;
        return this;
    }

    private String drivBackUrl;

    public CarCondOrderAddApi setDrivBackUrl(String drivBackUrl) {
        this.drivBackUrl = drivBackUrl;
        return this;
    }

    private String vin;

    public CarCondOrderAddApi setVin(String vin) {
        this.vin = vin;
        return this;
    }

    private String engine;

    public CarCondOrderAddApi setEngine(String engine) {
        this.engine = engine;
        return this;
    }

    private String carNumber;

    public CarCondOrderAddApi setCarNumber(String carNumber) {
        this.carNumber = carNumber;
        return this;
    }

    /**
     * Declares no members, so any data in the reply is not kept in this type.
     */
    public static final class Bean {
    }
}
