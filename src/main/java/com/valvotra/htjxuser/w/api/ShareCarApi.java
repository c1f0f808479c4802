/*
 * Requests the shopping-car share path with a car id and a dealer id, each set by a chained setter
 * that returns this. The nested Bean declares no fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class ShareCarApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/shoppingCar/shareCar";
    }

    private String id;
    public ShareCarApi setId(String id) {
        this.id = id;
        return this;
    }

    private String dealerId;
    public ShareCarApi setDealerId(String dealerId) {
        this.dealerId = dealerId;
        return this;
    }

    public static final class Bean{
    }
}
