/*
 * Requests the series of one brand, chained through setBrandId; no response bean is declared here.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 车系列表
 */
public final class CarGetSeriesApi implements IRequestApi {

    private String brandId;

    public CarGetSeriesApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/car/getSeries";
    }
}
