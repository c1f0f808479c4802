/*
 * Shows label/value pairs in a payment-password popup. The right-hand value gets a highlight
 * colour when it is exactly 本次提现免费 and the main font colour otherwise.
 */
package com.valvotra.htjxuser.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.PayPasswordPopupBean;

public class PayPasswordPopAdapter extends BaseQuickAdapter<PayPasswordPopupBean,BaseViewHolder> {
    String addressPosition;
    public PayPasswordPopAdapter(String position) {
        super(R.layout.item_pay_password_pop);
        addressPosition=position;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayPasswordPopupBean item) {
        helper.setText(R.id.tv_left,item.getLeftString());
        helper.setText(R.id.tv_right,item.getRightString());

        // Both branches set the colour because rows are recycled. getRightString must be non-null
        // here, since equals is called on it.
        if (item.getRightString().equals("本次提现免费")){
            helper.setText(R.id.tv_right,item.getRightString());
            helper.setTextColor(R.id.tv_right,mContext.getResources().getColor(R.color.color_F6A504));
        }else{
            helper.setTextColor(R.id.tv_right,mContext.getResources().getColor(R.color.main_font_color));
        }
    }
}
