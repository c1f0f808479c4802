/*
 * Fetches one shop's detail by id from the shop detail path, sending the caller's longitude and
 * latitude with it, and declares the nested Bean for the reply. The request holds coordinates as
 * strings while the Bean holds them as doubles, so callers convert between the two. The Bean has
 * the fields of ShopSelectStoreApi.Bean plus address codes, attribute, distance, collection count,
 * collection state and score.
 */
package com.valvotra.htjxuser.w.api;

import com.hjq.http.config.IRequestApi;

public final class ShopDetailApi implements IRequestApi {
    @Override
    public String getApi() {
        return "/api/shop/detail";
    }

    private String id;
    public ShopDetailApi setId(String id) {
        this.id = id;
        return this;
    }

    //经度
    private String longitude;
    public ShopDetailApi setLongitude(String longitude) {
        this.longitude = longitude;
        return this;
    }

    //纬度
    private String latitude;
    public ShopDetailApi setLatitude(String latitude) {
        this.latitude = latitude;
        return this;
    }

    /**
     * Plain holder with no logic: every getter returns its field as stored, so String fields may
     * be null and int or double fields read 0 until set.
     */
    public static final class Bean{

        private String contacts;
        /**
         * Coordinates here are doubles, unlike the String coordinates on the request, and an unset
         * value reads as 0.0.
         */
        private double latitude;
        private double longitude;
        private String overTime;
        private String provinceCode;
        /**
         * The accessors below use this same satrtTime spelling, and so does
         * ShopSelectStoreApi.Bean, so a rename has to touch all of them.
         */
        private String satrtTime;
        private String areaCode;
        private String cityCode;
        private int attribute;
        private String address;
        private String id;
        private int inOperation; // 是否营业
        private String introduce;
        private int isDisable;
        private int isRepair; // 是否可维修
        private String logoUrl;
        private String name;
        private String phone;
        private int type;

        /**
         * distance is a String rather than a number, so any unit text comes through as it was set,
         * and nothing here computes it from the coordinates.
         */
        private String distance;// 距离
        private int collectionNum;// 店铺收藏人数

        /**
         * isCollection is a String while the other is-flags are ints, so checking it against 0 or
         * 1 needs a string comparison, not an int one.
         */
        private String isCollection; // 是否已收藏
        /**
         * ealuationScore is a String, and its accessors keep the same spelling.
         */
        private String ealuationScore; // 评价分数
        private int isCarwash; // 是否可洗车

        /**
         * The getters and setters below are listed alphabetically, not in field order, and each
         * one is a direct read or write.
         */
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

        public String getIsCollection() {
            return isCollection;
        }
        public void setIsCollection(String isCollection) {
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
}
