/*
 * Only the nested DataBean has fields; the outer class has no members, so home buttons are handled
 * as DataBean values directly.
 */
package com.valvotra.htjxuser.bean;

/**
 * 首页功能按钮
 */
public class HomeBean {

    public static class DataBean {

        /**
         * Separate Android and iOS link fields; each getter returns its own value with no fallback
         * to the other.
         */
        private String anUrl;
        private String imgUrl;
        private String iosUrl;
        private String name;
        /**
         * An int, so an unset type reads as 0.
         */
        private int type;

        public String getAnUrl() {
            return anUrl;
        }

        public void setAnUrl(String anUrl) {
            this.anUrl = anUrl;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getIosUrl() {
            return iosUrl;
        }

        public void setIosUrl(String iosUrl) {
            this.iosUrl = iosUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
