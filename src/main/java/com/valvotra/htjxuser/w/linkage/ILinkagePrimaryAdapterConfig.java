/*
 * Supplies the left group list of LinkageRecyclerView: the row layout, the ids of the title view
 * and the click target, and the hooks that bind a row and react to a tap, both given the group
 * name.
 */
package com.valvotra.htjxuser.w.linkage;

import android.content.Context;
import android.view.View;

/**
 * 联动列表左侧（分组列表）的布局和绑定
 */
public interface ILinkagePrimaryAdapterConfig {

    /**
     * LinkageRecyclerView.init calls this before any row is created or bound.
     */
    void setContext(Context context);

    /** 一行的布局 */
    int getLayoutId();

    /** 一行里接收点击的视图 */
    int getRootViewId();

    /** 一行里显示组名的视图 */
    int getGroupTitleViewId();

    /**
     * 绑定一行
     *
     * @param isCurrentGroup 是否为右侧当前所在的组
     */
    void onBindViewHolder(LinkagePrimaryViewHolder holder, boolean isCurrentGroup, String title);

    /**
     * 点击了一行（右侧已滚动到该组之后）
     */
    void onItemClick(LinkagePrimaryViewHolder holder, View view, String title);
}
