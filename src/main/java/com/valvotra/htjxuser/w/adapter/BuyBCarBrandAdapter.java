package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * The brand grid in the buy-car list header. BuyCarBFragment fills it with placeholder strings,
 * so convert binds nothing and each cell shows the layout as inflated; the strings only set the
 * cell count.
 */
public class BuyBCarBrandAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public BuyBCarBrandAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
