/*
 * A ViewGroup that builds one DrawableTextView for each item given to setLabels, keeps the items
 * in labelData at the same index as the child views, and places the labels in rows that wrap at
 * the available width. Selection is the child views' selected state, which drives both text colour
 * and background through state lists. Taps reach onClick, which updates the selection according to
 * selectType and then reports the label, its item and its index to the listener. onMeasure and
 * onLayout use the same margins and a matching wrap test for a bounded width.
 */
package com.valvotra.htjxuser.w.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out left to right, wrapping onto new lines. A selected label is drawn blue. In
 * SINGLE_IRREVOCABLY mode a tap selects the tapped label and clears the others; a tap on the
 * selected label keeps it selected.
 */
public class LabelsView extends ViewGroup implements View.OnClickListener {

    public enum SelectType {
        /**
         * Taps select nothing.
         */
        NONE,
        /**
         * One label at a time; it cannot be unselected by a tap.
         */
        SINGLE_IRREVOCABLY
    }

    public interface OnLabelClickListener {
        /**
         * data is the item given to setLabels for this label, position its index.
         */
        void onLabelClick(DrawableTextView label, Object data, int position);
    }

    /**
     * Lets setLabels take any item type: the provider turns each item into the label's text and
     * may also style the label it is given.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(DrawableTextView label, int position, T data);
    }

    private final int wordMargin;
    private final int lineMargin;
    /**
     * Items are kept in child order. onClick reads labelData.get(position) with the child index,
     * so both must be rebuilt together, as setLabels does.
     */
    private final List<Object> labelData = new ArrayList<>();
    private SelectType selectType = SelectType.NONE;
    private OnLabelClickListener onLabelClickListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Gaps are fixed at 10dp between labels in a row and between rows, converted to whole px.
        wordMargin = dp(10);
        lineMargin = dp(10);
    }

    /**
     * Changing the type clears the selection.
     */
    public void setSelectType(SelectType selectType) {
        this.selectType = selectType;
        clearSelects();
    }

    public void setLabels(List<String> labels) {
        setLabels(labels, new LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(DrawableTextView label, int position, String data) {
                return data;
            }
        });
    }

    /**
     * Replaces all labels; the provider gives each item's text. The selection is cleared.
     */
    public <T> void setLabels(List<T> labels, LabelTextProvider<T> provider) {
        // Removing the old views also discards their selected state. A null list leaves the view
        // empty.
        removeAllViews();
        labelData.clear();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.size(); i++) {
            T data = labels.get(i);
            DrawableTextView label = createLabel();
            label.setText(provider.getLabelText(label, i, data));
            labelData.add(data);
            addView(label);
        }
    }

    /**
     * Selects the labels at these positions; in SINGLE_IRREVOCABLY mode the last one wins.
     * Positions outside the labels are ignored.
     */
    public void setSelects(int... positions) {
        if (selectType == SelectType.NONE) {
            return;
        }
        // Each valid position calls selectOnly, which clears every other label, so setSelects(0,
        // 2) ends with only label 2 selected.
        for (int position : positions) {
            if (position >= 0 && position < getChildCount()) {
                selectOnly(position);
            }
        }
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    private void clearSelects() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(false);
        }
    }

    private void selectOnly(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores a view that is not a child; otherwise position is also the index into labelData.
        int position = indexOfChild(v);
        if (position < 0) {
            return;
        }
        // Selection changes before the listener runs, so the listener sees the new state. In NONE
        // mode the tap is still reported.
        if (selectType == SelectType.SINGLE_IRREVOCABLY) {
            selectOnly(position);
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick((DrawableTextView) v, labelData.get(position), position);
        }
    }

    private DrawableTextView createLabel() {
        Context context = getContext();
        DrawableTextView label = new DrawableTextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        label.setPadding(dp(12), dp(5), dp(12), dp(5));
        // State lists use the first entry that matches, so the selected entry comes first and the
        // empty state set, which matches anything, comes last; in the reverse order the selected
        // look would never show.
        label.setTextColor(new ColorStateList(
                new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{ContextCompat.getColor(context, R.color.home_blue), ContextCompat.getColor(context, R.color.color_767676)}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_selected},
                shape(ContextCompat.getColor(context, R.color.color_edf4ff), ContextCompat.getColor(context, R.color.home_blue)));
        background.addState(new int[]{},
                shape(ContextCompat.getColor(context, R.color.white), ContextCompat.getColor(context, R.color.color_E8F1FF)));
        label.setBackground(background);
        label.setOnClickListener(this);
        return label;
    }

    private GradientDrawable shape(int solid, int stroke) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(solid);
        drawable.setStroke(dp(1), stroke);
        drawable.setCornerRadius(dp(4));
        return drawable;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This is the width available inside the padding. Under UNSPECIFIED it has no meaning, so
        // wrapping is turned off and all labels stay on one row.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
        int lineWidth = 0;
        int lineHeight = 0;
        int contentWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // A row breaks when the next label plus its gap would pass maxWidth, but never before
            // the row's first label, so a label wider than the view still gets a row of its own.
            // For example, with maxWidth 300 and a 10px gap, widths 120, 120 and 80 give 120, then
            // 250, then 340 > 300, so 80 starts row two and the content width is 250.
            if (lineWidth > 0 && !unbounded && lineWidth + wordMargin + w > maxWidth) {
                contentWidth = Math.max(contentWidth, lineWidth);
                contentHeight += lineHeight + lineMargin;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += (lineWidth > 0 ? wordMargin : 0) + w;
            lineHeight = Math.max(lineHeight, h);
        }
        // The loop never closes the last row, so its width and height are added here, without a
        // trailing lineMargin.
        contentWidth = Math.max(contentWidth, lineWidth);
        contentHeight += lineHeight;
        setMeasuredDimension(
                resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Child positions are relative to this view, so the right limit is its width minus the
        // right padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            // x already includes the gap after the previous label, matching lineWidth + wordMargin
            // + w in onMeasure; x > paddingLeft plays the part of lineWidth > 0.
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
            }
            child.layout(x, y, x + w, y + h);
            x += w + wordMargin;
            lineHeight = Math.max(lineHeight, h);
        }
    }

    private int dp(float value) {
        // Truncates to whole px, so 10dp at density 1.5 gives 15 and 4dp at density 0.75 gives 3.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
