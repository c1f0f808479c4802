/*
 * Builds a request whose path is "/api/button/findList". Its only parameter is a phone number,
 * stored unchecked by a chained setter.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CeshiApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/button/findList";
    }

    private String phoneNumber;

    public CeshiApi setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {

    }
}
