/*
 * Request that sets a cart line, chosen by id, to a given buyNum for an address. Each setter
 * returns this.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购物车修改数量
 */
public final class ShoppingCartUpdateBuyNumApi implements IRequestApi {

    private String address;
    /**
     * Holds the new quantity as text; for example, two items is "2".
     */
    private String buyNum;
    private String id;

    public ShoppingCartUpdateBuyNumApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public ShoppingCartUpdateBuyNumApi setBuyNum(String buyNum) {
        this.buyNum = buyNum;
        return this;
    }

    public ShoppingCartUpdateBuyNumApi setId(String id) {
        this.id = id;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/shoppingCart/updateBuyNum";
    }
}
