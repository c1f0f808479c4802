/*
 * Builds a request to "/api/creditCompensate/detail" keyed by a creditId and a claimsId. Chained
 * setters store both values unchecked, and the Bean has no members.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class CreditCompenSateDetailApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/creditCompensate/detail";
    }

    private String creditId;
    private String claimsId;

    public CreditCompenSateDetailApi setCreditId(String creditId) {
        this.creditId = creditId;
        return this;
    }

    public CreditCompenSateDetailApi setClaimsId(String claimsId) {
        this.claimsId = claimsId;
        return this;
    }

    /**
     * 返回结果
     */
    public static final class Bean {

    }
}
