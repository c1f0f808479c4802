/*
 * Binds each image URL string into iv_img of the evaluation image item layout, using the standard
 * GlideUtils loading.
 */
package com.valvotra.htjxuser.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;

public class ImageEvaluateAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ImageEvaluateAdapter() {
        super(R.layout.item_evaluate_image);
    }

    @Override
    protected void convert(BaseViewHolder helper, String imgeUrl) {
        ImageView iv = helper.getView(R.id.iv_img);
        GlideUtils.loadImageStandard(mContext, imgeUrl, iv);
    }
}
