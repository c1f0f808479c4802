/*
 * Defines only the row type for goods entries: an id, a name, a cover picture, a price and a
 * second price. The outer class has no fields or methods of its own, so it serves only as a
 * namespace for RowsBean.
 */
package com.valvotra.htjxuser.bean;

/**
 * 商品列表
 */
public class ShopBean {

    public static class RowsBean {

        private String coverPicture;
        private String goodsName;
        private String id;
        private String price;
        /**
         * A String separate from price. Nothing here relates the two values or checks that either
         * is numeric.
         */
        private String scribingPrice;

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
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

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getScribingPrice() {
            return scribingPrice;
        }

        public void setScribingPrice(String scribingPrice) {
            this.scribingPrice = scribingPrice;
        }
    }
}
