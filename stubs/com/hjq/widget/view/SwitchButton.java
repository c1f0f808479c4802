/**
 * Stand-in for the app template's widget module SwitchButton (com.hjq.widget, never published):
 * a checkable view drawn in code as a rounded track with a round thumb. A click toggles it, and every
 * change of state (click or setChecked) is reported to the OnCheckedChangeListener.
 */
package com.hjq.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Checkable;

public class SwitchButton extends View implements Checkable {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean checked);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    private boolean mChecked;
    private OnCheckedChangeListener mListener;

    private int mCheckedColor = 0xFF51D367;
    private int mCheckedStrokeColor = 0xFF51D367;
    private static final int UNCHECKED_COLOR = 0xFFFFFFFF;
    private static final int UNCHECKED_STROKE_COLOR = 0xFFE3E3E3;
    private static final int THUMB_COLOR = 0xFFFFFFFF;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
    }

    /** Colors of the track when checked: its fill and its outline. */
    public void setColor(int checkedColor, int checkedStrokeColor) {
        mCheckedColor = checkedColor;
        mCheckedStrokeColor = checkedStrokeColor;
        invalidate();
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        if (mChecked == checked) {
            return;
        }
        mChecked = checked;
        invalidate();
        if (mListener != null) {
            mListener.onCheckedChanged(this, checked);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public boolean performClick() {
        toggle();
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(dp(51) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
        int height = resolveSize(dp(31) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.max(1f, dp(1));
        float left = getPaddingLeft() + stroke / 2;
        float top = getPaddingTop() + stroke / 2;
        float right = getWidth() - getPaddingRight() - stroke / 2;
        float bottom = getHeight() - getPaddingBottom() - stroke / 2;
        if (right <= left || bottom <= top) {
            return;
        }
        float radius = (bottom - top) / 2;
        mRect.set(left, top, right, bottom);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mChecked ? mCheckedColor : UNCHECKED_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        mPaint.setColor(mChecked ? mCheckedStrokeColor : UNCHECKED_STROKE_COLOR);
        canvas.drawRoundRect(mRect, radius, radius, mPaint);

        float thumbRadius = radius - stroke;
        float cx = mChecked ? right - radius : left + radius;
        float cy = top + radius;
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(THUMB_COLOR);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(UNCHECKED_STROKE_COLOR);
        canvas.drawCircle(cx, cy, thumbRadius, mPaint);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
