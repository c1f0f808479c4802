package com.valvotra.htjxuser.wheelView;

/**
 * The two calls bracket one scroll, start then finish.
 */
public interface OnWheelScrollListener {
    /**
     * 返回滚动启动的回调
     *
     * @param wheel 滚轮视图发生变化
     */
    void onScrollingStarted(WheelView wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose state has changed.
     */
    void onScrollingFinished(WheelView wheel);
}
