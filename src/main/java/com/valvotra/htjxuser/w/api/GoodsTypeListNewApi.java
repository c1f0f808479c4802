/*
 * Parameterless request that supplies only the relative path returned by getApi, with no fields to
 * set.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 商品分类（商城首页）
 */
public final class GoodsTypeListNewApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/goodsType/listNew";
    }
}
