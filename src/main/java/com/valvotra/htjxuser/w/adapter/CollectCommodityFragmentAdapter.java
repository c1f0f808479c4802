/*
 * Binds a collected goods item to a row. The cover picture from goodsSpuVO is loaded through
 * GlideUtils.loadImageNet, and the goods name and sales price are shown as given, with no unit or
 * currency added.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.CollectionListApi;

public class CollectCommodityFragmentAdapter extends BaseQuickAdapter<CollectionListApi.Bean.RowsBean, BaseViewHolder> {

    public CollectCommodityFragmentAdapter() {
        super(R.layout.item_collect_commodity_fragment);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionListApi.Bean.RowsBean item) {
        ImageView ivCommodity = helper.getView(R.id.iv_search_commodity);
        TextView tvCommodityName = helper.getView(R.id.tv_commodity_name);
        TextView tvPrice = helper.getView(R.id.tv_price);

        // Unlike the car list, the picture URL is passed as returned, with no host prefix.
        GlideUtils.loadImageNet(mContext, item.getGoodsSpuVO().getCoverPicture(), ivCommodity);
        tvCommodityName.setText(item.getGoodsSpuVO().getGoodsName());
        tvPrice.setText(item.getGoodsSpuVO().getSalesPrice());
    }
}
