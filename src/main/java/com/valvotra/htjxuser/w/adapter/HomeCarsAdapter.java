/*
 * Binds car cards in one of two layouts, picked by the item's type. Both layouts are filled from
 * the car bean each item wraps: model name, cover image from the file host, sale price and down
 * payment.
 */
package com.valvotra.htjxuser.w.adapter;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.entity.HomeCarMultipleItem;
import com.valvotra.htjxuser.w.api.BoutiqueCariApi;

import java.util.List;

public class HomeCarsAdapter extends BaseMultiItemQuickAdapter<HomeCarMultipleItem, BaseViewHolder> {


    public HomeCarsAdapter(List data) {
        super(data);
        // line1 and line2 items use different layouts, but both layouts must contain the iv_img,
        // tv_name, tv_money and tv_first views that convert looks up.
        addItemType(HomeCarMultipleItem.line1, R.layout.item_homea);
        addItemType(HomeCarMultipleItem.line2, R.layout.item_homeb);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeCarMultipleItem item) {
        BoutiqueCariApi.Bean tHomeCar = item.getScreenBDClassBean();
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_money = helper.getView(R.id.tv_money);
        TextView tv_first = helper.getView(R.id.tv_first);
        tv_name.setText(tHomeCar.getModelName());
        GlideUtils.loadImage(mContext, AppConfig.fileHost("https://oss.example/") + tHomeCar.getCoverUrl(), iv_img);
        // Both prices get a 万 suffix, so a sale price of 12.8 is shown as 12.8万 and a down payment
        // of 3 as 首付3万.
        tv_money.setText(tHomeCar.getSalePrice() + "万");
        tv_first.setText("首付" + tHomeCar.getFirstPrice() + "万");
    }
}
