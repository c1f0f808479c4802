/**
 * Stand-in for SmartRefreshLayout 1.x's OnLoadMoreListener (1.x is not served on Maven Central): called when
 * the content is at its end and the user pulls up far enough and lets go. Finish with finishLoadMore()
 * or finishLoadMoreWithNoMoreData().
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(@NonNull RefreshLayout refreshLayout);
}
