/*
 * Holds the goods waiting for review as a list of rows; each row pairs a goods name and image with
 * its own id and its order, sku and spu ids, all strings.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 待评价的商品列表
 */
public class EvaluateBean {

    private List<RowsBean> rows;

    public List<RowsBean> getRows() {
        return rows;
    }

    public void setRows(List<RowsBean> rows) {
        this.rows = rows;
    }

    /**
     * One reviewable item, carrying the order, sku and spu ids together with the display name and
     * image, so no further lookup is needed to identify it.
     */
    public static class RowsBean {

        private String goodsName;
        private String id;
        /**
         * Image reference kept as a string; no url check is made.
         */
        private String img;
        /**
         * Separate from id, so a row has both its own id and the id of the order it belongs to.
         */
        private String orderId;
        private String skuId;
        /**
         * The sku name is stored beside skuId, and nothing here checks that the two agree.
         */
        private String skuName;
        private String spuId;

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

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSkuName() {
            return skuName;
        }

        public void setSkuName(String skuName) {
            this.skuName = skuName;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }
    }
}
