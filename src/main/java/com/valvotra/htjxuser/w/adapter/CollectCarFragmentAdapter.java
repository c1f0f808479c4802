/*
 * Binds a collected car to a row: cover image, model name, sale price and first payment in units
 * of ten thousand, and mileage. Every value is read from the row's nested shoppingCarVO.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.CollectionListApi;

public class CollectCarFragmentAdapter extends BaseQuickAdapter<CollectionListApi.Bean.RowsBean, BaseViewHolder> {

    private Context context;
    private String type;

    public CollectCarFragmentAdapter() {
        super(R.layout.item_collect_car_fragment);

    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionListApi.Bean.RowsBean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        TextView tvName = helper.getView(R.id.tv_name);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvFirst = helper.getView(R.id.tv_first);

        // The image URL is built by joining AppConfig.fileHost's result directly to coverUrl, with
        // no separator added between them.
        GlideUtils.loadImageNets(mContext, AppConfig.fileHost("https://media-bucket.example/") + item.getShoppingCarVO().getCoverUrl(), ivImg);
        tvName.setText(item.getShoppingCarVO().getModelName());
        // Units are appended as text, so a salePrice of 12.5 shows as "12.5万".
        tvMoney.setText(item.getShoppingCarVO().getSalePrice() + "万");
        tvFirst.setText("首付" + item.getShoppingCarVO().getFirstPrice() + "万");

        helper.setText(R.id.tv_near, item.getShoppingCarVO().getMileage() + "万公里");
    }
}
