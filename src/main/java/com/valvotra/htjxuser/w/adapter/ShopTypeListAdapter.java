/*
 * Binds goods rows from ChannelShopBean row beans into item_store_commodity: the cover image is
 * loaded through GlideUtils, then the goods name and sales price are set as text.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.ChannelShopBean;

public class ShopTypeListAdapter extends BaseQuickAdapter<ChannelShopBean.GoodsBean.RowsBean, BaseViewHolder> {
    public ShopTypeListAdapter() {
        super(R.layout.item_store_commodity);
    }
    @Override
    protected void convert(BaseViewHolder helper, ChannelShopBean.GoodsBean.RowsBean item) {
        //商品图片
        ImageView iv_commodity = helper.getView(R.id.iv_commodity);
        GlideUtils.loadImageNet(mContext,item.getCoverPicture(),iv_commodity);

        helper.setText(R.id.tv_commodity_name,item.getGoodsName());

        // This adapter shows getSalesPrice, unlike ShopMallAdapter, which shows getPrice; the text
        // appears as the bean returns it.
        helper.setText(R.id.tv_price,item.getSalesPrice());
    }
}
