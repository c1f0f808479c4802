/*
 * Renders each SortBean name as a round chip, drawn in the chosen or the plain colours from its
 * type. The adapter writes "111" or null into the beans of the caller's own list, so the activity
 * sees the choices without any callback. Only the tapped chip is rebound and any number of chips
 * may be chosen at once.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.view.BoraxRoundTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.SortBean;

import java.util.List;

/**
 * Label chips of a dealer car, several may be chosen. A chosen label has a non-empty type; a tap
 * toggles it in the caller's list, which AddDealerCarActivity reads when it submits.
 */
public class DealerLabelAdapter extends RecyclerView.Adapter<DealerLabelAdapter.ViewHolder> {

    private Context mContext;
    /**
     * Stored by reference, not copied, so toggles change the beans the caller holds; a null list
     * counts as empty.
     */
    private List<SortBean> list;

    public DealerLabelAdapter(Context context, List<SortBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_specs, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        SortBean item = list.get(position);
        holder.tvNum.setText(item.getName());
        // Both branches set background, border and text colour, so a recycled chip keeps no old
        // look.
        if (!TextUtils.isEmpty(item.getType())) {
            holder.tvNum.setBg_color(mContext.getResources().getColor(R.color.textE6F));
            holder.tvNum.setBorderColor(mContext.getResources().getColor(R.color.text008));
            holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.text008));
        } else {
            holder.tvNum.setBg_color(mContext.getResources().getColor(R.color.textEEE));
            holder.tvNum.setBorderColor(mContext.getResources().getColor(R.color.textEEE));
            holder.tvNum.setTextColor(mContext.getResources().getColor(R.color.text333));
        }
        holder.tvNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time since the position bound earlier can be stale; NO_POSITION
                // means the holder is no longer tied to a row.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                SortBean bean = list.get(pos);
                // E.g. a chip with type null becomes "111" and is drawn chosen; tapped again it
                // goes back to null. Any non-empty type, not only "111", counts as chosen and is
                // cleared on the next tap.
                bean.setType(TextUtils.isEmpty(bean.getType()) ? "111" : null);
                // Rebinding just this chip is enough because no other chip's type changed.
                notifyItemChanged(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        BoraxRoundTextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            tvNum = itemView.findViewById(R.id.tv_num);
        }
    }
}
