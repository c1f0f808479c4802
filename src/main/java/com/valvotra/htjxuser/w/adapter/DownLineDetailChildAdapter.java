/*
 * Fills one member row inside a month group with the nickname, then " ID:" and the member number,
 * plus the time; nickname "A" with number 8 reads "A ID:8".
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.DistributorsOfflineDetailApi;

public class DownLineDetailChildAdapter extends BaseQuickAdapter<DistributorsOfflineDetailApi.Bean.ListBean, BaseViewHolder> {

    public DownLineDetailChildAdapter() {
        super(R.layout.item_down_line_detail_child);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributorsOfflineDetailApi.Bean.ListBean item) {
        helper.setText(R.id.tv_user, item.getNickname()+" ID:"+item.getNumber());
        helper.setText(R.id.tv_time, item.getTime());
    }
}
