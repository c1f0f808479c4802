/*
 * Holds a map address as eleven String fields and is Serializable, so it can travel in an Intent
 * extra or a Bundle. Besides the fields shared with AddressPositionBean it carries title. There is
 * an empty constructor and one that fills everything by position.
 */
package com.valvotra.htjxuser.w.bean;

import java.io.Serializable;

/**
 * 地图选点或搜索得到的地址
 */
public class PoiAddressBean implements Serializable {

    private String adCode;
    private String aoiName;
    private String city;
    private String district;
    private String latitude;
    private String longitude;
    private String province;
    private String snippet;
    private String street;
    private String streetNum;
    /**
     * title has no counterpart in AddressPositionBean or ChooseAddressBean, so it is dropped when
     * copying into either.
     */
    private String title;

    public PoiAddressBean() {
    }

    /**
     * All eleven parameters are Strings, so the compiler cannot catch a swapped pair. The order is
     * longitude, latitude, province, city, district, street, streetNum, aoiName, title, snippet,
     * adCode, which differs from the field order above. For example, putting latitude first would
     * silently store it as longitude.
     */
    public PoiAddressBean(String longitude, String latitude, String province, String city, String district, String street, String streetNum, String aoiName, String title, String snippet, String adCode) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNum = streetNum;
        this.aoiName = aoiName;
        this.title = title;
        this.snippet = snippet;
        this.adCode = adCode;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getStreetNum() {
        return streetNum;
    }

    public void setStreetNum(String streetNum) {
        this.streetNum = streetNum;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
