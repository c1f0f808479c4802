/*
 * Sends one String address id to /api/harvestAddress/del. setId chains, and the empty Bean holds
 * no response data.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 收获地址-删除地址
 */
public final class HarvestAddressDeleteApi implements IRequestApi {
    private String id;

    public HarvestAddressDeleteApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/harvestAddress/del";
    }

    public static final class Bean {
    }
}
