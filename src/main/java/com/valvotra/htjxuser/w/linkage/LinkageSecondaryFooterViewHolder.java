/*
 * Wraps one inflated row for a RecyclerView and lets binding code fetch that row's child views by
 * id.
 */
package com.valvotra.htjxuser.w.linkage;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 联动列表：右侧列表末尾的页脚
 */
public class LinkageSecondaryFooterViewHolder extends RecyclerView.ViewHolder {

    public LinkageSecondaryFooterViewHolder(@NonNull View itemView) {
        super(itemView);
    }

    /**
     * 按 id 查找这一行里的视图
     */
    public <V extends View> V getView(int id) {
        // Only this row's view tree is searched, and null comes back when no child has the id; V
        // is taken from the caller's assignment, so a wrong type fails there.
        return itemView.findViewById(id);
    }
}
