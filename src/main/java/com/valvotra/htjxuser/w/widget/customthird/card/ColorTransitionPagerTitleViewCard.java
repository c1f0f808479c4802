/*
 * Card-style pager tab title that shows selection through text color and size. The selected tab
 * gets mSelectedColor at size 18, and a deselected tab gets mNormalColor at size 16.
 */
package com.valvotra.htjxuser.w.widget.customthird.card;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.ArgbEvaluatorHolder;

public class ColorTransitionPagerTitleViewCard extends SimplePagerTitleViewCard {

    public ColorTransitionPagerTitleViewCard(Context context) {
        super(context);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        int color = ArgbEvaluatorHolder.eval(leavePercent, mSelectedColor, mNormalColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        int color = ArgbEvaluatorHolder.eval(enterPercent, mNormalColor, mSelectedColor);
    }

    /**
     * setTextSize(float) takes scaled pixels (sp), so 18 here and 16 in onDeselected follow the
     * user's font scale.
     */
    @Override
    public void onSelected(int index, int totalCount) {
        this.setTextSize(18);
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        this.setTextSize(16);
    }
}
