/*
 * Shows each sibling goods category as a tab, coloured home_blue with its underline shown when its
 * click field is set, text666 otherwise. No selection is kept in the adapter; the activity's
 * reload marks the new category, and a tap here only passes the category id to
 * ChannelListActivity.getData.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.w.api.GoodsTypeApi;

import java.util.List;

/**
 * The horizontal strip of sibling categories above a channel list. The current one has click "1";
 * a tap on another reloads ChannelListActivity from page 1 with that category.
 */
public class ChannelTopAdapter extends RecyclerView.Adapter<ChannelTopAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Held by reference as passed in; a null list makes getItemCount return 0.
     */
    private List<GoodsTypeApi.Bean.GoodsTwoTypeVOBean.ChildrenBean> list;

    public ChannelTopAdapter(Context context, List<GoodsTypeApi.Bean.GoodsTwoTypeVOBean.ChildrenBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_channel_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final GoodsTypeApi.Bean.GoodsTwoTypeVOBean.ChildrenBean item = list.get(position);
        holder.tvName.setText(item.getName());
        // Chosen means any non-empty click value, not just "1".
        boolean isSelect = !TextUtils.isEmpty(item.getClick());
        holder.tvName.setTextColor(mContext.getResources().getColor(isSelect ? R.color.home_blue : R.color.text666));
        // The underline is made INVISIBLE, not GONE, so its space stays and the tabs keep their
        // height when the choice moves.
        holder.viewLine.setVisibility(isSelect ? View.VISIBLE : View.INVISIBLE);
        // There is no check against the chosen tab, so tapping it calls getData too; with a
        // context that is not a ChannelListActivity the tap is ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The response marks the new category and rebuilds this strip.
                if (mContext instanceof ChannelListActivity) {
                    ((ChannelListActivity) mContext).getData(true, item.getId());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvName;
        View viewLine;

        ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            viewLine = itemView.findViewById(R.id.view_line);
        }
    }
}
