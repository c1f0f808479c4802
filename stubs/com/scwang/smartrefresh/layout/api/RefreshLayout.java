/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshLayout interface (1.x is not served on Maven Central): what
 * listeners and fields typed as RefreshLayout can do with a SmartRefreshLayout. Setters are chainable.
 */
package com.scwang.smartrefresh.layout.api;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Also turns load-more on, unless setEnableLoadMore was called before. */
    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** While refreshing, the content gets no touches. */
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    RefreshLayout setRefreshHeader(@NonNull RefreshHeader header);

    /** Ends the refresh (if one is running) and re-opens load-more after a "no more data" end. */
    RefreshLayout finishRefresh();

    RefreshLayout finishLoadMore();

    /** Ends the load and shows "no more data"; pulling up loads nothing until the next finishRefresh. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    /** Starts a refresh as if the user had pulled: shows the header and calls the OnRefreshListener. */
    boolean autoRefresh();
}
