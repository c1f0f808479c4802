/*
 * Describes the function button request. showType, set through a chained setter, is its only
 * field, and getApi gives the path. Each Bean is one button with a name, an image, anUrl, iosUrl
 * and two int codes, buttomType and type.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 功能按钮（旧版首页）
 */
public final class FunctionButtonApi implements IRequestApi {

    private String showType;

    public FunctionButtonApi setShowType(String showType) {
        this.showType = showType;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/functionButton/list";
    }

    public static class Bean {

        private String anUrl;
        /**
         * A primitive int, so an absent value reads as 0, the same as an explicit 0.
         */
        private int buttomType;
        private String imgUrl;
        private String iosUrl;
        private String name;
        /**
         * Also an int that defaults to 0, so callers that branch on it must handle codes they do
         * not recognise.
         */
        private int type;

        public String getAnUrl() {
            return anUrl;
        }

        public void setAnUrl(String anUrl) {
            this.anUrl = anUrl;
        }

        public int getButtomType() {
            return buttomType;
        }

        public void setButtomType(int buttomType) {
            this.buttomType = buttomType;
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
