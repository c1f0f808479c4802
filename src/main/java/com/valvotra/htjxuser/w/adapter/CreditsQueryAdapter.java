/*
 * Formats each points record with its title, its creation time and an amount whose sign and color
 * come from the record type. Types 1 and 3 are gains, shown with a plus sign in the main color.
 * Types 2 and 4 are deductions, shown with a minus sign. Any other type shows the raw amount in
 * the neutral color. The type string given to the constructor is only stored.
 */
package com.valvotra.htjxuser.w.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.PointExchangeListApi;

public class CreditsQueryAdapter extends BaseQuickAdapter<PointExchangeListApi.Bean, BaseViewHolder> {
    String creditsQueryType;

    public CreditsQueryAdapter(int layoutResId, String typy) {
        super(layoutResId);
        creditsQueryType = typy;
    }

    @Override
    protected void convert(BaseViewHolder helper, PointExchangeListApi.Bean item) {
        TextView tv_content = helper.getView(R.id.tv_content);
        TextView tv_score = helper.getView(R.id.tv_score);
        TextView tv_time = helper.getView(R.id.tv_time);

        tv_content.setText(item.getTitle());
        // For example, an amount of 50 with type 4 takes the second branch and reads "-50" in the
        // neutral color.
        if (item.getNtegralType() == 1 || item.getNtegralType() == 3) {
            tv_score.setTextColor(mContext.getResources().getColor(R.color.main_color));
            tv_score.setText("+" + item.getIntegral());
        } else if (item.getNtegralType() == 2 || item.getNtegralType() == 4) {
            tv_score.setTextColor(mContext.getResources().getColor(R.color.text333));
            tv_score.setText("-" + item.getIntegral());
        } else {
            tv_score.setTextColor(mContext.getResources().getColor(R.color.text333));
            tv_score.setText(item.getIntegral());
        }
        tv_time.setText(item.getCreateTime());

    }
}
