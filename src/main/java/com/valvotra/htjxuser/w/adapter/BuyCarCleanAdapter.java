package com.valvotra.htjxuser.w.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.ScreenListBean;

/**
 * Chips of the chosen screen conditions, each with a remove mark (rel_d). In the buy-car list
 * (type 1) the first chip is led by a clear-all button (rel_clean); the full-screen popup (type 2)
 * has its own. Both are delivered through the item-child click listener.
 */
public class BuyCarCleanAdapter extends BaseQuickAdapter<ScreenListBean, BaseViewHolder> {

    public static final String BuyCarCleanAdapterType1 = "1";
    public static final String BuyCarCleanAdapterType2 = "2";

    private String type;

    public BuyCarCleanAdapter(int layoutResId, String type) {
        super(layoutResId);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, ScreenListBean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.addOnClickListener(R.id.rel_d);
        boolean showClean = BuyCarCleanAdapterType1.equals(type) && helper.getAdapterPosition() == getHeaderLayoutCount();
        helper.getView(R.id.rel_clean).setVisibility(showClean ? View.VISIBLE : View.GONE);
        if (showClean) {
            helper.addOnClickListener(R.id.rel_clean);
        }
    }
}
