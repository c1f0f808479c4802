/*
 * Binds each bank entry from the bank list response into a popup row: the logo URL is loaded into
 * iv_bank and the bank name goes into tv_bank_name.
 */
package com.valvotra.htjxuser.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.w.api.PayoutsBankListApi;

public class BankListPopAdapter extends BaseQuickAdapter<PayoutsBankListApi.Bean, BaseViewHolder> {

    String addressPosition;

    public BankListPopAdapter(String addressPosition) {
        super(R.layout.item_bank_list_pop);
        this.addressPosition = addressPosition;
    }

    @Override
    protected void convert(BaseViewHolder helper, PayoutsBankListApi.Bean item) {
        ImageView iv = helper.getView(R.id.iv_bank);
        // Uses the standard loading variant of GlideUtils with the bank's logo URL.
        GlideUtils.loadImageStandard(mContext, item.getBankUrl(), iv);
        helper.setText(R.id.tv_bank_name, item.getBankName());
    }
}
