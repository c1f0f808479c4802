/*
 * Opens the customer-service web page by passing HtUtils.jumpWeb a URL under API.BASE_URL and a
 * page title; the type constants become the page's type query value.
 */
package com.valvotra.htjxuser.w.utils;

import android.content.Context;

import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.api.API;

/**
 * 联系客服：打开客服网页，type 说明从哪里进入（应用、车辆、商城、积分商城）。
 */
public final class CustomerServiceUtil {

    /** 应用客服（我的页面） */
    public static final String AppCustomerService = "1";
    /** 车辆客服（车辆详情） */
    public static final String CarCustomerService = "2";
    /** 商城客服（商品详情、店铺） */
    public static final String ShopCustomerService = "3";
    /** 积分商城客服 */
    public static final String IntegralCustomerService = "4";

    private CustomerServiceUtil() {
    }

    public static void allCustomerService(Context context, String type) {
        // type is appended as it is, so ShopCustomerService makes the URL end with "?type=3".
        HtUtils.jumpWeb(context, API.BASE_URL + "h5/contactCustomerService/contactCustomerService?type=" + type, "联系客服");
    }
}
