/*
 * Holds a chosen address as eight String fields, with id first, and flattens them for a Parcel in
 * that order. The Parcel constructor reads them back in the same order, and CREATOR rebuilds
 * instances from a Parcel. Unlike AddressPositionBean it has no aoiName, snippet or adCode, so
 * those values are lost when converting from that class.
 */
package com.valvotra.htjxuser.w.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户选中的收货/定位地址（MMKV 中以 Parcelable 保存，键 LocalConstant.ChooseAddress）。
 * id 为收货地址 id，按定位选的地址没有 id。
 */
public class ChooseAddressBean implements Parcelable {

    private String id; // 收货地址 id
    private String longitude; // 经度
    private String latitude; // 纬度
    private String province;
    private String city;
    private String district; // 区县
    private String street;
    private String streetNum; // 门牌号

    public ChooseAddressBean() {
    }

    /**
     * Reads in the exact order of writeToParcel; id comes first on both sides. Moving one line
     * without the other misassigns every later field.
     */
    protected ChooseAddressBean(Parcel in) {
        // Comes back null when null was written, which is the case for an address chosen by
        // location.
        id = in.readString();
        longitude = in.readString();
        latitude = in.readString();
        province = in.readString();
        city = in.readString();
        district = in.readString();
        street = in.readString();
        streetNum = in.readString();
    }

    /**
     * Found by the Parcelable mechanism under the name CREATOR. It delegates to the reading
     * constructor.
     */
    public static final Creator<ChooseAddressBean> CREATOR = new Creator<ChooseAddressBean>() {
        @Override
        public ChooseAddressBean createFromParcel(Parcel in) {
            return new ChooseAddressBean(in);
        }

        @Override
        public ChooseAddressBean[] newArray(int size) {
            return new ChooseAddressBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Nothing but strings is written, so no special contents are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // id is written first, so it must also be read first.
        dest.writeString(id);
        dest.writeString(longitude);
        dest.writeString(latitude);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(district);
        dest.writeString(street);
        dest.writeString(streetNum);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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
}
