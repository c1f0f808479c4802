/*
 * Parameterless request that names only its path, with a Bean that declares no fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 购物车下单校验
 */
public final class ShoppingCartAddOrderCheckApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/shoppingCart/addOrderCheck";
    }

    public static class Bean {

    }
}
