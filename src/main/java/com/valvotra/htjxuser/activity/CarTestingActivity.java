/*
 * Vehicle condition check screen where the user picks a package type, photographs the vehicle
 * licence and then either pays for a package or queries with one already bought. Each tab sets
 * type, and init highlights that tab and reloads the packages for it. A camera capture is run
 * through OCR to fill the VIN, engine and plate fields, then uploaded, and the returned server
 * path is stored in zheng or fan depending on cardType. The action button's label, set from the
 * chosen package's describe text, decides whether tv_go opens PayMoneyActivity or submits an order
 * through setData. A PAY event on EventBus refreshes the free-use counts.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.borax.lib.utils.Utils;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.FileUtil;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.adapter.CarPackageAdapter;
import com.valvotra.htjxuser.api.API;
import com.valvotra.htjxuser.bean.CarPackageBean;
import com.valvotra.htjxuser.bean.ImgListBean;
import com.valvotra.htjxuser.bean.OcrCarLicenseBean;
import com.valvotra.htjxuser.dialog.CarNumDialog;
import com.valvotra.htjxuser.service.RecognizeService;
import com.valvotra.htjxuser.w.api.CarCondOrderAddApi;
import com.valvotra.htjxuser.w.api.CarCondOrderGetPackageApi;
import com.valvotra.htjxuser.w.api.GetTestingNumApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 类描述：车况检测
 */
public class CarTestingActivity extends AppActivity implements CarPackageAdapter.PepPleOnclick {

    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.view_one)
    View viewOne;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.view_two)
    View viewTwo;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.view_three)
    View viewThree;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_go)
    TextView tvGo;

    CarPackageAdapter adapter;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    CarPackageBean bean;
    CarPackageBean.DataBean dataBean;
    Intent intent;
    @BindView(R.id.iv_zheng)
    ImageView ivZheng;
    @BindView(R.id.iv_fan)
    ImageView ivFan;
    @BindView(R.id.et_car_num)
    EditText etCarNum;
    @BindView(R.id.et_vin)
    EditText etVin;
    @BindView(R.id.et_engine_num)
    EditText etEngineNum;
    /**
     * Server path of the uploaded licence front, taken from the upload reply. An empty value means
     * no front image has been uploaded yet, which blocks the query branch.
     */
    String zheng="";
    /**
     * Server path of the uploaded licence back. Nothing checks that it is filled before
     * submitting.
     */
    String fan="";
    /**
     * Records which side the camera was opened for ("1" front, "2" back). LoadPic reads it when
     * the upload reply arrives to decide which field and image view to fill.
     */
    String cardType="";
    /**
     * Dictionary type code sent to the package API. It is mapped to packageType "1", "2" or "3"
     * for the order and payment screens.
     */
    String type="maintenance";
    @BindView(R.id.lin_user)
    LinearLayout lin_user;
    @BindView(R.id.tv_user_num)
    TextView tvUserNum;
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    PayReq req;
    IWXAPI msgApi;
    /**
     * Free-use count parsed from getNum's reply.
     */
    int num;

    @Override
    public int getLayoutId() {
        return R.layout.activity_cartesting;
    }

    @Override
    protected void initData() {
    }


    @Override
    public void initView() {
          // Opens CheckMaintenanceActivity on top of this screen as soon as it is created.
          startActivity(CheckMaintenanceActivity.class);
        ButterKnife.bind(this);
        // Registration is paired with unregister in onDestroy. It is needed for onEvent to receive
        // PAY events.
        EventBus.getDefault().register(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CarPackageAdapter(getContext());
        adapter.setPepPleOnclick(this);
        recyclerView.setAdapter(adapter);
        setTitle("车况检测");
        setRightIcon(R.drawable.ic_history);
        // With the keyboard and key listener removed, the plate can only be entered through the
        // CarNumDialog that opens when the field is clicked.
        etCarNum.setInputType(InputType.TYPE_NULL);
        etCarNum.setKeyListener(null);
        req = new PayReq();
        init();
    }


    @OnClick({R.id.tv_go,R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.iv_zheng, R.id.iv_fan,R.id.et_car_num})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.et_car_num:
                CarNumDialog dialog = new CarNumDialog(getContext(), R.style.style_dialog,etCarNum);
                dialog.show();
                break;
            // Both sides write to the same save file, so each capture overwrites the previous
            // photo. Only the server paths in zheng and fan keep both sides.
            case R.id.iv_fan:
                cardType="2";
                intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title", "请识别行驶证");
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;

            case R.id.iv_zheng:
                cardType="1";
                intent = new Intent(getContext(), CameraActivity.class);
                intent.putExtra("title", "请识别行驶证");
                intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra(CameraActivity.KEY_CONTENT_TYPE,
                        CameraActivity.CONTENT_TYPE_GENERAL);
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.rl_one:
                type="maintenance";
                init();
                break;
            case R.id.rl_two:
                type="collision";
                init();
                break;
            case R.id.rl_three:
                type="maintAndCollision";
                init();
                break;
            // The button's current label chooses the branch. Any label other than 立即查询 leads to
            // payment, which needs only a selected package. The query branch checks, in order, the
            // front photo, a package, the VIN, the engine number and the plate, stopping at the
            // first one missing.
            case R.id.tv_go:
                if (!tvGo.getText().toString().equals("立即查询")){
                    if (dataBean == null) {
                        toast("请勾选包");
                        return;
                    }
                    Intent intent = new Intent(getContext(), PayMoneyActivity.class);
                    intent.putExtra("typeS", "no");
                    intent.putExtra("dataBean",dataBean);
                    // Maps the type to a package code: "maintenance" gives "1", "collision" gives
                    // "2", "maintAndCollision" gives "3", and anything else gives an empty string.
                    // setData uses the same mapping.
                    intent.putExtra("packageType",type.equals("maintenance")?"1": type.equals("collision")?"2":type.equals("maintAndCollision")?"3":"");
                    intent.putExtra("drivPosUrl", zheng);
                    intent.putExtra("drivBackUrl", fan);
                    intent.putExtra("vin", etVin.getText().toString());
                    intent.putExtra("engine", etEngineNum.getText().toString());
                    intent.putExtra("carNumber", etCarNum.getText().toString());
                    intent.putExtra("money", dataBean.getPayMoney());
                    intent.putExtra("ActivityType","ActivityType");
                    startActivity(intent);
                }else {
                    if (zheng.length()==0){
                        toast("请上传行驶证正面");
                        return;
                    }
                    if(dataBean!=null){
                        if (etVin.getText().toString().length()==0){
                            toast("请输入车辆识别代码");
                            return;
                        }
                        if (etEngineNum.getText().toString().length()==0){
                            toast("请输入发动机号");
                            return;
                        }
                        if (etCarNum.getText().toString().length()==0){
                            toast("请输入车牌号码");
                            return;
                        }
                        setData();
                    }else {
                        toast("请勾选包");
                    }
                }
                break;
        }
    }
    @Override
    public void onRightClick(View view) {
        HtUtils.jumpWebType(getContext(),"9", Utils.getSharedPreferences(getContext(),"userId"));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for the licence request code and a RESULT_OK result, so a cancelled camera
        // does nothing.
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == Activity.RESULT_OK) {
            showProgress("识别中...");
            RecognizeService.recVehicleLicense(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(boolean data, String result) {
                            hideProgress();
                            // The photo is uploaded in every outcome, whether recognition
                            // succeeds, its JSON fails to parse or a field is missing. Only the
                            // three text fields depend on OCR succeeding.
                            if (data && !TextUtils.isEmpty(result)) {
                                try {
                                    Log.d("resusssslt", result);
                                    Gson gson = new Gson();
                                    OcrCarLicenseBean ocrBean = gson.fromJson(result, OcrCarLicenseBean.class);

                                    etVin.setText(ocrBean.getWords_result().get车辆识别代号().getWords());
                                    etEngineNum.setText(ocrBean.getWords_result().get发动机号码().getWords());
                                    etCarNum.setText(ocrBean.getWords_result().get号牌号码().getWords());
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

    /**
     * Loads packages for the current type. The first package is auto-selected: its type is set to
     * "111" before the list goes to the adapter, and it becomes dataBean. Its describe text sets
     * the button label and the visibility of the free-count row.
     */
    private void carPackage() {
        ((PostRequest) EasyHttp.post(this).api(new CarCondOrderGetPackageApi()
          .setDictTypeCode(type)))
                .request(new HttpCallback<String>(CarTestingActivity.this) {
                    @Override
                    public void onSucceed(String s) {
                        Logger.d(s);
                        bean=JSON.parseObject(s,CarPackageBean.class);
                        if (bean.getData().size()>0){
                            CarPackageBean.DataBean dataBean1  = bean.getData().get(0);
                            dataBean1.setType("111");
                            bean.getData().set(0,dataBean1);
                            dataBean=dataBean1;
                            // A describe text containing 已购剩 marks a package as already bought,
                            // which switches the button to the query label and shows the free-use
                            // count.
                            if (dataBean1.getDescribe().contains("已购剩")){
                                tvGo.setText("立即查询");
                                lin_user.setVisibility(View.VISIBLE);
                            }else {
                                lin_user.setVisibility(View.GONE);
                                tvGo.setText("立即购买");
                            }
                        }
                        // The adapter is updated even when the list is empty. In that case
                        // dataBean keeps whatever package was chosen before.
                        adapter.change(bean.getData());
                    }
                });
    }

    /**
     * Fetches the TESTING_NUM config and shows the total and free counts. Integer.valueOf throws
     * if testingNum is not a plain integer string.
     */
    private void getNum() {
        ((PostRequest) EasyHttp.post(this).api(new GetTestingNumApi()
                .setConfigCode("TESTING_NUM")))
                .request(new HttpCallback<HttpData<GetTestingNumApi.Bean>>(CarTestingActivity.this) {
                    @Override
                    public void onSucceed(HttpData<GetTestingNumApi.Bean> s) {
                        tvNum.setText(s.getData().getTestingTotal());
                        tvUserNum.setText("免费次数："+s.getData().getTestingNum());
                        num=Integer.valueOf(s.getData().getTestingNum());
                    }
                });
    }

    /**
     * Builds the order from the selected package, the uploaded image paths and the three text
     * fields. On success it opens the returned data as a web page and closes this screen.
     */
    private void setData() {
        CarCondOrderAddApi orderAddApi = new CarCondOrderAddApi();
        orderAddApi.setPackageCode(dataBean.getPackageCode());
        orderAddApi.setDictTypeCode(dataBean.getDictTypeCode());
        orderAddApi.setPackageType(type.equals("maintenance")?"1": type.equals("collision")?"2":type.equals("maintAndCollision")?"3":"");
        orderAddApi.setPayMoney(dataBean.getPayMoney());
        orderAddApi.setDrivPosUrl(zheng);
        orderAddApi.setDrivBackUrl(fan);
        orderAddApi.setVin(etVin.getText().toString());
        orderAddApi.setEngine(etEngineNum.getText().toString());
        orderAddApi.setCarNumber(etCarNum.getText().toString());
        ((PostRequest) EasyHttp.post(this).api(orderAddApi)).
                request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        toast("查询成功");
                        HtUtils.jumpWeb(getContext(),data.getData());
                        finish();
                    }
                });
    }

    /**
     * Uploads the file at mmap as multipart to common/sysFileInfo/upload through Retrofit. The
     * reply's data is the stored path that is later sent with the order.
     */
    private void LoadPic(String mmap) {
        // The recognition listener may call in on a non-UI thread, so showing the dialog is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress("上传中");
            }
        });
        Map<String, RequestBody> params = new HashMap<>();
        File file = new File(mmap);
        // The map key is placed inside the part's Content-Disposition header, so the server sees a
        // form field named file with the filename image0.png.
        params.put("file\"; filename=\"image0.png", RequestBody.create(MediaType.parse("form-data"), file));
        Logger.d(JSON.toJSON(params));
        API.SERVICE.postListUploadPic("api",
                "common",
                "sysFileInfo", "upload", params).enqueue(new Callback<ImgListBean>() {
            @Override
            public void onResponse(Call<ImgListBean> call, Response<ImgListBean> response) {
                hideProgress();
                Logger.d(JSON.toJSON(response.body()));
                // error responses carry no body
                if (response.body() == null) {
                    return;
                }
                // Because cardType is read when the reply arrives, it must still hold the side the
                // photo was taken for. A value other than "1" or "2" stores nothing.
                if (cardType.equals("1")) {
                    zheng=response.body().getData();
                    GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://files.example/") + response.body().getData(), ivZheng);

                } else if (cardType.equals("2")) {
                    fan=response.body().getData();
                    GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://files.example/") + response.body().getData(), ivFan);
                }
            }

            @Override
            public void onFailure(Call<ImgListBean> call, Throwable t) {
                hideProgress();
                Logger.d(t.getMessage());
                t.printStackTrace();
            }
        });
    }


    /**
     * Highlights only the tab that matches type, with its indicator shown and white text, then
     * reloads the packages. A type outside the three known values leaves the highlight unchanged
     * but still loads packages.
     */
    private void init() {
        if (type.equals("maintenance")) {
            viewOne.setVisibility(View.VISIBLE);
            viewTwo.setVisibility(View.GONE);
            viewThree.setVisibility(View.GONE);
            tvOne.setTextColor(getResources().getColor(R.color.white));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
        } else if (type.equals("collision")) {
            viewOne.setVisibility(View.GONE);
            viewTwo.setVisibility(View.VISIBLE);
            viewThree.setVisibility(View.GONE);
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.white));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
        }else if (type.equals("maintAndCollision")) {
            viewOne.setVisibility(View.GONE);
            viewTwo.setVisibility(View.GONE);
            viewThree.setVisibility(View.VISIBLE);
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.white));
        }
        carPackage();

    }

    /**
     * On every resume the tab highlight, the counts and the package list are refreshed, so a
     * return from payment shows the updated state.
     */
    @Override
    protected void onResume() {
        super.onResume();
        init();
        getNum();
        carPackage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread. Only the PAY event triggers action, and it re-reads the
     * free-use counts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.PAY) {
            Logger.d("666");
            getNum();
        }
    }

    /**
     * Adapter callback for a tapped package. It makes that package the selection and applies the
     * same label and visibility rule as carPackage.
     */
    @Override
    public void onClick(int position, List<CarPackageBean.DataBean> data) {
        dataBean=data.get(position);
        if (data.get(position).getDescribe().contains("已购剩")){
            tvGo.setText("立即查询");
            lin_user.setVisibility(View.VISIBLE);
        }else {
            lin_user.setVisibility(View.GONE);
            tvGo.setText("立即购买");
        }

    }
}
