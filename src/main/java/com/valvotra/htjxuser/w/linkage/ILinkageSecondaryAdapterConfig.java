package com.valvotra.htjxuser.w.linkage;

import android.content.Context;

/**
 * 联动列表右侧（分组内容）的布局和绑定。
 * Rows whose showType is not 0 are screen rows: they use the header layout and are bound through
 * onScreenViewHolder, whose flag tells whether the row is a group header.
 */
public interface ILinkageSecondaryAdapterConfig<T extends BaseGroupedItem.ItemInfo> {

    void setContext(Context context);

    /** 网格模式下一项的布局 */
    int getGridLayoutId();

    /** 列表模式下一项的布局 */
    int getLinearLayoutId();

    /** 分组头的布局 */
    int getHeaderLayoutId();

    /** 列表末尾页脚的布局，0 表示没有页脚 */
    int getFooterLayoutId();

    /** 分组头里显示组名的视图 */
    int getHeaderTextViewId();

    /** 网格模式的列数 */
    int getSpanCountOfGridMode();

    void onBindViewHolder(LinkageSecondaryViewHolder holder, BaseGroupedItem<T> item);

    void onBindHeaderViewHolder(LinkageSecondaryHeaderViewHolder holder, BaseGroupedItem<T> item);

    void onBindFooterViewHolder(LinkageSecondaryFooterViewHolder holder, BaseGroupedItem<T> item);

    void onScreenViewHolder(ScreenViewHolder holder, BaseGroupedItem<T> item, boolean isHeader);
}
