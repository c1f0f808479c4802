/*
 * Range picker drawn as a grey track with a blue segment and two thumbs at the values left and
 * right. xOf and valueOf convert between values and x positions, and both reserve one thumb radius
 * at each end. On down a touch picks a thumb, on move it drags that thumb while keeping left at or
 * below right, and on release both values go to the listener.
 */
package com.valvotra.htjxuser.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 双滑块选择区间，取值为 0 到 android:max（默认 100）之间的整数。
 * 松手后回调 onRange(big, low)：big 是左滑块的值（下限），low 是右滑块的值（上限）。
 */
public class DoubleSlideSeekBar extends View {

    /**
     * Namespace used to read android:max straight from the XML attributes.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /**
     * 区间变化的回调
     */
    public interface onRangeListener {
        void onRange(float big, float low);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private float left;
    private float right;
    private int dragging = 0; // 1 左滑块，2 右滑块
    private onRangeListener listener;

    public DoubleSlideSeekBar(Context context) {
        this(context, null);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DoubleSlideSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Values below 1 are raised to 1, so the divisions by max never divide by zero.
            max = Math.max(1, attrs.getAttributeIntValue(ANDROID_NS, "max", 100));
        }
        // The range starts as the full span 0..max.
        right = max;
    }

    public void setOnRangeListener(onRangeListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        float r = radius();
        // E.g. width 240, no padding and a 20px radius leave 200px usable, so value 50 of 100 lies
        // at x 20+100 = 120.
        return getPaddingLeft() + r + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r) * value / max;
    }

    private float valueOf(float x) {
        float r = radius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        if (width <= 0) {
            return 0;
        }
        float value = (x - getPaddingLeft() - r) / width * max;
        // Clamped to 0..max and rounded to a whole number, so the thumbs snap to integer steps.
        return Math.round(Math.max(0, Math.min(max, value)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired height is one and a half thumb diameters plus the vertical padding.
        int height = (int) (radius() * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(xOf(0), cy, xOf(max), cy, paint);
        paint.setColor(Color.parseColor("#3399FF"));
        canvas.drawLine(xOf(left), cy, xOf(right), cy, paint);
        canvas.drawCircle(xOf(left), cy, radius(), paint);
        canvas.drawCircle(xOf(right), cy, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties in distance go to the left thumb.
                dragging = Math.abs(value - left) <= Math.abs(value - right) ? 1 : 2;
                // When the thumbs overlap, distance cannot decide: a touch below them drags left
                // and one at or above drags right, except at max, where left is chosen because
                // right cannot go higher.
                if (left == right) {
                    dragging = value < left || left == max ? 1 : 2;
                }
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                if (listener != null) {
                    // Reported only on up or cancel, never during the drag.
                    listener.onRange(left, right);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float value) {
        if (dragging == 1) {
            // Each thumb stops at the other, so the range never inverts.
            left = Math.min(value, right);
        } else if (dragging == 2) {
            right = Math.max(value, left);
        }
        invalidate();
    }
}
