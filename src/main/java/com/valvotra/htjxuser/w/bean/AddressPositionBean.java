/*
 * Holds a located address as ten String fields and flattens them for a Parcel. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor reads them back in that same
 * order. CREATOR is what the Parcelable mechanism uses to rebuild one instance, or an array of
 * them.
 */
package com.valvotra.htjxuser.w.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 当前定位得到的地址（MMKV 中以 Parcelable 保存，键 LocalConstant.AddressPosition）。
 */
public class AddressPositionBean implements Parcelable {

    private String longitude; // 经度
    private String latitude; // 纬度
    private String province;
    private String city;
    private String district; // 区县
    private String street;
    private String streetNum; // 门牌号
    private String aoiName; // 所在兴趣面名称
    private String snippet; // 地址描述
    private String adCode; // 区域编码

    public AddressPositionBean() {
    }

    /**
     * The reads must follow writeToParcel one for one. If a field is added to one side only, every
     * later value shifts: for example, city would then land in district.
     */
    protected AddressPositionBean(Parcel in) {
        longitude = in.readString();
        // latitude comes second here as well as in writeToParcel. PoiAddressBean's constructor
        // also takes longitude first, then latitude.
        latitude = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNum = in.readString();
        aoiName = in.readString();
        snippet = in.readString();
        adCode = in.readString();
    }

    /**
     * Required by the Parcelable contract under exactly the name CREATOR. createFromParcel
     * delegates to the ordered constructor.
     */
    public static final Creator<AddressPositionBean> CREATOR = new Creator<AddressPositionBean>() {
        @Override
        public AddressPositionBean createFromParcel(Parcel in) {
            return new AddressPositionBean(in);
        }

        @Override
        public AddressPositionBean[] newArray(int size) {
            // Returns an array of nulls of the requested size; the Parcel fills the slots.
            return new AddressPositionBean[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptor is written, only strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel.writeString accepts null, and readString then returns null, so unset fields
        // survive a round trip as null.
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNum);
        dest.writeString(aoiName);
        dest.writeString(snippet);
        dest.writeString(adCode);
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }
}
