/*
 * Deletes an order: setId fills the only request parameter and returns this for chaining, and the
 * empty Bean carries no response data.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除订单
 */
public final class GoodsOrderDelApi implements IRequestApi {

    private String id;

    public GoodsOrderDelApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsOrder/del";
    }

    public static class Bean {

    }
}
