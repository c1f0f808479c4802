package com.valvotra.htjxuser.adapter;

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
import com.valvotra.htjxuser.bean.CarBean;
import com.valvotra.htjxuser.view.FlowLayout;

/**
 * ListView rows of cars: cover, name, price and down payment in 万, and the comma-separated labels
 * as tags. Rows come in through refreshData and loadMore.
 */
public class BuyCarAdapter extends BaseListAdapter<CarBean.RowsBean> {

    /**
     * Kept as given; every caller passes "".
     */
    private String type;

    public BuyCarAdapter(Context context, String type) {
        super(context);
        this.type = type;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_buy_car, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CarBean.RowsBean item = list.get(position);
        // The cover is a relative path; GlideUtils puts the file host in front of it.
        GlideUtils.loadImageNet(mContext, item.getCoverUrl(), holder.ivImg);
        // SpecialCarActivity fills carModelName (brand + series + model); the search results
        // only have modelName.
        holder.tvName.setText(TextUtils.isEmpty(item.getCarModelName()) ? item.getModelName() : item.getCarModelName());
        holder.tvMoney.setText(item.getSalePrice() + "万");
        holder.tvFirst.setText("首付" + item.getFirstPrice() + "万");
        // A recycled row still holds the previous car's tags.
        holder.flowLayout.removeAllViews();
        if (!TextUtils.isEmpty(item.getLabels())) {
            for (String label : item.getLabels().split(",")) {
                View tag = LayoutInflater.from(mContext).inflate(R.layout.item_tag, holder.flowLayout, false);
                TextView tvTag = tag.findViewById(R.id.tv_tag);
                tvTag.setText(label);
                holder.flowLayout.addView(tag);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvMoney;
        TextView tvFirst;
        FlowLayout flowLayout;

        ViewHolder(View view) {
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvMoney = view.findViewById(R.id.tv_money);
            tvFirst = view.findViewById(R.id.tv_first);
            flowLayout = view.findViewById(R.id.flow_layout);
        }
    }
}
