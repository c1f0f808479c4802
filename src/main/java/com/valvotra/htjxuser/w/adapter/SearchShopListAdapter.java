/*
 * Binds a goods search result cell: the cover picture loaded from the URL exactly as returned, the
 * goods name, and the sales price with no unit added.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.ActivityAreaSelectListApi;

public class SearchShopListAdapter extends BaseQuickAdapter<ActivityAreaSelectListApi.Bean, BaseViewHolder> {
    public SearchShopListAdapter() {
        super(R.layout.item_search_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityAreaSelectListApi.Bean item) {
        ImageView commodityImage = helper.getView(R.id.iv_search_commodity);
        TextView name = helper.getView(R.id.tv_commodity_name);
        TextView price = helper.getView(R.id.tv_price);

        GlideUtils.loadImageNet(mContext,item.getCoverPicture(),commodityImage);
        name.setText(item.getGoodsName());
        price.setText(item.getSalesPrice());
    }
}
