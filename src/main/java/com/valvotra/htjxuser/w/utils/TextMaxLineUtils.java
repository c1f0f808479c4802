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

        // The lines the text takes at that width, at most maxLines. For example, a text measuring
        // 700 at a width of 468 takes 2 lines; one measuring 234 takes 1. Empty text gives 0.
        if (text.isEmpty()) {
            return 0;
        }
        int lines = (int) Math.ceil(textWidth / textViewAvailableWidth);
        maxLines = Math.min(Math.max(lines, 1), maxLines);

        return maxLines;
    }
}
