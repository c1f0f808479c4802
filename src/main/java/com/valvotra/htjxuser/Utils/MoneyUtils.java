/*
 * Formats a price: text over four characters gets grouped six-decimal formatting cut to two
 * decimals, e.g. 100.0 gives "100.00"; shorter text stays as is.
 */
package com.valvotra.htjxuser.Utils;

public class MoneyUtils {
    /**
     * 金额
     */
    public static String formatPrice(double price) {
        String priceStr;
        if (("" + price).length() > 4) {
            priceStr = String.format("%,f", price);
            return priceStr.substring(0, priceStr.length() - 4);
        }
        priceStr = price + "";
        return priceStr;
    }
}
