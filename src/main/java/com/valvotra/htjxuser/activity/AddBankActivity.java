/*
 * Collects a bank card's holder name, card number and bank, posts them, and returns the card
 * number to the caller. The bank comes from a popup list fetched from the server on each tap, and
 * picking one sets both the shown bank name and bankId. Submitting checks the bank choice, then
 * the card number, then the name, and stops at the first gap.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.PayoutsBankListApi;
import com.valvotra.htjxuser.w.api.UserBankAddApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.menum.CommodityAddressPopupEnum;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.pop.BankListPopup;

/**
 * 添加银行卡
 */
public final class AddBankActivity extends AppActivity {
    EditText et_bank_code;
    EditText et_name;
    TextView tv_bank_name;
    /**
     * Empty until a bank is picked from the popup; sent as the bank id alongside the shown bank
     * name.
     */
    String bankId = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_bank;
    }

    @Override
    protected void initView() {
        et_name = findViewById(R.id.et_name);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        et_bank_code = findViewById(R.id.et_bank_code);
        setOnClickListener(R.id.tv_bank_name, R.id.tv_submit);
        setTitle(getString(R.string.add_bank_list_title));
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_bank_name) {
            getPayoutsBankListApi();
        } else if (id == R.id.tv_submit) {
            // The bank counts as unchosen while the label still shows its placeholder text, which
            // is also shown as the message.
            if (tv_bank_name.getText().toString().equals("请选择开户行")) {
                toast(tv_bank_name.getText().toString());
                return;
            }
            if (et_bank_code.getText().toString().length() <= 0) {
                // Each empty field reports its own hint text as the message.
                toast(et_bank_code.getHint());
                return;
            }
            if (et_name.getText().toString().length() <= 0) {
                toast(et_name.getHint());
                return;
            }
            setDistributorsAddApi();
        }
    }

    /**
     * Sends the card; on success the entered card number goes back in the "CardNumber" extra with
     * RESULT_OK, and the screen closes.
     */
    public void setDistributorsAddApi() {
        UserBankAddApi addApi = new UserBankAddApi();
        addApi.setName(et_name.getText().toString());
        addApi.setOpeningBank(tv_bank_name.getText().toString());
        addApi.setBankId(bankId);
        addApi.setCardNumber(et_bank_code.getText().toString());
        ((PostRequest) EasyHttp.post(this)
                .api(addApi))
                .request(new HttpCallback<HttpData<UserBankAddApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserBankAddApi.Bean> data) {
                        Intent intent = new Intent();
                        intent.putExtra("CardNumber", et_bank_code.getText().toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });

    }

    //获取银行卡列表
    public void getPayoutsBankListApi() {
        ((GetRequest) EasyHttp.get(this).api(new PayoutsBankListApi()))
                .request(new HttpCallback<HttpDataArray<PayoutsBankListApi.Bean>>(AddBankActivity.this) {
                    @Override
                    public void onSucceed(HttpDataArray<PayoutsBankListApi.Bean> data) {
                        // A new popup is built from the freshly fetched list every time the bank
                        // label is tapped.
                        BankListPopup bankListPopup = new BankListPopup(AddBankActivity.this.getContext(), data.getData(), CommodityAddressPopupEnum.GONE.getValue());
                        bankListPopup.setOnclickAddressPosition(new BankListPopup.OnclickAddressPosition() {
                            @Override
                            public void bank(PayoutsBankListApi.Bean bank) {
                                bankId = bank.getId();
                                tv_bank_name.setText(bank.getBankName());
                            }
                        });
                        bankListPopup.showPopupWindow();
                    }
                });
    }
}
