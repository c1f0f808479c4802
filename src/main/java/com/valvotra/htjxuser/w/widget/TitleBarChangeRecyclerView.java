/*
 * Turns vertical scrolling of a RecyclerView into title-bar callbacks on an attached
 * TitleBarScrollView. onScrolled keeps a running offset by summing the scroll deltas and reports
 * it as an alpha from 0 to 255. Boolean latches make the status and button change callbacks fire
 * once per threshold crossing, not on every scroll event. A latch only flips when a listener is
 * set, so a switch missed before attachment is still delivered on a later scroll.
 */
package com.valvotra.htjxuser.w.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class TitleBarChangeRecyclerView extends RecyclerView {
    /**
     * Running vertical offset, summed from dy and clamped at zero.
     */
    int totalDy = 0;
    public TitleBarScrollView titleBarScrollView;
    private boolean defaultColor = false;
    private boolean changeColor = false;
    private boolean buttonDefaultColor = false;
    private boolean buttonChangeColor = false;

    public TitleBarChangeRecyclerView(Context context) {
        super(context);
    }

    public TitleBarChangeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarChangeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // 计算上滑距离totalDy
        totalDy = totalDy + dy;
        // Clamping keeps the offset non-negative, so it can be used directly as an alpha and
        // compared with the thresholds.
        if (totalDy < 0) {
            totalDy = 0;
        }
        // 根据totalDy设置标题栏透明度
        if (totalDy == 0) {
            // At the top both latches reset. As a result topStatus runs on every event at zero,
            // and changeStatus can fire again once the list leaves the top.
            defaultColor = false;
            changeColor = false;
            statusDefaultColor();
        } else {
            statusChangeColor();
        }
        // Alpha tracks the offset one to one and saturates. For example, dy 100 then 200 gives
        // totalDy 300, which sends titleBarGradual(255).
        if (totalDy <= 255) {
            if (titleBarScrollView != null) {
                titleBarScrollView.titleBarGradual(totalDy);
            }
        } else {
            if (titleBarScrollView != null) {
                titleBarScrollView.titleBarGradual(255);
            }
        }
        // The button threshold is 130. At or below it, buttonDefaultChange runs on each event;
        // above it, buttonChange runs once until the offset drops back.
        if (totalDy <= 130) {
            buttonDefaultColor = false;
            buttonChangeColor = false;
            buttonStatusDefaultColor();
        } else {
            buttonStatusChangeColor();
        }

    }

    public void statusDefaultColor() {
        if (defaultColor == false) {
            if (titleBarScrollView != null) {
                titleBarScrollView.topStatus();
                defaultColor = true;
            }
        }
    }

    public void statusChangeColor() {
        if (changeColor == false) {
            if (titleBarScrollView != null) {
                titleBarScrollView.changeStatus();
                changeColor = true;
            }
        }
    }

    public void buttonStatusDefaultColor() {
        if (buttonDefaultColor == false) {
            if (titleBarScrollView != null) {
                titleBarScrollView.buttonDefaultChange();
                buttonDefaultColor = true;
            }
        }
    }

    public void buttonStatusChangeColor() {
        if (buttonChangeColor == false) {
            if (titleBarScrollView != null) {
                titleBarScrollView.buttonChange();
                buttonChangeColor = true;
            }
        }
    }

    public void setTitleBarScrollView(TitleBarScrollView titleBarScrollView) {
        this.titleBarScrollView = titleBarScrollView;
    }

    public TitleBarScrollView getTitleBarScrollView() {
        return titleBarScrollView;
    }

    /**
     * Callbacks invoked from onScrolled; titleBarGradual always receives a value between 0 and
     * 255.
     */
    public interface TitleBarScrollView {
        void titleBarGradual(int alpha);

        void changeStatus();

        void topStatus();

        void buttonChange();

        void buttonDefaultChange();
    }
}
