/*
 * Requests a page of cars from the shopping-car buyCar path and declares the nested Bean for one
 * car entry. The filters are sale type, sort, price range, brand, series and a free-form
 * JSONObject called screen. Each setter stores its argument and returns this for chaining. Two
 * Bean getters, for firstTimeStr and mileage, turn null into an empty string, while the other
 * getters return their fields unchanged.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

import org.json.JSONObject;

public final class ShoppingCarBuyCarApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/shoppingCar/buyCar";
    }

    //当前页
    private String pageNo;
    /**
     * Paging values are strings formatted by the caller, for example "1" and "20".
     */
    public ShoppingCarBuyCarApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    private String pageSize;
    public ShoppingCarBuyCarApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    private String saleType;
    public ShoppingCarBuyCarApi setSaleType(String saleType) {
        this.saleType = saleType;
        return this;
    }

    private String sortType;
    public ShoppingCarBuyCarApi setSortType(String sortType) {
        this.sortType = sortType;
        return this;
    }

    //  价格大值
    private String maxPrice;
    public ShoppingCarBuyCarApi setMaxPrice(String maxPrice) {
        this.maxPrice = maxPrice;
        return this;
    }

    //  价格小值
    private String minPrice;
    /**
     * Both price bounds are strings and are never compared, so a min of "10" with a max of "5" is
     * stored as given.
     */
    public ShoppingCarBuyCarApi setMinPrice(String minPrice) {
        this.minPrice = minPrice;
        return this;
    }

    private String brandId;
    public ShoppingCarBuyCarApi setBrandId(String brandId) {
        this.brandId = brandId;
        return this;
    }

    private String seriesId;
    public ShoppingCarBuyCarApi setSeriesId(String seriesId) {
        this.seriesId = seriesId;
        return this;
    }

    /**
     * screen keeps the caller's JSONObject reference, not a copy, so later puts by the caller on
     * that same object change this request's value.
     */
    private JSONObject screen;
    public ShoppingCarBuyCarApi setScreen(JSONObject screen) {
        this.screen = screen;
        return this;
    }

    /**
     * One car entry: prices, times and mileage are strings, while isSale, saleType and viewsNum
     * are ints that read 0 until set.
     */
    public static final class Bean{

        private String modelName;
        private String carModelName;
        private String coverUrl;
        private String examineTime;
        private String firstPrice;
        private String firstTime;
        private String id;
        private int isSale;
        private String labels;
        private String marketPrice;
        private String mileage;
        private String modelId;
        private String salePrice;
        private int saleType;
        private String sort;
        private String transferNum;
        private int viewsNum;
        /**
         * firstTimeStr sits beside firstTime, and its getter is one of two here that guard against
         * null.
         */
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
         * Returns "" when firstTimeStr is null, so callers can call length() or concatenate
         * without a null check. Any non-null value comes back unchanged.
         */
        public String getFirstTimeStr() {
            return firstTimeStr != null ? firstTimeStr :"";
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

        /**
         * isSale is an int flag, and this class defines no meaning for its values.
         */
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
         * Same null guard as getFirstTimeStr: a null mileage reads as "", unlike salePrice or
         * firstTime, whose getters can return null.
         */
        public String getMileage() {
            return mileage != null ? mileage :"";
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

        /**
         * saleType is an int here but a String on the request, so a value read from an entry must
         * be converted before reuse as a filter; for example, 2 becomes "2".
         */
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
