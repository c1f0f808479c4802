/*
 * Draws one thumb at the point its RangeSeekBar passes on each draw. While shown, a rounded bubble
 * with the indicator text is drawn above the thumb. The owner turns the bubble on and off around a
 * drag and reserves its height with indicatorSpace. The Paint belongs to the owner and is passed
 * in on each call.
 */
package com.valvotra.htjxuser.w.widget.seekbar;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * One thumb of a RangeSeekBar: its circle, and above it, while it is dragged, an indicator
 * bubble with the text the listener sets.
 */
public class SeekBar {

    private final boolean isLeft;
    private final float thumbRadius;
    private final float indicatorTextSize;
    private final float indicatorPadding;
    private final int indicatorColor;

    private String indicatorText = "";
    private boolean showIndicator;
    /**
     * Centre of the thumb in the RangeSeekBar, set on each draw.
     */
    private float centerX;
    private float centerY;

    SeekBar(boolean isLeft, float thumbRadius, float indicatorTextSize, float indicatorPadding, int indicatorColor) {
        this.isLeft = isLeft;
        this.thumbRadius = thumbRadius;
        this.indicatorTextSize = indicatorTextSize;
        this.indicatorPadding = indicatorPadding;
        this.indicatorColor = indicatorColor;
    }

    public void setIndicatorText(String indicatorText) {
        this.indicatorText = indicatorText;
    }

    /**
     * True while this thumb is being dragged.
     */
    public boolean isShowIndicator() {
        return showIndicator;
    }

    void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    boolean isLeft() {
        return isLeft;
    }

    float getCenterX() {
        return centerX;
    }

    void draw(Canvas canvas, float x, float y, Paint paint) {
        // Storing the centre lets drawIndicator and getCenterX use the position of the last draw;
        // before the first draw it is 0.
        centerX = x;
        centerY = y;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, thumbRadius, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The outline stroke is one eighth of the radius: 1.5 dp for a 12 dp thumb.
        paint.setStrokeWidth(thumbRadius / 8);
        paint.setColor(Color.parseColor("#D8D8D8"));
        canvas.drawCircle(x, y, thumbRadius, paint);
        // Style goes back to FILL because the caller's paint is shared and the next shapes drawn
        // with it are fills.
        paint.setStyle(Paint.Style.FILL);
        if (showIndicator && !TextUtils.isEmpty(indicatorText)) {
            drawIndicator(canvas, paint);
        }
    }

    private void drawIndicator(Canvas canvas, Paint paint) {
        paint.setTextSize(indicatorTextSize);
        float textWidth = paint.measureText(indicatorText);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float textHeight = metrics.descent - metrics.ascent;
        float width = textWidth + indicatorPadding * 2;
        float height = textHeight + indicatorPadding;
        // The bubble's bottom sits half a padding above the top of the thumb.
        float bottom = centerY - thumbRadius - indicatorPadding / 2;
        RectF bubble = new RectF(centerX - width / 2, bottom - height, centerX + width / 2, bottom);
        paint.setColor(indicatorColor);
        canvas.drawRoundRect(bubble, height / 4, height / 4, paint);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        // (ascent + descent) / 2 is the offset from the baseline to the middle of the glyphs, so
        // subtracting it centres the text vertically in the bubble.
        canvas.drawText(indicatorText, centerX, bubble.centerY() - (metrics.ascent + metrics.descent) / 2, paint);
    }

    /**
     * Height the indicator needs above the thumb.
     */
    static float indicatorSpace(float textSize, float padding) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Text height plus two paddings covers the bubble (text height plus one padding) and the
        // half-padding gap between it and the thumb.
        return metrics.descent - metrics.ascent + padding * 2;
    }
}
