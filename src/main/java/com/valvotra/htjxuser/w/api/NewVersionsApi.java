/*
 * Request for the latest version, narrowed by codeType and type. The Bean carries the reply's tnum
 * and url.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 最新版本
 */
public final class NewVersionsApi implements IRequestApi {

    /**
     * Both parameters are strings, null until set, and each setter returns this.
     */
    private String codeType;
    private String type;

    public NewVersionsApi setCodeType(String codeType) {
        this.codeType = codeType;
        return this;
    }

    public NewVersionsApi setType(String type) {
        this.type = type;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/versions/newVersions";
    }

    public static class Bean {

        /**
         * Both fields are strings. tnum has a getter and setter, url only a getter.
         */
        private String tnum;
        private String url;

        /**
         * Returns the url field, which has no setter in this class.
         */
        public String getUrl() {
            return url;
        }

        public String getTnum() {
            return tnum;
        }

        public void setTnum(String tnum) {
            this.tnum = tnum;
        }
    }
}
