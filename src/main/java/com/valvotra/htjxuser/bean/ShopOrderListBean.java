/*
 * Defines a per-item detail type nested two levels deep. The outer class and RowsBean declare no
 * fields, so they serve only to group GoodsOrderDetailVOListBean under one name. Each detail holds
 * a goods name, a spec name, a cover picture, a unit price, a count and an evaluate flag, all as
 * Strings.
 */
package com.valvotra.htjxuser.bean;

/**
 * 商城订单列表
 */
public class ShopOrderListBean {

    public static class RowsBean {

        public static class GoodsOrderDetailVOListBean {

            /**
             * Count and price are separate Strings, so a line total must be computed by parsing
             * both. For example, count "2" times price "9.50" gives 19.00; BigDecimal avoids float
             * rounding in that product.
             */
            private String count;
            private String coverPicture;
            /**
             * A String flag. The values that mark an item as evaluated are not defined in this
             * class.
             */
            private String evaluateFlag;
            private String goodsName;
            private String price;
            private String skuName;

            public String getCount() {
                return count;
            }

            public void setCount(String count) {
                this.count = count;
            }

            public String getCoverPicture() {
                return coverPicture;
            }

            public void setCoverPicture(String coverPicture) {
                this.coverPicture = coverPicture;
            }

            public String getEvaluateFlag() {
                return evaluateFlag;
            }

            public void setEvaluateFlag(String evaluateFlag) {
                this.evaluateFlag = evaluateFlag;
            }

            public String getGoodsName() {
                return goodsName;
            }

            public void setGoodsName(String goodsName) {
                this.goodsName = goodsName;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getSkuName() {
                return skuName;
            }

            public void setSkuName(String skuName) {
                this.skuName = skuName;
            }
        }
    }
}
