/*
 * Horizontal ProgressBar that reports each setProgress call to one optional listener with the
 * resulting progress and the max.
 */
package com.valvotra.htjxuser.update;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 下载进度条：水平进度条，进度变化时通知监听器
 */
public class NumberProgressBar extends ProgressBar {

    private OnProgressBarListener listener;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        // Passing the horizontal style attribute as defStyleAttr gives the bar form instead of the
        // default spinner.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }

    public void setOnProgressBarListener(OnProgressBarListener listener) {
        this.listener = listener;
    }

    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        if (listener != null) {
            // getProgress is read back after super, so the listener sees the value clamped to
            // 0..max.
            listener.onProgressChange(getProgress(), getMax());
        }
    }

    public interface OnProgressBarListener {
        void onProgressChange(int current, int max);
    }
}
