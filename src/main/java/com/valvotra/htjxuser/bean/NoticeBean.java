/*
 * Holds a list of notice types, each with content, creation time, count, title and type, all as
 * strings.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 消息类型列表
 */
public class NoticeBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String content;
        /**
         * Creation time is not parsed, so its format is whatever was set.
         */
        private String createTime;
        /**
         * Count is text, so showing it as a number or comparing it with zero means parsing it
         * first.
         */
        private String num;
        private String title;
        /**
         * Type is a string, so grouping or routing by it compares text.
         */
        private String type;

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

        public String getNum() {
            return num;
        }

        public void setNum(String num) {
            this.num = num;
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
