/*
 * Runs the paid vehicle-check query. The user photographs the vehicle licence, the photo is
 * recognised by OCR to fill in the VIN, engine and plate fields, and the same photo is then
 * uploaded; the server path it returns is kept in `zheng`. The go button checks the remaining
 * query count loaded by `getNum`, the uploaded photo and the VIN before `setData` posts the order
 * and opens the returned result in a web page. The camera output, OCR input and upload all use the
 * single `FileUtil.getSaveFile` path, so they must stay in step.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.borax.lib.utils.Utils;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.FileUtil;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.api.API;
import com.valvotra.htjxuser.bean.ImgListBean;
import com.valvotra.htjxuser.bean.OcrCarLicenseBean;
import com.valvotra.htjxuser.dialog.CarNumDialog;
import com.valvotra.htjxuser.service.RecognizeService;
import com.valvotra.htjxuser.w.api.CarCondOrderAddApi;
import com.valvotra.htjxuser.w.api.GetTestingNumApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CheckMaintenanceActivity extends AppActivity {
    EditText etPlateCode;
    EditText etEngineCode;
    EditText etVin;
    ShapeLinearLayout relUnidentficationVin;
    ImageView ivZheng;
    RelativeLayout relAddVinBackground;
    TextView tvNum;
    TextView tvSurplusNum;
    /**
     * Tags the camera request so `onActivityResult` only starts recognition for this capture.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;//行驶证识别
    /**
     * Mapped to a package code in `setData`; with the initial value "maintenance" the code sent is
     * "1".
     */
    String type = "maintenance";
    /**
     * Server path of the uploaded licence photo; it stays empty until an upload succeeds, and the
     * go button refuses to submit while it is empty.
     */
    String zheng = "";
    /**
     * Set to "1" before the camera opens, so the upload callback stores the returned path in
     * `zheng` and shows the thumbnail.
     */
    String cardType = "";
    /**
     * Remaining query count as the server returns it, kept as a string; it starts at "0", so the
     * go button offers a purchase until `getNum` succeeds.
     */
    String num="0";
    @Override
    public void initView() {
        etPlateCode = findViewById(R.id.et_plate_code);
        etEngineCode = findViewById(R.id.et_engine_code);
        etVin = findViewById(R.id.et_vin);
        relUnidentficationVin = findViewById(R.id.rel_unidentfication_vin);
        ivZheng = findViewById(R.id.iv_zheng);
        tvNum = findViewById(R.id.tv_num);
        tvSurplusNum = findViewById(R.id.tv_surplus_num);
        relAddVinBackground = findViewById(R.id.rel_add_vin_background);
        // The plate field cannot be typed into; its value comes from `CarNumDialog` (the field is
        // a click target) or from OCR.
        etPlateCode.setInputType(InputType.TYPE_NULL);
        etPlateCode.setFocusable(false);
        etPlateCode.setKeyListener(null);
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_buy, R.id.rel_add_vin_background, R.id.iv_back, R.id.ly_right, R.id.tv_go, R.id.et_plate_code);
        // Loads the service totals and the remaining count shown in the header.
        getNum();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the count on returning to this screen, for example after buying queries in
        // `SetMealBuyActivity`.
        getNum();
    }

    private void setData() {
        CarCondOrderAddApi api = new CarCondOrderAddApi();
        // "maintenance" maps to "1", "collision" to "2" and "maintAndCollision" to "3"; any other
        // value sends an empty string.
        api.setPackageType(type.equals("maintenance") ? "1" : type.equals("collision") ? "2" : type.equals("maintAndCollision") ? "3" : "");
        // Sends the uploaded photo's server path, not the local file.
        api.setDrivPosUrl(zheng);
        api.setVin(etVin.getText().toString());
        api.setEngine(etEngineCode.getText().toString());
        api.setCarNumber(etPlateCode.getText().toString());
        EasyLog.json(new Gson().toJson(api));
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("查询成功");
                        // The response data is opened as a web page, and the screen closes so
                        // going back skips the form.
                        HtUtils.jumpWeb(getContext(),data.getData());
                        CheckMaintenanceActivity.this.finish();
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_buy:
                startActivity(SetMealBuyActivity.class);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_plate_code:
                new CarNumDialog(getContext(), R.style.style_dialog, etPlateCode).show();
                break;
            case R.id.ly_right:
                // Opens web page type "9" for the stored user id.
                HtUtils.jumpWebType(getContext(),"9",Utils.getSharedPreferences(getContext(),"userId"));
                break;
            case R.id.tv_go:
                // Both "0" and "0.0" count as no queries left and offer the purchase screen; any
                // other value goes on to the field checks.
                if (num.equals("0")||num.equals("0.0")){
                    new AlertDialog.Builder(getContext())
                            .setTitle("提示")
                            .setMessage("当前还没有查询次数,是否去购买？")
                            .setPositiveButton("是", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(SetMealBuyActivity.class);
                                }
                            })
                            .setNegativeButton("否", null)
                            .show();
                    return;
                }
                // The licence photo must have been uploaded first.
                if (zheng.length()==0){
                    toast("请上传行驶证正面");
                    return;
                }
                // Only the length is checked: a 16-character VIN is rejected, while 17 or more
                // characters pass.
                if (etVin.getText().toString().length()==0||etVin.getText().toString().length()<17){
                    toast("请输入正确车辆识别代码");
                    return;
                }
                setData();
                HtUtils.jumpWebType(getContext(),"9",Utils.getSharedPreferences(getContext(),"userId"));
                break;
            case R.id.rel_add_vin_background:
                // Marks the next upload as the licence front photo for the `LoadPic` callback.
                cardType = "1";
                Intent intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title","请识别行驶证");
                // The camera writes to the shared save file, which recognition and upload read
                // back after the result returns.
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(this.getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
        }
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_check_maintenance;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 识别成功回调，行驶证识别
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == RESULT_OK) {
            showProgress("识别中...");
            // Recognition reads the photo from the same save-file path the camera wrote to.
            RecognizeService.recVehicleLicense(CheckMaintenanceActivity.this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(boolean data, String result) {
                            hideProgress();
                            if (data && !TextUtils.isEmpty(result)) {
                                try {
                                    Log.d("resusssslt", result);
                                    OcrCarLicenseBean bean = new Gson().fromJson(result, OcrCarLicenseBean.class);
                                    // A null anywhere in these chained getters throws and ends up
                                    // in the catch, which treats it as a failed recognition.
                                    etVin.setText(bean.getWords_result().get车辆识别代号().getWords());
                                    etEngineCode.setText(bean.getWords_result().get发动机号码().getWords());
                                    etPlateCode.setText(bean.getWords_result().get号牌号码().getWords());
                                    toast("识别成功");
                                    // The photo is uploaded whether recognition works or not; the
                                    // second argument is "1" on success and "2" on either failure
                                    // path.
                                    LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), "1");
                                } catch (Exception e) {
                                    toast("识别失败");
                                    LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), "2");

                                }
                            } else {
                                toast("识别失败");
                                LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(), "2");
                            }
                        }
                    });
        }
    }

    private void LoadPic(String path, String type) {
        // `showProgress` is posted to the UI thread, so it works on whatever thread the
        // recognition listener calls `LoadPic` from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("上传中");
            }
        });
        Map<String, RequestBody> map = new HashMap<>();
        File file = new File(path);
        // The key closes the quoted part name and appends a filename, so a part header written as
        // name="<key>" reads name file with filename image0.png.
        map.put("file\"; filename=\"image0.png", RequestBody.create(MediaType.parse("form-data"), file));
        Logger.d(JSON.toJSON(map));
        API.SERVICE.postListUploadPic("api", "common", "sysFileInfo", "upload", map)
                .enqueue(new Callback<ImgListBean>() {
                    @Override
                    public void onResponse(Call<ImgListBean> call, Response<ImgListBean> response) {
                        hideProgress();
                        Logger.d(JSON.toJSON(response.body()));
                        // Retrofit gives a null body for unsuccessful HTTP responses, so those are
                        // reported as a failed upload.
                        if (response.body() == null) {
                            toast("上传失败");
                            return;
                        }
                        if (cardType.equals("1")) {
                            zheng = response.body().getData();
                            // The displayed URL is the file host prefix joined to the returned
                            // relative path.
                            GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://oss.example/")+response.body().getData(), ivZheng);
                        } else if (cardType.equals("2")) {
                        }
                        // Removes the placeholder background so the uploaded thumbnail shows.
                        relAddVinBackground.setBackground(null);
                        // `type` here is the `LoadPic` parameter, not the field: the manual VIN
                        // panel is hidden after a successful recognition and shown after a failed
                        // one.
                        if (type.equals("1")) {
                            relUnidentficationVin.setVisibility(View.GONE);
                        } else {
                            relUnidentficationVin.setVisibility(View.VISIBLE);

                        }
                    }

                    @Override
                    public void onFailure(Call<ImgListBean> call, Throwable throwable) {
                        // On failure `zheng` is left as it was, so an earlier successful upload
                        // still counts.
                        hideProgress();
                        Logger.d(throwable.getMessage());
                        throwable.printStackTrace();
                        toast("上传失败");
                    }
                });
    }

    private void getNum() {
        EasyHttp.post(this)
                .api(new GetTestingNumApi().setConfigCode("TESTING_NUM"))
                .request(new HttpCallback<HttpData<GetTestingNumApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetTestingNumApi.Bean> data) {
                        tvNum.setText("累计服务 " + data.getData().getTestingTotal() + " 次");
                        tvSurplusNum.setText("剩余次数:" + data.getData().getTestingNum());
                        // Stored exactly as the server returns it; the go button compares it with
                        // "0" and "0.0".
                        num = data.getData().getTestingNum();
                    }
                });
    }
}
