/*
 * Builds one order entry for a shop: a shop id, a remark, and a list of GoodsDTOListBean items
 * that each name an spu id, a sku id and a count. Both types are filled through their constructors
 * and have no no-argument form. The goods list is stored by reference.
 */
package com.valvotra.htjxuser.bean;

import java.util.List;

/**
 * 购物车下单时每个店铺的备注和商品
 */
public class SubmitOrderJson {

    private List<GoodsDTOListBean> goodsDTOList;
    private String orderRemark;
    private String shopId;

    /**
     * The argument order is remark, then shopId, then the goods list, which differs from the field
     * order. Both first arguments are Strings, so swapping them still compiles but puts the shop
     * id in the remark.
     */
    public SubmitOrderJson(String orderRemark, String shopId, List<GoodsDTOListBean> goodsDTOList) {
        this.orderRemark = orderRemark;
        this.shopId = shopId;
        this.goodsDTOList = goodsDTOList;
    }

    public List<GoodsDTOListBean> getGoodsDTOList() {
        return goodsDTOList;
    }

    public void setGoodsDTOList(List<GoodsDTOListBean> goodsDTOList) {
        this.goodsDTOList = goodsDTOList;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public static class GoodsDTOListBean {

        /**
         * The count is carried as a String such as "3". Nothing here checks that it is a positive
         * number.
         */
        private String count;
        private String skuId;
        private String spuId;

        /**
         * The arguments go spuId, skuId, count, all Strings, so passing them in another order
         * still compiles and stores the wrong ids.
         */
        public GoodsDTOListBean(String spuId, String skuId, String count) {
            this.spuId = spuId;
            this.skuId = skuId;
            this.count = count;
        }

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getSkuId() {
            return skuId;
        }

        public void setSkuId(String skuId) {
            this.skuId = skuId;
        }

        public String getSpuId() {
            return spuId;
        }

        public void setSpuId(String spuId) {
            this.spuId = spuId;
        }
    }
}
