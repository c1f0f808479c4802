/*
 * Fetches /api/user/hFiveUrl with no parameters. Bean pairs a type with a url, both Strings.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * H5地址
 */
public final class UserHFiveUrlApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/user/hFiveUrl";
    }

    public static class Bean {

        /**
         * type tells the returned addresses apart; url is kept as the raw string.
         */
        private String type;
        private String url;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
