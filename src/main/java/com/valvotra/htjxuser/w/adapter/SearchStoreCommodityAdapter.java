/*
 * Binds a shop's goods row with the same item_search_shop layout that SearchShopListAdapter uses,
 * filling the cover picture, goods name and sales price from the nested goods rows bean.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.ShopShopGoodsApi;

public class SearchStoreCommodityAdapter extends BaseQuickAdapter<ShopShopGoodsApi.Bean.GoodsBean.RowsBean, BaseViewHolder> {
    public SearchStoreCommodityAdapter() {
        super(R.layout.item_search_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopShopGoodsApi.Bean.GoodsBean.RowsBean item) {

        ImageView commodityImage = helper.getView(R.id.iv_search_commodity);
        TextView name = helper.getView(R.id.tv_commodity_name);
        TextView price = helper.getView(R.id.tv_price);

        // The cover URL is used as returned, with no file-host prefix.
        GlideUtils.loadImageNet(mContext,item.getCoverPicture(),commodityImage);
        name.setText(item.getGoodsName());
        price.setText(item.getSalesPrice());

    }
}
