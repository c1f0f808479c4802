/*
 * Shows a form for applying as a distributor, prefills it when a JSON extra is passed, and posts
 * it to the server. start stores the JSON string under the same key that initData and
 * setDistributorsAddApi later pass to getString. When that value is non-empty, initData copies its
 * fields into the inputs and setDistributorsAddApi copies its id into the request, so a prefilled
 * form is sent with that id. Tapping the bank field fetches the bank list and shows it in a popup;
 * the chosen entry sets both the shown bank name and bankId. The post runs only after onClick's
 * field checks pass, and the screen closes when it succeeds.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;
import com.hjq.toast.Toaster;
import com.king.keyboard.KingKeyboard;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.api.DistributorsAddApi;
import com.valvotra.htjxuser.w.api.DistributorsCheckApi;
import com.valvotra.htjxuser.w.api.PayoutsBankListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.menum.CommodityAddressPopupEnum;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.pop.BankListPopup;

public final class DistributionApplyForActivity extends AppActivity {


    /**
     * Intent extra key read by initData and setDistributorsAddApi; start writes the literal
     * "distributors", which equals this value.
     */
    public static final String Distributors = "distributors";
    TextView mTvTitle;
    EditText et_name;
    EditText et_id_card;
    EditText et_phone;
    TextView tv_bank_name;
    EditText et_bank_code;
    EditText et_id;
    RelativeLayout rel_rjp;
    /**
     * Id of the chosen bank, sent with the application. It is set from the prefill JSON in
     * initData or from the popup selection, and stays empty if neither happens.
     */
    String bankId = "";
    int page = 1;

    public static void start(Context context, String bean) {
        Intent intent = new Intent(context, DistributionApplyForActivity.class);
        intent.putExtra("distributors", bean);
        // A non-Activity context has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK in that case.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Pan mode shifts the window instead of resizing it when the soft keyboard opens, so the
        // focused input stays visible.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        return R.layout.activity_disribution_apply_for;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        et_name = findViewById(R.id.et_name);
        et_id_card = findViewById(R.id.et_id_card);
        et_phone = findViewById(R.id.et_phone);
        tv_bank_name = findViewById(R.id.tv_bank_name);
        et_bank_code = findViewById(R.id.et_bank_code);
        et_id = findViewById(R.id.et_id);
        rel_rjp = findViewById(R.id.rel_rjp);
        // The custom keyboard is attached inside rel_rjp, and only et_id_card is registered with
        // it here.
        KingKeyboard kingKeyboard = new KingKeyboard(this, rel_rjp);
        // keyboard type used for ID card input
        kingKeyboard.register(et_id_card, 772);
        setOnClickListener(R.id.lin_back
                , R.id.tv_submit
                , R.id.tv_bank_name);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.distribution_apply_title));
        // The JSON is parsed with Gson into the distributor bean. If the extra is absent or empty,
        // the inputs stay blank and bankId stays empty.
        if (!TextUtils.isEmpty(getString(Distributors))) {
            DistributorsCheckApi.Bean.DistributorsBean bean = new Gson().fromJson(getString(Distributors), DistributorsCheckApi.Bean.DistributorsBean.class);
            et_name.setText(bean.getName());
            et_id_card.setText(bean.getIdCard());
            et_phone.setText(bean.getPhone());
            tv_bank_name.setText(bean.getOpeningBank());
            et_bank_code.setText(bean.getCardNumber());
            et_id.setText(bean.getSuperiorId());
            bankId = bean.getBankId();
        }
    }

    /**
     * Fetches the bank list again on every tap of the bank field and builds a new popup each time;
     * nothing is cached between taps.
     */
    public void getPayoutsBankListApi() {
        PayoutsBankListApi payoutsBankListApi = new PayoutsBankListApi();
        ((GetRequest) EasyHttp.get(this).api(payoutsBankListApi))
                .request(new HttpCallback<HttpDataArray<PayoutsBankListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpDataArray<PayoutsBankListApi.Bean> data) {
                        BankListPopup bankListPopup = new BankListPopup(getContext(), data.getData(),
                                CommodityAddressPopupEnum.GONE.getValue());
                        bankListPopup.setOnclickAddressPosition(new BankListPopup.OnclickAddressPosition() {
                            @Override
                            public void bank(PayoutsBankListApi.Bean bean) {
                                // bankId and the shown name are updated together, so the submitted
                                // id matches the bank the user sees.
                                bankId = bean.getId();
                                tv_bank_name.setText(bean.getBankName());
                            }
                        });
                        bankListPopup.showPopupWindow();
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.tv_bank_name:
                getPayoutsBankListApi();
                break;
            case R.id.tv_submit:
                // Checks run in form order and stop at the first empty field, showing that field's
                // hint as the prompt. et_id is not checked, so the superior id can be sent empty.
                if (et_name.getText().toString().length() <= 0) {
                    toast(et_name.getHint());
                    return;
                }
                if (et_id_card.getText().toString().length() <= 0) {
                    toast(et_id_card.getHint());
                    return;
                }
                if (et_phone.getText().toString().length() <= 0) {
                    toast(et_phone.getHint());
                    return;
                }
                // The bank counts as unselected only while the shown text equals this literal
                // placeholder. Any other text passes, including a bank name filled in from the
                // prefill JSON.
                if (tv_bank_name.getText().toString().equals("请选择开户行")) {
                    toast(tv_bank_name.getText().toString());
                    return;
                }
                if (et_bank_code.getText().toString().length() <= 0) {
                    toast(et_bank_code.getHint());
                    return;
                }

                setDistributorsAddApi();
                break;
        }
    }

    public void setDistributorsAddApi() {
        DistributorsAddApi distributorsAddApi = new DistributorsAddApi();
        // Parses the extra again instead of keeping the bean from initData. With a prefill, the
        // request carries the original id; without one, no id is set.
        if (!TextUtils.isEmpty(getString(Distributors))) {
            DistributorsCheckApi.Bean.DistributorsBean bean = new Gson().fromJson(getString(Distributors), DistributorsCheckApi.Bean.DistributorsBean.class);
            distributorsAddApi.setId(bean.getId());
        }
        distributorsAddApi.setSuperiorId(et_id.getText().toString());
        distributorsAddApi.setName(et_name.getText().toString());
        distributorsAddApi.setIdCard(et_id_card.getText().toString());
        distributorsAddApi.setPhone(et_phone.getText().toString());
        // The opening bank is sent as the text shown in tv_bank_name, next to bankId.
        distributorsAddApi.setOpeningBank(tv_bank_name.getText().toString());
        distributorsAddApi.setBankId(bankId);
        distributorsAddApi.setCardNumber(et_bank_code.getText().toString());
        ((PostRequest) EasyHttp.post(this).api(distributorsAddApi))
                .request(new HttpCallback<HttpData<DistributorsAddApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DistributorsAddApi.Bean> data) {
                        // The screen closes only in onSucceed, so the form stays filled when the
                        // request does not succeed.
                        Toaster.show("提交成功");
                        finish();
                    }
                });
    }

    public void hintText(EditText et) {
        if (et.getText().toString().length() > 0) {
            return;
        }
        toast(et.getHint());
    }

}
