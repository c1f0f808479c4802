/*
 * Fetches /api/user/recommend with no parameters. Bean holds a single String, content, taken as
 * returned.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 推荐有礼
 */
public final class UserRecommendApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/user/recommend";
    }

    public static class Bean {

        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
