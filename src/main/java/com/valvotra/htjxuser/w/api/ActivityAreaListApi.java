/*
 * Declares the activity-area list request, which sends no parameters; getApi gives its path. Bean
 * holds one returned area with its id, image URL and two integer display settings.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 首页活动专区列表
 */
public final class ActivityAreaListApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/activityArea/list";
    }

    public static class Bean {

        /**
         * Both display values are ints and read 0 until set.
         */
        private int displayLocation;
        private int displayType;
        private String id;
        private String imgUrl;

        public int getDisplayLocation() {
            return displayLocation;
        }

        public void setDisplayLocation(int displayLocation) {
            this.displayLocation = displayLocation;
        }

        public int getDisplayType() {
            return displayType;
        }

        public void setDisplayType(int displayType) {
            this.displayType = displayType;
        }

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
    }
}
