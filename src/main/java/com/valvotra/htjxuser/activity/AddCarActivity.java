/*
 * Collects one vehicle record and posts it as either a new car or an edit of an existing one. The
 * record holds brand, series and model ids, mileage, first date, VIN, plate number, a default flag
 * and front and back licence photo paths. With an "id" extra, initView switches third to "edit"
 * and getData fills the form from the server; otherwise the ids come from intent extras. Tapping a
 * licence image sets cardType, asks for camera permission and opens the camera; the saved photo is
 * recognised to fill VIN and plate, then uploaded, and cardType decides whether the returned path
 * lands in zheng or fan. The save button hands everything to setData.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.borax.lib.utils.Utils;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.widget.view.SwitchButton;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.FileUtil;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.TimeSelector.CustomDatePicker;
import com.valvotra.htjxuser.api.API;
import com.valvotra.htjxuser.bean.ImgListBean;
import com.valvotra.htjxuser.bean.OcrCarLicenseBean;
import com.valvotra.htjxuser.dialog.CarNumDialog;
import com.valvotra.htjxuser.service.RecognizeService;
import com.valvotra.htjxuser.w.api.UserCarAddApi;
import com.valvotra.htjxuser.w.api.UserCarDetailApi;
import com.valvotra.htjxuser.w.api.UserCarEditApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

import retrofit2.Callback;
import retrofit2.Response;

public class AddCarActivity extends AppActivity {
    /**
     * Request code for the camera screen; onActivityResult answers it with recognition followed by
     * upload.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;//行驶证识别
    /**
     * Request code for the brand selector; its result replaces the brand, series and model fields
     * in onActivityResult.
     */
    public static final int SelectAddCar = 110;


    @BindView(R.id.iv_zheng)
    ImageView ivZheng;

    @BindView(R.id.iv_fan)
    ImageView ivFan;
    @BindView(R.id.tv_car)
    TextView tvCar;
    @BindView(R.id.et_mileage)
    EditText etMileage;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_vin)
    EditText etVin;
    @BindView(R.id.et_car_num)
    EditText etCarNum;
    @BindView(R.id.btn_yes)
    TextView btnYes;


    /**
     * Server paths of the uploaded front and back licence images, sent as they are by setData;
     * empty until an upload or getData fills them.
     */
    String zheng = "";
    String fan = "";
    /**
     * Selects which image the next upload result fills: "1" for front (the VIN icon sets it too),
     * "2" for back; any other value discards the result.
     */
    String cardType = "";
    /**
     * Initial selection handed to the picker; set once to the current time in initView and never
     * changed afterwards.
     */
    String time = "";

    /**
     * Rebuilt on every tap of the time field by initDatePicker.
     */
    private CustomDatePicker picker;
    /**
     * Current time as "yyyy-MM-dd HH:mm"; it is the upper end of the picker's range.
     */
    String now;
    TextView tvCarNear;

    TextView tvBrandName;
    SwitchButton swMore;
    ImageView ivBrandLogo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addcar;
    }

    Intent intent;
    /**
     * Mode read by setData: stays "add" unless an id extra made initView switch it to "edit".
     */
    String third = "add";

    String modelName;//车系和车型

    String seriesId;

    /**
     * modelId falls back to "0" when the chosen model id is empty, so a brand and series picked
     * without a model still send a value.
     */
    String brandId, modelId = "";

    @Override
    public void initView() {
        tvCarNear = findViewById(R.id.tv_car_near);
        tvBrandName = findViewById(R.id.tv_brand_name);
        swMore = findViewById(R.id.sw_more);
        ivBrandLogo = findViewById(R.id.iv_brand_logo);

        swMore.setColor(getResources().getColor(R.color.home_blue), getResources().getColor(R.color.home_blue));
        // Fields such as btnYes and etCarNum stay null until this call, so it must come before the
        // lines that use them.
        ButterKnife.bind(this);
        setTitle("添加爱车");
        btnYes.setText("保存");
        // The plate field takes no typing and no focus; its text changes only through
        // CarNumDialog, recognition or getData.
        etCarNum.setInputType(InputType.TYPE_NULL);
        etCarNum.setKeyListener(null);
        etCarNum.setFocusable(false);
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        time = now;

        // An id extra means editing: the form is filled later by the asynchronous getData reply,
        // while the logo is loaded at once from the extras.
        if (getIntent().getStringExtra("id") != null) {
            getData();
            third = "edit";
            GlideUtils.loadImageNetNoUrl(getContext(), getString("logo"), ivBrandLogo);
        } else {

            seriesId = getString("seriesId");
            brandId = getString("brandId");

            if (TextUtils.isEmpty(getString("carModelId"))) {
                modelId = "0";
            } else {
                modelId = getString("carModelId");
            }
            modelName = getString("modelName");
            tvCar.setText(modelName);
            tvBrandName.setText(getString("brandName"));
            tvCarNear.setText(modelName);
            GlideUtils.loadImageNetNoUrl(getContext(), getString("logo"), ivBrandLogo);
        }

    }

    /**
     * Builds an add or edit request from the current fields and posts it; on success it shows a
     * toast and closes the screen. The default switch maps to "1" when checked and "2" otherwise,
     * and the date text passes through Utils.dataOne before sending. No field is checked here
     * before the request goes out.
     */
    public void setData() {

        if (third.equals("add")) {//添加车辆
            UserCarAddApi userCardAddApi = new UserCarAddApi();

            if (getIntent().getStringExtra("id") != null) {
                userCardAddApi.setId(getIntent().getStringExtra("id"));

            }
            userCardAddApi.setModelId(modelId);
            userCardAddApi.setSeriesId(seriesId);
            userCardAddApi.setBrandId(brandId);

            userCardAddApi.setDrivPosUrl(zheng);
            userCardAddApi.setDrivBackUrl(fan);
            userCardAddApi.setIsDefault(swMore.isChecked() ? "1" : "2");
            userCardAddApi.setMileage(etMileage.getText().toString());
            userCardAddApi.setFirstTime(Utils.dataOne(tvTime.getText().toString()));
            userCardAddApi.setVin(etVin.getText().toString());
            userCardAddApi.setCarNumber(etCarNum.getText().toString());

            // Only success is overridden, so after a failed request the screen stays open with its
            // input intact.
            EasyHttp.post(this).api(userCardAddApi).request(new HttpCallback<HttpData<UserCarAddApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<UserCarAddApi.Bean> result) {
                    toast("新增成功");
                    finish();
                }

                @Override
                public void onStart(Call call) {
                }

                @Override
                public void onEnd(Call call) {

                }
            });

        } else {//编辑车辆


            // Same fields as the add branch, sent through the edit request; the id extra names the
            // record to change.
            UserCarEditApi userCardAddApi = new UserCarEditApi();

            if (getIntent().getStringExtra("id") != null) {
                userCardAddApi.setId(getIntent().getStringExtra("id"));
            }
            userCardAddApi.setModelId(modelId);
            userCardAddApi.setSeriesId(seriesId);
            userCardAddApi.setBrandId(brandId);

            userCardAddApi.setDrivPosUrl(zheng);
            userCardAddApi.setDrivBackUrl(fan);
            userCardAddApi.setIsDefault(swMore.isChecked() ? "1" : "2");
            userCardAddApi.setMileage(etMileage.getText().toString());
            userCardAddApi.setFirstTime(Utils.dataOne(tvTime.getText().toString()));
            userCardAddApi.setVin(etVin.getText().toString());
            userCardAddApi.setCarNumber(etCarNum.getText().toString());

            EasyHttp.post(this).api(userCardAddApi).request(new HttpCallback<HttpData<UserCarAddApi.Bean>>(this) {
                @Override
                public void onSucceed(HttpData<UserCarAddApi.Bean> result) {
                    toast("修改成功");
                    finish();
                }

                @Override
                public void onStart(Call call) {
                }

                @Override
                public void onEnd(Call call) {

                }
            });


        }


    }

    /**
     * Loads the car named by the id extra. Its fields go into the views and into modelId, brandId,
     * seriesId, zheng and fan, so saving without changes sends the stored values back.
     */
    public void getData() {
        UserCarDetailApi userCardDetailApi = new UserCarDetailApi();
        userCardDetailApi.setTd(getIntent().getStringExtra("id"));
        EasyHttp.post(this).api(userCardDetailApi).request(new HttpCallback<HttpData<UserCarDetailApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<UserCarDetailApi.Bean> result) {
                UserCarDetailApi.Bean data = result.getData();
                tvBrandName.setText(data.getBrandName());
                tvCarNear.setText(data.getModelName());
                modelId = data.getModelId();
                brandId = data.getBrandId();
                seriesId = data.getSeriesId();
                tvCar.setText(data.getModelName());
                etMileage.setText(data.getMileage());
                // An empty first time keeps whatever tvTime already shows.
                if (!TextUtils.isEmpty(data.getFirstTime())) {
                    tvTime.setText(data.getFirstTime());
                }

                etVin.setText(data.getVin());
                etCarNum.setText(data.getCarNumber());

                zheng = data.getDrivPosUrl();

                // Any value other than "1" clears the switch, the reverse of the mapping used in
                // setData.
                if (data.getIsDefault().equals("1")) {
                    swMore.setChecked(true);
                } else {
                    swMore.setChecked(false);
                }

                if (!TextUtils.isEmpty(zheng)) {
                    // Stored paths are relative: the file host is prefixed only for display, while
                    // zheng keeps the bare path for saving.
                    GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + zheng, ivZheng);
                }

                fan = data.getDrivBackUrl();

                if (!TextUtils.isEmpty(fan)) {
                    GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + fan, ivFan);
                }

            }

            @Override
            public void onStart(Call call) {
            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }


    @Override
    protected void initData() {

    }

    /**
     * Uploads the file at the given path as one multipart part and stores the returned path in
     * zheng or fan, chosen by cardType. The progress dialog goes through runOnUiThread so the call
     * works from any thread.
     */
    private void LoadPic(String here) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("上传中");
            }
        });
        Map<String, okhttp3.RequestBody> postparams = new HashMap<>();

        File file = new File(here);
        // The map key carries the part name and the file name together, so both end up in the
        // part's header.
        postparams.put("file\"; filename=\"image0.png", okhttp3.RequestBody.create(MediaType.parse("form-data"), file));
        Logger.d(JSON.toJSON(postparams));

        retrofit2.Call<ImgListBean> call = API.SERVICE.postListUploadPic("api", "common", "sysFileInfo", "upload", postparams);
        // enqueue runs the upload asynchronously; both callbacks hide the progress dialog.
        call.enqueue(new Callback<ImgListBean>() {
            @Override
            public void onResponse(retrofit2.Call<ImgListBean> call, Response<ImgListBean> response) {
                hideProgress();
                Logger.d(JSON.toJSON(response.body()));
                // Retrofit gives a null body for an unsuccessful HTTP response, and in that case
                // zheng and fan stay unchanged.
                if (response.body() == null) {
                    return;
                }
                // cardType is read when the reply arrives, not when the upload started.
                if (cardType.equals("1")) {
                    zheng = response.body().getData();
                    GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + response.body().getData(), ivZheng);
                } else if (cardType.equals("2")) {
                    fan = response.body().getData();
                    GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://uploads.example/") + response.body().getData(), ivFan);
                }

            }

            @Override
            public void onFailure(retrofit2.Call<ImgListBean> call, Throwable t) {
                Logger.d(t.getMessage());
                t.printStackTrace();
                hideProgress();
            }
        });

    }

    /**
     * Range runs from 1970-01-01 00:00 to now. The chosen value is cut at its first space, so
     * "yyyy-MM-dd HH:mm" leaves only the date in tv. The time field is not updated, so each tap
     * opens the picker at the current time again.
     */
    private void initDatePicker(TextView tv) {
        picker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间

                Logger.d(time);
                tv.setText(time.split(" ")[0]);
            }

        }, "1970-01-01 00:00", now);

        picker.showSpecificTime(false); // 不显示时和分
        picker.setIsLoop(true);


    }

    /**
     * rel_like_car and tv_car both open the brand selector. iv_vin and iv_zheng both target the
     * front image.
     */
    @OnClick({R.id.rel_like_car, R.id.iv_vin, R.id.iv_zheng, R.id.iv_fan, R.id.tv_car, R.id.tv_time, R.id.et_car_num, R.id.btn_yes})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rel_like_car:
            case R.id.tv_car:
                intent = new Intent(getContext(), WangSelectBrandActivity.class);
                intent.putExtra(WangSelectBrandActivity.WangSelectBrandActivityType, WangSelectBrandActivity.WangSelectBrandActivityType2);
                startActivityForResult(intent, SelectAddCar);
                break;
            case R.id.tv_time:
                initDatePicker(tvTime);
                // picker only exists after initDatePicker, so the two calls must stay in this
                // order.
                picker.show(time);
                break;
            case R.id.iv_vin:
            case R.id.iv_zheng:
                cardType = "1";
                XXPermissionsPosition();
                break;
            case R.id.iv_fan:
                cardType = "2";
                XXPermissionsPosition();
                break;

            case R.id.et_car_num:
                // The dialog is handed etCarNum itself, since the field accepts no typing.
                CarNumDialog carNumDialog = new CarNumDialog(getContext(), R.style.style_dialog, etCarNum);
                carNumDialog.show();
                break;
            case R.id.btn_yes:
                setData();
                break;

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == RESULT_OK) {
            showProgress("识别中...");
            // The camera wrote to FileUtil.getSaveFile, the same path XXPermissionsPosition passed
            // to it, so recognition and upload both read that file.
            RecognizeService.recVehicleLicense(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(boolean type, String result) {
                            hideProgress();
                            // Success, a parse error and a failed recognition all still upload the
                            // photo; only filling VIN and plate depends on recognition.
                            if (type && !TextUtils.isEmpty(result)) {
                                try {
                                    Logger.d(result);
                                    OcrCarLicenseBean ocrCarLicenseBean = new Gson().fromJson(result, OcrCarLicenseBean.class);
                                    // A missing node in the parsed result throws here and falls
                                    // into the catch, which still uploads.
                                    etVin.setText(ocrCarLicenseBean.getWords_result().get车辆识别代号().getWords());
                                    etCarNum.setText(ocrCarLicenseBean.getWords_result().get号牌号码().getWords());
                                    toast("识别成功");
                                    LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());

                                } catch (Exception e) {
                                    toast("识别失败");
                                    LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());

                                }
                            } else {
                                toast("识别失败");
                                LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath());

                            }
                        }
                    });
        } else if (requestCode == SelectAddCar && resultCode == RESULT_OK) {
            Log.e("ewseefe", "" + data.getStringExtra("brandId"));
            Log.e("ewseefe", "" + data.getStringExtra("seriesId"));
            Log.e("ewseefe", "" + data.getStringExtra("carModelId"));
            Log.e("ewseefe", "" + data.getStringExtra("modelName"));
            Log.e("ewseefe", "" + data.getStringExtra("brandName"));
            Log.e("ewseefe", "" + data.getStringExtra("logo"));

            // Overwrites the ids set by initView or getData, using the same empty-model rule of
            // "0".
            seriesId = data.getStringExtra("seriesId");
            brandId = data.getStringExtra("brandId");

            if (TextUtils.isEmpty(data.getStringExtra("carModelId"))) {
                modelId = "0";
            } else {
                modelId = data.getStringExtra("carModelId");
            }
            modelName = data.getStringExtra("modelName");
            tvCar.setText(modelName);
            tvBrandName.setText(data.getStringExtra("brandName"));
            tvCarNear.setText(modelName);
            GlideUtils.loadImageNetNoUrl(getContext(), data.getStringExtra("logo"), ivBrandLogo);
        }
    }

    /**
     * Requests the camera permission. Only when every requested permission is granted does it open
     * the camera, writing to the shared save file; a denial does nothing.
     */
    public void XXPermissionsPosition() {
        XXPermissions.with(this)
                .permission(Permission.CAMERA)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {


                            intent = new Intent(getContext(), CameraActivity.class);
                            intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                                    FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                            intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                                    CameraActivity.CONTENT_TYPE_GENERAL);

                            intent.putExtra("title", "请识别行驶证");
                            startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }
}
