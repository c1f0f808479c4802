/*
 * Request for the home function buttons, filtered by the single showType parameter. The nested
 * Bean describes one button with its name, image, link and numeric type.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页功能按钮
 */
public final class HomeFunctionButtonApi implements IRequestApi {

    /**
     * The sole request parameter, which is null until setShowType is called.
     */
    private String showType;

    /**
     * Returns this so the call can be chained onto construction.
     */
    public HomeFunctionButtonApi setShowType(String showType) {
        this.showType = showType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/functionButton/homeList";
    }

    public static class Bean {

        private String anUrl;
        private String imgUrl;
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
