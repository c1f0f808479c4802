/*
 * Feeds a list widget with brand rows, each showing a Glide-loaded logo, a brand name and an
 * initial-letter header. getCount, getItem and getView all index the same list passed to the
 * constructor, so the caller owns that list and its contents decide every row. Headers are decided
 * by comparing each row with the row before it, which assumes the list arrives already grouped by
 * initial. Taps are passed to the activity's brandItem callback together with the row position.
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
import com.valvotra.htjxuser.activity.SelectBrandActivity;
import com.valvotra.htjxuser.bean.BrandBean;

import java.util.List;

public class SelectBrandAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<BrandBean.DataBean> hotBrandList;
    private List<BrandBean.DataBean> brandBeanList;
    /**
     * Returned by getViewTypeCount; getItemViewType gives 0 for position 0 and 1 for every later
     * position, so the widget keeps two recycling pools even though both types inflate the same
     * layout.
     */
    final int VIEW_TYPE = 2;
    private SelectBrandActivity.brandItem brandItem;

    public SelectBrandAdapter(
            Context mContext, List<BrandBean.DataBean> mList, List<BrandBean.DataBean> hotList,
            SelectBrandActivity.brandItem item) {
        this.context = mContext;
        this.brandItem = item;
        hotBrandList = hotList;
        this.brandBeanList = mList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list shows as an empty list instead of throwing.
        return brandBeanList == null ? 0 : brandBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        // Indexes the list directly, so a null list or an out-of-range position throws here.
        return brandBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow row order rather than the brand itself.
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
        // A recycled row already carries its ViewHolder in the tag, so the findViewById lookups
        // run once per inflated row only.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_brand_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandBean.DataBean bean = brandBeanList.get(position);
        Glide.with(context).load(bean.getBrandImage()).into(holder.logo);
        // Visibility is reset before the check below because a recycled row may still be GONE from
        // its last use; row 0 skips the check and therefore always shows its header.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(bean.getBrandInitial());
        holder.name.setText(bean.getBrandName());
        // Show the initial header only for the first brand of each letter group
        if (position >= 1) {
            BrandBean.DataBean mBean = brandBeanList.get(position - 1);
            // Example: initials A, A, B show headers on rows 0 and 2 and hide row 1. The previous
            // row's initial is the receiver of equals, so it must not be null.
            if (mBean.getBrandInitial().equals(bean.getBrandInitial())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
        }

        // The listener is replaced on every bind so that the captured position matches the row now
        // on screen; the first argument passed to the callback is always 1.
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
