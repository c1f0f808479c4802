/*
 * Builds the "/api/carVinQuery/add" request from two URL strings and a vin value. Chained setters
 * store all three unchecked, and the Bean has no members.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CarVinQueryAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/carVinQuery/add";
    }

    private String drivPosUrl;
    private String drivBackUrl;
    private String vin;

    /**
     * Nothing checks that the value is a well-formed URL.
     */
    public CarVinQueryAddApi setDrivPosUrl(String drivPosUrl) {
        this.drivPosUrl = drivPosUrl;
        return this;
    }

    public CarVinQueryAddApi setDrivBackUrl(String drivBackUrl) {
        this.drivBackUrl = drivBackUrl;
        return this;
    }

    public CarVinQueryAddApi setVin(String vin) {
        this.vin = vin;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {

    }
}
