/*
 * Lists car series under group-name headers, with each row showing the series name. The
 * constructor's list backs getCount, getItem and getView, so the caller owns it and must keep each
 * group's entries next to each other, since a header shows only where a row's group name differs
 * from the row above. All rows share one layout and one recycling pool, and the adapter attaches
 * no click handling.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.SeriesBean;

import java.util.List;

public class SelectSeriesAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<SeriesBean.DataBean> brandBeanList;

    public SelectSeriesAdapter(Context mContext, List<SeriesBean.DataBean> mList) {
        this.context = mContext;
        this.brandBeanList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty.
        return brandBeanList == null ? 0 : brandBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // No guard, so a null list or a bad position throws.
        return brandBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a missing convertView triggers inflation and a new ViewHolder; otherwise the holder
        // in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_series_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SeriesBean.DataBean bean = brandBeanList.get(position);
        // Resetting to VISIBLE undoes a GONE from the row's earlier content; row 0 never enters
        // the comparison, so its group header always appears.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(bean.getSeriesGroupName());
        holder.name.setText(bean.getSeriesName());
        if (position >= 1) {
            SeriesBean.DataBean mBean = brandBeanList.get(position - 1);
            // Example: groups G1, G1, G2 show headers on rows 0 and 2 only. The previous row's
            // group name is the receiver of equals, so it must not be null.
            if (mBean.getSeriesGroupName().equals(bean.getSeriesGroupName())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    class ViewHolder {
        TextView title, name;
        ImageView logo;
        LinearLayout item_layout;

        public ViewHolder(View v) {
            // Finds the views in item_select_series_list once per inflated row.
            name = v.findViewById(R.id.item_choose_brand_nameTV);
            logo = v.findViewById(R.id.item_choose_brand_logoIV);
            title = v.findViewById(R.id.item_choose_brand_titleTV);
            item_layout = v.findViewById(R.id.item_choose_brandLL);
        }
    }
}
