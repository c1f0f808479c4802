/*
 * Inflates item_buy_car for each string in the list; convert binds nothing, so every row shows the
 * layout exactly as designed.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;

public class CarListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CarListAdapter() {
        super(R.layout.item_buy_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
