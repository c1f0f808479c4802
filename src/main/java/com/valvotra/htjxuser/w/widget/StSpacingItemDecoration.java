package com.valvotra.htjxuser.w.widget;

import android.content.Context;

/**
 * Staggered-list spacing of the older home page (HomeBFragment); the same spacing as
 * SpacingItemDecoration.
 */
public class StSpacingItemDecoration extends SpacingItemDecoration {

    public StSpacingItemDecoration(Context context, int spacing) {
        super(context, spacing);
    }
}
