package com.valvotra.htjxuser.w.widget.customthird;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Base of the search, collection and instalment tab titles: a centred one-line title;
 * subclasses decide how it looks when selected.
 */
public class SimplePagerTitleViewWj extends SimplePagerTitleView {

    public SimplePagerTitleViewWj(Context context) {
        super(context);
    }
}
