/*
 * Shows withdrawal records grouped by month. Each outer row prints the month and its total, then
 * hosts a nested list of that month's entries through WithdrawRecordChildAdapter. Tapping a nested
 * entry opens WithdrawDetailActivity for that entry's id.
 */
package com.valvotra.htjxuser.w.adapter;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.WithdrawDetailActivity;
import com.valvotra.htjxuser.w.api.DistributorsPayoutRecordingApi;

public class WithdrawRecordAdapter extends BaseQuickAdapter<DistributorsPayoutRecordingApi.Bean, BaseViewHolder> {
    public WithdrawRecordAdapter() {
        super(R.layout.item_withdraw_record);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DistributorsPayoutRecordingApi.Bean item) {
        helper.setText(R.id.tv_all_price, "共 ¥ " + item.getPrice());
        helper.setText(R.id.tv_date, item.getMonth());
        RecyclerView rvUser = helper.getView(R.id.rv_user);
        // Vertical scrolling is switched off so the nested list cannot scroll by itself inside the
        // outer row.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rvUser.setLayoutManager(layoutManager);
        // A new child adapter and layout manager are created on every bind, so a reused row never
        // shows the previous month's entries.
        WithdrawRecordChildAdapter withdrawRecordChildAdapter = new WithdrawRecordChildAdapter();
        rvUser.setAdapter(withdrawRecordChildAdapter);
        withdrawRecordChildAdapter.setNewData(item.getList());
        withdrawRecordChildAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The id is read from the child adapter's own data at the tapped position, not
                // from the outer month item.
                WithdrawDetailActivity.start(mContext, ((DistributorsPayoutRecordingApi.Bean.ListBean) withdrawRecordChildAdapter.getData().get(position)).getId());
            }
        });
    }
}
