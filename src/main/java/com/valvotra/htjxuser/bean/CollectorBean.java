/*
 * Holds a list of collector rows, each with address, id, default flag and name as strings, and
 * validates none of them.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车商的收车人员列表
 */
public class CollectorBean {

    /**
     * Null until set, so a missing list and an empty list are different states for callers.
     */
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String address;
        private String id;
        /**
         * The default flag is text, not a boolean, so checks must compare against its string
         * value.
         */
        private String isDefault;
        private String name;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsDefault() {
            return isDefault;
        }

        public void setIsDefault(String isDefault) {
            this.isDefault = isDefault;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
