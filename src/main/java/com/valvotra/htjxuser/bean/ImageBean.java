/*
 * As in HomeBean, the outer class is empty and the nested DataBean holds one image entry;
 * CreditConfigBean reuses this DataBean for its file list.
 */
package com.valvotra.htjxuser.bean;

/**
 * 图片（文件）列表
 */
public class ImageBean {

    public static class DataBean {

        /**
         * Kept apart from url; the two are set and read independently.
         */
        private String demoUrl;
        private String name;
        private String title;
        /**
         * A string here, while CreditConfigBean.DataBean declares its type as an int.
         */
        private String type;
        private String url;

        public String getDemoUrl() {
            return demoUrl;
        }

        public void setDemoUrl(String demoUrl) {
            this.demoUrl = demoUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
