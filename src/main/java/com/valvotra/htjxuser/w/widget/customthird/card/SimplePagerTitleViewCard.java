package com.valvotra.htjxuser.w.widget.customthird.card;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Tab title for card tabs: a one-line title that starts at the unselected 16sp; subclasses
 * change size and color on selection.
 */
public class SimplePagerTitleViewCard extends SimplePagerTitleView {

    public SimplePagerTitleViewCard(Context context) {
        super(context);
        setTextSize(16);
    }
}
