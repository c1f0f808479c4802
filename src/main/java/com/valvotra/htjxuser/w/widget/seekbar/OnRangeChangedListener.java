package com.valvotra.htjxuser.w.widget.seekbar;

/**
 * rangeseekbar interface
 */
public interface OnRangeChangedListener {

    /**
     *
     * @param view rangeseekbar
     * @param leftValue  左边的值
     * @param rightValue 右边的值
     * @param isFromUser true：由于用户滑动改变的值，false：由于程序改变的值
     */
    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    /**
     * isLeft tells which of the two thumbs started being dragged.
     */
    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    /**
     * isLeft tells which of the two thumbs was released.
     */
    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
