/*
 * Binds one place search result per row: the title, and below it the province, city, district and
 * snippet joined with no separator. The caller supplies the layout resource.
 */
package com.valvotra.htjxuser.w.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.bean.PoiAddressBean;

public class PoiKeywordSearchAllAdapter extends BaseQuickAdapter<PoiAddressBean, BaseViewHolder> {

    public PoiKeywordSearchAllAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiAddressBean item) {


        helper.setText(R.id.tv_detailAddress,item.getTitle());

        helper.setText(R.id.tv_content,item.getProvince()+item.getCity()+item.getDistrict()+item.getSnippet());



    }


}
