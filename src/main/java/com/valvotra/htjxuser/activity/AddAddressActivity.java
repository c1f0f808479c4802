/*
 * Lets the user create or edit a delivery address and submit it to the server. An "id" extra
 * switches the screen to edit mode, which first loads the stored address into the form. Region
 * codes and optional coordinates come from three sources that overwrite each other: the loaded
 * address, the region dialog, and the map picker opened after the fine-location permission is
 * granted. Saving checks four fields and posts the add or edit request. On success it returns
 * RESULT_OK, broadcasts a RefAddressEvent and closes.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.SwitchButton;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.RefAddressEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.w.activity.JdPositionAddressActivity;
import com.valvotra.htjxuser.w.api.HarvestAddressAddApi;
import com.valvotra.htjxuser.w.api.HarvestAddressDetailApi;
import com.valvotra.htjxuser.w.api.HarvestAddressEditApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.bean.PoiAddressBean;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AddAddressActivity extends AppActivity implements SwitchButton.OnCheckedChangeListener {
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.tv_address)
    TextView tvAddress;

    /**
     * Empty in add mode; holds the address being edited once initView reads the "id" extra.
     */
    String id = "";
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * Found with findViewById rather than bound by ButterKnife; its state is read only when
     * saving, and the empty onCheckedChanged ignores changes.
     */
    SwitchButton switchOpen;

    /**
     * Province, city and area codes sent with the request. They stay null until a loaded address,
     * the region dialog or the map picker supplies them, and the map picker sets only code3.
     */
    private String code1;
    private String code2;
    private String code3;
    /**
     * Either "add" or "edit"; setData uses it to choose between the add and edit requests.
     */
    String third = "add";

    /**
     * Coordinates to submit, or null to send none. A map pick fills it fully, a loaded address
     * with a longitude fills only longitude and latitude, and choosing a region in the dialog
     * clears it.
     */
    PoiAddressBean positionAddress;
    ActivityResultLauncher<Intent> positionIntentActivityResultLauncher;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addaddress;
    }

    @Override
    public void initView() {
        switchOpen = findViewById(R.id.sw_open);
        switchOpen.setColor(getResources().getColor(R.color.home_blue), getResources().getColor(R.color.home_blue));
        switchOpen.setOnCheckedChangeListener(this);
        ButterKnife.bind(this);
        setTitle("新增收货地址");
        btnYes.setText("保存");
        btnYes.setVisibility(View.VISIBLE);
        // The edit title is set after the add title so it replaces it; getData fills the form
        // asynchronously.
        if (getIntent().getStringExtra("id") != null) {
            id = getIntent().getStringExtra("id");
            third = "edit";
            getData();
            setTitle("修改收货地址");
        }

        // Registered during initView, before XXPermissionsPosition can launch it.
        positionIntentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) { // 判断是否成功选择了定位地址
                            positionAddress = (PoiAddressBean) result.getData().getSerializableExtra("positionAddress"); // 获取所选定位地址
                            // Only the area code comes from the picked place; code1 and code2 keep
                            // whatever was set before.
                            code3 = positionAddress.getAdCode();
                            tvAddress.setText(positionAddress.getProvince() + positionAddress.getCity() + positionAddress.getDistrict());
                            etAddress.setText(positionAddress.getTitle() + positionAddress.getSnippet());
                        }
                    }
                });

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_yes, R.id.db_tv_position, R.id.tv_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.db_tv_position:
//                定位
                XXPermissionsPosition();
                break;
            case R.id.tv_address://选择地址
                AddressDialog addressPopulWindow = new AddressDialog(this, "2", R.style.style_dialog, new AddressDialog.CollBack() {
                    @Override
                    public void resultData(String txt, String code1, String code2, String code3) {
                        setCode(code1, code2, code3);
                        // Clears map-picked or loaded coordinates so they are not sent with a
                        // region chosen by hand.
                        positionAddress = null;
                        tvAddress.setText(txt);
                    }
                });
                addressPopulWindow.show();
                break;
            case R.id.btn_yes://保存
                // Checks run in this order and stop at the first empty field; only emptiness is
                // checked, not the phone number's format.
                if (etName.getText().toString().length() == 0) {
                    toast("请输入收货人");
                    return;
                }
                if (etPhone.getText().toString().length() == 0) {
                    toast("请输入手机号");
                    return;
                }
                if (tvAddress.getText().toString().length() == 0) {
                    toast("请选择所在地区");
                    return;
                }
                if (etAddress.getText().toString().length() == 0) {
                    toast("请输入详细地址");
                    return;
                }
                setData();
                break;
        }
    }

    public void getData() {
        ((PostRequest) EasyHttp.post(this).api(new HarvestAddressDetailApi().setId(id))).request(new HttpCallback<HttpData<HarvestAddressDetailApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<HarvestAddressDetailApi.Bean> data) {
                HarvestAddressDetailApi.Bean data1 = data.getData();
                etName.setText(data1.getName());
                etPhone.setText(data1.getPhone());
                etAddress.setText(data1.getAddress());

                code1 = data1.getProvCode();
                code2 = data1.getCityCode();
                code3 = data1.getAreaCode();
                tvAddress.setText(data1.getProvName() + data1.getCityName() + data1.getAreaName());
                // The server marks the default address with 1; any other value leaves the switch
                // off.
                switchOpen.setChecked(data1.getIsDefault() == 1);
                // Coordinates are kept only when the server returned a longitude; otherwise
                // positionAddress keeps its previous value.
                if (!TextUtils.isEmpty(data1.getLongitude())) {
                    positionAddress = new PoiAddressBean();
                    positionAddress.setLongitude(data1.getLongitude());
                    positionAddress.setLatitude(data1.getLatitude());
                }
            }
        });
    }

    /**
     * Both branches fill the same fields and differ only in the request class. On success each
     * returns RESULT_OK with a fixed "dataAddress" extra, posts RefAddressEvent.AddressType1 and
     * finishes.
     */
    public void setData() {

        Log.e("defeafw", switchOpen.isChecked() + "");
        if (third.equals("add")) {
            HarvestAddressAddApi bean = new HarvestAddressAddApi();
            // In add mode id is empty, so no id is sent.
            if (id.length() > 0) {
                bean.setId(id);
            }
            bean.setName(etName.getText().toString());
            bean.setPhone(etPhone.getText().toString());
            // "1" marks the default address and "2" a normal one.
            bean.setIsDefault(switchOpen.isChecked() ? "1" : "2");
            // Appending "" turns a code that was never set into the text "null".
            bean.setProvCode(code1 + "");
            bean.setCityCode(code2 + "");
            bean.setAreaCode(code3 + "");
            bean.setAddress(etAddress.getText().toString());
            if (positionAddress != null) {
                bean.setLongitude(positionAddress.getLongitude());
                bean.setLatitude(positionAddress.getLatitude());
            }
            ((PostRequest) EasyHttp.post(this).api(bean)).request(new HttpCallback<HttpData<HarvestAddressAddApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<HarvestAddressAddApi.Bean> data) {
                    Intent intent = new Intent();
                    intent.putExtra("dataAddress", "测试");
                    setResult(RESULT_OK, intent);
                    EventBus.getDefault().post(new RefAddressEvent(RefAddressEvent.AddressType1));
                    finish();
                }
            });
        } else {
            HarvestAddressEditApi bean = new HarvestAddressEditApi();
            if (id.length() > 0) {
                bean.setId(id);
            }
            bean.setName(etName.getText().toString());
            bean.setPhone(etPhone.getText().toString());
            bean.setIsDefault(switchOpen.isChecked() ? "1" : "2");
            bean.setProvCode(code1 + "");
            bean.setCityCode(code2 + "");
            bean.setAreaCode(code3 + "");
            bean.setAddress(etAddress.getText().toString());
            if (positionAddress != null) {
                bean.setLongitude(positionAddress.getLongitude());
                bean.setLatitude(positionAddress.getLatitude());
            }
            ((PostRequest) EasyHttp.post(this).api(bean)).request(new HttpCallback<HttpData<HarvestAddressEditApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<HarvestAddressEditApi.Bean> data) {
                    Intent intent = new Intent();
                    intent.putExtra("dataAddress", "测试");
                    setResult(RESULT_OK, intent);
                    EventBus.getDefault().post(new RefAddressEvent(RefAddressEvent.AddressType1));
                    finish();
                }
            });
        }

    }

    /**
     * Called by the region dialog; overwrites all three codes at once.
     */
    public void setCode(String code, String code2, String code3) {
        this.code1 = code;
        this.code2 = code2;
        this.code3 = code3;
        Logger.d(code + " " + code2 + " " + code3);
    }

    public void XXPermissionsPosition() {

        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                // 设置权限请求拦截器（局部设置）
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // The picker opens only when every requested permission was granted; a
                        // partial grant or a denial does nothing.
                        if (all) {
                            Intent intent = new Intent(getContext(), JdPositionAddressActivity.class);
                            positionIntentActivityResultLauncher.launch(intent);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });
    }

    @Override
    public void onCheckedChanged(SwitchButton button, boolean isChecked) {

    }
}
