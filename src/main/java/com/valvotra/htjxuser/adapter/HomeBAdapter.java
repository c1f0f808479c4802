/*
 * Binds boutique car entries for a home list that mixes two row layouts. The constructor maps
 * HomeCarMultipleItem.line1 and line2 to their layouts, and each item's type picks which one is
 * inflated. One convert serves both types, so both layouts need the same four views: iv_img,
 * tv_name, tv_money and tv_first.
 */
package com.valvotra.htjxuser.adapter;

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

public class HomeBAdapter extends BaseMultiItemQuickAdapter<HomeCarMultipleItem, BaseViewHolder> {

    public HomeBAdapter(List<HomeCarMultipleItem> data) {
        super(data);
        addItemType(HomeCarMultipleItem.line1, R.layout.item_homea);
        addItemType(HomeCarMultipleItem.line2, R.layout.item_homeb);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeCarMultipleItem item) {
        BoutiqueCariApi.Bean homeBean = item.getScreenBDClassBean();
        ImageView imageView = helper.getView(R.id.iv_img);
        TextView name = helper.getView(R.id.tv_name);
        TextView money = helper.getView(R.id.tv_money);
        TextView first = helper.getView(R.id.tv_first);

        name.setText(homeBean.getModelName());
        // The item's cover path is appended to the host string that AppConfig.fileHost returns for
        // the given base URL.
        GlideUtils.loadImage(mContext, AppConfig.fileHost("https://images.example/") + homeBean.getCoverUrl(), imageView);
        // Prices get the unit 万 appended, so a sale price of 12.5 shows as 12.5万 and a down
        // payment of 3 shows as 首付3万.
        money.setText(homeBean.getSalePrice() + "万");
        first.setText("首付" + homeBean.getFirstPrice() + "万");
    }
}
