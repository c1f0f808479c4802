/*
 * Runs a form for a dealer to list a vehicle for sale, or to edit or view an existing listing.
 * initView starts getConfig, which loads the label choices. Its success callback then either
 * fetches the listing named by the "id" extra through getData or builds empty image grids through
 * picInit, so picAdapter and adsAdapter exist only after that request returns. Picked images and
 * videos pass from onActivityResult to LoadPic, which uploads them and stores the host-stripped
 * path in picOne, videoUrl or the head of a grid. Brand, series and model ids arrive in onEvent,
 * and the submit button validates and then calls editData when id is set, otherwise setData.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.baidu.ocr.ui.camera.CameraActivity;
import com.borax.lib.utils.ToastUtils;
import com.borax.lib.utils.Utils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.yuyh.library.imgsel.ImgSelActivity;
import com.yuyh.library.imgsel.ImgSelConfig;
import com.valvotra.htjxuser.EventBus.CarAssessEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.AliyunUploadFile;
import com.valvotra.htjxuser.Utils.FileUtil;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.TimeSelector.CustomDatePicker;
import com.valvotra.htjxuser.adapter.DealerLabelAdapter;
import com.valvotra.htjxuser.adapter.ImagePicAdapter;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.base.BaseActivity;
import com.valvotra.htjxuser.bean.AddDealerDetailBean;
import com.valvotra.htjxuser.bean.ConfigBean;
import com.valvotra.htjxuser.bean.ImageBean;
import com.valvotra.htjxuser.bean.OcrCarLicenseBean;
import com.valvotra.htjxuser.bean.SortBean;
import com.valvotra.htjxuser.service.RecognizeService;
import com.valvotra.htjxuser.wheelView.ArrayWheelAdapter;
import com.valvotra.htjxuser.wheelView.OnWheelChangedListener;
import com.valvotra.htjxuser.wheelView.WheelView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddDealerCarActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_car_name)
    TextView tvCarName;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.et_vin)
    EditText etVin;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.ly_ly)
    LinearLayout lyLy;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.iv_scan)
    ImageView ivScan;
    @BindView(R.id.iv_upload_one)
    ImageView ivUploadOne;
    @BindView(R.id.iv_delete_one)
    ImageView ivDeleteOne;
    @BindView(R.id.recycler_pic_view)
    RecyclerView recyclerPicView;
    @BindView(R.id.iv_video)
    ImageView ivVideo;
    @BindView(R.id.iv_delete_video)
    ImageView ivDeleteVideo;
    @BindView(R.id.recycler_ads_view)
    RecyclerView recyclerAdsView;
    @BindView(R.id.ly_right)
    LinearLayout lyRight;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.rl_bg)
    RelativeLayout rlBg;
    @BindView(R.id.tv_xslx)
    TextView tvXslx;
    @BindView(R.id.tv_dealer)
    TextView tvDealer;
    @BindView(R.id.et_mileage)
    EditText etMileage;
    @BindView(R.id.et_ghcs)
    EditText etGhcs;
    @BindView(R.id.et_sale_price)
    EditText etSalePrice;
    @BindView(R.id.et_first_money)
    EditText etFirstMoney;

    /**
     * Reused for the scan camera and brand-picker launches; the video-play branch of onClick
     * declares its own local intent instead.
     */
    Intent intent;
    /**
     * Bottom wheel dialog for the sale type, rebuilt by initDialog on every tap of tvXslx.
     */
    Dialog dialog;
    /**
     * Holds the wheel's current choice until the confirm button copies it into the target
     * TextView; reset to the first item each time the dialog is built.
     */
    String string = "";
    /**
     * Wheel items; their text also decides the submitted saleType ("1" for the first entry, "2"
     * otherwise) and whether lyLy, the used-car block, is shown.
     */
    String[] saleType = {"新车", "二手车"};
    /**
     * brandId, seriesId and modelId come from onEvent or from the loaded listing; an empty brandId
     * blocks submission.
     */
    String brandId = "";
    String seriesId = "";
    String modelId = "";
    /**
     * Label grid adapter, created in getConfig's success callback; getData calls
     * notifyDataSetChanged on it after marking labels.
     */
    DealerLabelAdapter adapter;
    /**
     * Label choices; a SortBean with a non-empty type counts as selected when setData or editData
     * joins the names.
     */
    List<SortBean> list = new ArrayList<>();
    /**
     * Recreated by initDatePicker on each tap of tvTime.
     */
    private CustomDatePicker picker;
    /**
     * Request code for the licence-scan camera; a RESULT_OK with this code starts text recognition
     * of the saved photo.
     */
    private static final int REQUEST_CODE_VEHICLE_LICENSE = 120;
    /**
     * Current time as yyyy-MM-dd HH:mm, used as the latest value the registration-date picker
     * allows.
     */
    String now;
    /**
     * Initial selection for the date picker; equal to now and not changed by later picks.
     */
    String time = "";
    /**
     * Cover image path without the host prefix; submission is refused while it is empty.
     */
    String picOne = "";
    /**
     * picTwo and picThree are rebuilt from the two grids just before each submission, as
     * comma-joined paths.
     */
    String picTwo = "";
    String picThree = "";
    /**
     * Relative video path; when non-empty, tapping the video view plays it instead of opening the
     * picker.
     */
    String videoUrl = "";
    /**
     * Target of the next uploaded image, read in LoadPic's success callback: 1 cover, 2
     * vehicle-image grid, 4 carousel grid.
     */
    int picType;
    ImgSelConfig config;
    /**
     * Carousel grid adapter; null until picInit or getData assigns it.
     */
    ImagePicAdapter adsAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_adddealercar;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy; onEvent needs this to receive the vehicle
        // chosen in the brand picker.
        EventBus.getDefault().register(this);
        SetTranslanteBar();

        tvHead.setText("新增车辆");
        btnYes.setText("提交上架审核");
        // Locale.CHINA fixes the formatting, giving zero-padded yyyy-MM-dd HH:mm strings that
        // match the picker's bounds format.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = now = sdf.format(new Date());
        // Starts the request chain that fills the form; the grids are not set up until it answers.
        getConfig();
        // The dealer name shown comes from shared preferences, not from the server.
        tvDealer.setText(Utils.getSharedPreferences(mContext, "dealerName"));
    }

    //图片初始化
    private void picInit() {
        // A list holding one empty path becomes, through HtUtils.addPicData, a grid with a single
        // placeholder cell; uploads are later inserted at index 0, so that cell stays last.
        List<ImageBean.DataBean> pic = new ArrayList<>();
        List<String> picList = new ArrayList<>();
        picList.add("");
        pic = HtUtils.addPicData(picList);
        // Four columns; the cell width comes from HtUtils.getImageWidth(95, mContext).
        GridLayoutManager girdLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerPicView.setLayoutManager(girdLayoutManager);
        // The "1" and "2" tags distinguish the two grids; selectImg maps "1" to picType 2 and any
        // other value to picType 4.
        picAdapter = new ImagePicAdapter(mContext, "1", HtUtils.getImageWidth(95, mContext), pic);
        recyclerPicView.setAdapter(picAdapter);

        List<ImageBean.DataBean> ads = new ArrayList<>();
        List<String> adsList = new ArrayList<>();
        adsList.add("");
        ads = HtUtils.addPicData(adsList);
        GridLayoutManager adsLayoutManager = new GridLayoutManager(mContext, 4);
        recyclerAdsView.setLayoutManager(adsLayoutManager);
        adsAdapter = new ImagePicAdapter(mContext, "2", HtUtils.getImageWidth(95, mContext), ads);
        recyclerAdsView.setAdapter(adsAdapter);
    }

    /**
     * Loads the label choices first. Only after this succeeds is the screen filled, either with an
     * existing listing (getData) or with empty grids (picInit). If it fails, empty grids are set
     * up, since submission reads both picAdapter and adsAdapter.
     */
    private void getConfig() {
        showProgressDialog();
        JsonParams params = new JsonParams();
        params.put("dictTypeCode", "shoppingCarLabel");
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        SaintiClient.doPost(body, new BoraxCallback(mContext) {
            @Override
            public void success(String data) {
                dismissProgressDialog();
                Logger.d(data);
                ConfigBean bean = JSON.parseObject(data, ConfigBean.class);
                // Only each entry's name is copied and setType is not called, so no label starts
                // selected. list is appended to, not cleared, which relies on getConfig running
                // once from initView.
                for (int i = 0; i < bean.getData().size(); i++) {
                    SortBean sortBean = new SortBean();
                    sortBean.setName(bean.getData().get(i).getName());
                    list.add(sortBean);
                }
                GridLayoutManager lv = new GridLayoutManager(mContext, 4);
                recyclerView.setLayoutManager(lv);
                adapter = new DealerLabelAdapter(mContext, list);
                recyclerView.setAdapter(adapter);
                // The "id" extra puts the screen into edit mode; the same id later makes onClick
                // choose editData over setData.
                if (getIntent().getStringExtra("id") != null) {
                    id = getIntent().getStringExtra("id");
                    getData();
                } else {
                    picInit();
                }
            }

            @Override
            public void fail(String meesage) {
                dismissProgressDialog();
                showToast(meesage);
                // Even on failure both grids must exist, because the submit path reads picAdapter
                // and adsAdapter.
                picInit();
            }
        }, "api", "common", "getByTypeCode");
    }

    String id = "";

    /**
     * Fetches one listing by id and copies it into the form, labels, grids, cover and video. It
     * must run after getConfig has filled list and created adapter, because it marks entries in
     * list and notifies adapter.
     */
    private void getData() {
        showProgressDialog();
        JsonParams params = new JsonParams();
        params.put("id", id);
        Logger.d(params.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        SaintiClient.doPost(body, new BoraxCallback(mContext) {
            @Override
            public void success(String data) {
                dismissProgressDialog();
                Logger.d(data);
                AddDealerDetailBean bean = JSON.parseObject(data, AddDealerDetailBean.class);
                // Stored image paths are relative and get the media host prefixed for display.
                GlideUtils.loadRoundImage(mContext, AppConfig.fileHost("https://media.example/") + bean.getCarLogo(), ivLogo);
                tvCarName.setText(bean.getCarModelName());
                brandId = bean.getBrandId();
                seriesId = bean.getSeriesId();
                modelId = bean.getModelId();
                // saleType "1" shows as the first wheel item and any other value as the second;
                // the text set here is read back on the next line to decide the used-car block.
                tvXslx.setText(bean.getSaleType().equals("1") ? "新车" : "二手车");
                if (tvXslx.getText().toString().equals("二手车")) {
                    // Mileage, transfer count and registration date are filled only for used-car
                    // listings; new-car listings leave these views as they were.
                    lyLy.setVisibility(View.VISIBLE);
                    etMileage.setText(bean.getMileage());
                    etGhcs.setText(bean.getTransferNum());
                    tvTime.setText(bean.getFirstTime());
                } else {
                    lyLy.setVisibility(View.GONE);
                }
                etVin.setText(bean.getVin());
                etSalePrice.setText(bean.getSalePrice()); //销售价
                etMoney.setText(bean.getMarketPrice()); //指导价
                etFirstMoney.setText(bean.getFirstPrice());
                etText.setText(bean.getTextIntroduce()); //描述

                // A label is marked selected by giving it a non-empty type. A label matches when
                // its name is one of the comma-separated entries of the labels string.
                for (int i = 0; i < list.size(); i++) {
                    // For example, labels "A,AB" becomes ",A,AB,". The name "A" matches through
                    // ",A,", but "B" does not, because ",B," is absent, so partial names are never
                    // selected.
                    if (("," + bean.getLabels() + ",").contains("," + list.get(i).getName() + ",")) {
                        list.get(i).setType("111");
                    }
                }
                adapter.notifyDataSetChanged();
                // The cover path is kept as received, so an edit that does not touch the cover
                // resubmits the same value.
                picOne = bean.getCoverUrl(); //封面图
                GlideUtils.loadRoundImage(mContext, AppConfig.fileHost("https://media.example/") + picOne, ivUploadOne);
                ivDeleteOne.setVisibility(View.VISIBLE);

                //车辆图片
                if (!TextUtils.isEmpty(bean.getImgIntroduce())) {
                    List<ImageBean.DataBean> pic = new ArrayList<>();
                    List<String> picList = new ArrayList<>();
                    String[] picData = bean.getImgIntroduce().split(",");
                    // The loop runs one step past the last split item to append an empty path for
                    // the placeholder cell; "a.png,b.png" yields ["a.png","b.png",""].
                    for (int i = 0; i < picData.length + 1; i++) {
                        if (i == picData.length) {
                            picList.add("");
                        } else {
                            picList.add(picData[i]);
                        }
                    }
                    // picAdapter is replaced rather than updated, so the grid shows exactly the
                    // listing's images plus the placeholder.
                    pic = HtUtils.addPicData(picList);
                    GridLayoutManager girdLayoutManager = new GridLayoutManager(mContext, 4);
                    recyclerPicView.setLayoutManager(girdLayoutManager);
                    picAdapter = new ImagePicAdapter(mContext, "1", HtUtils.getImageWidth(95, mContext), pic);
                    recyclerPicView.setAdapter(picAdapter);
                } else {
                    // A listing without images gets the same single-placeholder grid as picInit.
                    List<ImageBean.DataBean> pic = new ArrayList<>();
                    List<String> picList = new ArrayList<>();
                    picList.add("");
                    pic = HtUtils.addPicData(picList);
                    GridLayoutManager girdLayoutManager = new GridLayoutManager(mContext, 4);
                    recyclerPicView.setLayoutManager(girdLayoutManager);
                    picAdapter = new ImagePicAdapter(mContext, "1", HtUtils.getImageWidth(95, mContext), pic);
                    recyclerPicView.setAdapter(picAdapter);
                }

                //轮播图
                if (!TextUtils.isEmpty(bean.getRotationImg())) {
                    List<ImageBean.DataBean> ads = new ArrayList<>();
                    List<String> adsList = new ArrayList<>();
                    // Same split-plus-placeholder scheme as the vehicle images, feeding
                    // adsAdapter.
                    String[] adsData = bean.getRotationImg().split(",");
                    for (int i = 0; i < adsData.length + 1; i++) {
                        if (i == adsData.length) {
                            adsList.add("");
                        } else {
                            adsList.add(adsData[i]);
                        }
                    }
                    ads = HtUtils.addPicData(adsList);
                    GridLayoutManager adsLayoutManager = new GridLayoutManager(mContext, 4);
                    recyclerAdsView.setLayoutManager(adsLayoutManager);
                    adsAdapter = new ImagePicAdapter(mContext, "2", HtUtils.getImageWidth(95, mContext), ads);
                    recyclerAdsView.setAdapter(adsAdapter);
                } else {
                    List<ImageBean.DataBean> ads = new ArrayList<>();
                    List<String> adsList = new ArrayList<>();
                    adsList.add("");
                    ads = HtUtils.addPicData(adsList);
                    GridLayoutManager adsLayoutManager = new GridLayoutManager(mContext, 4);
                    recyclerAdsView.setLayoutManager(adsLayoutManager);
                    adsAdapter = new ImagePicAdapter(mContext, "2", HtUtils.getImageWidth(95, mContext), ads);
                    recyclerAdsView.setAdapter(adsAdapter);
                }

                //视频
                if (!TextUtils.isEmpty(bean.getVideoIntroduce())) {
                    // The thumbnail is taken from the full URL with the host prefix added back,
                    // while videoUrl keeps the relative path for resubmission.
                    videoUrl = bean.getVideoIntroduce();
                    ivDeleteVideo.setVisibility(View.VISIBLE);
                    ivVideo.setImageBitmap(GlideUtils.getNetVideoBitmap(AppConfig.fileHost("https://media.example/") + videoUrl));
                }
                // Any non-null "type" extra turns the screen view-only: vehicle, sale-type and
                // date views are disabled, text fields go through HtUtils.setEditNo, and the
                // submit button is hidden.
                if (getIntent().getStringExtra("type") != null) {
                    tvCarName.setEnabled(false);
                    tvXslx.setEnabled(false);
                    HtUtils.setEditNo(etVin);
                    HtUtils.setEditNo(etGhcs);
                    HtUtils.setEditNo(etMileage);
                    tvTime.setEnabled(false);
                    HtUtils.setEditNo(etSalePrice);
                    HtUtils.setEditNo(etMoney);
                    HtUtils.setEditNo(etFirstMoney);
                    HtUtils.setEditNo(etText);
                    btnYes.setVisibility(View.GONE);
                }
            }

            @Override
            public void fail(String meesage) {
                dismissProgressDialog();
                showToast(meesage);
            }
        }, "api", "shoppingCar", "editCarDetail");
    }

    /**
     * Opens the single-image selector with request code 900 for both grids; only picType tells
     * LoadPic which grid receives the upload. The cover picker uses code 800 and passes true as
     * the third config argument where this passes false.
     */
    public void selectImg(String type) {
        if (type.equals("1")) {//车辆图片
            picType = 2;
            ImgSelActivity.startActivity(this, HtUtils.getImgSelConfig(mContext, 1, false, false), 900);
        } else { //轮播图
            picType = 4;
            ImgSelActivity.startActivity(this, HtUtils.getImgSelConfig(mContext, 1, false, false), 900);
        }
    }

    /**
     * Builds a full-width wheel dialog anchored to the bottom, listing item. Confirm writes the
     * current choice into tv and shows or hides lyLy by its text. Only dialog is assigned here, so
     * the caller must call show.
     */
    private void initDialog(final TextView tv, final String[] item) {
        dialog = new Dialog(this, R.style.style_dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_work_type, null);
        WheelView workSelect = (WheelView) view.findViewById(R.id.id_work_type);
        // If the user confirms without turning the wheel, no change event fires, so the first item
        // is used.
        string = item[0];
        workSelect.setViewAdapter(new ArrayWheelAdapter<>(this, item));
        workSelect.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // string follows the highlighted row while the wheel turns.
                int currentItem = workSelect.getCurrentItem();
                string = item[currentItem];
            }
        });
        TextView cancelView = (TextView) view.findViewById(R.id.tv_cancel);
        final TextView resultView = (TextView) view.findViewById(R.id.tv_result);
        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        resultView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                tv.setText(string);
                // Only the two known texts toggle the used-car block; any other text leaves its
                // visibility unchanged.
                if (string.equals("新车")) {
                    lyLy.setVisibility(View.GONE);
                } else if (string.equals("二手车")) {
                    lyLy.setVisibility(View.VISIBLE);
                }
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        // 获取dialog的窗口
        Window win = dialog.getWindow();
        // Clearing the decor padding and using MATCH_PARENT width makes the dialog span the screen
        // at the bottom; setAttributes applies the changed params.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        win.setAttributes(lp);
    }

    //初始化上牌时间
    private void initDatePicker(final TextView tv) {
        // The picker is bounded from 1970-01-01 00:00 to now. The handler cuts the chosen value at
        // its space, so a value of the form yyyy-MM-dd HH:mm leaves only yyyy-MM-dd in tv.
        picker = new CustomDatePicker(mContext, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                Logger.d(time);
                tv.setText(time.split(" ")[0]);
                String data = Utils.dataThree(tvTime.getText().toString()+" 00:00:00");
                Logger.d(data);
            }
        }, "1970-01-01 00:00", now);
        // Only the date part is picked, matching what the handler keeps.
        picker.showSpecificTime(false); // 不显示时和分
        picker.setIsLoop(true);
    }

    //上传照片
    private void LoadPic(final int status, String url) {
        // Uploads a local file through HtUtils.loadFile and routes the returned path by status and
        // picType; the progress dialog opened here is closed in both callbacks.
        showProgressDialog("上传中");
        // status picks the remote name: 1 gives a millisecond timestamp plus ".png", 2 the same
        // with ".mp4", and 3 the source file's own name through HtUtils.fileName.
        final String name;
        if (status == 1) {
            name = System.currentTimeMillis() + ".png";
        } else if (status == 2) {
            name = System.currentTimeMillis() + ".mp4";
        } else if (status == 3) {
            name = HtUtils.fileName(url);
        } else {
            name = null;
        }
        HtUtils.loadFile(mContext, name, url, new AliyunUploadFile.AliyunUploadView() {
            @Override
            public void UploadSuccess(String url) {
                dismissProgressDialog();
                Logger.d(url);
                // Removing the media host keeps only the relative path, which is what gets stored
                // and submitted; display code prefixes the host again.
                final String finalUrl = url.replace(AppConfig.fileHost("https://media.example/"), "");
                // View and adapter changes are posted to the UI thread with runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        //显示图片
                        if (status == 1) {
                            // For images, picType picks the target; a picType other than 1, 2 or 4
                            // leaves the upload unused.
                            if (picType == 1) {
                                picOne = finalUrl;
                                GlideUtils.loadRoundImage(mContext, AppConfig.fileHost("https://media.example/") + picOne, ivUploadOne);
                                ivDeleteOne.setVisibility(View.VISIBLE);
                            } else if (picType == 2) {
                                List<ImageBean.DataBean> data = new ArrayList<>();
                                ImageBean.DataBean picBean = new ImageBean.DataBean();
                                data = picAdapter.getData();
                                // The new bean goes to index 0 of the adapter's data, ahead of
                                // earlier uploads, so the newest image is shown first and the
                                // empty placeholder stays at the end.
                                data.add(0, picBean);
                                data.get(0).setUrl(finalUrl);
                                picAdapter.notifyDataSetChanged();
                            } else if (picType == 4) {
                                List<ImageBean.DataBean> data = new ArrayList<>();
                                ImageBean.DataBean picBean = new ImageBean.DataBean();
                                data = adsAdapter.getData();
                                data.add(0, picBean);
                                data.get(0).setUrl(finalUrl);
                                adsAdapter.notifyDataSetChanged();
                            }
                        } else if (status == 2) {
                            // Video uploads use status 2 and ignore picType.
                            videoUrl = finalUrl;
                            ivDeleteVideo.setVisibility(View.VISIBLE);
                            ivVideo.setImageBitmap(GlideUtils.getNetVideoBitmap(AppConfig.fileHost("https://media.example/") + videoUrl));
                        }
                    }
                });
            }

            @Override
            public void Uploaddefeated(String data) {
                dismissProgressDialog();
                Logger.d(data);
                // On failure the stored paths and grids keep their previous values.
                ToastUtils.showShortToast(mContext, "请重新上传");
            }
        });
    }

    /**
     * Builds the create request from the form: dealerId from shared preferences, the picked ids,
     * labels, sale type, text fields, cover, video and the two joined image lists. It posts to
     * shoppingCar/addCar; on success it broadcasts MessageEvent.ADDDEALER and closes.
     */
    private void setData() {
        showProgressDialog();
        JsonParams params = new JsonParams();
        params.put("dealerId", Utils.getSharedPreferences(mContext, "dealerId"));
        params.put("brandId", brandId);
        params.put("seriesId", seriesId);
        params.put("modelId", modelId);
        // Joins the names of labels with a non-empty type in list order, separated by commas with
        // none trailing; selecting X and Z gives "X,Z", and selecting none gives "".
        String hg = "";
        for (SortBean bean : list) {
            if (!TextUtils.isEmpty(bean.getType())) {
                if (hg.length() == 0) {
                    hg = bean.getName();
                } else {
                    hg = hg + "," + bean.getName();
                }
            }
        }
        params.put("labels", hg);
        // Any text other than the first wheel item sends "2"; onClick rejects the unset prompt
        // before this runs.
        params.put("saleType", tvXslx.getText().toString().equals("新车") ? "1" : "2");
        params.put("mileage", etMileage.getText().toString()); //行驶里程
        params.put("vin", etVin.getText().toString());
        params.put("transferNum", etGhcs.getText().toString()); //过户次数
        // The displayed date text is converted by Utils.dataOne before sending.
        params.put("firstTimes", Utils.dataOne(tvTime.getText().toString()));
        params.put("salePrice", etSalePrice.getText().toString());
        params.put("marketPrice", etMoney.getText().toString()); //指导价
        params.put("firstPrice", etFirstMoney.getText().toString());
        params.put("textIntroduce", etText.getText().toString());
        params.put("coverUrl", picOne); //封面图
        params.put("videoIntroduce", videoUrl);
        // Reset before joining, so a retried submit does not append to the previous result. Cells
        // with empty paths, such as the placeholder, are skipped: grid paths ["a","b",""] give
        // "a,b".
        picTwo = "";
        if (picAdapter.getData() != null && picAdapter.getData().size() > 0) {
            for (int i = 0; i < picAdapter.getData().size(); i++) {
                if (!TextUtils.isEmpty(picAdapter.getData().get(i).getUrl())) {
                    if (picTwo.length() == 0) {
                        picTwo = picAdapter.getData().get(i).getUrl();
                    } else {
                        picTwo = picTwo + "," + picAdapter.getData().get(i).getUrl();
                    }
                }
            }
        }
        params.put("imgIntroduce", picTwo);

        // Same join for the carousel grid into rotationImg.
        picThree = "";
        if (adsAdapter.getData() != null && adsAdapter.getData().size() > 0) {
            for (int i = 0; i < adsAdapter.getData().size(); i++) {
                if (!TextUtils.isEmpty(adsAdapter.getData().get(i).getUrl())) {
                    if (picThree.length() == 0) {
                        picThree = adsAdapter.getData().get(i).getUrl();
                    } else {
                        picThree = picThree + "," + adsAdapter.getData().get(i).getUrl();
                    }
                }
            }
        }
        params.put("rotationImg", picThree);
        Logger.d(params.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        SaintiClient.doPost(body, new BoraxCallback(mContext) {
            @Override
            public void success(String data) {
                dismissProgressDialog();
                Logger.d(data);
                showToast("提交成功");
                // Posted before finish so that subscribers learn a listing was added.
                EventBus.getDefault().post(MessageEvent.ADDDEALER);
                finish();
            }

            @Override
            public void fail(String meesage) {
                dismissProgressDialog();
                showToast(meesage);
            }
        }, "api", "shoppingCar", "addCar");
    }

    /**
     * Sends the same fields as setData, but with the listing id in place of dealerId, to
     * shoppingCar/editCar; on success it finishes without posting an event.
     */
    private void editData() {
        showProgressDialog();
        JsonParams params = new JsonParams();
        params.put("id", id);
        params.put("brandId", brandId);
        params.put("seriesId", seriesId);
        params.put("modelId", modelId);
        String hg = "";
        for (SortBean bean : list) {
            if (!TextUtils.isEmpty(bean.getType())) {
                if (hg.length() == 0) {
                    hg = bean.getName();
                } else {
                    hg = hg + "," + bean.getName();
                }
            }
        }
        params.put("labels", hg);
        params.put("saleType", tvXslx.getText().toString().equals("新车") ? "1" : "2");
        params.put("mileage", etMileage.getText().toString()); //行驶里程
        params.put("vin", etVin.getText().toString());
        params.put("transferNum", etGhcs.getText().toString()); //过户次数
        params.put("firstTimes", Utils.dataOne(tvTime.getText().toString()));
        params.put("salePrice", etSalePrice.getText().toString());
        params.put("marketPrice", etMoney.getText().toString()); //指导价
        params.put("firstPrice", etFirstMoney.getText().toString());
        params.put("textIntroduce", etText.getText().toString());
        params.put("coverUrl", picOne); //封面图
        params.put("videoIntroduce", videoUrl);
        picTwo = "";
        if (picAdapter.getData() != null && picAdapter.getData().size() > 0) {
            for (int i = 0; i < picAdapter.getData().size(); i++) {
                if (!TextUtils.isEmpty(picAdapter.getData().get(i).getUrl())) {
                    if (picTwo.length() == 0) {
                        picTwo = picAdapter.getData().get(i).getUrl();
                    } else {
                        picTwo = picTwo + "," + picAdapter.getData().get(i).getUrl();
                    }
                }
            }
        }
        params.put("imgIntroduce", picTwo);

        picThree = "";
        if (adsAdapter.getData() != null && adsAdapter.getData().size() > 0) {
            for (int i = 0; i < adsAdapter.getData().size(); i++) {
                if (!TextUtils.isEmpty(adsAdapter.getData().get(i).getUrl())) {
                    if (picThree.length() == 0) {
                        picThree = adsAdapter.getData().get(i).getUrl();
                    } else {
                        picThree = picThree + "," + adsAdapter.getData().get(i).getUrl();
                    }
                }
            }
        }
        params.put("rotationImg", picThree);
        Logger.d(params.toString());
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), params.toString());
        SaintiClient.doPost(body, new BoraxCallback(mContext) {
            @Override
            public void success(String data) {
                dismissProgressDialog();
                Logger.d(data);
                showToast("提交成功");
                finish();
            }

            @Override
            public void fail(String meesage) {
                dismissProgressDialog();
                showToast(meesage);
            }
        }, "api", "shoppingCar", "editCar");
    }

    /**
     * Vehicle-image grid adapter; assigned in picInit or getData once getConfig answers, and read
     * at submit.
     */
    ImagePicAdapter picAdapter;

    @OnClick({R.id.iv_back, R.id.tv_car_name, R.id.tv_time, R.id.iv_scan, R.id.btn_yes, R.id.iv_delete_one,
            R.id.iv_upload_one, R.id.iv_video, R.id.tv_xslx, R.id.iv_delete_video})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_scan: //扫描
                // The camera writes to the path from FileUtil.getSaveFile, and onActivityResult
                // reads the same path back for recognition.
                intent = new Intent(mContext, CameraActivity.class);
                intent.putExtra("title", "请识别行驶证");
                intent.putExtra("outputFilePath",
                        FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "general");
                startActivityForResult(intent, REQUEST_CODE_VEHICLE_LICENSE);
                break;
            case R.id.iv_upload_one: //上传封面图片
                // picType is set before the picker opens so that the upload callback fills the
                // cover slot.
                picType = 1;
                config = HtUtils.getImgSelConfig(mContext, 1, true, false);
                ImgSelActivity.startActivity(this, config, 800);
                break;
            case R.id.iv_delete_one: //删除封页图片
                // Clearing picOne makes the submit check demand a new cover; only local state
                // changes here.
                picOne = "";
                ivDeleteOne.setVisibility(View.GONE);
                ivUploadOne.setImageResource(R.drawable.ic_upload);
                break;
            case R.id.iv_video:
                // With a video set, the tap plays it in an external player from the full URL;
                // without one it opens the gallery video picker, whose result comes back with
                // request code 222.
                if (videoUrl.length() > 0) {
                    Uri uri = Uri.parse(AppConfig.fileHost("https://media.example/") + videoUrl);
                    //调用系统自带的播放器
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/*");
                    mContext.startActivity(intent);
                } else {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), 222);
                }
                break;
            case R.id.iv_delete_video: //删除视频
                videoUrl = "";
                ivDeleteVideo.setVisibility(View.GONE);
                ivVideo.setImageResource(R.drawable.ic_upload);
                break;
            case R.id.btn_yes: //提交
                // Checks run in order and stop at the first failure: vehicle, sale type,
                // registration date (only for used cars), sale price, cover. The remaining fields
                // may be empty.
                if (brandId.length() == 0) {
                    showToast("请选择车辆");
                } else if (tvXslx.getText().toString().equals("请选择")) {
                    showToast("请选择销售类型");
                } else if (tvTime.getText().toString().equals("请选择") && tvXslx.getText().toString().equals("二手车")) {
                    showToast("请选择上牌时间");
                } else if (etSalePrice.getText().toString().length() == 0) {
                    showToast("请输入销售价");
                } else if (picOne.length() == 0) {
                    showToast("请选择封面图片");
                } else {
                    // id is non-empty only when set from the "id" extra, which selects update over
                    // create.
                    if (id.length() > 0) {
                        editData();
                    } else {
                        setData();
                    }
                }
                break;
            case R.id.tv_car_name: //车辆型号
                intent = new Intent(mContext, SelectBrandActivity.class);
                // Request code 1 has no branch in onActivityResult; the chosen vehicle returns
                // through onEvent.
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_xslx: //销售类型
                // initDialog must run first because it creates dialog.
                initDialog(tvXslx, saleType);
                dialog.show();
                break;
            case R.id.tv_time: //上牌时间
                initDatePicker(tvTime);
                // show opens at time, the moment captured in initView.
                picker.show(time);
                break;
            default:
                break;
        }
    }

    /**
     * The licence-scan branch is a separate if, so the request-code chain that follows is still
     * checked for the same result.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VEHICLE_LICENSE && resultCode == RESULT_OK) {
            showProgressDialog("识别中...");
            RecognizeService.recVehicleLicense(this, FileUtil.getSaveFile(getApplicationContext()).getAbsolutePath(),
                    new RecognizeService.ServiceListener() {
                        @Override
                        public void onResult(boolean isGallery, String result) {
                            dismissProgressDialog();
                            // Only a result with isGallery true and non-empty text is parsed. Any
                            // exception while reaching the recognition field, such as a missing
                            // entry, ends in the failure toast.
                            if (isGallery && !TextUtils.isEmpty(result)) {
                                try {
                                    Logger.d(result);
                                    OcrCarLicenseBean bean = new Gson().fromJson(result, OcrCarLicenseBean.class);
                                    etVin.setText(bean.getWords_result().get车辆识别代号().getWords());
                                    showToast("识别成功");
                                } catch (Exception e) {
                                    showToast("识别失败");
                                }

                            } else {
                                showToast("识别失败");
                            }
                        }
                    });
        }
        // Codes 800 (cover) and 900 (grids) both upload with status 1, and the slot is chosen by
        // the picType set when the picker opened. Only the first returned path is used.
        if (requestCode == 800 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            LoadPic(1, pathList.get(0));
        } else if (requestCode == 900 && resultCode == RESULT_OK && data != null) {
            ArrayList<String> pathList = data.getStringArrayListExtra("result");
            LoadPic(1, pathList.get(0));
        } else if (requestCode == 222 && resultCode == RESULT_OK) {
            if (data != null) {
                Uri uri = data.getData();
                // The picked video's file path is read from the "_data" column of the content
                // query; getColumnIndexOrThrow throws if that column is absent. The cursor is
                // closed whether or not it had a row.
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        String path = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
                        LoadPic(2, path);
                    }
                    cursor.close();
                }
            }
        }
    }

    /**
     * Receives the brand picker's choice on the main thread; only events whose event equals
     * MessageEvent.CARASSESS are applied.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarAssessEvent event) {
        if (event.event == MessageEvent.CARASSESS) {
            seriesId = event.carSeriesId;
            brandId = event.brandId;
            // An empty model id becomes "0", so modelId is never empty after a pick.
            if (TextUtils.isEmpty(event.carModelId)) {
                modelId = "0";
            } else {
                modelId = event.carModelId;
            }
            tvCarName.setText(event.modelName);
            GlideUtils.loadRoundImage(mContext, AppConfig.fileHost("https://media.example/") + event.logo, ivLogo);
            Logger.d(brandId + " " + seriesId + " " + modelId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView, so bus events stop reaching this activity once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
