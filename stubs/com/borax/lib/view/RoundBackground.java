/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * shared part of its BoraxRound* views. A rounded GradientDrawable with a solid fill and a thin border; a plain
 * colour background the view already had (e.g. android:background="#..") becomes the fill.
 */
package com.borax.lib.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

final class RoundBackground {

    private static final float RADIUS_DP = 4f;
    private static final float BORDER_DP = 1f;

    private final View view;
    private final GradientDrawable drawable = new GradientDrawable();
    private int fillColor = Color.TRANSPARENT;
    private int borderColor = Color.TRANSPARENT;

    RoundBackground(View view) {
        this.view = view;
        Drawable old = view.getBackground();
        if (old instanceof ColorDrawable) {
            fillColor = ((ColorDrawable) old).getColor();
            borderColor = fillColor;
        }
        float density = view.getResources().getDisplayMetrics().density;
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(RADIUS_DP * density);
        apply();
        view.setBackground(drawable);
    }

    void setFillColor(int color) {
        fillColor = color;
        apply();
    }

    void setBorderColor(int color) {
        borderColor = color;
        apply();
    }

    private void apply() {
        float density = view.getResources().getDisplayMetrics().density;
        drawable.setColor(fillColor);
        drawable.setStroke(Math.max(1, Math.round(BORDER_DP * density)), borderColor);
        view.invalidate();
    }
}
