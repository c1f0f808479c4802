/**
 * Stand-in for SmartRefreshLayout 2.x's SmartRefreshLayout (the 2.x kernel on Maven Central is not jetified
 * and cannot be used): the same pull-to-refresh layout as the 1.x stand-in (shared engine
 * com.scwang.smartrefresh.layout.internal.RefreshKernelLayout), with the 2.x package's listener and
 * interface types. Dragging down while the content is at its top, past the header's height, calls the
 * OnRefreshListener; the caller ends it with finishRefresh(). No XML attributes (srl...) are read.
 */
package com.scwang.smart.refresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.internal.PullHeaderView;
import com.scwang.smartrefresh.layout.internal.RefreshKernelLayout;

public class SmartRefreshLayout extends RefreshKernelLayout implements RefreshLayout {

    /** Without an OnRefreshListener a refresh ends by itself after this long. */
    private static final int UNHANDLED_REFRESH_MS = 3000;

    private OnRefreshListener mRefreshListener;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        applyEnableRefresh(enabled);
        return this;
    }

    /** Pull-up needs a load-more listener, which this stand-in's callers never set; kept for the flag. */
    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        applyEnableLoadMore(enabled);
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        applyDisableContentWhenRefresh(disable);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        finishRefreshAfter(0);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return startAutoRefresh();
    }

    @Override
    protected void onRefreshTriggered() {
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        } else {
            finishRefreshAfter(UNHANDLED_REFRESH_MS);
        }
    }

    @Override
    protected void onLoadMoreTriggered() {
        // No load-more listener in this API: end the load at once.
        finishLoadMoreNow(false);
    }

    @Override
    protected View createDefaultHeader() {
        return new PullHeaderView(getContext());
    }
}
