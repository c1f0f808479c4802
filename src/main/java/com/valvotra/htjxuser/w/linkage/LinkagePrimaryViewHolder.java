/*
 * Holds one row of the left group list. It looks up the group title view once at creation and
 * finds other views by id on demand.
 */
package com.valvotra.htjxuser.w.linkage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 联动列表：左侧分组列表的一行
 */
public class LinkagePrimaryViewHolder extends RecyclerView.ViewHolder {

    private final View mGroupTitle;

    public LinkagePrimaryViewHolder(@NonNull View itemView, int groupTitleViewId) {
        super(itemView);
        mGroupTitle = itemView.findViewById(groupTitleViewId);
    }

    /**
     * 组名视图（ILinkagePrimaryAdapterConfig.getGroupTitleViewId()）
     */
    public View getGroupTitle() {
        return mGroupTitle;
    }

    /**
     * 按 id 查找这一行里的视图
     */
    public <V extends View> V getView(int id) {
        // Searches the row on every call and returns null when the id is absent.
        // LinkageRecyclerView then uses the whole row as the click target.
        return itemView.findViewById(id);
    }
}
