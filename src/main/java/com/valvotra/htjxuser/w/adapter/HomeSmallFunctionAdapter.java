/*
 * Binds a function button to a grid cell: the name goes into the title, and the image path is
 * added after the AppConfig.fileHost string and loaded through GlideUtils.loadImageTopCircle with
 * a dp_10 radius.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.HomeFunctionButtonApi;

public class HomeSmallFunctionAdapter extends BaseQuickAdapter<HomeFunctionButtonApi.Bean,BaseViewHolder> {


    public HomeSmallFunctionAdapter( int layoutResId) {
        super(layoutResId);
    }
    @Override
    protected void convert(BaseViewHolder helper, HomeFunctionButtonApi.Bean item) {
        ImageView imageView=helper.getView(R.id.iv_top_img);
        helper.setText(R.id.tv_title,item.getName());
        //文件域加地址
        GlideUtils.loadImageTopCircle(mContext,AppConfig.fileHost("https://oss.example/") + item.getImgUrl(),imageView, (int) mContext.getResources().getDimension(R.dimen.dp_10));

    }
}
