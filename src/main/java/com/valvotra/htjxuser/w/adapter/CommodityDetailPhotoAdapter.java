/*
 * Shows a product's detail images, one URL string per row, loaded through GlideUtils into the
 * row's ImageView. When a row is recycled its Glide request is cleared, so an image scrolled out
 * of view stops loading and its resource is released before the holder is rebound.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;

/**
 * Description : 商品详情展示图片的Adapter
 */
public class CommodityDetailPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public CommodityDetailPhotoAdapter() {
        super(R.layout.item_commodity_detail_photo);
    }

    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        Glide.with(mContext).clear(holder.<ImageView>getView(R.id.iv_photo));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        GlideUtils.loadImageThresholdStandard(mContext, item, helper.<ImageView>getView(R.id.iv_photo));
    }
}
