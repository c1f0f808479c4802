/*
 * Region request holding one parentId, set through a chained setter. getApi returns the getRegion2
 * path, and the class declares no reply Bean.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 省市区
 */
public final class GetRegion2Api implements IRequestApi {

    private String parentId;

    public GetRegion2Api setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/common/getRegion2";
    }
}
