/*
 * Request that adds an item to the cart, identified by spu and sku ids, shop, distributor and
 * address, plus a quantity. Every setter returns this, and the Bean declares no fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 加入购物车
 */
public final class ShoppingCartAddApi implements IRequestApi {

    private String address;
    /**
     * The quantity is a string, so a count of 3 must be passed as "3".
     */
    private String buyNum;
    private String distributorsId;
    private String shopId;
    private String skuId;
    private String spuId;

    public ShoppingCartAddApi setAddress(String address) {
        this.address = address;
        return this;
    }

    public ShoppingCartAddApi setBuyNum(String buyNum) {
        this.buyNum = buyNum;
        return this;
    }

    public ShoppingCartAddApi setDistributorsId(String distributorsId) {
        this.distributorsId = distributorsId;
        return this;
    }

    public ShoppingCartAddApi setShopId(String shopId) {
        this.shopId = shopId;
        return this;
    }

    public ShoppingCartAddApi setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public ShoppingCartAddApi setSpuId(String spuId) {
        this.spuId = spuId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/shoppingCart/add";
    }

    /**
     * Declares no fields or methods.
     */
    public static class Bean {

    }
}
