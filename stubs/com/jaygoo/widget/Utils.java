/**
 * Stand-in for RangeSeekBar's Utils (RangeSeekBar is not served on Maven Central): only the dp to
 * pixel conversion the app uses.
 */
package com.jaygoo.widget;

import android.content.Context;

public final class Utils {

    private Utils() {
    }

    public static int dp2px(Context context, float dpValue) {
        if (context == null) {
            return 0;
        }
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
