package com.valvotra.htjxuser.w.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.view.FlowLayout;
import com.valvotra.htjxuser.w.api.ShoppingCarBuyCarApi;

/**
 * Used-car rows of the buy-car tab: cover, name, registration date and mileage, price and down
 * payment in 万, and the comma-separated labels as tags.
 */
public class BuyCarBFragmentAdapter extends BaseQuickAdapter<ShoppingCarBuyCarApi.Bean, BaseViewHolder> {

    public BuyCarBFragmentAdapter() {
        super(R.layout.item_buy_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShoppingCarBuyCarApi.Bean item) {
        ImageView ivImg = helper.getView(R.id.iv_img);
        // The cover is a relative path; GlideUtils adds the file host.
        GlideUtils.loadImageNet(mContext, item.getCoverUrl(), ivImg);
        helper.setText(R.id.tv_name, item.getModelName());
        helper.setText(R.id.tv_time, item.getFirstTimeStr() + " " + item.getMileage() + "万公里");
        helper.setText(R.id.tv_money, item.getSalePrice() + "万");
        helper.setText(R.id.tv_first, "首付" + item.getFirstPrice() + "万");
        FlowLayout flowLayout = helper.getView(R.id.flow_layout);
        // A recycled row still holds the previous car's tags.
        flowLayout.removeAllViews();
        if (!TextUtils.isEmpty(item.getLabels())) {
            for (String label : item.getLabels().split(",")) {
                View tag = LayoutInflater.from(mContext).inflate(R.layout.item_tag, flowLayout, false);
                TextView tvTag = tag.findViewById(R.id.tv_tag);
                tvTag.setText(label);
                flowLayout.addView(tag);
            }
        }
    }
}
