/*
 * Feeds a ListView of brands grouped by initial letter: each row shows a Glide-loaded logo, the
 * brand name and an initial header that appears only when the previous row's initial differs. Rows
 * are read from brandBeanList alone, reuse their views through a ViewHolder kept in the
 * convertView tag, and report taps to the brandItem callback with the constant 1 and the row
 * position. For headers to group correctly the list must already be ordered by initial.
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
import com.valvotra.htjxuser.activity.WangSelectBrandActivity;
import com.valvotra.htjxuser.bean.BrandBean;

import java.util.List;

public class WangSelectBrandAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context context;
    private List<BrandBean.DataBean> hotBrandList, brandBeanList;
    final int VIEW_TYPE = 2;
    private WangSelectBrandActivity.brandItem brandItem;


    public WangSelectBrandAdapter(Context mContext, List<BrandBean.DataBean> brandBeanList, List<BrandBean.DataBean> hotBrandList, WangSelectBrandActivity.brandItem brandItem) {
        this.context = mContext;
        this.brandItem = brandItem;
        this.hotBrandList = hotBrandList;
        this.brandBeanList = brandBeanList;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives an empty ListView instead of failing.
        return brandBeanList == null ? 0 : brandBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return brandBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 gets type 0 and every later row type 1, both below the count of 2 that
        // ListView requires.
        if (position < 1) {
            return position;
        }
        return 1;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        getItemViewType(position);
        ViewHolder holder;
        // A new row is inflated only when ListView has none to recycle; otherwise the holder
        // stored in the tag avoids repeated findViewById calls.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_choose_brand_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BrandBean.DataBean model = brandBeanList.get(position);
        Glide.with(context).load(model.getBrandImage()).into(holder.logo);
        // Reset to visible because a recycled row may carry a hidden header; row 0 always keeps
        // it.
        holder.title.setVisibility(View.VISIBLE);
        holder.title.setText(model.getBrandInitial());
        holder.name.setText(model.getBrandName());
        // With initials A, A, B the rows show A, nothing, B, since each row compares with the one
        // before; the previous initial must not be null.
        if (position >= 1) {
            //判断上一项的Title与当前项的Title是否相同，相同则隐藏当前项Title，不同则显示。负责会出现悬浮头部多个Title的Bug
            String listBean = brandBeanList.get(position - 1).getBrandInitial();
            if (listBean.equals(model.getBrandInitial())) {
                holder.title.setVisibility(View.GONE);
            } else {
                holder.title.setVisibility(View.VISIBLE);
            }
        }

        holder.item_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is captured as final so each listener reports its own row.
                brandItem.onItemClick(1, position);
            }
        });
        return convertView;
    }


    /**
     * Caches the four child views of one inflated row.
     */
    class ViewHolder {
        TextView name;
        ImageView logo;
        TextView title;
        LinearLayout item_layout;

        public ViewHolder(View view) {
            this.name = view.findViewById(R.id.item_choose_brand_nameTV);
            this.logo = (ImageView) view.findViewById(R.id.item_choose_brand_logoIV);
            this.title = (TextView) view.findViewById(R.id.item_choose_brand_titleTV);
            this.item_layout = (LinearLayout) view.findViewById(R.id.item_choose_brandLL);
        }
    }


}
