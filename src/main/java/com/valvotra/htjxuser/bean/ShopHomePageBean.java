/*
 * Holds one shop's details: location, contacts, rating and service flags. It is a plain mutable
 * object in which each private field has one getter that returns it and one setter that stores the
 * given value unchanged. No field is checked, converted or derived from another, so callers must
 * supply codes, coordinates and flags already in the form they later read back. Until a setter
 * runs, the int and double fields read as 0 and the String fields read as null.
 */
package com.valvotra.htjxuser.bean;

public class ShopHomePageBean {

    private String address;//地址
    /**
     * Region codes here and in cityCode and provinceCode are Strings, so they compare as text, not
     * as numbers.
     */
    private String areaCode;//县区代码
    /**
     * attribute and type are plain ints, and no allowed range is enforced for them here.
     */
    private int attribute;//属性
    private String cityCode;//城市代码
    private int collectionNum;
    private String contacts;//联系人
    /**
     * distance is stored text; setting latitude or longitude does not recompute it.
     */
    private String distance;
    /**
     * ealuationScore is a String, so any arithmetic on it needs a parse by the caller, which fails
     * on non-numeric text.
     */
    private String ealuationScore;//评分
    private String id;
    /**
     * inOperation and the is* fields are ints rather than booleans, and this class places no limit
     * on which values they hold.
     */
    private int inOperation;
    private String introduce;//介绍
    private int isCarwash;//是否洗车
    private int isCollection;//是否收藏
    private int isDisable;
    private int isRepair;//是否维修
    /**
     * latitude and longitude default to 0.0, so an unset position reads as 0,0 rather than as
     * missing.
     */
    private double latitude;
    private String logoUrl;//图片地址
    private double longitude;
    private String name;
    private String overTime;
    private String phone;
    private String provinceCode;
    /**
     * satrtTime and overTime are free text, and no format or ordering between them is checked.
     */
    private String satrtTime;
    private int type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public int getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(int collectionNum) {
        this.collectionNum = collectionNum;
    }

    public String getContacts() {
        return contacts;
    }

    public void setContacts(String contacts) {
        this.contacts = contacts;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getEaluationScore() {
        return ealuationScore;
    }

    public void setEaluationScore(String ealuationScore) {
        this.ealuationScore = ealuationScore;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getInOperation() {
        return inOperation;
    }

    public void setInOperation(int inOperation) {
        this.inOperation = inOperation;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public int getIsCarwash() {
        return isCarwash;
    }

    public void setIsCarwash(int isCarwash) {
        this.isCarwash = isCarwash;
    }

    public int getIsCollection() {
        return isCollection;
    }

    public void setIsCollection(int isCollection) {
        this.isCollection = isCollection;
    }

    public int getIsDisable() {
        return isDisable;
    }

    public void setIsDisable(int isDisable) {
        this.isDisable = isDisable;
    }

    public int getIsRepair() {
        return isRepair;
    }

    public void setIsRepair(int isRepair) {
        this.isRepair = isRepair;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getSatrtTime() {
        return satrtTime;
    }

    public void setSatrtTime(String satrtTime) {
        this.satrtTime = satrtTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
