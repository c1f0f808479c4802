/*
 * Lists price-range options in cells inflated from item_specs, keeping the caller's list
 * reference. Selection is held in each bean's type field, and binding colours a cell by whether
 * that field is empty. A tap rewrites the type of every bean so only one stays set, redraws the
 * list, and posts the chosen range on the default EventBus.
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
import com.valvotra.htjxuser.EventBus.BuyCarEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.SortBean;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Preset price ranges of the buy-car list. A tap marks the range (type "1") and posts it as a
 * BuyCarEvent with its min and max in 万; BuyCarFragment applies it and reloads.
 */
public class PriceSortAdapter extends RecyclerView.Adapter<PriceSortAdapter.ViewHolder> {

    private Context mContext;
    private List<SortBean> list;

    public PriceSortAdapter(Context context, List<SortBean> list) {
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
        // All three colours are set in both branches, so a recycled cell never keeps another
        // cell's highlight.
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
                // The position is read when the tap happens, not captured at bind time, because
                // positions can shift. NO_POSITION, such as during a pending layout, ends the tap
                // with no change.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // Single selection: with four entries, tapping index 2 leaves the types as null,
                // null, "1", null.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setType(i == pos ? "1" : null);
                }
                // The whole list is redrawn because both the old and the new selected cells change
                // colour.
                notifyDataSetChanged();
                BuyCarEvent event = new BuyCarEvent();
                // The BUYCAR tag lets subscribers tell this event apart. Min, max and the name are
                // read from the tapped bean after the loop has run.
                event.event = MessageEvent.BUYCAR;
                event.min = list.get(pos).getMin();
                event.max = list.get(pos).getMax();
                event.string = list.get(pos).getName();
                EventBus.getDefault().post(event);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items.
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
