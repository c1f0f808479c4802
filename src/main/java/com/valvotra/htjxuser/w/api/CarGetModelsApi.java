/*
 * Requests the models of one car series, chained through setCarSeriesId; no response bean is
 * declared here.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 车型列表
 */
public final class CarGetModelsApi implements IRequestApi {

    private String carSeriesId;

    public CarGetModelsApi setCarSeriesId(String carSeriesId) {
        this.carSeriesId = carSeriesId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/car/getModels";
    }
}
