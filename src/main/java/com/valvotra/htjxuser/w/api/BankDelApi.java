/*
 * Request for the /api/userBank/del path carrying one id, set through a chained setter. Its Bean
 * reply declares no fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class BankDelApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/userBank/del";
    }

    private String  id;

    public BankDelApi setId(String id) {
        this.id = id;
        return this;
    }

    public static final class Bean {
    }
}
