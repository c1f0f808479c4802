/*
 * Fills ListView rows from the list and context inherited from BaseListAdapter. Each row is
 * inflated once from item_install_shop, and its views are found once and cached in a tag. Later
 * calls reuse the cached views and only write the row's text and logo.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.InstallShopBean;

/**
 * Stores that can install the goods: logo, name, address, opening hours and distance in km.
 */
public class InstallShopAdapter extends BaseListAdapter<InstallShopBean.RowsBean> {

    public InstallShopAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means a fresh row, so the views are looked up once and stored as the
        // tag. A recycled row reads them back from the tag instead of searching again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_install_shop, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        InstallShopBean.RowsBean item = list.get(position);
        GlideUtils.loadRoundImage(mContext, item.getLogoUrl(), holder.ivImg);
        holder.tvName.setText(item.getName());
        holder.tvAddress.setText(item.getAddress());
        // Start and end times are joined with a hyphen, so "09:00" and "18:00" give "09:00-18:00".
        holder.tvTime.setText(item.getSatrtTime() + "-" + item.getOverTime());
        // The distance is shown as received plus "km", with no rounding here, so 3.25 shows
        // "3.25km".
        holder.tvDistance.setText(item.getDistance() + "km");
        return convertView;
    }

    static class ViewHolder {
        ImageView ivImg;
        TextView tvName;
        TextView tvAddress;
        TextView tvTime;
        TextView tvDistance;

        ViewHolder(View view) {
            ivImg = view.findViewById(R.id.iv_img);
            tvName = view.findViewById(R.id.tv_name);
            tvAddress = view.findViewById(R.id.tv_address);
            tvTime = view.findViewById(R.id.tv_time);
            tvDistance = view.findViewById(R.id.tv_distance);
        }
    }
}
