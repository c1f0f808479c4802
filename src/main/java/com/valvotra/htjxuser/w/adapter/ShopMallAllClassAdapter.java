/*
 * Binds a goods category cell: the category image is loaded through GlideUtils into iv_top_img and
 * the category name is written to tv_title.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.GoodsTypeListApi;

public class ShopMallAllClassAdapter extends BaseQuickAdapter<GoodsTypeListApi.Bean, BaseViewHolder> {

    /**
     * The caller picks the layout, which must contain views with the ids iv_top_img and tv_title
     * that convert fills.
     */
    public ShopMallAllClassAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsTypeListApi.Bean item) {
        ImageView iv_top_img = helper.getView(R.id.iv_top_img);
        GlideUtils.loadImageNet(mContext,item.getImgUrl(), iv_top_img);
        helper.setText(R.id.tv_title, item.getName());
    }
}
