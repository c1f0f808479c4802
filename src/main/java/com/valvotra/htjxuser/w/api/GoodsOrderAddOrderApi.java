/*
 * Builds the order-submission request, which points at "/api/goodsOrder/addOrder" through getApi.
 * A caller fills only the fields it needs through chained setters; every scalar, including
 * amounts, counts and flags, is a String that the caller formats. Nested per-shop entries travel
 * as a JSONArray. The nested Bean holds the reply's orderNumber and pay flag, and that orderNumber
 * is the same kind of String that GoodsOrderPayOrderApi.setOrderNumber accepts.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import org.json.JSONArray;

/**
 * 提交订单
 */
public final class GoodsOrderAddOrderApi implements IRequestApi {
    /**
     * isPointOrder and isPoint are separate strings, and nothing here ties them to each other or
     * to actualPoints, so the caller keeps them consistent.
     */
    private String isPointOrder;//是否是积分订单
    private String distributorsId;
    private String addressID;//地址id
    private String actualPoints;//抵扣积分
    private String count;
    private String distributionType;
    private String isPoint;
    private String logisticsAmount;
    private String orderRemark;
    /**
     * payAmount and logisticsAmount are sent as written, e.g. "12.50", with no rounding, parsing
     * or range check.
     */
    private String payAmount;//金额
    private String shopServiceId;
    private String skuId;
    private String spuId;
    private String type;
    /**
     * The setter stores the caller's JSONArray reference, so entries the caller adds or changes
     * after the call but before sending are part of the request.
     */
    private JSONArray shopOrderDTOList;


    /**
     * Every setter returns this for chaining; any field never set stays null.
     */
    public GoodsOrderAddOrderApi setIsPointOrder(String isPointOrder) {
        this.isPointOrder = isPointOrder;
        return this;
    }
    public GoodsOrderAddOrderApi setDistributorsId(String distributorsId) {
        this.distributorsId = distributorsId;
        return this;
    }
    public GoodsOrderAddOrderApi setType(String type) {
        this.type = type;
        return this;
    }

    public GoodsOrderAddOrderApi setAddressID(String addressID) {
        this.addressID = addressID;
        return this;
    }

    public GoodsOrderAddOrderApi setDistributionType(String distributionType) {
        this.distributionType = distributionType;
        return this;
    }

    public GoodsOrderAddOrderApi setPayAmount(String payAmount) {
        this.payAmount = payAmount;
        return this;
    }

    public GoodsOrderAddOrderApi setIsPoint(String isPoint) {
        this.isPoint = isPoint;
        return this;
    }

    public GoodsOrderAddOrderApi setActualPoints(String actualPoints) {
        this.actualPoints = actualPoints;
        return this;
    }

    public GoodsOrderAddOrderApi setShopServiceId(String shopServiceId) {
        this.shopServiceId = shopServiceId;
        return this;
    }

    public GoodsOrderAddOrderApi setShopOrderDTOList(JSONArray shopOrderDTOList) {
        this.shopOrderDTOList = shopOrderDTOList;
        return this;
    }

    public GoodsOrderAddOrderApi setCount(String count) {
        this.count = count;
        return this;
    }

    public GoodsOrderAddOrderApi setSpuId(String spuId) {
        this.spuId = spuId;
        return this;
    }

    public GoodsOrderAddOrderApi setSkuId(String skuId) {
        this.skuId = skuId;
        return this;
    }

    public GoodsOrderAddOrderApi setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
        return this;
    }

    public GoodsOrderAddOrderApi setLogisticsAmount(String logisticsAmount) {
        this.logisticsAmount = logisticsAmount;
        return this;
    }

    @Override
    public String getApi() {
        return "/api/goodsOrder/addOrder";
    }


    public final static class Bean{

        private String  orderNumber;
        /**
         * pay is a primitive boolean, so it reads false whenever it was never set.
         */
        private boolean pay;

        public String getOrderNumber() {
            return orderNumber;
        }

        public void setOrderNumber(String orderNumber) {
            this.orderNumber = orderNumber;
        }

        public boolean isPay() {
            return pay;
        }

        public void setPay(boolean pay) {
            this.pay = pay;
        }
    }


}
