/*
 * Binds search-history entries to rows, showing each entry's text and passing taps on its delete
 * icon to an optional listener set through setOnHistoryDelete.
 */
package com.valvotra.htjxuser.w.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.dao.data.HistoryData;

public class HistoryAdapter extends BaseQuickAdapter<HistoryData, BaseViewHolder> {


    public HistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setOnHistoryDelete(onHistoryDelete onHistoryDelete) {
        this.onHistoryDelete = onHistoryDelete;
    }

    /**
     * Stays null until setOnHistoryDelete is called, and delete taps are ignored while it is null.
     */
    public HistoryAdapter.onHistoryDelete onHistoryDelete;

    public interface onHistoryDelete {
        void onHistoryDelete(int position);
    }

    @Override
    protected void convert(BaseViewHolder helper, HistoryData item) {
        helper.setText(R.id.tv_title, item.getHistoryString());
        helper.getView(R.id.iv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onHistoryDelete != null) {
                    // The position is read when the tap happens and is lowered by one, so a row at
                    // adapter position 3 reports 2 to the listener.
                    onHistoryDelete.onHistoryDelete(helper.getAdapterPosition() - 1);
                }
            }
        });
    }

}
