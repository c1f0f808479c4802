/*
 * Binds saved delivery addresses into a popup list and picks each row's marker icon from a
 * position mode stored in MMKV. In the first mode every row gets the plain address icon. In the
 * other mode, the row at adapter position 0 gets the chosen icon and the rest get the plain one.
 * Each row also shows the street address and the region names.
 */
package com.valvotra.htjxuser.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

public class CommodityAddressPopAdapter extends BaseQuickAdapter<HarvestAddressApi.Bean, BaseViewHolder> {

    String addressPosition;

    public CommodityAddressPopAdapter(String addressPosition) {
        super(R.layout.item_commodity_address_pop);
        this.addressPosition = addressPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, HarvestAddressApi.Bean item) {
        ImageView iv = helper.getView(R.id.iv_map_position);
        // The stored mode is read on every bind: empty means positionType1, a value equal to
        // positionType1 stays positionType1, and any other stored value counts as positionType2.
        String positionType = TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType)) ? LocalConstant.positionType1 : MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1) ? LocalConstant.positionType1 : LocalConstant.positionType2;
        if (positionType.equals(LocalConstant.positionType1)) {
            iv.setBackground(mContext.getDrawable(R.drawable.commodity_address_positon_ic));
        } else {
            if (helper.getAdapterPosition() == 0) {
                iv.setBackground(mContext.getDrawable(R.drawable.commodity_choose_positon_ic));
            } else {
                iv.setBackground(mContext.getDrawable(R.drawable.commodity_address_positon_ic));
            }
        }
        helper.setText(R.id.tv_address_detail, item.getAddress());
        // Province, city and area names are joined directly, with no separator between them.
        helper.setText(R.id.tv_address_name, item.getProvName() + item.getCityName() + item.getAreaName());
    }
}
