package com.valvotra.htjxuser.w.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 * The classic pull-to-refresh header in white, for lists whose top sits on the coloured home
 * background.
 */
public class ClassicsWHeader extends ClassicsHeader {

    public ClassicsWHeader(Context context) {
        this(context, null);
    }

    public ClassicsWHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleText.setTextColor(Color.WHITE);
        mArrowView.setTextColor(Color.WHITE);
    }
}
