/*
 * Sends /api/userCar/del with a single id field, set through a chained setter.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 删除爱车
 */
public final class UserCarDelApi implements IRequestApi {

    private String id;

    /**
     * Returns this, so the request can be built and passed on in one expression.
     */
    public UserCarDelApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/userCar/del";
    }

    public static class Bean {

    }
}
