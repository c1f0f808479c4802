/*
 * Shows HomeBean.DataBean entries as an image from getImgUrl and a title from getName. The caller
 * chooses the layout, so that layout must contain iv_top_img and tv_title.
 */
package com.valvotra.htjxuser.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.HomeBean;

public class SmallClassAdapter extends BaseQuickAdapter<HomeBean.DataBean, BaseViewHolder> {
    public SmallClassAdapter( int layoutId) {
        super(layoutId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.DataBean item) {
        ImageView ivTopImg = helper.getView(R.id.iv_top_img);

        GlideUtils.loadImageNet(mContext,item.getImgUrl(),ivTopImg);
        helper.setText(R.id.tv_title,item.getName());
    }
}
