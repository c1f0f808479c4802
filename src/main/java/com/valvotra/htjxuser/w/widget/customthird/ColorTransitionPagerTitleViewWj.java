/*
 * Pager tab title that blends its text color between the inherited normal and selected colors as a
 * page scroll progresses. It also shows bold type while its tab is selected and normal type
 * otherwise.
 */
package com.valvotra.htjxuser.w.widget.customthird;

import android.content.Context;
import android.graphics.Typeface;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class ColorTransitionPagerTitleViewWj extends SimplePagerTitleViewWj {

    public ColorTransitionPagerTitleViewWj(Context context) {
        super(context);
    }

    /**
     * leavePercent 0 gives the selected color and 1 gives the normal color, so 0.25 is a quarter
     * of the way from selected toward normal.
     */
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // 实现 颜色 渐变
        int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
        setTextColor(color);
    }

    /**
     * This runs the reverse of onLeave: enterPercent 0 gives the normal color and 1 gives the full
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
