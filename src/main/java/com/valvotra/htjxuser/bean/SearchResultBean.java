/*
 * Wraps one data object that holds a list of rows, and each row carries text, image and price
 * fields for one entry. Reading a row means going through getData(), then getRows(), then the
 * row's getters. Both data and rows stay null until set, so callers must check each one before
 * iterating. Setters keep the reference they are given without copying it, so later changes to a
 * list show through the getter. Every row field is a String, including the id and the prices, so
 * any arithmetic needs parsing first.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 搜索结果（车辆、商品、店铺）
 */
public class SearchResultBean {

    /**
     * Null until setData is called. After that, getData returns that same instance rather than a
     * copy.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Kept by reference. Adding or removing rows on the returned list changes this object
         * directly.
         */
        private List<SearchResultBean.DataBean.RowsBean> rows;

        public List<SearchResultBean.DataBean.RowsBean> getRows() {
            return rows;
        }

        public void setRows(List<SearchResultBean.DataBean.RowsBean> rows) {
            this.rows = rows;
        }

        /**
         * One shape is used for every row, so a row may fill only some of these fields. Nothing
         * here sets defaults, so any field it lacks reads null.
         */
        public static class RowsBean {

            private String coverPicture;
            private String coverUrl;
            /**
             * Four separate price Strings sit side by side (firstPrice, marketPrice, salePrice,
             * salesPrice). Nothing here keeps them consistent or checks that any of them is
             * numeric.
             */
            private String firstPrice;
            private String goodsName;
            private String id;
            private String introduce;
            /**
             * Held as one String rather than a list.
             */
            private String labels;
            private String logoUrl;
            private String marketPrice;
            private String modelName;
            private String name;
            private String salePrice;
            private String saleType;
            private String salesPrice;

            public String getCoverPicture() {
                return coverPicture;
            }

            public void setCoverPicture(String coverPicture) {
                this.coverPicture = coverPicture;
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

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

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

            public String getLabels() {
                return labels;
            }

            public void setLabels(String labels) {
                this.labels = labels;
            }

            public String getLogoUrl() {
                return logoUrl;
            }

            public void setLogoUrl(String logoUrl) {
                this.logoUrl = logoUrl;
            }

            public String getMarketPrice() {
                return marketPrice;
            }

            public void setMarketPrice(String marketPrice) {
                this.marketPrice = marketPrice;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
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

            public String getSalesPrice() {
                return salesPrice;
            }

            public void setSalesPrice(String salesPrice) {
                this.salesPrice = salesPrice;
            }
        }
    }
}
