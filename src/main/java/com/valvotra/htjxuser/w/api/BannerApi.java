/*
 * Declares the banner list request for one region, chained through setRegion, and a Bean with a
 * banner's image, texts, links and display flags. getApi returns the same path as BannerListApi;
 * the two beans differ in their fields and in the type of type.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 轮播图
 */
public final class BannerApi implements IRequestApi {

    /**
     * Region the banners are asked for; null unless setRegion is called.
     */
    private String region;

    public BannerApi setRegion(String region) {
        this.region = region;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/banner/list";
    }

    /**
     * One banner. All fields but type are Strings, so flags such as requiredLogin and isPoint are
     * checked by text comparison, not as booleans.
     */
    public static class Bean {

        private String andLink;
        private String background;
        private String bigPackType;
        private String content;
        /**
         * detailId is a String, so it is kept as returned even when it looks numeric.
         */
        private String detailId;
        private String imgUrl;
        private String isPoint;
        private String link;
        private String requiredLogin;
        private String title;
        /**
         * type is an int here but a String in BannerListApi, so a value read through one bean
         * cannot be compared directly with one from the other.
         */
        private int type;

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

        public String getBigPackType() {
            return bigPackType;
        }

        public void setBigPackType(String bigPackType) {
            this.bigPackType = bigPackType;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDetailId() {
            return detailId;
        }

        public void setDetailId(String detailId) {
            this.detailId = detailId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getIsPoint() {
            return isPoint;
        }

        public void setIsPoint(String isPoint) {
            this.isPoint = isPoint;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public String getRequiredLogin() {
            return requiredLogin;
        }

        public void setRequiredLogin(String requiredLogin) {
            this.requiredLogin = requiredLogin;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
