/*
 * Binds function buttons from the server list: the icon path is added after the AppConfig.fileHost
 * string and loaded with GlideUtils, and the name fills the title.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.FunctionButtonUserListApi;

public class MineNetFunctionAdapter extends BaseQuickAdapter<FunctionButtonUserListApi.Bean, BaseViewHolder> {
    public MineNetFunctionAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, FunctionButtonUserListApi.Bean item) {
        ImageView imageView = helper.getView(R.id.iv_top_img);
        // Unlike the home function adapters, this load passes no corner radius.
        GlideUtils.loadImage(mContext, AppConfig.fileHost("https://oss.example/") + item.getImgUrl(), imageView);
        helper.setText(R.id.tv_title, item.getName());
    }
}
