/*
 * Requests the goods share-distribution path with three string parameters, id, skuId and type.
 * Each is stored by a chained setter that returns this, so the calls can be joined, and the nested
 * Bean has no fields.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class ShareDistributionApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/goodsSpu/shareDistribution";
    }

    private String id;
    public ShareDistributionApi setId(String id) {
        this.id = id;
        return this;
    }


    private String skuId;
    public ShareDistributionApi setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }


    private String type;
    public ShareDistributionApi setType(String type) {
        this.type = type;
        return this;
    }



    public static final class Bean{
    }
}
