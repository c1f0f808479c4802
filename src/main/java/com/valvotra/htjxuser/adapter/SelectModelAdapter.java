/*
 * Lists car models under year headers, with each row showing the model name. getCount, getItem and
 * getView all read the list given to the constructor, so the caller owns it and must supply it
 * grouped by year, since a header is shown only where a row's year differs from the row above. No
 * view-type or click handling is defined, so every row uses the same layout and a single recycling
 * pool.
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
import com.valvotra.htjxuser.bean.ModelBean;

import java.util.List;

public class SelectModelAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ModelBean.DataBean> brandBeanList;

    public SelectModelAdapter(
            Context mContext, List<ModelBean.DataBean> mList) {
        this.context = mContext;
        this.brandBeanList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of an exception.
        return brandBeanList == null ? 0 : brandBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Reads the list directly, so a null list or an out-of-range position throws.
        return brandBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position serves as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row keeps its ViewHolder in the tag, so views are looked up only when a row
        // is first inflated.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_model_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelBean.DataBean bean = brandBeanList.get(position);
        // Resetting to VISIBLE clears a GONE left over from the row's previous use; row 0 never
        // reaches the comparison, so it always shows its year.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(bean.getYear());
        holder.name.setText(bean.getModelName());
        if (position >= 1) {
            ModelBean.DataBean mBean = brandBeanList.get(position - 1);
            // Example: years 2019, 2019, 2020 show headers on rows 0 and 2 only. The previous
            // row's year is the receiver of equals and must not be null.
            if (mBean.getYear().equals(bean.getYear())) {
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
            // The ids are looked up in the inflated item_select_model_list view.
            name = v.findViewById(R.id.item_choose_brand_nameTV);
            logo = v.findViewById(R.id.item_choose_brand_logoIV);
            title = v.findViewById(R.id.item_choose_brand_titleTV);
            item_layout = v.findViewById(R.id.item_choose_brandLL);
        }
    }
}
