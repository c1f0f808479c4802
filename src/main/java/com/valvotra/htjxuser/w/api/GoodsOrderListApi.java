/*
 * Requests one page of orders filtered by status and models each row of the answer. The chained
 * setters fill pageNo, pageSize and status as strings, getApi gives the fixed path, and Bean
 * describes a single order row whose item lines reuse the GoodsOrderDetailVOListBean type nested
 * in ShopOrderListBean.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;
import com.valvotra.htjxuser.bean.ShopOrderListBean;

import java.util.List;

/**
 * 订单列表
 */
public final class GoodsOrderListApi implements IRequestApi {

    /**
     * Paging values are strings, so a page number such as 1 is passed as "1"; any field left unset
     * stays null.
     */
    private String pageNo;
    private String pageSize;
    private String status;

    /**
     * Setters return this so pageNo, pageSize and status can be filled in one chain, in any order.
     */
    public GoodsOrderListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GoodsOrderListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GoodsOrderListApi setStatus(String status) {
        this.status = status;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsOrder/list";
    }

    public static class Bean {

        /**
         * The element type comes from ShopOrderListBean.RowsBean, not from GoodsOrderDetailApi, so
         * the two item-line classes are separate and a change to one does not reach the other.
         */
        private List<ShopOrderListBean.RowsBean.GoodsOrderDetailVOListBean> goodsOrderDetailVOList;
        private String id;
        private String isPointOrder;
        private String openInvoice;
        private String orderNumber;
        private String payAmount;
        private String shopName;
        /**
         * Primitive int, so an order row whose status was never set reads as 0 instead of null;
         * the detail Bean keeps its status as a String.
         */
        private int status;

        public List<ShopOrderListBean.RowsBean.GoodsOrderDetailVOListBean> getGoodsOrderDetailVOList() {
            return goodsOrderDetailVOList;
        }

        public void setGoodsOrderDetailVOList(List<ShopOrderListBean.RowsBean.GoodsOrderDetailVOListBean> goodsOrderDetailVOList) {
            this.goodsOrderDetailVOList = goodsOrderDetailVOList;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIsPointOrder() {
            return isPointOrder;
        }

        public void setIsPointOrder(String isPointOrder) {
            this.isPointOrder = isPointOrder;
        }

        public String getOpenInvoice() {
            return openInvoice;
        }

        public void setOpenInvoice(String openInvoice) {
            this.openInvoice = openInvoice;
        }

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public String getPayAmount() {
            return payAmount;
        }

        public void setPayAmount(String payAmount) {
            this.payAmount = payAmount;
        }

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
