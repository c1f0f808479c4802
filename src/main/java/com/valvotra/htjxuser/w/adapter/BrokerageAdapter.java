/*
 * Turns each commission record into one item_brokerage row. Goods name, buyer nickname and
 * creation time are copied as returned, and the commission gets a plus sign and yuan mark with no
 * rounding.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.DistributorsBalanceCommissionDetailsApi;

/**
 * One commission record: the goods, the buyer, the time and the commission earned.
 */
public class BrokerageAdapter extends BaseQuickAdapter<DistributorsBalanceCommissionDetailsApi.Bean, BaseViewHolder> {

    public BrokerageAdapter() {
        // Every row uses this one layout, whose view ids convert fills.
        super(R.layout.item_brokerage);
    }

    @Override
    protected void convert(BaseViewHolder helper, DistributorsBalanceCommissionDetailsApi.Bean item) {
        helper.setText(R.id.tv_name, item.getGoodsName());
        helper.setText(R.id.tv_user, item.getNickname());
        helper.setText(R.id.tv_time, item.getCreateTime());
        // Example: commission 12.5 shows "+¥12.5".
        helper.setText(R.id.tv_price, "+¥" + item.getCommission());
    }
}
