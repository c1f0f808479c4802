/*
 * Car list response: totalRows holds the total count as text and rows the entries returned, each
 * with model names, cover image, prices, labels and sale type, all strings. Only getters and
 * setters exist and nothing is parsed, so callers convert numbers themselves and must handle null.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 车辆列表
 */
public class CarBean {

    /**
     * A String, not a number; parse it before use as a count, e.g. Integer.parseInt("12") gives
     * 12.
     */
    private String totalRows;
    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    public String getTotalRows() {
        return totalRows;
    }

    public void setTotalRows(String totalRows) {
        this.totalRows = totalRows;
    }

    public static class RowsBean {

        /**
         * carModelName and modelName are separate fields with no link between them in this class.
         */
        private String carModelName;
        private String coverUrl;
        private String firstPrice;
        private String id;
        /**
         * A single string, not a list; any splitting is left to the caller.
         */
        private String labels;
        private String modelName;
        /**
         * Both prices are text; arithmetic or comparison needs parsing first.
         */
        private String salePrice;
        private String saleType;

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

        public String getFirstPrice() {
            return firstPrice;
        }

        public void setFirstPrice(String firstPrice) {
            this.firstPrice = firstPrice;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public String getSaleType() {
            return saleType;
        }

        public void setSaleType(String saleType) {
            this.saleType = saleType;
        }
    }
}
