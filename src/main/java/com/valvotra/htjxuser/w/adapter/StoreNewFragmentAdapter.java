/*
 * Binds each shop entry from the store list reply into the item_shop row, loading its logo image
 * and filling the name and introduction text.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.ShopSelectStoreApi;

public class StoreNewFragmentAdapter extends BaseQuickAdapter<ShopSelectStoreApi.Bean, BaseViewHolder> {

    public StoreNewFragmentAdapter() {
        super(R.layout.item_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopSelectStoreApi.Bean item) {
        ImageView iv_img=helper.getView(R.id.iv_img);
        TextView tv_title=helper.getView(R.id.tv_title);
        TextView tv_text=helper.getView(R.id.tv_text);
        // The image URL is the string returned by AppConfig.fileHost with the logo path appended
        // directly and no separator added. A null logo path therefore produces a URL ending in the
        // text "null".
        GlideUtils.loadImage(mContext,AppConfig.fileHost("https://cdn.example/")+item.getLogoUrl(),iv_img);
        tv_title.setText(item.getName());
        tv_text.setText(item.getIntroduce());
    }
}
