/*
 * Groups downline members by month: each outer row shows the month and head count and embeds a
 * RecyclerView filled with that month's member list. Every bind creates a new layout manager and a
 * new child adapter for the inner list, so no state is shared between months or carried over by
 * recycled holders.
 */
package com.valvotra.htjxuser.w.adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.DistributorsOfflineDetailApi;

public class DownLineDetailAdapter extends BaseQuickAdapter<DistributorsOfflineDetailApi.Bean, BaseViewHolder> {

    public DownLineDetailAdapter() {
        super(R.layout.item_down_line_detail);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributorsOfflineDetailApi.Bean item) {
        helper.setText(R.id.tv_people_num, "共" + item.getNumber() + "人");
        helper.setText(R.id.tv_date, item.getMonth());

        RecyclerView rv_user = helper.getView(R.id.rv_user);
        // Vertical scrolling is turned off so the inner list does not scroll on its own inside the
        // outer one.
        rv_user.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        DownLineDetailChildAdapter downLineDetailChildAdapter = new DownLineDetailChildAdapter();
        rv_user.setAdapter(downLineDetailChildAdapter);
        downLineDetailChildAdapter.setNewData(item.getList());
    }
}
