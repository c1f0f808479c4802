/*
 * Lets the user file a traffic-violation inquiry: a plate number chosen in a dialog, photos of the
 * front and back of a vehicle license, a VIN and an engine number. Each photo tap records which
 * side is wanted in cardType and opens the camera screen, which writes to the shared save file.
 * onActivityResult runs vehicle-license recognition on that file, fills the VIN and engine fields
 * when the result parses, and then uploads the same file through LoadPic. The upload response
 * stores the returned path in zheng or fan according to cardType, and the submit button checks all
 * five values before setData posts them as JSON.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.FileUtil;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.api.API;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.bean.ImgListBean;
import com.valvotra.htjxuser.bean.OcrCarLicenseBean;
import com.valvotra.htjxuser.dialog.CarNumDialog;
import com.valvotra.htjxuser.service.RecognizeService;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PeccancyActivity extends AppActivity {
    @BindView(R.id.et_car_num)
    EditText etCarNum;
    @BindView(R.id.iv_zheng)
    ImageView ivZheng;
    @BindView(R.id.iv_fan)
    ImageView ivFan;
    @BindView(R.id.et_cjh_num)
    EditText etCjhNum;
    @BindView(R.id.et_engine_num)
    EditText etEngineNum;
    @BindView(R.id.tv_go)
    TextView tvGo;

    /**
     * Reused by both photo buttons; each tap replaces it with a fresh camera intent.
     */
    Intent intent;
    /**
     * Only results carrying this code start recognition in onActivityResult.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    /**
     * "1" means the front page and "2" the back page; the upload callback reads it when the
     * response arrives to pick the field and image to update, and while it is empty no upload
     * result is kept.
     */
    String cardType = "";
    /**
     * Server path of the uploaded front page; it stays empty until an upload succeeds, and
     * submission is refused while it is empty.
     */
    String zheng = "";
    /**
     * Server path of the uploaded back page, filled and checked the same way as zheng.
     */
    String fan = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_peccancy;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("违章查询");
        // With no input type and no key listener the field never takes typed text, so the plate
        // can only be set through CarNumDialog when the field is clicked.
        etCarNum.setInputType(InputType.TYPE_NULL);
        etCarNum.setKeyListener(null);

    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.et_car_num, R.id.iv_zheng, R.id.iv_fan, R.id.tv_go})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_car_num:
                // The dialog receives the EditText itself so that it can write the chosen plate
                // into it.
                CarNumDialog ml = new CarNumDialog(getContext(), R.style.style_dialog, etCarNum);
                ml.show();
                break;
            case R.id.iv_zheng:
                // Set before the camera opens, so that the upload started after recognition knows
                // this is the front page.
                cardType = "1";
                intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title", "请识别行驶证");
                // Both photo buttons use the same save file, and onActivityResult and LoadPic read
                // that same path, so each capture overwrites the previous one.
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.iv_fan:
                cardType = "2";
                intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title", "请识别行驶证");
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.tv_go:
                // Checks run in the order plate, front, back, VIN, engine; the first empty value
                // shows a toast and returns, so setData runs only when all five are non-empty.
                // Lengths are not trimmed, so a field holding only spaces passes.
                if (etCarNum.getText().toString().length() == 0) {
                    toast("请输入车牌号码");
                    return;
                }
                if (zheng.length() == 0) {
                    toast("请选择行驶证主页");
                    return;
                }
                if (fan.length() == 0) {
                    toast("请选择行驶证副页");
                    return;
                }
                if (etCjhNum.getText().toString().length() == 0) {
                    toast("请输入车架号");
                    return;
                }
                if (etEngineNum.getText().toString().length() == 0) {
                    toast("请输入发动机号");
                    return;
                }
                setData();

                break;
        }

    }

    private void setData() {
        // Builds the JSON body from the two uploaded paths and the three text fields, as they
        // stand when submit is pressed.
        JsonParams params = new JsonParams();
        params.put("drivPosUrl", zheng);
        params.put("drivBackUrl", fan);
        params.put("vin", etCjhNum.getText().toString());
        params.put("engine", etEngineNum.getText().toString());
        params.put("carNumber", etCarNum.getText().toString());
        Logger.d(params.toString());
        // Posts to the api / carViolInquiry / add segments; success only shows a toast and failure
        // only logs, and the form is left as it is in both cases.
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString()),
                new BoraxCallback(getContext()) {
                    @Override
                    public void success(String body) {
                        Logger.d(body);
                        PeccancyActivity.this.toast("查询成功");
                    }

                    @Override
                    public void fail(String eBody) {
                        Logger.d(eBody);
                    }
                }, "api", "carViolInquiry", "add");
    }

    private void LoadPic(String filepath) {
        // The progress dialog is posted to the UI thread, so LoadPic can be called from whichever
        // thread the recognition callback uses.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("上传中");
            }
        });
        Map<String, RequestBody> newmap = new HashMap<>();
        File file = new File(filepath);
        // The part key also carries the multipart filename
        newmap.put("file\"; filename=\"image0.png", RequestBody.create(MediaType.parse("form-data"), file));
        Logger.d(JSON.toJSON(newmap));
        API.SERVICE
                .postListUploadPic("api", "common", "sysFileInfo", "upload", newmap)
                .enqueue(new Callback<ImgListBean>() {
                    @Override
                    public void onResponse(Call<ImgListBean> call, Response<ImgListBean> response) {
                        hideProgress();
                        Logger.d(JSON.toJSON(response.body()));
                        // A missing body counts as a failed upload, and zheng and fan keep their
                        // earlier values.
                        if (response.body() == null) {
                            toast("上传失败");
                            return;
                        }
                        // The stored value is the relative path from the response; the picture is
                        // loaded from that path with the AppConfig.fileHost result in front of it.
                        if (cardType.equals("1")) {
                            zheng = response.body().getData();
                            GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://files.example/") + response.body().getData(), ivZheng);
                        } else if (cardType.equals("2")) {
                            fan = response.body().getData();
                            GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://files.example/") + response.body().getData(), ivFan);
                        }
                    }

                    @Override
                    public void onFailure(Call<ImgListBean> call, Throwable t) {
                        hideProgress();
                        toast("上传失败");
                        Logger.d(t.getMessage());
                        t.printStackTrace();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code is ignored, so nothing is recognized or
        // uploaded.
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            showProgress("识别中...");
            RecognizeService.recVehicleLicense(PeccancyActivity.this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(boolean isSuccess, String result) {
                            hideProgress();
                            // Every branch ends in LoadPic, so the photo is uploaded even when
                            // recognition fails or its JSON lacks a field. The thrown exception is
                            // caught, and the VIN and engine fields keep whatever text they had.
                            if (isSuccess && !TextUtils.isEmpty(result)) {
                                try {
                                    Logger.d(result);
                                    Gson gson = new Gson();
                                    OcrCarLicenseBean obj = gson.fromJson(result, OcrCarLicenseBean.class);
                                    // The same recognition runs for both sides, so when the back
                                    // page is read these fields may be missing and the catch
                                    // branch handles it.
                                    etCjhNum.setText(obj.getWords_result().get车辆识别代号().getWords());
                                    etEngineNum.setText(obj.getWords_result().get发动机号码().getWords());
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
        }
    }
}
