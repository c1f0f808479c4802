/*
 * Shows server-provided function buttons in cells inflated from item_mine_net_fun. The adapter
 * keeps the caller's list reference. Each bind loads the icon through GlideUtils and sets the
 * name. It also installs a click listener that passes the whole button bean to HtUtils.setJump,
 * which decides where the tap goes.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.w.api.FunctionButtonUserListApi;

import java.util.List;

/**
 * The server's function buttons on the mine page: icon and name. A tap goes through
 * HtUtils.setJump, which sends users who are not logged in to login first.
 */
public class MineAdapter extends RecyclerView.Adapter<MineAdapter.ViewHolder> {

    private Context mContext;
    private List<FunctionButtonUserListApi.Bean> list;

    public MineAdapter(Context context, List<FunctionButtonUserListApi.Bean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_mine_net_fun, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Final so the listener can capture the bean itself rather than a position. A later change
        // to the list order does not redirect an already bound cell.
        final FunctionButtonUserListApi.Bean item = list.get(position);
        GlideUtils.loadImageNet(mContext, item.getImgUrl(), holder.ivTopImg);
        holder.tvTitle.setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The whole bean is handed over, so HtUtils.setJump can read any field it needs to
                // pick the target.
                HtUtils.setJump(mContext, item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivTopImg;
        TextView tvTitle;

        ViewHolder(View itemView) {
            super(itemView);
            ivTopImg = itemView.findViewById(R.id.iv_top_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
