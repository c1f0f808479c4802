/*
 * Binds featured goods to shop cards showing the cover image, goods name, selling price and a
 * struck-through market price.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.w.api.BoutiqueGoodApi;

public class HomeShopNewAdapter extends BaseQuickAdapter<BoutiqueGoodApi.Bean, BaseViewHolder> {
    public HomeShopNewAdapter() {
        super(R.layout.item_home_shop);
    }

    @Override
    protected void convert(BaseViewHolder helper, BoutiqueGoodApi.Bean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_title = helper.getView(R.id.tv_title);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_price = helper.getView(R.id.tv_price);

        GlideUtils.loadImage(mContext, AppConfig.fileHost("https://oss.example/") + item.getCoverPicture(), iv_img);
        tv_title.setText(item.getGoodsName());
        // Sale type "2" shows the sales price, a plus sign, the points value formatted by
        // HtUtils.doubleNum, and then 积分. Any other type shows the sales price alone.
        if(item.getSaleType().equals("2")){
            tv_money.setText( item.getSalesPrice()+"+"+HtUtils.doubleNum(item.getSalesPoint())+"积分");
        }else{
            tv_money.setText(item.getSalesPrice());
        }
        // The market price gets a ¥ prefix and is set on every bind, so a recycled row never keeps
        // an older value.
        tv_price.setText("¥" + item.getMarketPrice());
        // Strike-through is added to the paint's other flags, which are kept. It runs on every
        // bind, so recycled rows stay struck through.
        tv_price.getPaint().setFlags(tv_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
    }
}
