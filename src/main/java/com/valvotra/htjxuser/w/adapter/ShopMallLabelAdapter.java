/*
 * List adapter over plain strings with a caller-chosen row layout. It also holds an
 * onHistoryDelete callback, set through setOnHistoryDelete, whose single method takes an int
 * position.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ShopMallLabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public onHistoryDelete onHistoryDelete;

    public ShopMallLabelAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * Replaces any earlier callback; the field is public, so it can also be assigned directly.
     */
    public void setOnHistoryDelete(ShopMallLabelAdapter.onHistoryDelete onHistoryDelete) {
        this.onHistoryDelete = onHistoryDelete;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
    public interface onHistoryDelete {
        void onHistoryDelete(int pos);
    }
}
