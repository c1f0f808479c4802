/**
 * Stand-in for SmartRefreshLayout 1.x's OnRefreshListener (1.x is not served on Maven Central): called when
 * the user pulls down far enough and lets go, or on autoRefresh(). Finish with refreshLayout.finishRefresh().
 */
package com.scwang.smartrefresh.layout.listener;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
