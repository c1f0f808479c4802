/*
 * Binds each new-car installment record into one row of item_by_stages_new_car, and opens a web
 * page for that record's repayment plan when the detail area is tapped; the library calls convert
 * once per row it shows.
 */
package com.valvotra.htjxuser.w.adapter;

import android.content.Context;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.w.api.CreditSettleGetPageApi;

public class ByStagesNewCarFragmentAdapter extends BaseQuickAdapter<CreditSettleGetPageApi.Bean, BaseViewHolder> {

    private Context context;
    private String type;

    public ByStagesNewCarFragmentAdapter() {
        super(R.layout.item_by_stages_new_car);
    }

    @Override
    protected void convert(BaseViewHolder helper, CreditSettleGetPageApi.Bean item) {
        helper.setText(R.id.tv_stages_number, item.getInquiryId());
        helper.setText(R.id.tv_bank_code, item.getCarBrank()+" "+item.getCardNumber());
        // The repayment day is shown with a day suffix appended, so an eachdate of 15 reads "15号".
        helper.setText(R.id.tv_stages_time, item.getEachdate()+"号");

        helper.getView(R.id.lin_repayment_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HtUtils.jumpWebType(mContext, "24", item.getInquiryId(), "还款计划");
            }
        });
    }
}
