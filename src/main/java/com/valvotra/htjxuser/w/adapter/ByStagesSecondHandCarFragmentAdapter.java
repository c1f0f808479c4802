/*
 * Fills one row per second-hand-car installment record with the credit number, the period count,
 * the total loan and the remaining payable amount, and sets up three tap targets. The isSettle
 * code chosen in convert decides whether the early-repayment button shows, and sets its text,
 * colours and margins. The button's click handler reads that text back to decide whether to open
 * the payoff screen. A separate claim link opens the settlement screen, and the detail area opens
 * a web page keyed by the credit id.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hjq.shape.view.ShapeTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.activity.PayOffActivity;
import com.valvotra.htjxuser.activity.SettleActivity;
import com.valvotra.htjxuser.w.api.CreditSettleGetPageApi;

/**
 * 分期二手车列表适配器
 */
public class ByStagesSecondHandCarFragmentAdapter extends BaseQuickAdapter<CreditSettleGetPageApi.Bean, BaseViewHolder> {

    private Context context;
    private String type;

    public ByStagesSecondHandCarFragmentAdapter() {
        super(R.layout.item_by_stages_second_hand_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditSettleGetPageApi.Bean item) {
        helper.setText(R.id.tv_stages_number, "分期编号"+item.getCreditNumber());
        helper.setText(R.id.tv_periods, item.getAmortized());
        helper.setText(R.id.tv_total_loan_amount, item.getTotalAmount());
        TextView tv_claim = helper.getView(R.id.tv_claim);
        ShapeTextView tvPrepayment = helper.getView(R.id.tv_prepayment);
        // These are the button's live layout params; the margins set in the branches below only
        // take effect once they are handed back through setLayoutParams after the chain.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvPrepayment.getLayoutParams();
        int dp_93 =  mContext.getResources().getDimensionPixelSize(R.dimen.dp_93);
        int dp_16 =  mContext.getResources().getDimensionPixelSize(R.dimen.dp_16);

        // Every branch sets the text, visibility, margins and colours, because rows are recycled
        // and any value left unset would carry over from the record shown earlier in this view.
        if (item.getIsSettle().equals("1")){
            helper.setText(R.id.tv_the_remaining_amount_due, item.getPayableAmount());
            tvPrepayment.setText("提前还款");
            tvPrepayment.setVisibility(View.VISIBLE);
            params.leftMargin = 0;
            params.rightMargin = dp_16;
            tvPrepayment.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            tvPrepayment.getShapeDrawableBuilder().setStrokeColor(mContext.getResources().getColor(R.color.home_blue)).setSolidColor(mContext.getResources().getColor(R.color.white)).intoBackground();
        }else if (item.getIsSettle().equals("2")){
            helper.setText(R.id.tv_the_remaining_amount_due, item.getPayableAmount());
            tvPrepayment.setText("提前还款办理中");
            tvPrepayment.setVisibility(View.VISIBLE);
            params.leftMargin = 0;
            params.rightMargin = dp_16;
            tvPrepayment.setTextColor(mContext.getResources().getColor(R.color.color_767676));
            tvPrepayment.getShapeDrawableBuilder().setStrokeColor(mContext.getResources().getColor(R.color.line_gray2)).setSolidColor(mContext.getResources().getColor(R.color.line_gray2)).intoBackground();
        }else if (item.getIsSettle().equals("3")){
            helper.setText(R.id.tv_the_remaining_amount_due, item.getPayableAmount());
            tvPrepayment.setText("提前还款");
            tvPrepayment.setVisibility(View.GONE);
            params.leftMargin = dp_93;
            params.rightMargin = dp_93;
            tvPrepayment.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            tvPrepayment.getShapeDrawableBuilder().setStrokeColor(mContext.getResources().getColor(R.color.home_blue)).setSolidColor(mContext.getResources().getColor(R.color.white)).intoBackground();
        }else if (item.getIsSettle().equals("4")){
            helper.setText(R.id.tv_the_remaining_amount_due, item.getPayableAmount());
            tvPrepayment.setText("提前还款");
            tvPrepayment.setVisibility(View.VISIBLE);
            params.leftMargin = 0;
            params.rightMargin = dp_16;
            tvPrepayment.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            tvPrepayment.getShapeDrawableBuilder().setStrokeColor(mContext.getResources().getColor(R.color.home_blue)).setSolidColor(mContext.getResources().getColor(R.color.white)).intoBackground();
        }else {
            helper.setText(R.id.tv_the_remaining_amount_due, item.getPayableAmount());
            tvPrepayment.setText("提前还款");
            tvPrepayment.setVisibility(View.GONE);
            params.leftMargin = dp_93;
            params.rightMargin = dp_93;
            tvPrepayment.setTextColor(mContext.getResources().getColor(R.color.home_blue));
            tvPrepayment.getShapeDrawableBuilder().setStrokeColor(mContext.getResources().getColor(R.color.home_blue)).setSolidColor(mContext.getResources().getColor(R.color.white)).intoBackground();
        }
        tvPrepayment.setLayoutParams(params);
        tvPrepayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text, not the record, gates the click: codes 1 and 4 pass, code 2 does
                // not, and hidden buttons cannot be tapped.
                if (tvPrepayment.getText().toString().equals("提前还款")){
                    Intent intent = new Intent(mContext, PayOffActivity.class);
                    // PayOffActivity receives the credit id and the raw isSettle code under the
                    // extras "creditId" and "isSettle".
                    intent.putExtra("creditId",item.getCreditId());
                    intent.putExtra("isSettle",item.getIsSettle());
                    mContext.startActivity(intent);
                }
            }
        });

        tv_claim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, SettleActivity.class);
                // The settlement screen gets the same credit id, but under the extra key "id".
                intent.putExtra("id",item.getCreditId());
                mContext.startActivity(intent);
            }
        });

        helper.getView(R.id.lin_repayment_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the new-car list, the detail page is keyed by creditId and passes the
                // code "17".
                HtUtils.jumpWebType(mContext, "17", item.getCreditId(), "还款明细");
            }
        });

    }
}
