/*
 * Defines a paged list request for cars and the shape of one car entry in the reply. getApi gives
 * the path, and setPageNo and setPageSize record which page to ask for, each returning this so a
 * caller can write new BoutiqueCariApi().setPageNo("1").setPageSize("10"). In Bean,
 * getFirstTimeStr and getMileage turn a missing value into an empty string, while every other
 * String getter passes null through.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

/**
 * 数据请求
 */
public final class BoutiqueCariApi implements IRequestApi {

    @Override
    public String getApi() {
        return "/api/boutique/carList";
    }

    /**
     * Kept as text rather than int, so the caller formats the page number itself; nothing here
     * checks that it is numeric or positive, and it stays null until the setter runs.
     */
    private String pageNo;

    public BoutiqueCariApi setPageNo(String pageNo) {
        this.pageNo = pageNo;
        return this;
    }

    /**
     * Same rules as pageNo: free text, unchecked, null until set, so a value such as "0" or "-1"
     * is stored exactly as given.
     */
    private String pageSize;

    public BoutiqueCariApi setPageSize(String pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /**
     * One car entry of the reply; no constructor is declared, so Java supplies a public
     * no-argument one, and the int fields line, isSale, saleType and viewsNum read as 0 when never
     * set.
     */
    public static final class Bean {

        private String id;
        private String examineTime;
        private String transferNum;
        private String mileage;
        private String labels;
        /**
         * Prices are held as text here and in salePrice and marketPrice, so any arithmetic needs
         * parsing by the caller, and those getters may return null.
         */
        private String firstPrice;
        private int line;
        private String firstTime;
        private String modelId;
        private int isSale;
        private String coverUrl;
        private int saleType;
        private String modelName;
        private String salePrice;
        private String marketPrice;
        private String carModelName;
        private String sort;
        private int viewsNum;
        private String firstTimeStr;

        public int getLine() {
            return line;
        }

        public void setLine(int line) {
            this.line = line;
        }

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
         * Returns an empty string instead of null, so the result can go straight into text display
         * or concatenation; a null field yields "" while a value such as "abc" comes back
         * unchanged.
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
         * Same null-to-empty rule as getFirstTimeStr: a null mileage yields "", and any other
         * value, even blank text, is returned unchanged.
         */
        public String getMileage() {
            return mileage!= null?mileage:"";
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
