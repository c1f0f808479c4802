/*
 * Feeds a list widget with brand rows built from BrandBean2 items: a Glide-loaded logo, a name and
 * an initials header. The same constructor-supplied list backs getCount, getItem and getView, so
 * the caller owns it. A header shows only where a row's initials differ from the previous row's,
 * so the list should arrive already grouped by initials. Row taps go to the SelectBrand2Activity
 * brandItem callback with the row position.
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

import com.bumptech.glide.Glide;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.SelectBrand2Activity;
import com.valvotra.htjxuser.bean.BrandBean2;

import java.util.List;

public class SelectBrandAdapter2 extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BrandBean2.DataBean> hotBrandList;
    private List<BrandBean2.DataBean> brandBeanList;
    /**
     * Matches getItemViewType, which returns 0 for position 0 and 1 for every later position; both
     * types inflate the same layout.
     */
    final int VIEW_TYPE = 2;
    private SelectBrand2Activity.brandItem brandItem;

    public SelectBrandAdapter2(
            Context mContext, List<BrandBean2.DataBean> mList, List<BrandBean2.DataBean> hotList,
            SelectBrand2Activity.brandItem item) {
        this.context = mContext;
        this.brandItem = item;
        hotBrandList = hotList;
        this.brandBeanList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list is reported as zero rows.
        return brandBeanList == null ? 0 : brandBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // No bounds or null check, so a bad position or a null list throws.
        return brandBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions and change whenever rows move.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position >= 1 ? 1 : position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder holder = null;
        // Only a fresh row is inflated and given a ViewHolder; a recycled row reuses the holder
        // kept in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_brand_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandBean2.DataBean bean = brandBeanList.get(position);
        Glide.with(context).load(bean.getBrandLogo()).into(holder.logo);
        // Forcing VISIBLE first undoes a GONE left on a recycled row; position 0 never reaches the
        // comparison, so its header always shows.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(bean.getInitials());
        holder.name.setText(bean.getBrandName());
        // Show the initial header only for the first brand of each letter group
        if (position >= 1) {
            BrandBean2.DataBean mBean = brandBeanList.get(position - 1);
            // Example: initials B, C, C show headers on rows 0 and 1 and hide row 2. equals is
            // called on the previous row's initials, so that value must be non-null.
            if (mBean.getInitials().equals(bean.getInitials())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
        }

        // Rebinding the listener each time keeps the captured position in step with the row's
        // current content; the callback always receives 1 as its first argument.
        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                brandItem.onItemClick(1, position);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title, name;
        ImageView logo;
        LinearLayout item_layout;

        public ViewHolder(View v) {
            name = v.findViewById(R.id.item_choose_brand_nameTV);
            logo = v.findViewById(R.id.item_choose_brand_logoIV);
            title = v.findViewById(R.id.item_choose_brand_titleTV);
            item_layout = v.findViewById(R.id.item_choose_brandLL);
        }
    }
}
