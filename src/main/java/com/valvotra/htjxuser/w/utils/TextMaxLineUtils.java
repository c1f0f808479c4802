package com.valvotra.htjxuser.w.utils;

import android.content.Context;
import android.graphics.Paint;

import com.valvotra.htjxuser.R;

public class TextMaxLineUtils {
    public static int setMaxLinesBasedOnTextLength(Context context, String text, int maxLines) {
        Paint textPaint = new Paint();
        textPaint.setTextSize(context.getResources().getDimension(R.dimen.sp_14));
        float textWidth = textPaint.measureText(text);

        int horizontalPadding = context.getResources().getDimensionPixelSize(R.dimen.dp_48);
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Half the screen width after removing the padding. For example, a width of 1080 with
        // padding 144 gives (1080 - 144) / 2 = 468.
        int textViewAvailableWidth = (screenWidth - horizontalPadding)/2;

        // For example, a 10-character text measuring 234 gives (234 / 468) * 10 = 5, so the result
        // is ceil(10 / 5) = 2. Empty text gives 0.
        int estimatedLines = (int) ((textWidth / textViewAvailableWidth) * text.length());

        if (estimatedLines > 0) {
            if (estimatedLines <= text.length()) {
                maxLines = (int) Math.ceil((double) text.length() / estimatedLines);
            }
        } else {
            maxLines = 0;
        }

        return maxLines;
    }
}
