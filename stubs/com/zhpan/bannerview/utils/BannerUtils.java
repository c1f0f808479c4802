/**
 * Stand-in for BannerViewPager's BannerUtils (BannerViewPager is not served on Maven Central):
 * dp to pixel conversion with the system display metrics.
 */
package com.zhpan.bannerview.utils;

import android.content.res.Resources;

public final class BannerUtils {

    private BannerUtils() {
    }

    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
