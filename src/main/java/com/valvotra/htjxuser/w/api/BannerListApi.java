/*
 * Declares the banner list request for one region, chained through setRegion, with a Bean carrying
 * image, texts, links, background and type. It names the same path as BannerApi but maps fewer
 * fields, so bigPackType, detailId, isPoint and requiredLogin have no field here.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 轮播图（旧版首页）
 */
public final class BannerListApi implements IRequestApi {

    private String region;

    public BannerListApi setRegion(String region) {
        this.region = region;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/banner/list";
    }

    public static class Bean {

        private String andLink;
        private String background;
        /**
         * content is a String held as returned; nothing here formats it.
         */
        private String content;
        private String imgUrl;
        private String link;
        private String title;
        /**
         * type is a String here, against an int in BannerApi.
         */
        private String type;

        public String getAndLink() {
            return andLink;
        }

        public void setAndLink(String andLink) {
            this.andLink = andLink;
        }

        public String getBackground() {
            return background;
        }

        public void setBackground(String background) {
            this.background = background;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
