/*
 * Request that changes a cart line's quantity. The line is selected by id, with a type string and
 * the address, and every setter returns this.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购物车数量加减
 */
public final class ShoppingCartAddBuyNumApi implements IRequestApi {

    private String address;
    private String id;
    /**
     * Free text, and nothing in this class limits its values.
     */
    private String type;

    public ShoppingCartAddBuyNumApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public ShoppingCartAddBuyNumApi setId(String id) {
        this.id = id;
        return this;
    }

    public ShoppingCartAddBuyNumApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/shoppingCart/addBuyNum";
    }

    public static class Bean {

    }
}
