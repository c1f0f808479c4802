/*
 * Parameterless brand-list request on its own csb path, distinct from the path of CarGetBrandsApi.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 品牌列表
 */
public final class CsbGetBrandsApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/csb/getBrands";
    }
}
