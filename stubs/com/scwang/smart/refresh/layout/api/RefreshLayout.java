/**
 * Stand-in for SmartRefreshLayout 2.x's RefreshLayout interface (the 2.x kernel on Maven Central is not
 * jetified and cannot be used): what a refresh listener can do with the layout. Setters are chainable.
 */
package com.scwang.smart.refresh.layout.api;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setEnableRefresh(boolean enabled);

    RefreshLayout setEnableLoadMore(boolean enabled);

    /** While refreshing, the content gets no touches. */
    RefreshLayout setDisableContentWhenRefresh(boolean disable);

    /** Ends the refresh, if one is running. */
    RefreshLayout finishRefresh();

    /** Starts a refresh as if the user had pulled: shows the header and calls the OnRefreshListener. */
    boolean autoRefresh();
}
