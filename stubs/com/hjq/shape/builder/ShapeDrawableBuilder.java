/**
 * Stand-in for the ShapeView library's background builder (com.hjq.shape, JitPack only, not served on Maven
 * Central): keeps a solid or gradient fill, a stroke and a corner radius for one view, and intoBackground()
 * puts them on the view as a GradientDrawable. A plain color or shape background that the view already has
 * (e.g. android:background in XML) gives the starting fill and radius.
 */
package com.hjq.shape.builder;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public final class ShapeDrawableBuilder {

    private final View mView;

    private int mSolidColor;
    private int[] mGradientColors;
    private Integer mStrokeColor;
    private int mStrokeWidth = -1;
    private float mRadius;

    public ShapeDrawableBuilder(View view) {
        mView = view;
        Drawable background = view.getBackground();
        if (background instanceof ColorDrawable) {
            mSolidColor = ((ColorDrawable) background).getColor();
        } else if (background instanceof GradientDrawable) {
            GradientDrawable shape = (GradientDrawable) background;
            ColorStateList color = shape.getColor();
            if (color != null) {
                mSolidColor = color.getDefaultColor();
            }
            mGradientColors = shape.getColors();
            mRadius = shape.getCornerRadius();
        }
    }

    /** Fills with one color; this replaces an earlier gradient. */
    public ShapeDrawableBuilder setSolidColor(int color) {
        mSolidColor = color;
        mGradientColors = null;
        return this;
    }

    /** Fills with a left-to-right gradient of the given colors. */
    public ShapeDrawableBuilder setGradientColor(int... colors) {
        mGradientColors = colors == null ? null : colors.clone();
        return this;
    }

    /** Outlines with this color; the width is 1dp unless setStrokeWidth says otherwise. */
    public ShapeDrawableBuilder setStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeDrawableBuilder setStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public ShapeDrawableBuilder setRadius(float radius) {
        mRadius = radius;
        return this;
    }

    private GradientDrawable buildBackgroundDrawable() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        if (mGradientColors != null && mGradientColors.length >= 2) {
            drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
            drawable.setColors(mGradientColors);
        } else if (mGradientColors != null && mGradientColors.length == 1) {
            drawable.setColor(mGradientColors[0]);
        } else {
            drawable.setColor(mSolidColor);
        }
        if (mStrokeColor != null) {
            int width = mStrokeWidth >= 0 ? mStrokeWidth
                    : Math.max(1, Math.round(mView.getResources().getDisplayMetrics().density));
            drawable.setStroke(width, mStrokeColor);
        }
        drawable.setCornerRadius(mRadius);
        return drawable;
    }

    /** Applies the current settings as the view's background. */
    public void intoBackground() {
        mView.setBackground(buildBackgroundDrawable());
    }
}
