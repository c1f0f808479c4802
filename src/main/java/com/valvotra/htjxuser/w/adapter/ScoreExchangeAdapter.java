/*
 * Binds a points-exchange goods cell: the cover image loaded through GlideUtils with an 8 dp size
 * value, the goods name, the price followed by 元, and the number already exchanged after 已兑.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.GoodsSpuFindListApi;

public class ScoreExchangeAdapter extends BaseQuickAdapter<GoodsSpuFindListApi.Bean, BaseViewHolder> {
    public ScoreExchangeAdapter() {
        super(R.layout.item_scoreexchange);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsSpuFindListApi.Bean item) {
        ImageView iv_img = helper.getView(R.id.iv_img);
        TextView tv_name = helper.getView(R.id.tv_name);
        TextView tv_score = helper.getView(R.id.tv_score);
        TextView tv_money = helper.getView(R.id.tv_money);
        // getDimension returns the 8 dp resource in pixels as a float, which is cast to int here.
        GlideUtils.loadImageTopCircle(mContext, item.getCoverPicture(), iv_img, (int) mContext.getResources().getDimension(R.dimen.dp_8));
        tv_name.setText(item.getGoodsName());
        tv_score.setText(item.getSalesPrice() + "元");
        tv_money.setText("已兑"+item.getExchangeNum());
    }
}
