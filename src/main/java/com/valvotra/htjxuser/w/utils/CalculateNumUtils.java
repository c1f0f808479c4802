/*
 * Formats a count string for display: blank input gives "0", text that is not a number comes back
 * unchanged, values under 10000 are shown in plain form, and larger ones are divided by 10000, cut
 * to one decimal and suffixed with 万.
 */
package com.valvotra.htjxuser.w.utils;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 数量的显示：满一万用“万”表示，如 12345 显示 "1.2万"；空值显示 "0"。
 */
public final class CalculateNumUtils {

    private CalculateNumUtils() {
    }

    /**
     * 店铺关注人数
     */
    public static String getStoreNum(String num) {
        return format(num);
    }

    /**
     * 商品评价数
     */
    public static String getEvaluateNum(String num) {
        return format(num);
    }

    private static String format(String num) {
        if (TextUtils.isEmpty(num)) {
            return "0";
        }
        BigDecimal value;
        try {
            value = new BigDecimal(num.trim());
        } catch (NumberFormatException e) {
            return num;
        }
        if (value.compareTo(BigDecimal.valueOf(10000)) < 0) {
            return value.stripTrailingZeros().toPlainString();
        }
        // Rounding is DOWN, so 19999 gives 1.9999, kept as 1.9, shown as "1.9万"; 20000 gives 2.0,
        // stripped to "2万".
        return value.divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "万";
    }
}
