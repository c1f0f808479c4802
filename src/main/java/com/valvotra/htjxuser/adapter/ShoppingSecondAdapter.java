/*
 * Binds one second-level category's children into grid cells inflated from
 * item_all_class_right_grid. ShoppingRightAdapter creates this adapter with the children list and
 * the parent's name. A tap builds an Intent for ChannelListActivity with the child's id and that
 * shared group name. Unlike InStoreClassChildAdapter, it sends no shopId extra.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.bean.ShoppingBean;

import java.util.List;

/**
 * Third-level category cells (image and name). A tap opens ChannelListActivity for that category,
 * titled with the group name.
 */
public class ShoppingSecondAdapter extends RecyclerView.Adapter<ShoppingSecondAdapter.ViewHolder> {

    private Context mContext;
    private List<ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean> list;
    /**
     * The same name goes with every cell's tap, so each screen opened from this grid carries its
     * parent group's title.
     */
    private String groupName;

    public ShoppingSecondAdapter(Context context, List<ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean> list, String groupName) {
        this.mContext = context;
        this.list = list;
        this.groupName = groupName;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_all_class_right_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean item = list.get(position);
        // The corner size comes from the dp_5 dimension in pixels, cut to an int by the cast. For
        // example, 13.5 px becomes 13.
        GlideUtils.loadImageCircle(mContext, item.getImgUrl(), holder.ivShop, (int) mContext.getResources().getDimension(R.dimen.dp_5));
        holder.tvName.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChannelListActivity.class);
                // The started activity receives only the child's id and the group name.
                intent.putExtra("id", item.getId());
                intent.putExtra("groupName", groupName);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null children list from the bean counts as zero cells, so the grid stays empty instead
        // of failing.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivShop;
        TextView tvName;

        ViewHolder(View itemView) {
            super(itemView);
            ivShop = itemView.findViewById(R.id.iv_shop);
            tvName = itemView.findViewById(R.id.tv_name);
        }
    }
}
