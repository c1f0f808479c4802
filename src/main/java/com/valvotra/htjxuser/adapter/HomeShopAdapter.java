/*
 * Shows a list of goods rows, one cell per entry, each inflated from item_home_shop. The adapter
 * keeps the caller's list reference as given, so the caller's later changes to that list appear
 * after a notify call. Binding fills the cover, the name and two prices, and sets a click listener
 * that passes the row id to CommodityDetailActivity.start.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.ShopBean;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;

import java.util.List;

/**
 * Goods cells: cover, name, price and the struck-through scribing price. A tap opens the goods
 * detail.
 */
public class HomeShopAdapter extends RecyclerView.Adapter<HomeShopAdapter.ViewHolder> {

    private Context mContext;
    private List<ShopBean.RowsBean> list;

    public HomeShopAdapter(Context context, List<ShopBean.RowsBean> list) {
        this.mContext = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_home_shop, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row is final so the click listener below can capture it. Each bind replaces the
        // listener, so a recycled view opens the goods it now shows.
        final ShopBean.RowsBean item = list.get(position);
        GlideUtils.loadImageNet(mContext, item.getCoverPicture(), holder.ivImg);
        holder.tvTitle.setText(item.getGoodsName());
        // The price is joined to the currency sign by string concatenation, so a price of 99 shows
        // "¥99".
        holder.tvMoney.setText("¥" + item.getPrice());
        holder.tvPrice.setText("¥" + item.getScribingPrice());
        // The OR adds the strike-through bit and keeps the paint's other flags. Every cell sets
        // the bit and nothing clears it, so recycled cells stay alike.
        holder.tvPrice.getPaint().setFlags(holder.tvPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommodityDetailActivity.start(mContext, item.getId());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so onBindViewHolder is never called for it.
        return list == null ? 0 : list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImg;
        TextView tvTitle;
        TextView tvMoney;
        TextView tvPrice;

        ViewHolder(View itemView) {
            super(itemView);
            ivImg = itemView.findViewById(R.id.iv_img);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvPrice = itemView.findViewById(R.id.tv_price);
        }
    }
}
