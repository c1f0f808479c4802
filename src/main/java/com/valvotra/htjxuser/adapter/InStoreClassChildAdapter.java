/*
 * Binds one group's child categories into grid cells inflated from item_all_class_right_grid. The
 * group name is fixed at construction and shared by every cell. A tap builds an Intent for
 * ChannelListActivity carrying the child's id, the child's shopId and that group name. Apart from
 * the added shopId extra, the flow matches ShoppingSecondAdapter.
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
import com.valvotra.htjxuser.bean.InStoreClassBean;

import java.util.List;

/**
 * A shop's sub-categories (image and name) inside an InStoreClassAdapter row. A tap opens
 * ChannelListActivity in shop mode for that category, titled with the group name.
 */
public class InStoreClassChildAdapter extends RecyclerView.Adapter<InStoreClassChildAdapter.ViewHolder> {

    private Context mContext;
    private List<InStoreClassBean.ShopGoodsTypesBean.ChildrenBean> list;
    /**
     * Fixed at construction and passed unchanged with every tap, so all cells of one adapter carry
     * the same title.
     */
    private String groupName;

    public InStoreClassChildAdapter(Context context, List<InStoreClassBean.ShopGoodsTypesBean.ChildrenBean> list, String groupName) {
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
        final InStoreClassBean.ShopGoodsTypesBean.ChildrenBean item = list.get(position);
        // getDimension returns pixels as a float, and the cast drops the fraction before the value
        // is used as the corner size. For example, 13.5 px becomes 13.
        GlideUtils.loadImageCircle(mContext, item.getImgUrl(), holder.ivShop, (int) mContext.getResources().getDimension(R.dimen.dp_5));
        holder.tvName.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ChannelListActivity.class);
                // These extra keys are the ones the started activity reads. This adapter is the
                // only one shown that also sends shopId.
                intent.putExtra("id", item.getId());
                intent.putExtra("shopId", item.getShopId());
                intent.putExtra("groupName", groupName);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so binding never calls get on it.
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
