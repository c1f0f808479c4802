/*
 * Feeds a ListView with used-car rows taken from the base adapter's list. Each row view is reused
 * through a ViewHolder stored in its tag, so child lookups run once per inflated view. Every field
 * and tag is rebound on each getView call, because a reused view keeps whatever the last car put
 * there.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.view.FlowLayout;
import com.valvotra.htjxuser.w.api.ShoppingCarBuyCarApi;

/**
 * ListView form of BuyCarBFragmentAdapter for the older buy-car tab: cover, name, registration
 * date and mileage, price and down payment in 万, and the labels as tags.
 */
public class BuyCarFragmentAdapter extends BaseListAdapter<ShoppingCarBuyCarApi.Bean> {

    /**
     * Kept as given; the only caller passes null.
     */
    private String type;

    public BuyCarFragmentAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only fresh rows are inflated and given a holder; reused rows carry the holder stored in
        // their tag here, and the cast below depends on that tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingCarBuyCarApi.Bean item = list.get(position);
        GlideUtils.loadImageNet(mContext, item.getCoverUrl(), holder.ivImg);
        holder.tvName.setText(item.getModelName());
        // Example: registration "2019-05" and mileage 3.2 show "2019-05 3.2万公里".
        holder.tvTime.setText(item.getFirstTimeStr() + " " + item.getMileage() + "万公里");
        holder.tvMoney.setText(item.getSalePrice() + "万");
        holder.tvFirst.setText("首付" + item.getFirstPrice() + "万");
        holder.flowLayout.removeAllViews();
        if (!TextUtils.isEmpty(item.getLabels())) {
            // Example: labels "a,b" give two tags and "a,,b" gives three with an empty middle one,
            // while split drops trailing empty pieces, so "a,b," gives two.
            for (String label : item.getLabels().split(",")) {
                View tag = LayoutInflater.from(mContext).inflate(R.layout.item_tag, holder.flowLayout, false);
                TextView tvTag = tag.findViewById(R.id.tv_tag);
                tvTag.setText(label);
                holder.flowLayout.addView(tag);
            }
        }
        return convertView;
    }

    /**
     * Holds the six child views of item_buy_car, found once when the row is inflated.
     */
    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvTime;
        TextView tvMoney;
        TextView tvFirst;
        FlowLayout flowLayout;

        ViewHolder(View view) {
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvTime = view.findViewById(R.id.tv_time);
            tvMoney = view.findViewById(R.id.tv_money);
            tvFirst = view.findViewById(R.id.tv_first);
            flowLayout = view.findViewById(R.id.flow_layout);
        }
    }
}
