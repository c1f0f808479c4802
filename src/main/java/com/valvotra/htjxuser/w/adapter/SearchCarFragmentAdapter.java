/*
 * Binds one car search result: the cover image from the configured file host plus the item's
 * relative path, the model name, the sale price and the down payment in units of 万, and the
 * mileage in 万公里. The values are shown as returned, with no rounding or formatting.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.ActivityAreaSelectListApi;

public class SearchCarFragmentAdapter extends BaseQuickAdapter<ActivityAreaSelectListApi.Bean, BaseViewHolder> {

    private String type;

    private Context context;

    public SearchCarFragmentAdapter() {
        super(R.layout.item_search_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, ActivityAreaSelectListApi.Bean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_first = helper.getView(R.id.tv_first);
        // The cover path is relative, so it is prefixed with the AppConfig file host before
        // loading.
        GlideUtils.loadImageNets(mContext,AppConfig.fileHost("https://oss-files.example/")+item.getCoverUrl(), iv_img);
        tv_name.setText(item.getModelName());
        tv_money.setText(item.getSalePrice()+"万");
        tv_first.setText("首付"+item.getFirstPrice()+"万");
        helper.setText(R.id.tv_near,item.getMileage()+"万公里");

    }
}
