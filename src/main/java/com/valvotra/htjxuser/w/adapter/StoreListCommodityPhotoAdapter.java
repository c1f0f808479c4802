/*
 * Shows one image per string item, where each string is the image URL. SearchStoreNewAdapter uses
 * it as the nested list under each store and feeds it the store's logo URL.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;

public class StoreListCommodityPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public StoreListCommodityPhotoAdapter() {
        super(R.layout.item_store_list_commodity_photo);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView iv_store_commodity = helper.getView(R.id.iv_store_commodity);

        // The item string itself is the URL, passed unchanged to GlideUtils.loadImageNet.
        GlideUtils.loadImageNet(mContext,item,iv_store_commodity);

    }
}
