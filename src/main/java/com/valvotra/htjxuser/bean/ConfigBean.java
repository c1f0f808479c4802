/*
 * Holds a list of configuration entries, each a name, a type and a url, all strings with no logic.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 配置项列表
 */
public class ConfigBean {

    private List<ConfigBean.DataBean> data;

    public List<ConfigBean.DataBean> getData() {
        return data;
    }

    public void setData(List<ConfigBean.DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String name;
        /**
         * Type is a string, so any branching on it compares text.
         */
        private String type;
        private String url;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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
