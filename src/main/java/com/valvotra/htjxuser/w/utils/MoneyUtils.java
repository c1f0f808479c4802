/*
 * Formats prices with a leading ¥. One method returns a plain string. Three return spans that size
 * only the ¥ at 12, 16 or 20 sp, converted to pixels by sp2px from the display's scaled density.
 */
package com.valvotra.htjxuser.w.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

public class MoneyUtils {
    public static String getStrPrice(String price) {
        return "¥" + price;
    }

    //价格前加¥，并设置¥的字体大小(12)
    public static SpannableString getStrPrice12(String price, Context mContext) {
        String unit = "¥";
        // String.valueOf gives the text null for a null price.
        String priceUnit = String.valueOf(price);
        SpannableString spannableString = new SpannableString(unit + priceUnit);
        //给¥设置字体大小
        AbsoluteSizeSpan signSpan = new AbsoluteSizeSpan(sp2px(mContext, 12));
        // The span covers index 0 only, which is the ¥. The digits keep the text size of the view
        // that shows them.
        spannableString.setSpan(signSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //价格前加¥，并设置¥的字体大小(16)
    public static SpannableString getStrPrice16(String price, Context mContext) {
        // Unlike the 12 and 20 variants, this one adds a space after ¥. The span still covers only
        // the ¥ at index 0.
        String unit = "¥ ";
        String priceUnit = String.valueOf(price);
        SpannableString spannableString = new SpannableString(unit + priceUnit);
        //给¥设置字体大小
        AbsoluteSizeSpan signSpan = new AbsoluteSizeSpan(sp2px(mContext, 16));
        spannableString.setSpan(signSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    //价格前加¥，并设置¥的字体大小(20)
    public static SpannableString getStrPrice20(String price, Context mContext) {
        String unit = "¥";
        String priceUnit = String.valueOf(price);
        SpannableString spannableString = new SpannableString(unit + priceUnit);
        //给¥设置字体大小
        AbsoluteSizeSpan signSpan = new AbsoluteSizeSpan(sp2px(mContext, 20));
        spannableString.setSpan(signSpan, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * 根据手机的分辨率从 sp 的单位 转成为 px(像素)
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        // Adding 0.5 before the cast rounds to the nearest pixel. With scaledDensity 3.0, 12 sp
        // gives 36 + 0.5 = 36.5, which casts to 36.
        return (int) (spValue * fontScale + 0.5f);
    }
}
