/**
 * Stand-in for SmartRefreshLayout 2.x's OnRefreshListener (the 2.x kernel on Maven Central is not jetified and
 * cannot be used): called when the user pulls down far enough and lets go, or on autoRefresh().
 * Finish with refreshLayout.finishRefresh().
 */
package com.scwang.smart.refresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
