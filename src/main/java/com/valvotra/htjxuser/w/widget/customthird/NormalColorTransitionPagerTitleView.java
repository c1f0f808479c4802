/*
 * Pager tab title built on NormalSimplePagerTitleView that fades its text color with scroll
 * progress between mNormalColor and mSelectedColor. It marks the selected tab with bold type and
 * other tabs with normal type.
 */
package com.valvotra.htjxuser.w.widget.customthird;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class NormalColorTransitionPagerTitleView extends NormalSimplePagerTitleView {

    public NormalColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    /**
     * The ARGB blend runs from the selected color at leavePercent 0 to the normal color at 1, so
     * 0.5 is the midpoint of both colors.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {   // 实现颜色渐变
        int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
        setTextColor(color);
    }

    /**
     * This is the mirror of onLeave: enterPercent 0 keeps the normal color and 1 reaches the
     * selected color.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {   // 实现颜色渐变
        int color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
        setTextColor(color);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        this.setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        this.setTypeface(null, Typeface.NORMAL);
    }
}
