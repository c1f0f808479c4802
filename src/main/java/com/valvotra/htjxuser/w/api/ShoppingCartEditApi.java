/*
 * Request that edits cart lines by carrying a checked flag, a single id and a JSON array of ids.
 * All setters return this for chaining.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;
import org.json.JSONArray;

/**
 * 购物车选中、删除
 */
public final class ShoppingCartEditApi implements IRequestApi {

    private String checked;
    private String id;
    /**
     * Held as an org.json JSONArray rather than a List, so callers build it with JSONArray.put
     * before passing it in.
     */
    private JSONArray ids;

    public ShoppingCartEditApi setChecked(String checked) {
        this.checked = checked;
        return this;
    }

    public ShoppingCartEditApi setId(String id) {
        this.id = id;
        return this;
    }

    public ShoppingCartEditApi setIds(JSONArray ids) {
        this.ids = ids;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/shoppingCart/edit";
    }

    public static class Bean {

    }
}
