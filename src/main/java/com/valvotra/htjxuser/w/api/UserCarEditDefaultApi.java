/*
 * Sends /api/userCar/editDefault with two String fields, id and isDefault, each set by a chained
 * setter. Either one left unset stays null.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 设置默认爱车
 */
public final class UserCarEditDefaultApi implements IRequestApi {

    private String id;
    private String isDefault;

    public UserCarEditDefaultApi setId(String id) {
        this.id = id;
        return this;
    }

    /**
     * isDefault is a String, not a boolean, so the caller passes the exact text value expected by
     * the server.
     */
    public UserCarEditDefaultApi setIsDefault(String isDefault) {
        this.isDefault = isDefault;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/userCar/editDefault";
    }
}
