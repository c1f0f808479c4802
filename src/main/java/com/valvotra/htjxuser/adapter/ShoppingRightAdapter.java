package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.adapter.BaseListAdapter;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ShoppingBean;

/**
 * Right column of the shop page, the ListView form of ShoppingRightNewAdapter: each second-level
 * category with its children in a three-column grid.
 */
public class ShoppingRightAdapter extends BaseListAdapter<ShoppingBean.DataBean.ChildrenBeanX> {

    public ShoppingRightAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_shop_right, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ShoppingBean.DataBean.ChildrenBeanX item = list.get(position);
        holder.tvName.setText(item.getName());
        // A new grid adapter per bind, so a recycled row never shows another group's children.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        holder.recyclerView.setAdapter(new ShoppingSecondAdapter(mContext, item.getChildren(), item.getName()));
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        RecyclerView recyclerView;

        ViewHolder(View view) {
            tvName = view.findViewById(R.id.tv_name);
            recyclerView = view.findViewById(R.id.recycler_view);
        }
    }
}
