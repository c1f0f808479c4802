package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;

/**
 * Saved delivery addresses: name, phone, the full address and a 默认 mark on the default one
 * (isDefault 1). The edit icon is delivered through the item-child click listener.
 */
public class MyAddressAdapter extends BaseQuickAdapter<HarvestAddressApi.Bean, BaseViewHolder> {

    public MyAddressAdapter() {
        super(R.layout.item_my_address);
    }

    @Override
    protected void convert(BaseViewHolder helper, HarvestAddressApi.Bean item) {
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_phone, item.getPhone());
        // Province, city and area run together before the street address, as the address popup
        // shows them.
        helper.setText(R.id.tv_address, item.getProvName() + item.getCityName() + item.getAreaName() + item.getAddress());
        helper.setVisible(R.id.tv_default, item.getIsDefault() == 1);
        helper.addOnClickListener(R.id.iv_edit);
    }
}
