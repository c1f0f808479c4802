package com.valvotra.htjxuser.three.guide.util;

import android.content.Context;

/**
 * Screen size helpers for the guide overlay.
 */
public class ScreenUtils {

    private ScreenUtils() {
    }

    /**
     * dp to px, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
