package com.valvotra.htjxuser.three.guide.model;

import android.graphics.RectF;
import android.view.View;

/**
 * One highlighted area. It has a shape, options, and the radius, round and bounds values used to
 * draw it around a target view.
 */
public interface HighLight {

    /**
     * Shape of highlight
     */
    enum Shape{
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }

    /**
     * Get shape of this highlight type
     * @return {@link com.valvotra.htjxuser.three.guide.model.HighLight.Shape}
     */
    Shape getShape();

    /**
     * Get options of this highlight type
     * @return {@link HighlightOptions}
     */
    HighlightOptions getOptions();

    /**
     * Get radius of this highlight
     * @return radius
     */
    float getRadius();

    /**
     * Get round of this highlight
     * @return round
     */
    int getRound();

    /**
     * Get RectF of this highlight, For layout highlight
     * @param targetView target view
     * @return RectF of the highlight
     */
    RectF getRectF(View targetView);
}
