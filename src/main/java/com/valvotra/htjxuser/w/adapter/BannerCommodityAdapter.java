/*
 * Binds each image address to the banner_image view of item_custom_view and loads it with
 * GlideUtils.loadImageStandard. Every view type uses that one layout.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;

/**
 * Head pictures of a goods detail, one image address per page. A page click opens the preview.
 */
public class BannerCommodityAdapter extends BaseBannerAdapter<String> {

    /**
     * The context images are loaded with, kept for as long as the adapter lives.
     */
    private Context mContext;

    public BannerCommodityAdapter(Context context) {
        this.mContext = context;
    }

    @Override
    protected void bindData(BaseViewHolder<String> holder, String data, int position, int pageSize) {
        ImageView imageView = holder.findViewById(R.id.banner_image);
        GlideUtils.loadImageStandard(mContext, data, imageView);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_custom_view;
    }
}
