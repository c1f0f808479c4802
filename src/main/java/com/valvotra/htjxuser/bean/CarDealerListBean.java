/*
 * A dealer's car list: rows holds entries with model name, cover image, first time, id, mileage
 * and sale price, all strings, through plain accessors. Unlike CarBean it has no total count, so
 * this object alone cannot tell whether more rows exist.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车商的车辆列表
 */
public class CarDealerListBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public static class RowsBean {

        private String carModelName;
        private String coverUrl;
        /**
         * Text only; parsing it as a date is left to callers.
         */
        private String firstTime;
        private String id;
        /**
         * mileage and salePrice are text, so units and formatting are whatever the response holds.
         */
        private String mileage;
        private String salePrice;

        public String getCarModelName() {
            return carModelName;
        }

        public void setCarModelName(String carModelName) {
            this.carModelName = carModelName;
        }

        public String getCoverUrl() {
            return coverUrl;
        }

        public void setCoverUrl(String coverUrl) {
            this.coverUrl = coverUrl;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMileage() {
            return mileage;
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }
    }
}
