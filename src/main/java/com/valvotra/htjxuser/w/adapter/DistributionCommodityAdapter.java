/*
 * Shows distribution goods with name, sale price, commission and a cover image with rounded
 * corners. The distribute button is registered as a child click, so the hosting list's child-click
 * listener receives its taps. The corner radius is the dp_8 dimension cut to an int.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.GoodsSpuListApi;

public class DistributionCommodityAdapter extends BaseQuickAdapter<GoodsSpuListApi.Bean.RowsBean, BaseViewHolder> {

    public DistributionCommodityAdapter() {
        super(R.layout.item_distribution_commodity);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSpuListApi.Bean.RowsBean item) {
        helper.addOnClickListener(R.id.tv_distribution);
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_brokerage_money = helper.getView(R.id.tv_brokerage_money);
        helper.setText(R.id.tv_name, item.getGoodsName());
        // Concatenated as is, so a price of 12 reads "售价 ¥12 " with the trailing space kept.
        helper.setText(R.id.tv_money, "售价 ¥" + item.getPrice() + " ");

        GlideUtils.loadImageCircle(mContext, item.getCoverPicture(), iv_img, (int) mContext.getResources().getDimension(R.dimen.dp_8));


        tv_brokerage_money.setText("¥" + item.getCommission());

    }
}
