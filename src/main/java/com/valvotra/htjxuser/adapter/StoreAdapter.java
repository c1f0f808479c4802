/*
 * Shows stores in cells inflated from item_shop. The adapter owns a list of its own: the
 * constructor copies the given rows into it, and LoadData appends further pages and redraws. A tap
 * passes the store's id to StoreHomeActivity.start. Rows are only ever added, so the list only
 * grows.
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
import com.valvotra.htjxuser.bean.StoreBean;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Store cells: logo, name and introduction. A tap opens the store home. LoadData appends the next
 * page.
 */
public class StoreAdapter extends RecyclerView.Adapter<StoreAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Created at declaration, so the list is never null and getItemCount needs no check.
     */
    private List<StoreBean.RowsBean> list = new ArrayList<>();

    public StoreAdapter(Context context, List<StoreBean.RowsBean> list) {
        this.mContext = context;
        // The given rows are copied into the own list, so a null argument just leaves it empty.
        // Later changes to the caller's list do not reach the adapter.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /**
     * Appends rather than replaces. A first page of 10 and a second of 10 give 20 cells.
     */
    public void LoadData(List<StoreBean.RowsBean> rows) {
        if (rows != null) {
            list.addAll(rows);
        }
        // The notify runs even when rows is null, which simply redraws the unchanged list.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final StoreBean.RowsBean item = list.get(position);
        GlideUtils.loadImageNet(mContext, item.getLogoUrl(), holder.ivImg);
        holder.tvTitle.setText(item.getName());
        holder.tvText.setText(item.getIntroduce());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreHomeActivity.start(mContext, item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // Safe to read directly because the list is created at declaration and never set to null.
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvText;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvText = itemView.findViewById(R.id.tv_text);
        }
    }
}
