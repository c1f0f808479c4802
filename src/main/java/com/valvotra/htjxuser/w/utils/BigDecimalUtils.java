/*
 * Adds and multiplies doubles through BigDecimal, then converts the exact result back to double.
 */
package com.valvotra.htjxuser.w.utils;

import java.math.BigDecimal;

/**
 * 金额计算：用 BigDecimal 做加法和乘法，避免 double 的误差（如 0.1 + 0.2）。
 */
public final class BigDecimalUtils {

    private BigDecimalUtils() {
    }

    public static double add(double v1, double v2) {
        // Double.toString gives the shortest decimal text, so 0.1 + 0.2 sums as exactly 0.3 and
        // returns 0.3 rather than 0.30000000000000004.
        return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
    }

    public static double mul(double v1, double v2) {
        return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
    }
}
