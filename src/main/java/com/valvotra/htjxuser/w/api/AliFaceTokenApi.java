/*
 * Request for the /api/common/aliFaceToken path carrying a name, an ID number and a meta-info
 * string. Each is set through a chained setter that returns this.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class AliFaceTokenApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/common/aliFaceToken";
    }

    /**
     * 姓名*
     */
    private String name;
    /**
     * 证件号*
     */
    private String idCard;
    private String metaInfo;


    public AliFaceTokenApi setName(String name) {
        this.name = name;
        return this;
    }



    public AliFaceTokenApi setIdCard(String idCard) {
        this.idCard = idCard;
        return this;
    }



    public AliFaceTokenApi setMetaInfo(String metaInfo) {
        this.metaInfo = metaInfo;
        return this;
    }




    /**
     * Bean declares no fields, so nothing from the reply body is mapped into it.
     */
    public static final class Bean {
    }

}
