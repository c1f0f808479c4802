/*
 * Defines a payment request for an existing order: setId selects the order, setPayType selects the
 * payment method, both return this for chaining, and the empty Bean keeps no reply fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 订单支付接口
 */
public final class CarCondOrderPayApi implements IRequestApi {

    @Override
    public String getApi(){
        return "/api/carCondOrder/payOrder";
    }

    private String id;

    public CarCondOrderPayApi setId(String id) {
        this.id = id;
        return this;
    }

    private String payType;

    public CarCondOrderPayApi setPayType(String payType) {
        this.payType = payType;
        return this;
    }

    public static final class Bean{
    }
}
