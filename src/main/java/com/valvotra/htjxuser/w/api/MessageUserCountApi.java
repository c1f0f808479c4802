/*
 * Parameterless request whose Bean wraps the reply in a single data string.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 未读消息数
 */
public final class MessageUserCountApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/messageUser/count";
    }

    public static class Bean {

        /**
         * The count arrives as text, so callers parse it before any numeric use.
         */
        private String data;

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
