/*
 * Keeps its own list of inspection packages, filled only through change, and binds each one to a
 * card with a ¥ price and its description. Which package is chosen lives in the beans' type field,
 * not in the adapter: onBindViewHolder reads it for the look, and the click listener rewrites it
 * across the whole list so after a tap exactly one package holds it. It then rebinds every card
 * and reports the tapped position and the list to PepPleOnclick.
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
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.bean.CarPackageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Inspection packages. The chosen one has a non-empty type ("111"); a tap moves the choice to the
 * tapped package and reports it through PepPleOnclick.
 */
public class CarPackageAdapter extends RecyclerView.Adapter<CarPackageAdapter.ViewHolder> {

    private Context mContext;
    /**
     * change copies the caller's data into this list, so later edits to the caller's list show
     * only after change is called again.
     */
    private List<CarPackageBean.DataBean> list = new ArrayList<>();
    private PepPleOnclick pepPleOnclick;

    public CarPackageAdapter(Context context) {
        this.mContext = context;
    }

    /**
     * Replaces all packages (null clears them).
     */
    public void change(List<CarPackageBean.DataBean> data) {
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        // Rebinds every card, since the row count may have changed in either direction.
        notifyDataSetChanged();
    }

    public void setPepPleOnclick(PepPleOnclick pepPleOnclick) {
        this.pepPleOnclick = pepPleOnclick;
    }

    public interface PepPleOnclick {
        /**
         * data is the adapter's own list, with the tapped package already set to "111" and all
         * others set to null.
         */
        void onClick(int position, List<CarPackageBean.DataBean> data);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_car_package, parent, false);
        // In a horizontal strip three packages share the screen width.
        RecyclerView.LayoutManager manager = ((RecyclerView) parent).getLayoutManager();
        if (manager != null && manager.canScrollHorizontally()) {
            view.getLayoutParams().width = HtUtils.getCarPackageWidth(30, mContext);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        CarPackageBean.DataBean item = list.get(position);
        holder.tvMoney.setText("¥" + item.getPayMoney());
        holder.tvContent.setText(item.getDescribe());
        boolean isSelect = !TextUtils.isEmpty(item.getType());
        // Both branches set background and colours, so a recycled holder keeps no old choice.
        holder.itemView.setBackgroundResource(isSelect ? R.drawable.view_stroke_theme : R.drawable.view_stroke_white);
        int color = mContext.getResources().getColor(isSelect ? R.color.text007 : R.color.text333);
        holder.tvMoney.setTextColor(color);
        holder.tvContent.setTextColor(color);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read at click time, because the position captured at bind can be stale after
                // inserts or removals; NO_POSITION means the holder is no longer tied to a row.
                int pos = holder.getAdapterPosition();
                if (pos == RecyclerView.NO_POSITION) {
                    return;
                }
                // E.g. three packages with the second chosen and a tap on the third: index 2 gets
                // "111", indexes 0 and 1 get null, and the full rebind redraws both the old and
                // the new card.
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).setType(i == pos ? "111" : null);
                }
                notifyDataSetChanged();
                if (pepPleOnclick != null) {
                    pepPleOnclick.onClick(pos, list);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvMoney;
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvContent = itemView.findViewById(R.id.tv_content);
        }
    }
}
