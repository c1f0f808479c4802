/**
 * Stand-in for SmartRefreshLayout 1.x's SmartRefreshLayout (1.x is not served on Maven Central): a layout
 * around one content view (list, scroll view...) with pull-down-to-refresh and pull-up-to-load-more.
 * Dragging down while the content is at its top, past the header's height, calls the OnRefreshListener;
 * dragging up while the content is at its end (load-more on), past the footer's height, calls the
 * OnLoadMoreListener. The caller ends each with finishRefresh() / finishLoadMore().
 * The header is a ClassicsHeader unless one is set (setRefreshHeader, or a RefreshHeader child in XML).
 * No XML attributes (srl...) are read: everything is set in code.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.internal.RefreshKernelLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends RefreshKernelLayout implements RefreshLayout {

    /** Without an OnRefreshListener a refresh ends by itself after this long. */
    private static final int UNHANDLED_REFRESH_MS = 3000;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;
    private RefreshHeader mRefreshHeader;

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
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        applyLoadMoreListener(listener != null);
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        applyEnableRefresh(enabled);
        return this;
    }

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
    public SmartRefreshLayout setRefreshHeader(@NonNull RefreshHeader header) {
        mRefreshHeader = header;
        installHeader(header.getView());
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        finishRefreshAfter(0);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        finishLoadMoreNow(false);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        finishLoadMoreNow(true);
        return this;
    }

    @Override
    public boolean autoRefresh() {
        return startAutoRefresh();
    }

    // ----------------------------------------------------------------------------------------
    // Engine hooks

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
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        } else {
            finishLoadMoreNow(false);
        }
    }

    @Override
    protected View createDefaultHeader() {
        ClassicsHeader header = new ClassicsHeader(getContext());
        mRefreshHeader = header;
        return header;
    }

    @Override
    protected boolean adoptChild(View child) {
        if (child instanceof RefreshHeader) {
            setRefreshHeader((RefreshHeader) child);
            return true;
        }
        return false;
    }

    @Override
    protected void onHeaderMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (mRefreshHeader != null) {
            mRefreshHeader.onMoving(isDragging, percent, offset, height, maxDragHeight);
        }
    }

    @Override
    protected void onHeaderStateChanged(RefreshState oldState, RefreshState newState) {
        if (mRefreshHeader != null) {
            mRefreshHeader.onStateChanged(this, oldState, newState);
        }
    }

    @Override
    protected int onHeaderFinish(boolean success) {
        return mRefreshHeader != null ? mRefreshHeader.onFinish(this, success) : 0;
    }
}
