/**
 * Stand-in for BaseRecyclerViewAdapterHelper 2.x's MultiItemEntity (the 2.x line is not served on Maven Central):
 * a row that tells BaseMultiItemQuickAdapter which of its registered layouts it uses.
 */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {

    /** The view type of this row; BaseMultiItemQuickAdapter maps it to a layout via addItemType. */
    int getItemType();
}
