/*
 * Lists car models under headers taken from getNiankuan, with getCarModelName as each row's text.
 * The list handed to the constructor backs getCount, getItem and getView, so the caller owns it
 * and must keep equal getNiankuan values next to each other, because a header is hidden whenever a
 * row matches the row above. All rows share one layout and one recycling pool, and no click
 * handling is attached.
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
import com.valvotra.htjxuser.bean.ModelBean2;

import java.util.List;

public class SelectModelAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<ModelBean2.DataBean> brandBeanList;

    public SelectModelAdapter2(
            Context mContext, List<ModelBean2.DataBean> mList) {
        this.context = mContext;
        this.brandBeanList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return brandBeanList == null ? 0 : brandBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so a null list or an out-of-range position throws.
        return brandBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row position.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated and tagged with its ViewHolder only when no recycled view is
        // given.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_select_model_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ModelBean2.DataBean bean = brandBeanList.get(position);
        // VISIBLE is restored first because a reused row may still be GONE; row 0 skips the
        // comparison and always shows its header.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(bean.getNiankuan());
        holder.name.setText(bean.getCarModelName());
        if (position >= 1) {
            ModelBean2.DataBean mBean = brandBeanList.get(position - 1);
            // Example: values X, Y, Y show headers on rows 0 and 1 and hide row 2. equals is
            // called on the previous row's value, so it must be non-null.
            if (mBean.getNiankuan().equals(bean.getNiankuan())) {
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
            // Looks the views up in item_select_model_list once per inflated row.
            name = v.findViewById(R.id.item_choose_brand_nameTV);
            logo = v.findViewById(R.id.item_choose_brand_logoIV);
            title = v.findViewById(R.id.item_choose_brand_titleTV);
            item_layout = v.findViewById(R.id.item_choose_brandLL);
        }
    }
}
