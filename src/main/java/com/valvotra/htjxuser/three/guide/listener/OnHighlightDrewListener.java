/*
 * Callback that receives the Canvas and the RectF bounds of a highlight once it has been drawn.
 */
package com.valvotra.htjxuser.three.guide.listener;

import android.graphics.Canvas;
import android.graphics.RectF;

public interface OnHighlightDrewListener {
    void onHighlightDrew(Canvas canvas, RectF rectF);
}
