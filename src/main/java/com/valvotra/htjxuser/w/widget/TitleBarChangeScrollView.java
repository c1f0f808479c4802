/*
 * Drives title-bar callbacks from a NestedScrollView, using the absolute scroll position t as the
 * offset. Each scroll change clamps t at zero and reports an alpha capped at 255. It then switches
 * status and button styles through once-per-crossing latches and finally passes the clamped offset
 * to scrollY. currentState records which button style was last delivered to a listener, so callers
 * can query it without tracking the callbacks themselves.
 */
package com.valvotra.htjxuser.w.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class TitleBarChangeScrollView extends NestedScrollView {
    public TitleBarScrollView titleBarScrollView;
    int totalDy = 0;
    /**
     * Changes only when a button callback actually reaches a listener. setCurrentState can
     * override it until the next threshold crossing.
     */
    public boolean currentState = false;//导航栏按钮状态 true:已切换  false：默认
    private boolean defaultColor = false;
    private boolean changeColor = false;
    private boolean buttonDefaultColor = false;
    private boolean buttonChangeColor = false;

    public void setCurrentState(boolean currentState) {
        this.currentState = currentState;
    }

    public boolean isCurrentState() {
        return currentState;
    }

    public TitleBarChangeScrollView(Context context) {
        super(context);
    }

    public TitleBarChangeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarChangeScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The offset is taken from the position rather than accumulated from deltas, so it always
        // matches the reported scroll position.
        totalDy = t;

        if (totalDy < 0) {
            totalDy = 0;
        }
        // 根据totalDy设置标题栏透明度
        if (totalDy == 0) {
            // Resetting both latches at the top makes topStatus fire on every event at zero and
            // lets changeStatus fire again after the view leaves the top.
            defaultColor = false;
            changeColor = false;
            statusDefaultColor();
        } else {
            statusChangeColor();
        }
        if (totalDy <= 255) {
            if (titleBarScrollView != null) {
                titleBarScrollView.titleBarGradual(totalDy);
            }
        } else {
            if (titleBarScrollView != null) {
                titleBarScrollView.titleBarGradual(255);
            }
        }
        // At 130 or less the default button style applies. For example, t = 131 triggers
        // buttonChange once and sets currentState to true.
        if (totalDy <= 130) {
            buttonDefaultColor = false;
            buttonChangeColor = false;
            buttonStatusDefaultColor();
        } else {
            buttonStatusChangeColor();
        }
        // Runs after the style callbacks on every change and receives the clamped offset itself,
        // not a capped alpha, despite the parameter name.
        if (titleBarScrollView != null) {
            titleBarScrollView.scrollY(totalDy);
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
                currentState = false;
            }
        }
    }

    public void buttonStatusChangeColor() {
        if (buttonChangeColor == false) {
            if (titleBarScrollView != null) {
                titleBarScrollView.buttonChange();
                buttonChangeColor = true;
                currentState = true;
            }
        }
    }

    public void setTitleBarScrollView(TitleBarScrollView titleBarScrollView) {
        this.titleBarScrollView = titleBarScrollView;
    }

    public interface TitleBarScrollView {
        void titleBarGradual(int alpha);

        void changeStatus();

        void topStatus();

        void buttonChange();

        void buttonDefaultChange();

        void scrollY(int alpha);
    }
}
