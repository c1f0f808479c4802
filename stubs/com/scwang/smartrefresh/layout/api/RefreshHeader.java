/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshHeader (1.x is not served on Maven Central): a view shown
 * above the content while it is pulled down; the layout tells it how far it is pulled, each state change
 * and the end of a refresh. header.ClassicsHeader is a ready-made one to use or extend.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    /** The view placed above the content (usually the header itself). */
    @NonNull
    View getView();

    /**
     * The header is moving: {@code offset} px of it are visible, {@code height} is its full height and
     * {@code percent} = offset / height (above 1 when pulled further).
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState);

    /** The refresh has finished; returns how many milliseconds the header stays before sliding away. */
    int onFinish(@NonNull RefreshLayout refreshLayout, boolean success);
}
