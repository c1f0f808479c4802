/*
 * Lets the user photograph the front of a vehicle licence, read the VIN from it by OCR, upload the
 * photo and submit a VIN lookup. A camera shot sets cardType first. onActivityResult then runs
 * recognition, fills the VIN field and hands the same saved file to LoadPic, whose callback stores
 * the uploaded path in zheng or fan according to that cardType. The go button checks the front
 * upload, a VIN of at least 17 characters and the free-check count num loaded by getNum. With no
 * free checks left it offers free checks or a share that refreshes the count; otherwise setData
 * submits the lookup and opens the result page.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.FileUtil;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.api.API;
import com.valvotra.htjxuser.bean.ConfigBean;
import com.valvotra.htjxuser.bean.ImgListBean;
import com.valvotra.htjxuser.bean.OcrCarLicenseBean;
import com.valvotra.htjxuser.dialog.FreeDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.dialog.TestDialog;
import com.valvotra.htjxuser.service.RecognizeService;
import com.valvotra.htjxuser.w.api.CarVinQueryAddApi;
import com.valvotra.htjxuser.w.api.GetTestingNumApi;
import com.valvotra.htjxuser.w.api.GiftNumberApi;
import com.valvotra.htjxuser.w.api.UserHFiveUrlApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Callback;
import retrofit2.Response;

public class VinActivity extends AppActivity {
    RelativeLayout relAddVinBackground;
    ShapeLinearLayout relUnidentficationVin;
    Intent intent;
    /**
     * Both camera launches use this one request code, so the photographed side is told apart only
     * by cardType.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    ImageView ivFan;
    ImageView ivZheng;
    EditText etVin;
    TextView tvVinError;
    TextView tvUserNum;

    TextView tvNum;
    /**
     * Uploaded paths of the licence front and back. They stay empty until an upload succeeds, and
     * the go button refuses to submit while zheng is still empty.
     */
    String zheng = "";
    String fan = "";
    /**
     * Set to "1" for the front or "2" for the back just before the camera opens. The upload
     * callback reads it later to choose which path field and image view get the result.
     */
    String cardType = "";
    /**
     * Remaining free VIN checks as text from the server. It stays null until the first getNum
     * reply, and the go button treats null as not ready yet.
     */
    String num;
    @Override
    public int getLayoutId() {
        return R.layout.activity_vin;
    }

    @Override
    public void initView() {

        tvUserNum=findViewById(R.id.tv_user_num);

        tvVinError=findViewById(R.id.tv_vin_error);

        tvNum=findViewById(R.id.tv_num);
        ivZheng=findViewById(R.id.iv_zheng);
        ivFan=findViewById(R.id.iv_fan);
        etVin=findViewById(R.id.et_vin);
        relAddVinBackground=findViewById(R.id.rel_add_vin_background);
        relUnidentficationVin=findViewById(R.id.rel_unidentfication_vin);
        setTitle("VIN码查车");
        setRightIcon(R.drawable.ic_history);

        etVin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The error hint is hidden once the text reaches 17 characters. Only the go
                // button's check shows it again.
                if(s.length()>=17){
                    tvVinError.setVisibility(View.INVISIBLE);
                }
            }
        });


        // Fetched here at start-up so that url is normally set before a share can begin from the
        // no-free-checks dialog.
        getConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every return to the screen, so the shown counters and num are refreshed after
        // dialogs, sharing or the history page.
        getNum();
    }

    @Override
    protected void initData() {
        setOnClickListener(R.id.iv_fan,R.id.tv_go,R.id.ly_right,R.id.iv_back,R.id.rel_add_vin_background);
    }
    /**
     * Requests the VIN-check counters under config code VIN_CODE_CHECK. The total goes to tvNum,
     * and the free count goes to tvUserNum and to num, which the go button reads.
     */
    private void getNum(){
        EasyHttp.post(this)
                .api(new GetTestingNumApi().setConfigCode("VIN_CODE_CHECK"))
                .request(new HttpCallback<HttpData<GetTestingNumApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetTestingNumApi.Bean> data) {
                        tvNum.setText("累计服务 "+data.getData().getVinCheckTotal()+" 次");
                        tvUserNum.setText("免费次数："+data.getData().getVinCheckNum());
                        num=data.getData().getVinCheckNum();
                    }
                });
    }
    /**
     * Called when no free checks remain. The reply's data field may carry a trailing ".0", which
     * is stripped before comparing: "1.0" becomes "1" and shows FreeDialog, whose load callback
     * reloads the count. Any other value shows TestDialog, whose share path opens ShareDialog with
     * two share targets wired to getShare.
     */
    private void getFreeNum(){
        EasyHttp.post(this)
                .api(new GiftNumberApi().setGiftNumberType("1"))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {
                        Logger.d(data);
                        String count=JSON.parseObject(data).getString("data").replace(".0","");
                        Logger.d(count);
                        if(count.equals("1")){
                            new FreeDialog(getContext(), R.style.style_dialog, new FreeDialog.FreeInterface() {
                                @Override
                                public void load() {
                                    getNum();
                                }
                            }).show();
                        }else {
                            new TestDialog(getContext(), R.style.style_dialog, new TestDialog.TestInterface() {
                                @Override
                                public void share() {
                                    new ShareDialog(getContext(), R.style.style_dialog, "2", new ShareDialog.ShareInterface() {
                                        @Override
                                        public void wx() {
                                            getShare(SHARE_MEDIA.WEIXIN);
                                        }

                                        @Override
                                        public void pyq() {
                                            getShare(SHARE_MEDIA.WEIXIN_CIRCLE);
                                        }

                                        @Override
                                        public void hb() {

                                        }
                                    }).show();
                                }
                            }).show();
                        }
                    }
                });
    }
    /**
     * Submits the typed VIN with both uploaded licence paths. fan may still be empty, since the go
     * button only requires the front. On success the reply's data field is opened as a web page
     * and this screen finishes.
     */
    private void setData(){
        EasyHttp.post(this)
                .api(new CarVinQueryAddApi().setVin(etVin.getText().toString()).
                        setDrivBackUrl(fan).setDrivPosUrl(zheng))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(String data) {
                         Logger.d(data);
                        toast("查询成功");
                        HtUtils.jumpWeb(getContext(),JSON.parseObject(data).getString("data"));
                        finish();
                    }
                });
    }

    /**
     * Uploads the image at local path in as a multipart file and stores the returned server path
     * by cardType. A type of "1" means recognition succeeded and hides relUnidentficationVin; any
     * other type shows it.
     */
    private  void LoadPic(String in, String type) {

        // Posted to the UI thread so that showing progress does not depend on which thread calls
        // LoadPic.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("上传中");
            }
        });

        Map<String, RequestBody> map = new HashMap<>();


        File file = new File(in); //in 是所要上传图片的本地路径

        // The key embeds the filename clause, so the multipart part header carries both the name
        // file and the file name image0.png, whatever the local file is called.
        map.put("file\"; filename=\"image0.png", RequestBody.create(
                MediaType.parse("form-data"),
                file));

        Logger.d(JSON.toJSON(map));
        API.SERVICE.postListUploadPic("api" ,"common" ,"sysFileInfo" ,"upload" ,map)
                .enqueue(new Callback<ImgListBean>() {
                    @Override
                    public void onResponse(retrofit2.Call<ImgListBean> call, Response<ImgListBean> response) {
                        hideProgress();

                        Logger.d(JSON.toJSON(response.body()));
                        // Retrofit gives a null body for a non-2xx reply. That case counts as a
                        // failed upload and leaves zheng and fan unchanged.
                        if (response.body() == null) {
                            toast("上传失败");
                            return;
                        }

                        // Only the slot matching the side chosen before the camera opened is
                        // overwritten, so re-shooting one side keeps the other side's path.
                        if(cardType.equals("1")){
                            zheng=response.body().getData();
                            GlideUtils.loadRoundImage(getContext(),AppConfig.fileHost("https://uploads.example/")+response.body().getData(),ivZheng);
                        }else if (cardType.equals("2")){
                            fan=response.body().getData();
                            GlideUtils.loadRoundImage(getContext(),AppConfig.fileHost("https://uploads.example/")+response.body().getData(),ivFan);
                        }

                        relAddVinBackground.setBackground(null);

                        if(type.equals("1")){
                            relUnidentficationVin.setVisibility(View.GONE);
                        }else {
                            relUnidentficationVin.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<ImgListBean> call, Throwable t) {
                        Logger.d(t.getMessage());
                        t.printStackTrace();
                        hideProgress();
                        toast("上传失败");
                    }
                });
    }
    String url;
    /**
     * Scans the URL config list for the entry of type "19" and builds the share link from its URL
     * plus type=1 and the stored userId. With several matches the last one wins; with none, url
     * stays null.
     */
    private void getConfig(){
        EasyHttp.post(this)
                .api(new UserHFiveUrlApi())
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String data) {

                        Logger.d(data);
                        List<ConfigBean.DataBean> list = JSON.parseObject(data, ConfigBean.class).getData();

                        // Entries with an empty type are skipped before the "19" comparison.
                        for (ConfigBean.DataBean bean:list
                        ) {

                            if (!TextUtils.isEmpty(bean.getType())) {
                                if (bean.getType().equals("19")) {
                                    url=bean.getUrl()+"?type=1&userId="+ Utils.getSharedPreferences(getContext(), "userId");
                                }
                            }
                            Logger.d(url);
                        }
                    }
                });
    }

    /**
     * Shares url, as built by getConfig, as a web card with a fixed title, description and the
     * launcher icon to the given platform. The outcome is reported to shareListener.
     */
    private void getShare(SHARE_MEDIA share_media) {
        UMWeb web = new UMWeb(url);
        web.setTitle("示例汽车");//标题
        web.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));
        web.setDescription("快来加入尊享车生活");//描述
        new ShareAction(this)
                .setPlatform(share_media)
                .withMedia(web)
                .setCallback(shareListener)
                .share();
    }
    /**
     * Only a successful share does more than log: onResult reloads the counters through getNum, so
     * num reflects the server's current free count.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.d("成功");

            getNum();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Logger.d(throwable.getMessage());

            Logger.d("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

            Logger.d("取消");
        }
    };
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rel_add_vin_background:
                // The front side goes through a camera permission request first, while the
                // back-side tap below opens the camera directly.
                XXPermissionsPosition();
                break;
            case R.id.iv_back:
                finish();
                break;
            case  R.id.ly_right:

                // The history icon opens web page type "12" for the userId stored in shared
                // preferences.
                HtUtils.jumpWebType(getContext(),"12", Utils.getSharedPreferences(getContext(),"userId"));
                break;
            case R.id.iv_fan:
                // Marks the back side before launching, so the later upload result lands in fan
                // and ivFan.
                cardType="2";
                intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title","请识别行驶证");
                intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.tv_go:


                // Checks run in order and stop at the first failure: front uploaded, VIN long
                // enough, count loaded. For example, a 16-character VIN shows the toast and the
                // error hint.
                if(zheng.length()==0){
                    toast("请上传行驶证正面");
                    return;
                }

                if(etVin.getText().toString().length()==0||etVin.getText().toString().length()<17 ){

                    toast("请输入正确车辆识别代号");

                    tvVinError.setVisibility(View.VISIBLE);
                    return;
                }


                // num is null until getNum has answered, so the tap is refused and the count is
                // requested again.
                if(num==null){
                    toast("请稍后重试");
                    getNum();
                    return;
                }
                // Both "0" and "0.0" count as no free checks, matching either an integer or a
                // decimal rendering of the count.
                if(num.equals("0")||num.equals("0.0")){
                    getFreeNum();
                }else {
                    setData();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a completed capture is handled; a cancelled camera leaves the form as it was.
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == RESULT_OK) {
            showProgress("识别中...");
            // Recognition reads the file the camera wrote, so this path and the outputFilePath
            // passed at launch both come from FileUtil.getSaveFile.
            RecognizeService.recVehicleLicense(this,
                    FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(boolean isSuccess,String result) {
                            hideProgress();

                            // Every outcome still uploads the photo. A parsed VIN gives type "1";
                            // a failed recognition, an empty result or a parse error gives type
                            // "2".
                            if (isSuccess&&!TextUtils.isEmpty(result)) {

                                try {

                                    Logger.d(result);
                                    OcrCarLicenseBean ocrCarLicenseBean = new Gson().fromJson(result, OcrCarLicenseBean.class);

                                    // A missing level anywhere in the parsed result throws inside
                                    // the try block and is handled in the catch as a recognition
                                    // failure.
                                    etVin.setText(ocrCarLicenseBean.getWords_result().get车辆识别代号().getWords());
                                    toast("识别成功");

                                    LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),"1");
                                } catch (Exception e) {
                                    toast("识别失败");

                                    LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),"2");
                                }
                            } else {

                                toast("识别失败");

                                LoadPic(FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),"2");
                            }

                        }
                    });
        }
    }

    /**
     * Asks for CAMERA through PermissionInterceptor. Only when every requested permission is
     * granted does it mark the front side and open the camera; a denial does nothing here.
     */
    public void XXPermissionsPosition(){
        XXPermissions.with(this)
                .permission("android.permission.CAMERA")
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {


                            cardType="1";
                            intent = new Intent(getContext(), CameraActivity.class);
                            intent.putExtra("title","请识别行驶证");
                            intent.putExtra("outputFilePath", FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                            intent.putExtra("contentType", "general");
                            startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });

    }
}
