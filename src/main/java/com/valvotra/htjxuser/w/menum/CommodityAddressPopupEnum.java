/*
 * Names three display modes for the address popup and address detail page, each carried as the int
 * from getValue: 1, 2 or 3.
 */
package com.valvotra.htjxuser.w.menum;

/**
 * 弹窗 / 地址详情页的显示方式，以 int 传递（getValue()）。
 */
public enum CommodityAddressPopupEnum {

    /** 地址弹窗显示定位地址一行；地址详情页为新增或选择 */
    visible(1),
    /** 地址弹窗不显示定位地址；地址详情页为修改 */
    gone(2),
    /** 非地址列表（银行卡、提现方式、支付密码）的弹窗，没有定位地址一行 */
    GONE(3);

    private final int value;

    CommodityAddressPopupEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
