/*
 * Shows SpuListBean products in item_shop_car_sku rows with a rounded image, name, SKU name, a
 * detail label and a price prefixed with the yuan sign. The adapter holds no state beyond its data
 * and sets no click handlers.
 */
package com.valvotra.htjxuser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.borax.lib.view.BoraxRoundTextView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.ShopCarBean;

public class ShopCarSkuAdapter extends BaseQuickAdapter<ShopCarBean.SpuListBean, BaseViewHolder> {

    public ShopCarSkuAdapter() {
        super(R.layout.item_shop_car_sku);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopCarBean.SpuListBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvSku = helper.getView(R.id.tv_sku);
        TextView tvMoney = helper.getView(R.id.tv_money);
        BoraxRoundTextView tvText = helper.getView(R.id.tv_text);

        GlideUtils.loadRoundImage(mContext,item.getCoverPicture(),ivImg);
        tvName.setText(item.getGoodsName());
        tvSku.setText(item.getSkuName());
        // The detail text goes into a rounded label view rather than a plain TextView.
        tvText.setText(item.getDetail());
        tvMoney.setText("¥"+item.getSalesPrice());
    }
}
