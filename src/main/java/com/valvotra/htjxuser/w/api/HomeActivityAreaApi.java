/*
 * Parameterless request for the home page activity area. getApi gives the relative path, and the
 * nested Bean holds one tile of the reply: an image, a link target, a jump type, a login flag, a
 * position and a type.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页活动专区
 */
public final class HomeActivityAreaApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/activityArea/homeList";
    }

    public static class Bean {

        /**
         * anPosition and type are ints and read as 0 when unset, while the string fields stay
         * null.
         */
        private int anPosition;
        private String anUrl;
        private String imgUrl;
        private String jumpType;
        /**
         * Kept as a string rather than a boolean, so callers must compare its text to act on it.
         */
        private String requiredLogin;
        /**
         * Numeric code held as an int. Nothing in this class limits its range.
         */
        private int type;

        public int getAnPosition() {
            return anPosition;
        }

        public void setAnPosition(int anPosition) {
            this.anPosition = anPosition;
        }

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

        public String getJumpType() {
            return jumpType;
        }

        public void setJumpType(String jumpType) {
            this.jumpType = jumpType;
        }

        public String getRequiredLogin() {
            return requiredLogin;
        }

        public void setRequiredLogin(String requiredLogin) {
            this.requiredLogin = requiredLogin;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
