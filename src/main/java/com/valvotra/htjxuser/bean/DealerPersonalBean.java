/*
 * Holds a list of dealer staff rows with id, customer flag, name and phone, all stored as strings.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车商的人员（客服）列表
 */
public class DealerPersonalBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String id;
        /**
         * The customer flag is text, so callers compare it as a string rather than as a boolean.
         */
        private String isCustomer;
        private String name;
        /**
         * Phone is kept exactly as received; no format check happens here.
         */
        private String phone;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsCustomer() {
            return isCustomer;
        }

        public void setIsCustomer(String isCustomer) {
            this.isCustomer = isCustomer;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }
}
