/**
 * Stand-in for SmartRefreshLayout 1.x's RefreshState (1.x is not served on Maven Central): the states a
 * refresh layout passes through, reported to its header.
 */
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
