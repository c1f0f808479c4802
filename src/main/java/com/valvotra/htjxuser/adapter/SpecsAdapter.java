/*
 * Lists spec attribute names as rounded labels in a RecyclerView, drawing each one either
 * highlighted or plain. An attribute is highlighted when its type string is non-empty. A null or
 * empty type gets a grey background and border with dark text. The adapter never changes the list
 * itself.
 */
package com.valvotra.htjxuser.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax.lib.view.BoraxRoundTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.SpecsBean;

import java.util.ArrayList;
import java.util.List;

public class SpecsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    /**
     * Starts empty, so the one-argument constructor gives zero items instead of a null list.
     */
    private List<SpecsBean.DataBean.GoodsCategoryAttrBean> list = new ArrayList<>();

    public SpecsAdapter(Context context) {
        this.mContext = context;
    }

    public SpecsAdapter(Context context, List<SpecsBean.DataBean.GoodsCategoryAttrBean> list) {
        this.mContext = context;
        // Kept by reference, so changes the caller makes to the list show up after a notify call.
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_specs, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.tvNum.setText(list.get(position).getName());

        // Highlighted labels use the E6F background with 008 border and text; plain ones use EEE
        // for the background and border with 333 text. Both branches set all three colors so a
        // recycled label never keeps the other state.
        if (!TextUtils.isEmpty(list.get(position).getType())){
            viewHolder.tvNum.setBg_color(mContext.getResources().getColor(R.color.textE6F));
            viewHolder.tvNum.setBorderColor(mContext.getResources().getColor(R.color.text008));
            viewHolder.tvNum.setTextColor(mContext.getResources().getColor(R.color.text008));
        }else {
            viewHolder.tvNum.setBg_color(mContext.getResources().getColor(R.color.textEEE));
            viewHolder.tvNum.setBorderColor(mContext.getResources().getColor(R.color.textEEE));
            viewHolder.tvNum.setTextColor(mContext.getResources().getColor(R.color.text333));
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_num)
        BoraxRoundTextView tvNum;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }


    }

}
