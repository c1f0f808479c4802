/*
 * Builds the "/api/credit/claimsAdd" request from two ids and an org.json JSONArray of files, all
 * set by chained setters. The Bean has no members.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import org.json.JSONArray;

public final class CreditClaimsAddApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/credit/claimsAdd";
    }

    private String id;
    private String creditId;
    private JSONArray fileList;

    public CreditClaimsAddApi setId(String id) {
        this.id = id;
        return this;
    }

    public CreditClaimsAddApi setCreditId(String creditId) {
        this.creditId = creditId;
        return this;
    }

    /**
     * The array is stored by reference, so changes the caller makes to it later show up in this
     * request.
     */
    public CreditClaimsAddApi setFileList(JSONArray fileList) {
        this.fileList = fileList;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {

    }
}
