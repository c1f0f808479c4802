package com.valvotra.htjxuser.w.widget.customthird;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Base of the order screen's tab titles: a centred one-line title; subclasses decide how it
 * looks when selected.
 */
public class NormalSimplePagerTitleView extends SimplePagerTitleView {

    public NormalSimplePagerTitleView(Context context) {
        super(context);
    }
}
