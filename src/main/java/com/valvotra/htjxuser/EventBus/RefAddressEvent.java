/*
 * Immutable event carrying which kind of address refresh is wanted, normally one of the three
 * constants below.
 */
package com.valvotra.htjxuser.EventBus;

/**
 * 收货地址变了，需要刷新；addressType 说明是哪一种刷新。
 */
public class RefAddressEvent {

    /** 地址列表变了：保留定位选择，否则用默认地址 */
    public static final String AddressType1 = "1";
    /** 添加地址之后：用新加的地址 */
    public static final String AddressType2 = "2";
    /** 默认地址优先 */
    public static final String AddressType3 = "3";

    /**
     * The constants are strings, so subscribers must compare them with equals. The constructor
     * does not reject other values.
     */
    private final String addressType;

    public RefAddressEvent(String addressType) {
        this.addressType = addressType;
    }

    public String getAddressType() {
        return addressType;
    }
}
