/**
 * Stand-in for the vendor's unpublished borax utility library (com.borax.lib, not served on Maven Central):
 * its BoraxRoundTextView, a TextView on a rounded solid background (GradientDrawable) whose fill and border
 * colours can be changed.
 */
package com.borax.lib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class BoraxRoundTextView extends TextView {

    private final RoundBackground round;

    public BoraxRoundTextView(Context context) {
        this(context, null);
    }

    public BoraxRoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        round = new RoundBackground(this);
    }

    public BoraxRoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        round = new RoundBackground(this);
    }

    /** Fill colour of the rounded background (a colour int, not a resource id). */
    public void setBg_color(int color) {
        round.setFillColor(color);
    }

    /** Border colour of the rounded background (a colour int, not a resource id). */
    public void setBorderColor(int color) {
        round.setBorderColor(color);
    }
}
