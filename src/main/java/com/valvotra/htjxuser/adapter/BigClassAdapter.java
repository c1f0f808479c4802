/*
 * Binds HomeBean.DataBean entries into an item layout chosen by the caller: the image URL is
 * loaded into iv_top_img and the name is set in tv_title.
 */
package com.valvotra.htjxuser.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.bean.HomeBean;

public class BigClassAdapter extends BaseQuickAdapter<HomeBean.DataBean, BaseViewHolder> {

    /**
     * The caller supplies the layout, and it must contain iv_top_img and tv_title, which convert
     * looks up.
     */
    public BigClassAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeBean.DataBean homeBean) {
        ImageView imageView = helper.getView(R.id.iv_top_img);
        GlideUtils.loadImageNet(mContext, homeBean.getImgUrl(), imageView);
        helper.setText(R.id.tv_title, homeBean.getName());
    }
}
