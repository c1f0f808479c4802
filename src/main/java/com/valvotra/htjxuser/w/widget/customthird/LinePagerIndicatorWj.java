package com.valvotra.htjxuser.w.widget.customthird;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

/**
 * The tab screens' line indicator; each screen sets its mode, color, radius, width and offset.
 */
public class LinePagerIndicatorWj extends LinePagerIndicator {

    public LinePagerIndicatorWj(Context context) {
        super(context);
    }
}
