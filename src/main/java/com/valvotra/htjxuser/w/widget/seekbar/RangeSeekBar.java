/*
 * Draws a two-thumb range slider and turns touches into values. The values live in leftValue and
 * rightValue. xOf maps them to pixels only when drawing, over a line inset by the thumb radius,
 * and moveTo maps a finger's x back to a value. A touch picks a thumb on down, drags it on move
 * and snaps it to the nearest step on up. Every change goes through updateValue, which keeps the
 * thumbs minInterval apart and tells the listener. The two thumb objects only draw themselves,
 * using this view's single Paint, so each drawing step sets the paint properties it relies on.
 */
package com.valvotra.htjxuser.w.widget.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Slider with two thumbs over the range min..max, which stay at least minInterval apart. The
 * line carries a mark at each of the steps (a drawable per step when given) and, under every
 * exact-th mark, that mark's text. A released thumb snaps to the nearest step.
 */
public class RangeSeekBar extends View {

    private float minProgress = 0;
    private float maxProgress = 100;
    private float minInterval = 0;
    /**
     * setProgress and updateValue keep minProgress <= leftValue, leftValue + minInterval <=
     * rightValue and rightValue <= maxProgress.
     */
    private float leftValue = 0;
    private float rightValue = 100;

    private int steps;
    private float stepsWidth;
    private float stepsHeight;
    private final List<Drawable> stepsDrawables = new ArrayList<>();
    /**
     * When set, these texts add a row to the measured height.
     */
    private CharSequence[] tickMarkTextArray;
    /**
     * Every exact-th mark shows its text; 1 shows all.
     */
    private int exact = 1;

    private final float lineHeight;
    private final float thumbRadius;
    private final float tickTextSize;
    private final float tickTextMargin;
    private final float indicatorTextSize;
    private final float indicatorPadding;
    private final int progressColor;
    /**
     * Grey of the unselected line and of marks that have no drawable.
     */
    private final int defaultColor = Color.parseColor("#E5E5E5");
    private final int tickTextColor;

    private final SeekBar leftSB;
    private final SeekBar rightSB;
    /**
     * The thumb being dragged, or null; it decides which value updateValue changes and which thumb
     * is drawn on top.
     */
    private SeekBar currTouchSB;
    private OnRangeChangedListener callback;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Sizes are fixed here in dp and sp; both thumbs get the same radius, indicator size and
     * colour and differ only in side.
     */
    public RangeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        lineHeight = dp(3);
        thumbRadius = dp(12);
        tickTextSize = sp(11);
        tickTextMargin = dp(6);
        indicatorTextSize = sp(12);
        indicatorPadding = dp(6);
        stepsWidth = dp(1);
        stepsHeight = dp(15);
        progressColor = ContextCompat.getColor(context, R.color.home_blue);
        tickTextColor = ContextCompat.getColor(context, R.color.color_9e9e9e);
        leftSB = new SeekBar(true, thumbRadius, indicatorTextSize, indicatorPadding, progressColor);
        rightSB = new SeekBar(false, thumbRadius, indicatorTextSize, indicatorPadding, progressColor);
    }

    /**
     * min and max bound both thumbs; minInterval is the least distance between them.
     */
    public void setRange(float min, float max, float minInterval) {
        this.minProgress = min;
        this.maxProgress = max;
        // The interval is clamped to 0..(max - min): with range 0..50 and minInterval 80 it
        // becomes 50, pushing the thumbs to the two ends. Passing the current values to
        // setProgress re-clamps them to the new range.
        this.minInterval = Math.max(0, Math.min(minInterval, max - min));
        setProgress(leftValue, rightValue);
    }

    /**
     * Number of intervals between the marks, so steps + 1 marks.
     */
    public void setSteps(int steps) {
        // Zero or less hides the marks (onDraw skips drawSteps) and turns off snapping (snapToStep
        // returns at once).
        this.steps = steps;
        invalidate();
    }

    public void setStepsWidth(float stepsWidth) {
        this.stepsWidth = stepsWidth;
        invalidate();
    }

    public void setStepsHeight(float stepsHeight) {
        this.stepsHeight = stepsHeight;
        invalidate();
    }

    public void setExact(int exact) {
        // Values below 1 become 1, which also keeps i % exact in drawSteps from dividing by zero.
        this.exact = Math.max(1, exact);
        invalidate();
    }

    /**
     * One drawable resource per mark, in order; marks without one are drawn as plain lines.
     */
    public void setStepsDrawable(List<Integer> stepsDrawableIds) {
        stepsDrawables.clear();
        if (stepsDrawableIds != null) {
            for (Integer id : stepsDrawableIds) {
                // A null id keeps a null slot so later drawables still line up with their mark
                // index.
                stepsDrawables.add(id == null ? null : ContextCompat.getDrawable(getContext(), id));
            }
        }
        invalidate();
    }

    /**
     * Texts under the marks, one per mark; empty texts are skipped.
     */
    public void setTickMarkTextArray(CharSequence[] tickMarkTextArray) {
        this.tickMarkTextArray = tickMarkTextArray;
        // The texts change the height onMeasure asks for, so a new layout is needed, not just a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Places both thumbs (clamped to the range and to minInterval) without telling the listener.
     */
    public void setProgress(float leftValue, float rightValue) {
        // Left is clamped first to [min, max - minInterval], then right to [left + minInterval,
        // max]. With 0..100 and minInterval 10, setProgress(95, 50) gives left 90 and right 100.
        float left = Math.max(minProgress, Math.min(leftValue, maxProgress - minInterval));
        float right = Math.min(maxProgress, Math.max(rightValue, left + minInterval));
        this.leftValue = left;
        this.rightValue = right;
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.callback = listener;
    }

    public SeekBar getLeftSeekBar() {
        return leftSB;
    }

    public SeekBar getRightSeekBar() {
        return rightSB;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height stacks top padding, room for the indicator bubble, the taller of the thumb and
        // the marks, then a text row with its margin when texts exist, then bottom padding.
        // lineCenterY follows the same stack, so the two must change together.
        float height = getPaddingTop() + SeekBar.indicatorSpace(indicatorTextSize, indicatorPadding)
                + Math.max(thumbRadius * 2, stepsHeight);
        if (tickMarkTextArray != null && tickMarkTextArray.length > 0) {
            paint.setTextSize(tickTextSize);
            Paint.FontMetrics metrics = paint.getFontMetrics();
            height += tickTextMargin + metrics.descent - metrics.ascent;
        }
        height += getPaddingBottom();
        // Width takes whatever the parent offers. Height is the stack above, rounded up, unless
        // the parent's spec limits it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) Math.ceil(height), heightMeasureSpec));
    }

    private float lineLeft() {
        // Insetting the line by a thumb radius on each side lets a thumb centred on either end be
        // drawn whole.
        return getPaddingLeft() + thumbRadius;
    }

    private float lineWidth() {
        return Math.max(0, getWidth() - getPaddingRight() - thumbRadius - lineLeft());
    }

    private float lineCenterY() {
        // Half of max(2 * thumbRadius, stepsHeight), which is the middle of the band onMeasure
        // reserved for thumbs and marks.
        return getPaddingTop() + SeekBar.indicatorSpace(indicatorTextSize, indicatorPadding)
                + Math.max(thumbRadius, stepsHeight / 2);
    }

    private float xOf(float value) {
        float range = maxProgress - minProgress;
        // With range 0..100, value 25 and a 400 px line, percent is 0.25 and x is lineLeft + 100;
        // an empty or inverted range puts every value at the left end.
        float percent = range <= 0 ? 0 : (value - minProgress) / range;
        return lineLeft() + lineWidth() * percent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = lineCenterY();
        float left = lineLeft();
        float right = left + lineWidth();

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(defaultColor);
        lineRect.set(left, centerY - lineHeight / 2, right, centerY + lineHeight / 2);
        // The full grey track is drawn first with rounded ends; the selected part between the
        // thumbs is drawn over it in progressColor.
        canvas.drawRoundRect(lineRect, lineHeight / 2, lineHeight / 2, paint);
        paint.setColor(progressColor);
        lineRect.set(xOf(leftValue), centerY - lineHeight / 2, xOf(rightValue), centerY + lineHeight / 2);
        canvas.drawRect(lineRect, paint);

        // Marks are drawn before the thumbs, so a thumb covers the mark under it.
        if (steps > 0) {
            drawSteps(canvas, left, right, centerY);
        }

        // The dragged thumb is drawn last so that it stays on top.
        if (currTouchSB == leftSB) {
            rightSB.draw(canvas, xOf(rightValue), centerY, paint);
            leftSB.draw(canvas, xOf(leftValue), centerY, paint);
        } else {
            leftSB.draw(canvas, xOf(leftValue), centerY, paint);
            rightSB.draw(canvas, xOf(rightValue), centerY, paint);
        }
    }

    private void drawSteps(Canvas canvas, float left, float right, float centerY) {
        paint.setTextSize(tickTextSize);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // ascent is negative, so subtracting it puts the top of the text tickTextMargin below the
        // thumb band, in the row onMeasure reserved.
        float textBaseline = centerY + Math.max(thumbRadius, stepsHeight / 2) + tickTextMargin - metrics.ascent;
        for (int i = 0; i <= steps; i++) {
            // Marks split the line evenly: with steps 4 on a 400 px line they fall at 0, 100, 200,
            // 300 and 400 px from its left end.
            float x = left + (right - left) * i / steps;
            // Marks past the end of the drawable list fall back to a grey rectangle.
            Drawable drawable = i < stepsDrawables.size() ? stepsDrawables.get(i) : null;
            if (drawable != null) {
                drawable.setBounds((int) (x - stepsWidth / 2), (int) (centerY - stepsHeight / 2),
                        (int) (x + stepsWidth / 2), (int) (centerY + stepsHeight / 2));
                drawable.draw(canvas);
            } else {
                paint.setColor(defaultColor);
                canvas.drawRect(x - stepsWidth / 2, centerY - stepsHeight / 2, x + stepsWidth / 2, centerY + stepsHeight / 2, paint);
            }
            // The two end marks always qualify for text; with steps 5 and exact 2, marks 0, 2, 4
            // and 5 do.
            boolean labelled = i == 0 || i == steps || i % exact == 0;
            if (labelled && tickMarkTextArray != null && i < tickMarkTextArray.length
                    && !TextUtils.isEmpty(tickMarkTextArray[i])) {
                paint.setColor(tickTextColor);
                canvas.drawText(tickMarkTextArray[i].toString(), x, textBaseline, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // Returning false lets a disabled bar pass the gesture on.
            return false;
        }
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // moveTo below makes the chosen thumb jump to the finger at once, so a tap
                // anywhere on the line moves a thumb there.
                currTouchSB = pickSeekBar(x);
                currTouchSB.setShowIndicator(true);
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (callback != null) {
                    callback.onStartTrackingTouch(this, currTouchSB.isLeft());
                }
                moveTo(x);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moves that arrive while no thumb is picked are ignored.
                if (currTouchSB != null) {
                    moveTo(x);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (currTouchSB != null) {
                    // Snapping must run while currTouchSB still names the thumb, because
                    // updateValue uses it to choose which value to change. Clearing currTouchSB
                    // afterwards also restores the normal draw order.
                    snapToStep();
                    SeekBar released = currTouchSB;
                    released.setShowIndicator(false);
                    currTouchSB = null;
                    invalidate();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (callback != null) {
                        callback.onStopTrackingTouch(this, released.isLeft());
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * The nearer thumb; when both sit at the same place, the one that can move that way.
     */
    private SeekBar pickSeekBar(float x) {
        float leftX = xOf(leftValue);
        float rightX = xOf(rightValue);
        if (leftX == rightX) {
            // When the thumbs are stacked, a touch left of them takes the left thumb. So does any
            // touch while the right thumb sits at max and cannot move further. Otherwise the right
            // thumb is taken.
            return x < leftX || rightValue >= maxProgress ? leftSB : rightSB;
        }
        // A touch equally far from two separate thumbs goes to the left one.
        return Math.abs(x - leftX) <= Math.abs(x - rightX) ? leftSB : rightSB;
    }

    private void moveTo(float x) {
        float width = lineWidth();
        // Example: lineLeft 20, width 400 and x 120 give percent 0.25, which is 25 on a 0..100
        // range; a finger beyond either end is held at 0 or 1.
        float percent = width <= 0 ? 0 : Math.max(0, Math.min(1, (x - lineLeft()) / width));
        updateValue(minProgress + percent * (maxProgress - minProgress));
    }

    private void snapToStep() {
        if (steps <= 0) {
            return;
        }
        float stepValue = (maxProgress - minProgress) / steps;
        float value = currTouchSB == leftSB ? leftValue : rightValue;
        // Example: 0..100 with steps 4 gives a step of 25; a value of 37 is 1.48 steps, rounds to
        // 1 and snaps to 25. updateValue still applies minInterval, so the result can land between
        // marks.
        updateValue(minProgress + Math.round((value - minProgress) / stepValue) * stepValue);
    }

    private void updateValue(float value) {
        if (currTouchSB == leftSB) {
            // Each thumb is bounded by its own end of the range and by the other thumb's value
            // minus or plus minInterval, so the thumbs cannot cross.
            leftValue = Math.max(minProgress, Math.min(value, rightValue - minInterval));
        } else {
            rightValue = Math.min(maxProgress, Math.max(value, leftValue + minInterval));
        }
        invalidate();
        // The listener hears every call with fromUser true, including moves where the clamped
        // value did not change.
        if (callback != null) {
            callback.onRangeChanged(this, leftValue, rightValue, true);
        }
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        // Unlike dp, sp also follows the user's font scale.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }
}
