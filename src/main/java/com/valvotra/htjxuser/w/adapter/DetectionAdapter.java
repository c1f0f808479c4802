/*
 * Lists vehicle-inspection orders with package name and price, order number, creation time and a
 * status derived from the pay status. Pay status 1 means success and 2 means awaiting payment;
 * every other value is shown as failed. The pay button is visible only while payment is awaiting.
 * Tapping it opens PayMoneyActivity with the order id and amount as extras.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Intent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.PayMoneyActivity;
import com.valvotra.htjxuser.w.api.CarCondOrderApi;

public class DetectionAdapter extends BaseQuickAdapter<CarCondOrderApi.Bean, BaseViewHolder> {

    public DetectionAdapter() {
        super(R.layout.item_detection);
    }

    @Override
    protected void convert(BaseViewHolder helper, CarCondOrderApi.Bean item) {
        // Name and amount are joined with no separator, so name "A" with amount 99 reads "A99元".
        helper.setText(R.id.tv_package_name, item.getName() + item.getPayMoney() + "元");

        helper.setText(R.id.tv_order_code, "订单号码：" + item.getPayOrder());
        helper.setText(R.id.tv_create_time, "下单时间：" + item.getCreateTime());

        // Each branch sets text, color and the pay button together, so a recycled holder never
        // shows another order's status.
        if (item.getPayStatus() == 1) {
            helper.setText(R.id.tv_order_status, "交易成功");
            helper.setTextColor(R.id.tv_order_status, mContext.getResources().getColor(R.color.color_00BDAD));
            helper.setVisible(R.id.rel_pay,false);
        } else if(item.getPayStatus() == 2){
            helper.setText(R.id.tv_order_status, "待支付");
            helper.setTextColor(R.id.tv_order_status, mContext.getResources().getColor(R.color.home_blue));
            helper.setVisible(R.id.rel_pay,true);
        }else {
            helper.setText(R.id.tv_order_status, "交易失败");
            helper.setTextColor(R.id.tv_order_status, mContext.getResources().getColor(R.color.text_color_error));
            helper.setVisible(R.id.rel_pay,false);
        }



        // A new listener replaces the old one on every bind and reads this row's item. It can only
        // fire while the button is visible, that is for status 2, because an invisible view takes
        // no clicks.
        helper.getView(R.id.rel_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, PayMoneyActivity.class);
                intent.putExtra("typeS", "no");
                intent.putExtra("ActivityType", "ActivityType");
                intent.putExtra("dataBeanDetectionId", item.getId());
                intent.putExtra("money", item.getPayMoney());
                mContext.startActivity(intent);
            }
        });
    }

    public MyCarOnclick myCarOnclick;

    public void setMyCarOnclick(MyCarOnclick myCarOnclick) {
        this.myCarOnclick = myCarOnclick;
    }

    public interface MyCarOnclick {
        void onMyCarOnClick(String data, int position);
    }
}
