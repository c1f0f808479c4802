/*
 * Binds a list of image URL strings into a layout chosen by the caller, loading each one into
 * iv_photo through GlideUtils.loadImageNet.
 */
package com.valvotra.htjxuser.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;

public class CommodityPhotoAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * The layout must contain iv_photo.
     */
    public CommodityPhotoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, String homeActivteBean) {
        ImageView iv = helper.getView(R.id.iv_photo);
        GlideUtils.loadImageNet(mContext, homeActivteBean, iv);
    }
}
