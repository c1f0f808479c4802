/*
 * Binds one withdrawal entry. The type code picks the payout-method label, then the time and
 * amount are set. Finally the status code picks the status text, which of amount and label are
 * shown, and the colour of both.
 */
package com.valvotra.htjxuser.w.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.DistributorsPayoutRecordingApi;

public class WithdrawRecordChildAdapter extends BaseQuickAdapter<DistributorsPayoutRecordingApi.Bean.ListBean, BaseViewHolder> {

    public WithdrawRecordChildAdapter() {
        super(R.layout.item_withdraw_record_child);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final DistributorsPayoutRecordingApi.Bean.ListBean item) {
        // Codes "1" and "2" map to fixed labels, "3" to a bank-card label, and anything else to a
        // generic label. equals is called on the type itself, so it must not be null.
        if(item.getType().equals("1")) {
            helper.setText(R.id.tv_bank, "微信");
        }else if(item.getType().equals("2")) {
            helper.setText(R.id.tv_bank, "支付宝");
        }else if(item.getType().equals("3")) {
            // When the card number has at least four characters, only the last four are shown
            // after the bank name. For example, "6222001234" gives "(1234)".
            if(!TextUtils.isEmpty(item.getCardNumber()) && item.getCardNumber().length()>=4){
                helper.setText(R.id.tv_bank, "提现-到"+ item.getOpeningBank() + "(" + item.getCardNumber().substring(item.getCardNumber().length()-4,item.getCardNumber().length()) + ")");
            }else{
                // Empty or shorter card numbers are shown whole, and without the text prefix that
                // the long-number branch adds.
                helper.setText(R.id.tv_bank, item.getOpeningBank() + "(" + item.getCardNumber() + ")");
            }
        }else{
            helper.setText(R.id.tv_bank, "其他方式");
        }
        helper.setText(R.id.tv_time, item.getTime());
        helper.setText(R.id.tv_price, "" + item.getApplicationPrice());
        // The amount is made visible again before the status branch, because the last branch hides
        // it and a recycled row would otherwise stay hidden.
        helper.setVisible(R.id.tv_price, true);
        // Status "0" and "2" show the status label. "1" sets its text but hides it. Any other code
        // hides both the label and the amount. The status must be non-null, since equals is called
        // on it.
        if(item.getStatus().equals("0")){
            helper.setText(R.id.tv_status_text, "提现中" );
            helper.setVisible(R.id.tv_status_text, true);
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_FD8B04));
            helper.setTextColor(R.id.tv_status_text, mContext.getResources().getColor(R.color.color_FD8B04));
        }else if(item.getStatus().equals("1")){
            helper.setText(R.id.tv_status_text, "提现成功" );
            helper.setVisible(R.id.tv_status_text, false);
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.color_distribution_bg));
            helper.setTextColor(R.id.tv_status_text, mContext.getResources().getColor(R.color.color_distribution_bg));
        }else if(item.getStatus().equals("2")){
            helper.setText(R.id.tv_status_text, "已拒绝" );
            helper.setVisible(R.id.tv_status_text, true);
            helper.setTextColor(R.id.tv_price, mContext.getResources().getColor(R.color.main_color));
            helper.setTextColor(R.id.tv_status_text, mContext.getResources().getColor(R.color.main_color));
        }else{
            helper.setVisible(R.id.tv_status_text, false);
            helper.setVisible(R.id.tv_price, false);
        }

    }

}
