/*
 * Defines a filtered, paged car list request and the shape of one car entry in the reply. Each
 * setter stores one request value and returns this, so the paging, sale type, sort order, price
 * bounds, brand, series and a JSON filter object can be chained in any order. Bean carries the
 * same fields and null-to-empty getters as BoutiqueCariApi.Bean, without the line field.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import org.json.JSONObject;

public final class BuyACarApi implements IRequestApi {

    /**
     * Returns a path without scheme or host, so the full address depends on how the HTTP client
     * resolves it.
     */
    @Override
    public String getApi() {
        return "/api/shoppingCar/buyCar";
    }

    /**
     * Text, unchecked and null until set; the caller formats the page number, for example "1".
     */
    private String pageNo;

    public BuyACarApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    private String pageSize;

    public BuyACarApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * A String here while Bean.saleType is an int, so a value read from a reply must be converted
     * to text, for example 2 to "2", before it is passed back in.
     */
    private String saleType;

    public BuyACarApi setSaleType(String saleType) {
        this.saleType = saleType;
        return this;
    }

    /**
     * Free text with no allowed set checked here; any value, including null, is stored as given.
     */
    private String sortType;

    public BuyACarApi setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    /**
     * The two price bounds are independent text fields, so nothing ensures minPrice is at most
     * maxPrice; setMinPrice("20") with setMaxPrice("10") is stored as is.
     */
    private String maxPrice;

    public BuyACarApi setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
        return this;
    }

    private String minPrice;

    public BuyACarApi setMinPrice(String minPrice) {
        this.minPrice = minPrice;
        return this;
    }

    /**
     * brandId and seriesId are set separately, and no code here checks that a series belongs to
     * the chosen brand.
     */
    private String brandId;

    public BuyACarApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    private String seriesId;

    public BuyACarApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    /**
     * Holds an org.json JSONObject by reference, so later changes to the object passed in are also
     * seen through this field.
     */
    private JSONObject screen;

    /**
     * Stores the given reference without copying or validating it; passing null clears the filter
     * object.
     */
    public BuyACarApi setScreen(JSONObject screen) {
        this.screen = screen;
        return this;
    }

    /**
     * Car entry with the same field set as BoutiqueCariApi.Bean except line; int fields read as 0
     * when never set.
     */
    public static final class Bean {

        private String id;
        private String examineTime;
        private String transferNum;
        private int isSale;
        private String mileage;
        private String firstPrice;
        private String modelId;
        private String labels;
        private String firstTime;
        private String coverUrl;
        private int saleType;
        private String modelName;
        private String salePrice;
        private String marketPrice;
        private String carModelName;
        private String sort;
        private int viewsNum;
        private String firstTimeStr;

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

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

        public String getExamineTime() {
            return examineTime;
        }

        public void setExamineTime(String examineTime) {
            this.examineTime = examineTime;
        }

        public String getFirstPrice() {
            return firstPrice;
        }

        public void setFirstPrice(String firstPrice) {
            this.firstPrice = firstPrice;
        }

        public String getFirstTime() {
            return firstTime;
        }

        public void setFirstTime(String firstTime) {
            this.firstTime = firstTime;
        }

        /**
         * Turns null into "" so the value can be displayed without a null check; any other value
         * is returned unchanged.
         */
        public String getFirstTimeStr() {
            return firstTimeStr != null?firstTimeStr:"";
        }

        public void setFirstTimeStr(String firstTimeStr) {
            this.firstTimeStr = firstTimeStr;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public int getIsSale() {
            return isSale;
        }

        public void setIsSale(int isSale) {
            this.isSale = isSale;
        }

        public String getLabels() {
            return labels;
        }

        public void setLabels(String labels) {
            this.labels = labels;
        }

        public String getMarketPrice() {
            return marketPrice;
        }

        public void setMarketPrice(String marketPrice) {
            this.marketPrice = marketPrice;
        }

        /**
         * Same null-to-empty rule as getFirstTimeStr.
         */
        public String getMileage() {
            return mileage!=null?mileage:"";
        }

        public void setMileage(String mileage) {
            this.mileage = mileage;
        }

        public String getModelId() {
            return modelId;
        }

        public void setModelId(String modelId) {
            this.modelId = modelId;
        }

        public String getSalePrice() {
            return salePrice;
        }

        public void setSalePrice(String salePrice) {
            this.salePrice = salePrice;
        }

        public int getSaleType() {
            return saleType;
        }

        public void setSaleType(int saleType) {
            this.saleType = saleType;
        }

        public String getSort() {
            return sort;
        }

        public void setSort(String sort) {
            this.sort = sort;
        }

        public String getTransferNum() {
            return transferNum;
        }

        public void setTransferNum(String transferNum) {
            this.transferNum = transferNum;
        }

        public int getViewsNum() {
            return viewsNum;
        }

        public void setViewsNum(int viewsNum) {
            this.viewsNum = viewsNum;
        }

    }
}
