/*
 * Binds nearby place results and marks the first row as the current location, with a map pin and a
 * highlight colour on its title. Every later row shows the default-label view and the normal font
 * colour. Each row shows the title and the province, city, district and snippet joined without
 * separators.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.PoiAddressBean;

public class PoiKeywordSearchNearbyAdapter extends BaseQuickAdapter<PoiAddressBean, BaseViewHolder> {
    public PoiKeywordSearchNearbyAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiAddressBean item) {
        helper.setVisible(R.id.rel_def, true);
        // Both branches set all three views, because a recycled holder may have shown the first
        // row before.
        if (helper.getAdapterPosition() == 0) {
            helper.setVisible(R.id.iv_map_position, true);
            helper.setVisible(R.id.tv_default, false);
            helper.setTextColor(R.id.tv_detailAddress, mContext.getResources().getColor(R.color.color_ff695e));
        } else {
            helper.setVisible(R.id.iv_map_position, false);
            helper.setVisible(R.id.tv_default, true);
            helper.setTextColor(R.id.tv_detailAddress, mContext.getResources().getColor(R.color.main_font_color));

        }


        helper.setText(R.id.tv_detailAddress, item.getTitle());
        helper.setText(R.id.tv_content, item.getProvince() + item.getCity() + item.getDistrict() + item.getSnippet());
    }


}
