/*
 * Runs the quick car valuation form: the user picks a car, a first registration date, mileage and
 * a city, then asks for a report to buy or to sell. The car choice arrives as a CarAssessEvent
 * over EventBus, the city comes from an AddressDialog, and the date comes from a CustomDatePicker.
 * On every resume, getNum refreshes the remaining free count into num. If num is positive,
 * submitting posts the form through setData and opens the returned page. Otherwise getFreeNum
 * offers either a free trial or a share flow, and both paths refresh the count again through
 * getNum.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.valvotra.htjxuser.EventBus.CarAssessEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.TimeSelector.CustomDatePicker;
import com.valvotra.htjxuser.bean.ConfigBean;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.dialog.FreeDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.dialog.TestDialog;
import com.valvotra.htjxuser.w.api.CarQuickReviewAddApi;
import com.valvotra.htjxuser.w.api.GetTestingNumApi;
import com.valvotra.htjxuser.w.api.GiftNumberApi;
import com.valvotra.htjxuser.w.api.UserHFiveUrlApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Description;测车
 */
public class CarFastActivity extends AppActivity {

    View view;
    TextView tvUserNum;
    TextView tvNum;
    TextView tvCar;
    TextView tvTime;

    EditText etMileage;
    TextView tvCity;
    TextView tvBuy;
    TextView tvCarNear;
    TextView tvBrandName;
    ImageView ivBrandLogo;
    TextView tvSale;
    ImageView ivCarChoose;
    RelativeLayout relCarChoose;
    Intent intent;
    /**
     * Free valuation count from the last getNum response. It is 0 until the first response
     * arrives, so an early submit goes through getFreeNum.
     */
    int num;

    @Override
    public void initView() {
        view = findViewById(R.id.status_bar_view);
        tvUserNum = (TextView) findViewById(R.id.tv_user_num);
        tvNum = (TextView) findViewById(R.id.tv_num);
        tvCar = (TextView) findViewById(R.id.tv_car);
        tvTime = (TextView) findViewById(R.id.tv_time);
        etMileage = (EditText) findViewById(R.id.et_mileage);
        tvCity = (TextView) findViewById(R.id.tv_city);
        tvBuy = (TextView) findViewById(R.id.tv_buy);
        tvCarNear = (TextView) findViewById(R.id.tv_car_near);
        tvBrandName = (TextView) findViewById(R.id.tv_brand_name);
        ivBrandLogo = (ImageView) findViewById(R.id.iv_brand_logo);
        tvSale = (TextView) findViewById(R.id.tv_sale);
        ivCarChoose = (ImageView) findViewById(R.id.iv_car_choose);
        relCarChoose = (RelativeLayout) findViewById(R.id.rel_car_choose);
        // Registered here and unregistered in onDestroy so that onEvent receives the chosen car.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).statusBarView(view).statusBarDarkFont(false).init();
        setTitle("车辆快评");
        // Both fields get the current minute. now is the latest date the picker allows, and time
        // is where the picker opens.
        time=now=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        getConfig();

    }

    /**
     * Set only by onEvent. brandId being empty is how the submit checks tell that no car has been
     * chosen yet.
     */
    String brandId, seriesId, modelId,logo, modelName;
    String time = "";

    @Override
    protected void initData() {
        setOnClickListener(R.id.tv_car, R.id.tv_time, R.id.tv_city, R.id.tv_buy, R.id.tv_sale, R.id.iv_back
                , R.id.ly_right  ,R.id.iv_car_choose,R.id.rel_car_choose);

    }
    String url;

    /**
     * Looks for the config entry whose type is "19" and builds the share link from it by adding
     * type=2 and the stored user id. If several entries match, the last one wins.
     */
    private void getConfig() {
        EasyHttp.post(this)
                .api(new UserHFiveUrlApi())
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        Logger.d(result);
                        ConfigBean bean = new Gson().fromJson(result, ConfigBean.class);
                        for (ConfigBean.DataBean bean1 : bean.getData()) {
                            if (bean1.getType() != null) {
                                if (bean1.getType().equals("19")) {
                                    url = bean1.getUrl() + "?type=2&userId="+Utils.getSharedPreferences(getContext(), "userId");
                                }
                                Logger.d(url);
                            }

                        }

                    }
                });


    }


    /**
     * Shares url as a web card with a fixed title, description and the launcher icon as thumbnail.
     * The result is reported to shareListener.
     */
    private void getShare(SHARE_MEDIA share_media) {
        UMWeb web = new UMWeb(url);
        web.setTitle("糖果好车");//标题
        web.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));  //缩略图
        web.setDescription("快来加入尊享车生活");//描述
        new ShareAction(this).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();
    }


    /**
     * Asks for the gift number of type "2" and picks a dialog from the result. The FreeDialog path
     * refreshes the count through getNum, while the TestDialog path leads to sharing.
     */
    private void getFreeNum() {
        EasyHttp.post(this)
                .api(new GiftNumberApi().setGiftNumberType("2"))
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        Logger.d(result);
                        // The value may come back as a decimal string, so ".0" is stripped. For
                        // example "1.0" becomes "1" and opens the free dialog, while "0.0" becomes
                        // "0" and opens the share prompt.
                        String result1 = JSON.parseObject(result).getString("data").replace(".0", "");
                        Logger.d(result1);
                        if (result1.equals("1")) {
                            FreeDialog dialog = new FreeDialog(getContext(), R.style.style_dialog, new FreeDialog.FreeInterface() {
                                @Override
                                public void load() {
                                  getNum();
                                }
                            });
                            dialog.show();  //免费体验
                        } else {
                            TestDialog dialog2 = new TestDialog(getContext(), R.style.style_dialog, new TestDialog.TestInterface() {
                                @Override
                                public void share() {
                                    // The WeChat friend and moments buttons both go through
                                    // getShare. The "2" passed here is a mode argument of
                                    // ShareDialog.
                                    ShareDialog shareDialog = new ShareDialog(getContext(), R.style.style_dialog, "2", new ShareDialog.ShareInterface() {
                                        @Override
                                        public void wx() {
                                            getShare(SHARE_MEDIA.WEIXIN);
                                        }

                                        @Override
                                        public void pyq() {
                                            getShare(SHARE_MEDIA.WEIXIN_CIRCLE);

                                        }

                                        // The poster option does nothing here.
                                        @Override
                                        public void hb() {

                                        }
                                    });
                                    shareDialog.show();

                                }
                            });
                            dialog2.show();   //免费体验完了
                        }
                    }
                });


    }


    /**
     * Posts the filled form. The type is "1" from the buy button and "2" from the sell button, and
     * the returned data string is opened as a web page.
     */
    private void setData(String carEvaReviewReportFreeType) {
        CarQuickReviewAddApi fastApi = new CarQuickReviewAddApi();
        fastApi.setBrandId(brandId);
        fastApi.setSeriesId(seriesId);
        fastApi.setModelId(modelId);
        // The date label holds only the day, for example "2015-06-01", so a midnight time is added
        // before conversion.
        fastApi.setFirstTime(Utils.dataThree(tvTime.getText().toString() + " 00:00:00"));
        fastApi.setMileage(etMileage.getText().toString());
        // The province code is code1 and the city code sent is code2, the second code value from
        // the address callback.
        fastApi.setProvCode("" + code1);
        fastApi.setCityCode("" + code2);
        fastApi.setType(carEvaReviewReportFreeType);
        fastApi.setModelName(modelName);
        fastApi.setCarLog(logo);
        EasyHttp.post(this)
                .api(fastApi)
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        Logger.d(result);

                        HtUtils.jumpWeb(CarFastActivity.this, JSON.parseObject(result).getString("data"), "快评记录");

                    }
                });
    }


    /**
     * A successful share refreshes the free count through getNum, because sharing may grant more
     * free uses; errors and cancels are only logged.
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
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // All three car-selection views open the brand picker. The chosen car is applied in
            // onEvent when a CarAssessEvent arrives.
            case R.id.iv_car_choose:
            case R.id.rel_car_choose:
            case R.id.tv_car:
                intent = new Intent(getContext(), SelectBrand2Activity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.tv_time:
                initDatePicker(tvTime);
                // The picker is rebuilt on each tap and opens at the minute stored in time.
                picker.show(time);
                break;

            case R.id.tv_buy:

                // Validation order is car, then date, then mileage, then city. The date and city
                // labels count as unset while they still show their placeholder prompt text.
                if (TextUtils.isEmpty(brandId)) {
                    toast("请选择车辆型号");
                    return;
                } else if (tvTime.getText().toString().contains("请选择")) {
                    toast("请选择首次上牌");
                    return;

                } else if (etMileage.getText().toString().length() == 0) {
                    toast("请输入行驶里程");
                    return;
                } else if (tvCity.getText().toString().contains("请选择")) {
                    toast("请选择所在城市");
                    return;
                }
                // Uses a free valuation when the last known count is positive; otherwise it asks
                // the server through getFreeNum.
                if (num > 0) {
                    setData("1");

                } else {
                    getFreeNum();

                }
                break;
            case R.id.tv_sale:
                if (TextUtils.isEmpty(brandId)) {
                    toast("请选择车辆型号");
                    return;
                } else if (tvTime.getText().toString().contains("请选择")) {
                    toast("请选择首次上牌");
                    return;

                } else if (etMileage.getText().toString().length() == 0) {
                    toast("请输入行驶里程");
                    return;
                } else if (tvCity.getText().toString().contains("请选择")) {
                    toast("请选择所在城市");
                    return;
                }

                // Same checks as the buy button; only the report type sent differs.
                if (num > 0) {
                    setData("2");
                } else {
                    getFreeNum();

                }

                break;
            case R.id.tv_city:
                dialog = new AddressDialog(this, "1", R.style.style_dialog, new AddressDialog.CollBack() {
                    @Override
                    public void resultData(String name, String provinceCode, String country, String code) {

                        // The dialog's province, second and third codes are kept as code1, code2
                        // and code3 in that order.
                        setCode(provinceCode, country, code);
                        tvCity.setText(name);
                    }
                });
                dialog.show();
                break;
            case R.id.ly_right:
                // Opens the web page of type "10" for the stored user id.
                HtUtils.jumpWebType(getContext(), "10",Utils.getSharedPreferences(getContext(), "userId"));

                break;
            case R.id.iv_back:
                finish();

                break;
            default:
                break;
        }
    }

    AddressDialog dialog;

    /**
     * Delivered on the main thread, so the views can be updated directly here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarAssessEvent event) {
        if (event.event == MessageEvent.CARASSESS) {
            seriesId = event.carSeriesId;
            brandId = event.brandId;
            // An empty model id is sent as "0", so a car chosen without a model still fills
            // modelId.
            if (TextUtils.isEmpty(event.carModelId)){
                modelId="0";
            }else {
                modelId = event.carModelId;
            }

            modelName = event.modelName;
            logo = event.logo;
            tvCar.setText(modelName);
            Log.i("logo",logo);

                  // Hides the empty choose icon and shows the block with the brand name, model
                  // name and logo.
                  ivCarChoose.setVisibility(View.GONE);
                  relCarChoose.setVisibility(View.VISIBLE);

            tvBrandName.setText(event.brandName);
            tvCarNear.setText(modelName);
            GlideUtils.loadImageNetNoUrl(getContext(),event.logo,ivBrandLogo);

        }

    }
    private String code1, code2, code3;

    public void setCode(String code, String countyCode, String citycode) {
        this.code1 = code;
        this.code2 = countyCode;
        this.code3 = citycode;
        Logger.d(code1 + " " + code2 + " " + code3);

    }

    private CustomDatePicker picker;
    String now;

    /**
     * Allows dates from 1970-01-01 up to the current minute and shows only the day.
     */
    private void initDatePicker(TextView date) {

        picker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                Logger.d(time);
                // The picker returns "yyyy-MM-dd HH:mm", so only the part before the space is
                // shown. For example "2015-06-01 00:00" becomes "2015-06-01".
                date.setText(time.split(" ")[0]);

                Logger.d(DateFormat(time + ":00"));

            }
        }, "1970-01-01 00:00", now);
        picker.showSpecificTime(false); // 不显示时和分
        picker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone and returns epoch milliseconds as a
     * string. It returns an empty string if parsing fails.
     */
    public static String DateFormat(String times) {
        String res = "";
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        try {
            Date date = simple.parse(times);
            Logger.d(String.valueOf(date.getTime() / 1000));
            res = String.valueOf(date.getTime());//毫秒，需要秒则除以1000
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on each resume so that num is current after returning from a report or a
        // share.
        getNum();
    }

    /**
     * Asks for the "EVALUATE_FREE_NUM" config and shows the total service count and the remaining
     * free count. The free count is also stored in num for the submit buttons.
     */
    private void getNum() {
        EasyHttp.post(this)
                .api(new GetTestingNumApi().setConfigCode("EVALUATE_FREE_NUM"))
                .request(new HttpCallback<HttpData<GetTestingNumApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GetTestingNumApi.Bean> result) {
                        tvNum.setText("累计服务 " + result.getData().getEvaluateFreeTotal() + " 次");
                        tvUserNum.setText("免费次数:" + result.getData().getEvaluateFreeNum());
                        num = Integer.valueOf(result.getData().getEvaluateFreeNum());

                    }
                });
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_carfast;
    }
}
