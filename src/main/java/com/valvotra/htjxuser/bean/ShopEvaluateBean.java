/*
 * Holds a list of review rows. Each row has a reviewer's nickname and avatar, the review text, an
 * image string, a creation time string, the chosen attribute name and a star rating. The list and
 * the String fields start null until set.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 商品评价列表
 */
public class ShopEvaluateBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String attrName;
        private String avatarUrl;
        private String content;
        /**
         * Kept as the text it was set to, with no parsing here. Any ordering by this field would
         * compare text, not times.
         */
        private String createTime;
        /**
         * A single String rather than a list.
         */
        private String img;
        private String nickname;
        /**
         * A float, so a half step such as 4.5 fits. An unset rating reads 0.0 rather than null,
         * which looks like a real zero-star score.
         */
        private float star;

        public String getAttrName() {
            return attrName;
        }

        public void setAttrName(String attrName) {
            this.attrName = attrName;
        }

        public String getAvatarUrl() {
            return avatarUrl;
        }

        public void setAvatarUrl(String avatarUrl) {
            this.avatarUrl = avatarUrl;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public float getStar() {
            return star;
        }

        public void setStar(float star) {
            this.star = star;
        }
    }
}
