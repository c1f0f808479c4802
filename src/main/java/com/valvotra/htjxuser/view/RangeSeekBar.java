/*
 * Draws a grey track, a blue span and two round thumbs between leftValue and rightValue. xOf maps
 * values to pixels and valueOf maps pixels back. setRules and setValue clamp, snap and spread the
 * values without notifying the listener. A press picks the nearer thumb, and move shifts it,
 * redraws and notifies.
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
 * 双滑块区间选择。setRules(min, max, reserve, cells)：取值范围 min–max，两滑块至少相差 reserve；
 * cells 大于 1 时把范围等分成 cells 格，滑块只停在格点上。拖动时回调当前区间。
 */
public class RangeSeekBar extends View {

    /**
     * 区间变化的回调
     */
    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float reserve = 0;
    private int cells = 0;
    private float leftValue = 0;
    private float rightValue = 100;
    /**
     * 0 while no drag is in progress; move does nothing then.
     */
    private int dragging = 0; // 1 左滑块，2 右滑块
    private OnRangeChangedListener listener;

    public RangeSeekBar(Context context) {
        super(context);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRules(float min, float max, float reserve, int cells) {
        if (max <= min) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        this.min = min;
        this.max = max;
        // reserve is clamped to 0..max - min, so with a range of 0..100 a reserve of 150 becomes
        // 100. The current values are then refitted to the new rules.
        this.reserve = Math.max(0, Math.min(reserve, max - min));
        this.cells = cells;
        setValue(leftValue, rightValue);
    }

    public void setValue(float left, float right) {
        leftValue = snap(Math.max(min, Math.min(max, left)));
        rightValue = snap(Math.max(min, Math.min(max, right)));
        // When the thumbs are too close, right is pushed up by reserve (capped at max) and left
        // follows below it. With 0..100, reserve 20 and values (90, 95), right becomes 100 and
        // left becomes 80.
        if (rightValue - leftValue < reserve) {
            rightValue = Math.min(max, leftValue + reserve);
            leftValue = rightValue - reserve;
        }
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    private float snap(float value) {
        if (cells <= 1) {
            return value;
        }
        // Rounds to the nearest grid point. With 0..100 and 4 cells the step is 25, so 37 becomes
        // 25 and 38 becomes 50.
        float step = (max - min) / cells;
        return min + Math.round((value - min) / step) * step;
    }

    private float radius() {
        return 10 * getResources().getDisplayMetrics().density;
    }

    private float xOf(float value) {
        float r = radius();
        // The track is inset by one radius at each side, so thumbs at min and max stay fully
        // inside the padding.
        return getPaddingLeft() + r + (getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r) * (value - min) / (max - min);
    }

    private float valueOf(float x) {
        float r = radius();
        float width = getWidth() - getPaddingLeft() - getPaddingRight() - 2 * r;
        // Before layout the width can be zero or less; the value then falls back to min instead of
        // dividing by that width.
        if (width <= 0) {
            return min;
        }
        float value = min + (x - getPaddingLeft() - r) / width * (max - min);
        return snap(Math.max(min, Math.min(max, value)));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Three radii against a thumb diameter of two leave half a radius spare above and below
        // the thumbs.
        int height = (int) (radius() * 3) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cy = getHeight() / 2f;
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.parseColor("#E5E5E5"));
        canvas.drawLine(xOf(min), cy, xOf(max), cy, paint);
        paint.setColor(Color.parseColor("#3399FF"));
        canvas.drawLine(xOf(leftValue), cy, xOf(rightValue), cy, paint);
        canvas.drawCircle(xOf(leftValue), cy, radius(), paint);
        canvas.drawCircle(xOf(rightValue), cy, radius(), paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float value = valueOf(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Ties go to the left thumb, so when both thumbs sit on the same value a press
                // always moves the left one.
                dragging = Math.abs(value - leftValue) <= Math.abs(value - rightValue) ? 1 : 2;
                move(value);
                return true;
            case MotionEvent.ACTION_MOVE:
                move(value);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = 0;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void move(float value) {
        if (dragging == 1) {
            // Each thumb stops reserve short of the other. The value comes from valueOf, so it is
            // already clamped and snapped.
            leftValue = Math.min(value, rightValue - reserve);
        } else if (dragging == 2) {
            rightValue = Math.max(value, leftValue + reserve);
        } else {
            return;
        }
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue);
        }
    }
}
