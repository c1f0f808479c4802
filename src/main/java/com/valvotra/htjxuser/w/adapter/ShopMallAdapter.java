/*
 * Binds a mall goods row from a GoodsSpuListApi row bean into item_shop_mall: the cover image is
 * loaded through GlideUtils, then the goods name and price are set as text.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.GoodsSpuListApi;

public class ShopMallAdapter extends BaseQuickAdapter<GoodsSpuListApi.Bean.RowsBean, BaseViewHolder> {
    public ShopMallAdapter() {
        super(R.layout.item_shop_mall);
    }
    @Override
    protected void convert(BaseViewHolder helper, GoodsSpuListApi.Bean.RowsBean item) {
        //商品图片
        ImageView iv_commodity = helper.getView(R.id.iv_commodity);
        GlideUtils.loadImageNet(mContext,item.getCoverPicture(),iv_commodity);

        helper.setText(R.id.tv_commodity_name,item.getGoodsName());

        // The price is shown exactly as getPrice returns it; no currency sign or formatting is
        // added here.
        helper.setText(R.id.tv_price,item.getPrice());
    }
}
