/*
 * Request for one text resource, picked by the identifies key. The Bean returns its title and
 * content.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 资源（文案）详情
 */
public final class ResourceDetailApi implements IRequestApi {

    /**
     * The only parameter. It stays null until setIdentifies is called, and setIdentifies returns
     * this.
     */
    private String identifies;

    public ResourceDetailApi setIdentifies(String identifies) {
        this.identifies = identifies;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/resource/detail";
    }

    public static class Bean {

        /**
         * Both fields are plain strings with no processing here.
         */
        private String content;
        private String title;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
