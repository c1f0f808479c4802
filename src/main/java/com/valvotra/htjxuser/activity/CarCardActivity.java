/*
 * Collects both sides of a driving licence as uploaded photos, plus a licence number and a file
 * number, and posts them together as one JSON query. Tapping either photo sets cardType and opens
 * the camera, which writes to a single shared save file. onActivityResult runs text recognition on
 * that file and, whatever the outcome, hands it to LoadPic. LoadPic uploads the file and stores
 * the returned server path in zheng or fan according to cardType, so cardType must not change
 * while an upload is pending. The query button checks all four inputs before setData sends them.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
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

/*
*驾照查询:
 */
public class CarCardActivity extends AppActivity {


    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.et_car_num)
    EditText etCarNum;
    @BindView(R.id.tv_car_scan)
    TextView tvCarScan;
    @BindView(R.id.et_record_num)
    EditText etRecordNum;
    @BindView(R.id.tv_record_scan)
    TextView tvRecordScan;
    @BindView(R.id.btn_go)
    Button btnGo;
    @BindView(R.id.iv_zheng)
    ImageView ivZheng;
    @BindView(R.id.iv_fan)
    ImageView ivFan;

    /**
     * Server paths of the uploaded front and back photos; each stays empty until its upload
     * succeeds, and the query button checks for that.
     */
    String zheng = "";
    String fan = "";
    /**
     * Which photo the next upload result belongs to: "1" for the front, "2" for the back. It is
     * set when a photo is tapped and read when the upload answers.
     */
    String cardType = "";

    /**
     * Both photo captures share this request code; the result handler can tell them apart only
     * through cardType.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    Intent intent;

    @Override
    public int getLayoutId() {
        return R.layout.activity_carcard;
    }

    @Override
    public void initView() {
        // Binds the annotated fields and click handlers before the title and button text are set
        // on them.
        ButterKnife.bind(this);

        setTitle("驾照查分");
        btnGo.setText("立即查询");

    }

    @Override
    protected void initData() {

    }

    /**
     * Sends the two stored photo paths and both typed numbers as a JSON body; success only logs
     * and shows a toast, and no view is updated from the response.
     */
    private void setData() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("drivPosUrl", zheng);
        jsonParams.put("drivBackUrl", fan);
        jsonParams.put("driverNumber", etCarNum.getText().toString());
        jsonParams.put("archivesNumber", etRecordNum.getText().toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()), new BoraxCallback(getContext()) {
            @Override
            public void success(String msg) {
                Logger.d(msg);
                toast("查询成功");
            }

            @Override
            public void fail(String msg) {
                Logger.d(msg);
            }
        }, "api", "carDriverScore", "add");
    }


    private void LoadPic(String str) {
        // The progress dialog is posted to the UI thread so that LoadPic can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("上传中");
            }
        });
        Map<String, RequestBody> map = new HashMap<>();
        File file = new File(str);
        // The part key carries a filename as well as the field name, and the part body is the
        // whole saved file.
        map.put("file\"; filename=\"image0.png", RequestBody.create(MediaType.parse("form-data"), file));
        Logger.d(JSON.toJSON(map));
        API.SERVICE.postListUploadPic("api", "common", "sysFileInfo", "upload", map).enqueue(new Callback<ImgListBean>() {
            @Override
            public void onResponse(Call<ImgListBean> call, Response<ImgListBean> response) {
                // Progress is hidden before the null check so that an empty body still closes the
                // dialog.
                hideProgress();
                Logger.d(JSON.toJSON(response.body()));
                if (response.body() == null) {
                    return;
                }
                // cardType is read when the response arrives, not when the upload started; e.g.
                // tapping the back photo before a front upload answers stores the front's path in
                // fan.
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
                Logger.d(t.getMessage());
                t.printStackTrace();
                hideProgress();
            }
        });
    }

    @OnClick({R.id.btn_go, R.id.iv_fan, R.id.iv_zheng})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_go:
                // Checks run in the order front photo, back photo, licence number, file number,
                // and stop at the first missing item with its own message.
                if (zheng.length() == 0) {
                    toast("请选择驾驶证主页");
                    return;
                }
                if (fan.length() == 0) {
                    toast("请选择驾驶证副页");
                    return;
                }
                if (etCarNum.getText().toString().length() == 0) {
                    toast("请输入驾驶证号");
                    return;
                }
                if (etRecordNum.getText().toString().length() == 0) {
                    toast("请输入档案编号");
                    return;
                }
                setData();
                break;
            case R.id.iv_fan:
                cardType = "2";
                // Both photos use the same output file, so each capture replaces the previous one
                // on disk; only the uploaded paths in zheng and fan keep both sides.
                intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title", "请识别行驶证");
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.iv_zheng:
                cardType = "1";
                intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title", "请识别行驶证");
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH,
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled captures and other request codes are ignored, leaving zheng and fan unchanged.
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            showProgress("识别中...");
            RecognizeService.recVehicleLicense(this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(boolean ok, String result) {
                            hideProgress();
                            // Every branch uploads the same saved file and differs only in the
                            // toast shown, so the recognition outcome never blocks the upload.
                            if (ok && !TextUtils.isEmpty(result)) {
                                try {
                                    Logger.d(result);
                                    OcrCarLicenseBean ocrCarLicenseBean = new Gson().fromJson(result, OcrCarLicenseBean.class);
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
