/*
 * Renders withdrawal detail rows: a title, right-hand text drawn bold or normal by the item's
 * flag, and a nested list of the item's entries shown through a new WithdrawDetailChildAdapter.
 * Each bind builds a fresh layout manager and child adapter, so nothing from the previously bound
 * item remains in the nested list.
 */
package com.valvotra.htjxuser.adapter;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.entity.WithdrawDetailBean;
import com.valvotra.htjxuser.w.adapter.WithdrawDetailChildAdapter;

public class WithdrawDetailAdapter extends BaseQuickAdapter<WithdrawDetailBean, BaseViewHolder> {

    public WithdrawDetailAdapter() {
        super(R.layout.item_withdraw_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, WithdrawDetailBean item) {

        helper.setText(R.id.tv_title, item.getTitle());

        helper.setText(R.id.tv_right_text, item.getShowString());
        TextView textView = helper.getView(R.id.tv_right_text);
        textView.setText(item.getShowString());
        // Both branches set the typeface, so a recycled holder never keeps bold text from an
        // earlier item.
        if (item.isBold()) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            textView.setTypeface(Typeface.DEFAULT);
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_schedule);
        if (item != null) {
            recyclerView.setVisibility(View.VISIBLE);
            // Vertical scrolling is turned off so the nested list does not scroll on its own; its
            // rows move with the outer list.
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            recyclerView.setLayoutManager(mLayoutManager);
            // A new child adapter per bind keeps another item's schedule entries out of this row.
            WithdrawDetailChildAdapter adapter = new WithdrawDetailChildAdapter();
            recyclerView.setAdapter(adapter);

            // setNewData replaces the child adapter's data with this item's list.
            adapter.setNewData(item.getList());
        } else {
            recyclerView.setVisibility(View.GONE);
        }

    }

}
