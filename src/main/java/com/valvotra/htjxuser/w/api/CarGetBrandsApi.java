/*
 * Parameterless brand-list request; only the path is given.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 品牌列表
 */
public final class CarGetBrandsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/car/getBrands";
    }
}
