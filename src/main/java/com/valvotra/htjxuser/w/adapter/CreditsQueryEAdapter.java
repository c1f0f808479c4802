/*
 * Renders each redeemed-goods row with a thumbnail rounded at the top, the goods name, the points
 * cost followed by 积分, and the creation time. The corner radius is the dp_4 dimension cut to whole
 * pixels. The type string given to the constructor is only stored.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.ExchangeDetailsListApi;

public class CreditsQueryEAdapter extends BaseQuickAdapter<ExchangeDetailsListApi.Bean.RowsBean, BaseViewHolder> {
    String creditsQueryType;

    public CreditsQueryEAdapter(int layoutResId, String typy) {
        super(layoutResId);
        creditsQueryType = typy;
    }

    @Override
    protected void convert(BaseViewHolder helper, ExchangeDetailsListApi.Bean.RowsBean item) {
        GlideUtils.loadImageTopCircle(mContext,item.getImg(),helper.<ImageView>getView(R.id.iv_s),(int) mContext.getResources().getDimension(R.dimen.dp_4));
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_score = helper.getView(R.id.tv_score);
        TextView tv_time = helper.getView(R.id.tv_time);

        tv_content.setText(item.getGoodsName());
        // Plain concatenation, so a cost of 200 reads "200积分".
        tv_score.setText(item.getPoints()+"积分");
        tv_time.setText(item.getCreateTime());

    }
}
