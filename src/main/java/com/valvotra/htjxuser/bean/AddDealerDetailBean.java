/*
 * Holds one vehicle listing's details as plain fields with matching getters and setters. Every
 * value, including prices, mileage and flags, is a String, and no method converts, checks or links
 * fields. With only the default constructor, each field is null until its setter runs.
 */
package com.valvotra.htjxuser.bean;

public class AddDealerDetailBean {

    /**
     * Separate from textStringroduce below; setting one leaves the other untouched.
     */
    private String textIntroduce;//文字介绍

    public String getTextIntroduce() {
        return textIntroduce;
    }

    public void setTextIntroduce(String textIntroduce) {
        this.textIntroduce = textIntroduce;
    }

    /**
     * Stored exactly as given; no length or format check is made on this VIN string.
     */
    private String vin;
    private String rotationImg;//全景展示

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getRotationImg() {
        return rotationImg;
    }

    public void setRotationImg(String rotationImg) {
        this.rotationImg = rotationImg;
    }

    private String videoIntroduce;
    /**
     * Distinct from imgStringroduce, just as videoIntroduce is distinct from videoStringroduce;
     * each pair has its own accessors and holds its values independently.
     */
    private String imgIntroduce;//车辆图片

    //车辆视频

    public String getVideoIntroduce() {
        return videoIntroduce;
    }

    public void setVideoIntroduce(String videoIntroduce) {
        this.videoIntroduce = videoIntroduce;
    }

    public String getImgIntroduce() {
        return imgIntroduce;
    }

    public void setImgIntroduce(String imgIntroduce) {
        this.imgIntroduce = imgIntroduce;
    }

    /**
     * Kept as text, so a count such as "3" must be parsed by the caller before any arithmetic.
     */
    private String transferNum;//过度家数

    public String getTransferNum() {
        return transferNum;
    }

    public void setTransferNum(String transferNum) {
        this.transferNum = transferNum;
    }

    /**
     * The ids below are strings, so comparisons need equals() rather than ==, and "12" and "012"
     * count as different ids.
     */
    private String brandId;
    private String brandName;
    private String carLogo;
    private String carModelName;
    private String carSeriesName;
    private String coverUrl;
    private String dealerId;
    /**
     * delFlag and isSale are textual flags with no boolean conversion here; whatever string is set
     * comes back unchanged from the getter.
     */
    private String delFlag;
    /**
     * Prices are strings, so firstPrice, marketPrice and salePrice sort as text unless parsed:
     * "900" sorts after "1200".
     */
    private String firstPrice;
    /**
     * firstTime and firstTimes are two independent fields; neither getter derives its value from
     * the other.
     */
    private String firstTime;
    private String firstTimes;
    private String id;
    private String imgStringroduce;
    private String isSale;
    /**
     * labels is a single string, and no method here splits it into separate labels.
     */
    private String labels;
    private String marketPrice;
    /**
     * Mileage is text as well, so null here means it was never set, not zero.
     */
    private String mileage;
    private String modelId;
    private String salePrice;
    private String saleType;
    private String seriesId;
    private String textStringroduce;
    private String userId;
    private String videoStringroduce;

    /**
     * The accessors below only read and write their field, with no null checks.
     */
    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCarLogo() {
        return carLogo;
    }

    public void setCarLogo(String carLogo) {
        this.carLogo = carLogo;
    }

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
    }

    public String getCarSeriesName() {
        return carSeriesName;
    }

    public void setCarSeriesName(String carSeriesName) {
        this.carSeriesName = carSeriesName;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public String getDealerId() {
        return dealerId;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public String getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(String delFlag) {
        this.delFlag = delFlag;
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

    public String getFirstTimes() {
        return firstTimes;
    }

    public void setFirstTimes(String firstTimes) {
        this.firstTimes = firstTimes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgStringroduce() {
        return imgStringroduce;
    }

    public void setImgStringroduce(String imgStringroduce) {
        this.imgStringroduce = imgStringroduce;
    }

    public String getIsSale() {
        return isSale;
    }

    public void setIsSale(String isSale) {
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

    public String getMileage() {
        return mileage;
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

    public String getSaleType() {
        return saleType;
    }

    public void setSaleType(String saleType) {
        this.saleType = saleType;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getTextStringroduce() {
        return textStringroduce;
    }

    public void setTextStringroduce(String textStringroduce) {
        this.textStringroduce = textStringroduce;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoStringroduce() {
        return videoStringroduce;
    }

    public void setVideoStringroduce(String videoStringroduce) {
        this.videoStringroduce = videoStringroduce;
    }
}
