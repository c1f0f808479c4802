/*
 * Holds a list of installation stores, each with address, distance, id, logo, name and opening
 * hours, all as strings.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 可选的安装门店列表
 */
public class InstallShopBean {

    private List<InstallShopBean.RowsBean> rows;

    public List<InstallShopBean.RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<InstallShopBean.RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String address;
        /**
         * Distance arrives as text with no unit fixed here, so sorting or comparing stores by it
         * needs parsing first.
         */
        private String distance;
        private String id;
        private String logoUrl;
        private String name;
        /**
         * Closing time as a string; it pairs with satrtTime, and nothing here checks that it falls
         * after the start.
         */
        private String overTime;
        /**
         * Opening time as a string, read through getSatrtTime; nothing here parses or validates
         * it.
         */
        private String satrtTime;

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public String getOverTime() {
            return overTime;
        }

        public void setOverTime(String overTime) {
            this.overTime = overTime;
        }

        public String getSatrtTime() {
            return satrtTime;
        }

        public void setSatrtTime(String satrtTime) {
            this.satrtTime = satrtTime;
        }
    }
}
