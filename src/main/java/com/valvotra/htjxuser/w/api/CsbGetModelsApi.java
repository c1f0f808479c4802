/*
 * Request object for the model list: getApi returns its path, and seriesId, set through a setter
 * that returns this, is its only field.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 车型列表
 */
public final class CsbGetModelsApi implements IRequestApi {

    private String seriesId;

    public CsbGetModelsApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/csb/getModels";
    }
}
