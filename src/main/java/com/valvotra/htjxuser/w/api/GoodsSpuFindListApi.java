/*
 * Builds the request for a paged, optionally name-filtered list of goods, and points it at
 * "/api/goodsSpu/findList" through getApi. A caller chains setPageNo, setPageSize and setGoodsName
 * on a new instance. The request library reads those fields, because the class exposes no getters
 * for them. Each item in the reply maps onto the nested Bean, which keeps prices, counts and times
 * as strings. Only saleType and status are ints.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 查询商品列表
 */
public final class GoodsSpuFindListApi implements IRequestApi {

    /**
     * Paging values are strings, e.g. setPageNo("1") with setPageSize("20"); nothing here checks
     * that they are numeric or positive.
     */
    private String pageNo;
    private String pageSize;
    /**
     * goodsName is the only filter field; nothing here trims or checks it.
     */
    private String goodsName;

    /**
     * Setters return this so calls chain in any order; a repeated call keeps the last value.
     */
    public GoodsSpuFindListApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    public GoodsSpuFindListApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GoodsSpuFindListApi setGoodsName(String goodsName) {
        this.goodsName = goodsName;
        return this;
    }


    /**
     * The path is constant, so paging and the name filter go out as parameters and not in the
     * path.
     */
    @Override
    public String getApi() {
        return "/api/goodsSpu/findList";
    }


    /**
     * Static nested, so a Bean can be created without an outer request instance.
     */
    public final static class Bean{
        private String coverPicture;
        private String exchangeNum;
        private String delFlag;
        private String goodsName;
        private String goodsPicture;
        private String gtId;
        private String id;
        /**
         * marketPrice, salesPrice and salesPoint are strings, so they keep the reply's exact text,
         * e.g. "19.90", and any arithmetic needs the caller to parse them.
         */
        private String marketPrice;
        /**
         * onShelfDt and updateTime are strings with no date parsing here, so their format is
         * whatever was stored.
         */
        private String onShelfDt;
        /**
         * saleType and status are ints and default to 0 when unset, so a zero may mean the value
         * was absent.
         */
        private int saleType;
        private String salesPoint;
        private String salesPrice;
        /**
         * sellNum and exchangeNum are text counts, so numeric comparison needs parsing first.
         */
        private String sellNum;
        private String shopId;
        private String stId;
        private int status;
        private String updateTime;

        public String getCoverPicture() {
            return coverPicture;
        }

        public void setCoverPicture(String coverPicture) {
            this.coverPicture = coverPicture;
        }

        public String getDelFlag() {
            return delFlag;
        }

        public void setDelFlag(String delFlag) {
            this.delFlag = delFlag;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public void setGoodsName(String goodsName) {
            this.goodsName = goodsName;
        }

        public String getGoodsPicture() {
            return goodsPicture;
        }

        public void setGoodsPicture(String goodsPicture) {
            this.goodsPicture = goodsPicture;
        }

        public String getGtId() {
            return gtId;
        }

        public void setGtId(String gtId) {
            this.gtId = gtId;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        public String getOnShelfDt() {
            return onShelfDt;
        }

        public void setOnShelfDt(String onShelfDt) {
            this.onShelfDt = onShelfDt;
        }

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getSalesPoint() {
            return salesPoint;
        }

        public void setSalesPoint(String salesPoint) {
            this.salesPoint = salesPoint;
        }

        public String getSalesPrice() {
            return salesPrice;
        }

        public void setSalesPrice(String salesPrice) {
            this.salesPrice = salesPrice;
        }

        public String getSellNum() {
            return sellNum;
        }

        public String getExchangeNum() {
            return exchangeNum;
        }

        public void setExchangeNum(String exchangeNum) {
            this.exchangeNum = exchangeNum;
        }

        public void setSellNum(String sellNum) {
            this.sellNum = sellNum;
        }

        public String getShopId() {
            return shopId;
        }

        public void setShopId(String shopId) {
            this.shopId = shopId;
        }

        public String getStId() {
            return stId;
        }

        public void setStId(String stId) {
            this.stId = stId;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }
    }
}
