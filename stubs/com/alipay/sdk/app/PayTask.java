/*
 * Stand-in for the Alipay pay SDK's PayTask (com.alipay.sdk:alipaysdk-android: the served build needs the Alipay app
 * or its H5 cashier on Alipay's servers, and fetches its configuration from them, so it cannot run here). Billing: no
 * payment is made; payV2 answers, as the SDK's result map does, that the order was not paid (resultStatus "4000").
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** resultStatus, result and memo: "4001" for an empty order string, else "4000" (订单支付失败), unpaid. */
    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        boolean given = !TextUtils.isEmpty(orderInfo);
        result.put("resultStatus", given ? "4000" : "4001");
        result.put("memo", given ? "支付宝不可用，订单未支付" : "订单参数错误");
        result.put("result", "");
        return result;
    }
}
