/*
 * Declares the inspection-package request for one dictionary type code; no Bean is declared, so
 * the caller picks the response type.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 检测套餐列表
 */
public final class CarCondOrderGetPackageApi implements IRequestApi {

    private String dictTypeCode;

    public CarCondOrderGetPackageApi setDictTypeCode(String dictTypeCode) {
        this.dictTypeCode = dictTypeCode;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/carCondOrder/getPackage";
    }
}
