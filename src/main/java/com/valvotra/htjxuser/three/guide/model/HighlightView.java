package com.valvotra.htjxuser.three.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * A highlight around a view on screen; its bounds follow the view's current position.
 */
public class HighlightView implements HighLight {

    private final View mHole;
    private final Shape shape;
    private final int round;
    /**
     * Extra space around the view, in px.
     */
    private final int padding;
    private HighlightOptions options;

    public HighlightView(View mHole, Shape shape, int round, int padding) {
        this.mHole = mHole;
        this.shape = shape;
        this.round = round;
        this.padding = padding;
    }

    public void setOptions(HighlightOptions options) {
        this.options = options;
    }

    @Override
    public Shape getShape() {
        return shape;
    }

    @Override
    public HighlightOptions getOptions() {
        return options;
    }

    @Override
    public float getRadius() {
        return Math.max(mHole.getWidth() / 2f, mHole.getHeight() / 2f) + padding;
    }

    @Override
    public int getRound() {
        return round;
    }

    /**
     * The view's bounds in the coordinates of targetView, grown by the padding. Empty while the
     * view has no size (not laid out yet, or gone).
     */
    @Override
    public RectF getRectF(View targetView) {
        RectF rectF = new RectF();
        if (mHole == null || mHole.getWidth() == 0 || mHole.getHeight() == 0) {
            return rectF;
        }
        int[] hole = new int[2];
        int[] target = new int[2];
        mHole.getLocationInWindow(hole);
        targetView.getLocationInWindow(target);
        rectF.left = hole[0] - target[0] - padding;
        rectF.top = hole[1] - target[1] - padding;
        rectF.right = hole[0] - target[0] + mHole.getWidth() + padding;
        rectF.bottom = hole[1] - target[1] + mHole.getHeight() + padding;
        return rectF;
    }
}
