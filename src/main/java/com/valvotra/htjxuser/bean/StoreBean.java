/*
 * Holds a list of shop rows, each with an id, a name, a logo url and introduction text. The list
 * is null until setRows is called and is kept by reference.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 店铺列表
 */
public class StoreBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        /**
         * These four fields match fields of SearchResultBean rows by name, but the two types are
         * unrelated. Moving data between them means copying field by field.
         */
        private String id;
        private String introduce;
        private String logoUrl;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLogoUrl() {
            return logoUrl;
        }

        public void setLogoUrl(String logoUrl) {
            this.logoUrl = logoUrl;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
