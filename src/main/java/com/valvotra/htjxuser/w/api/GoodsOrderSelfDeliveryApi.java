/*
 * Confirms a self-delivery order: setId fills the only request parameter and returns this for
 * chaining, and the empty Bean carries no response data.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 自提订单确认
 */
public final class GoodsOrderSelfDeliveryApi implements IRequestApi {

    private String id;

    public GoodsOrderSelfDeliveryApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsOrder/selfDelivery";
    }

    public static class Bean {

    }
}
