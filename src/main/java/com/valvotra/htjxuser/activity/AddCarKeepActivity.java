package com.valvotra.htjxuser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.utils.Utils;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.base.BaseActivity;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Adds a vehicle keeper (name and phone) to the dealer's personnel through
 * "dealerPersonnel/addPersonnel"; CarKeepActivity reloads its list on return.
 */
public class AddCarKeepActivity extends BaseActivity {

    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_car_keep;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        SetTranslanteBar();
        tvHead.setText("添加车辆维护员");
    }

    @OnClick({R.id.iv_back, R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_yes:
                add();
                break;
        }
    }

    private void add() {
        String name = etName.getText().toString().trim();
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            showToast("请输入姓名");
            return;
        }
        if (phone.length() != 11) {
            showToast("请输入正确的手机号");
            return;
        }
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("dealerId", Utils.getSharedPreferences(mContext, "dealerId"));
        jsonParams.put("name", name);
        jsonParams.put("phone", phone);
        showProgressDialog();
        SaintiClient.doPost(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()),
                new BoraxCallback(mContext) {
                    @Override
                    public void success(String returnData) {
                        dismissProgressDialog();
                        showToast("添加成功");
                        finish();
                    }

                    @Override
                    public void fail(String message) {
                        dismissProgressDialog();
                        showToast(message);
                    }
                },
                "api",
                "dealerPersonnel",
                "addPersonnel"
        );
    }
}
