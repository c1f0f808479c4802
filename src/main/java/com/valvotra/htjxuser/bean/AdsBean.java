/*
 * Wrapper for an ad list; each entry holds id, image address and type, all as strings, filled and
 * read through plain setters and getters, with unset fields null.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 广告（轮播）列表
 */
public class AdsBean {

    /**
     * Null until set, so callers should check before iterating.
     */
    private List<AdsBean.DataBean> data;

    public List<AdsBean.DataBean> getData() {
        return data;
    }

    public void setData(List<AdsBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        private String imgUrl;
        private String type;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
