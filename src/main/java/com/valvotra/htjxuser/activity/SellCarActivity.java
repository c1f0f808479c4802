/*
 * Collects a car-sale request from the user (region, plate, brand/series/model, first registration
 * date and mileage) and posts it with EasyHttp, showing a success popup when the server answers.
 * The region codes arrive through the AddressDialog callback into setCode. The brand, series and
 * model ids come either from a CarAssessEvent on EventBus or from a JSON extra parsed in initData.
 * The date comes from a CustomDatePicker that initDatePicker rebuilds on each tap. The activity
 * also serves as the scroll view's title-bar listener, fading the toolbar background and swapping
 * the back arrow and title colours as the page scrolls.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.borax.lib.utils.Utils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.orhanobut.logger.Logger;
import com.valvotra.htjxuser.EventBus.CarAssessEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.TimeSelector.CustomDatePicker;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.bean.JsCarBean;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.dialog.CarNumDialog;
import com.valvotra.htjxuser.w.api.SellCarAddApi;
import com.valvotra.htjxuser.w.custom.SellCarSubSuccessPopup;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.TitleBarChangeScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 卖车
 */
public class SellCarActivity extends com.valvotra.htjxuser.w.app.AppActivity implements TitleBarChangeScrollView.TitleBarScrollView {
    EditText etCarNum;
    TextView tvCarCity;
    TextView tvTitle;
    TitleBarChangeScrollView scroll_view;
    TextView tvCarBrand;
    LinearLayout lin_toolbar;
    TextView tvCarTime;
    /**
     * Starting position handed to picker.show; it is set to the screen's opening time in initView
     * and not changed afterwards, so the picker opens at that moment each time.
     */
    String time = "";
    ImageView iv_back;
    EditText etCarMileage;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sell_car;
    }

    @Override
    public void initView() {
        // Registration has to happen before a CarAssessEvent can reach onEvent; it is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
        tvCarCity =findViewById(R.id.tv_car_city);
        tvTitle =findViewById(R.id.tv_title);
        scroll_view =findViewById(R.id.scroll_view);
        etCarNum =findViewById(R.id.et_car_num);
        tvCarBrand =findViewById(R.id.tv_car_brand);
        lin_toolbar =findViewById(R.id.lin_toolbar);
        // mutate() gives this view its own drawable state, so changing alpha does not alter other
        // users of the same background; alpha 0 keeps the toolbar transparent until
        // titleBarGradual raises it.
        lin_toolbar.getBackground().mutate().setAlpha(0);
        tvCarTime =findViewById(R.id.tv_car_time);
        iv_back =findViewById(R.id.iv_back);
        etCarMileage=findViewById(R.id.et_car_mileage);
        // The same timestamp is both the picker's latest selectable time and its initial position;
        // its pattern matches the picker's lower bound "1970-01-01 00:00".
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        time = now;
        tvTitle.setText("卖车");
        setTitle("我要卖车");
        setOnClickListener(R.id.tv_car_city, R.id.tv_car_brand, R.id.tv_car_time, R.id.et_car_num, R.id.tv_sell, R.id.iv_back);
        // With no input type and no key listener the field opens no keyboard and takes no typing,
        // so the plate is entered only through the CarNumDialog opened on click.
        etCarNum.setInputType(InputType.TYPE_NULL);
        etCarNum.setKeyListener(null);
        scroll_view.setTitleBarScrollView(this);
    }

    /**
     * Province, city and area codes, taken from result2..result4 of the AddressDialog; they stay
     * null until a city is picked, but submit is refused while the city label still shows the
     * prompt text.
     */
    private String code1, code2, code3;

    public void setCode(String code1, String code2, String code3) {
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        Logger.d(code1 + " " + code2 + " " + code3);
    }

    private CustomDatePicker picker;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_car_city:
                new AddressDialog(getActivity(), "2", R.style.style_dialog, new AddressDialog.CollBack() {

                    @Override
                    public void resultData(String result1, String result2, String result3, String result4) {
                        setCode(result2, result3, result4);
                        tvCarCity.setText(result1);
                    }
                }).show();
                break;
            case R.id.tv_car_brand:
                startActivityForResult(new Intent(getContext(), SelectBrandActivity.class), 1);
                break;
            case R.id.tv_car_time:
                // The picker is recreated on every tap so its result handler writes into the
                // passed TextView, then opened at the stored time.
                initDatePicker(tvCarTime);
                picker.show(time);

                break;
            case R.id.et_car_num:

                new CarNumDialog(getContext(), R.style.style_dialog, etCarNum).show();
                break;

            case R.id.tv_sell:
                // The checks run in form order; the first field still showing the prompt text or
                // left empty raises its toast and returns, and only when all five pass is the
                // request sent.
                if (tvCarCity.getText().toString().contains("请选择")) {
                    toast("请选择卖车城市");
                    return;
                }

                if (etCarNum.getText().toString().length() == 0) {
                    toast("请输入车辆牌照");
                    return;
                }
                if (tvCarBrand.getText().toString().contains("请选择")) {
                    toast("请选择品牌车系");
                    return;
                }
                if (tvCarTime.getText().toString().contains("请选择")) {
                    toast("请选择上牌时间");
                    return;
                }
                if (etCarMileage.getText().toString().length() == 0) {
                    toast("请输入行驶里程");
                    return;
                }
                sellCar();
                break;

            case R.id.iv_back:
                finish();
                break;
        }
    }

    private void sellCar() {
        // Brand, model and series ids are empty strings unless onEvent or initData filled them.
        SellCarAddApi sellCarAddApi = new SellCarAddApi();
        sellCarAddApi.setProvCode(code1 + "");
        sellCarAddApi.setCityCode(code2 + "");
        sellCarAddApi.setAreaCode(code3 + "");
        sellCarAddApi.setCarNumber("" + etCarNum.getText().toString());
        sellCarAddApi.setModelId(carModelId);
        sellCarAddApi.setBrandId(brandId);
        sellCarAddApi.setSeriesId(seriesId);
        // The label holds only the date part cut out by the picker handler, so for a pick of
        // "2020-05-01 00:00" this receives "2020-05-01".
        sellCarAddApi.setFirstTime(Utils.dataOne(tvCarTime.getText().toString()));
        sellCarAddApi.setMileage(etCarMileage.getText().toString());
        ((PostRequest) EasyHttp.post(this)
                .api(sellCarAddApi))
                .request(new HttpCallback<HttpData<SellCarAddApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<SellCarAddApi.Bean> result) {
                        // Only success is handled here; the form is left filled and the activity
                        // stays open behind the popup.
                        new SellCarSubSuccessPopup(getActivity()).showPopupWindow();

                    }
                });
    }


    private void initDatePicker(final TextView tv) {
        picker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // Splitting on the space keeps the date and drops the time, e.g. "2019-03-15
                // 08:30" shows as "2019-03-15".
                tv.setText(time.split(" ")[0]);
            }
        }, "1970-01-01 00:00", now);


        picker.showSpecificTime(false);
        picker.setIsLoop(true);

    }

    String now;

    @Override
    protected void initData() {


        // The JSON comes from the extra put by start(Context, String); when parsing yields null,
        // no field is prefilled and the form keeps its prompts.
        jsCarBean = new Gson().fromJson(getString("jsCarBean"), JsCarBean.class);
        if (jsCarBean != null) {

            // These are the same three ids onEvent sets, so a later CarAssessEvent replaces the
            // prefilled choice.
            brandId = jsCarBean.getDatas().getBrandId();
            carModelId = jsCarBean.getDatas().getModelId();
            tvCarBrand.setText(jsCarBean.getDatas().getModelName());
            seriesId = jsCarBean.getDatas().getSeriesId();
            tvCarTime.setText(jsCarBean.getDatas().getFirstTime());
            etCarMileage.setText(jsCarBean.getDatas().getMileage());
        }
        EasyLog.json(new Gson().toJson(jsCarBean));

    }

    JsCarBean jsCarBean;

    /**
     * Delivered on the main thread because it writes to a TextView; events whose event field is
     * not CARASSESS are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarAssessEvent e) {
        if (e.event == MessageEvent.CARASSESS) {
            seriesId = e.carSeriesId;
            brandId = e.brandId;
            carModelId = e.carModelId;
            tvCarBrand.setText(e.modelName);
            Log.e("dasdad", brandId + " " + seriesId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void topStatus() {
        // Called by the scroll view while the toolbar is transparent: light status-bar icons over
        // the header.
        ImmersionBar.with(getActivity())
                .keyboardEnable(true)
                .statusBarDarkFont(false)
                .init();
    }

    String carIn = "1";
    String brandId = "";
    String carModelId = "";
    String seriesId = "";

    @Override
    public void changeStatus() {
        // Counterpart of topStatus for the opaque toolbar: dark status-bar icons so they stay
        // visible on a light background.
        ImmersionBar.with(getActivity())
                .keyboardEnable(true)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    @Override
    public void scrollY(int y) {

    }

    @Override
    public void titleBarGradual(int titleBarGradual) {
        // The scroll view supplies the alpha, a Drawable value from 0 (clear) to 255 (opaque).
        lin_toolbar.getBackground().mutate().setAlpha(titleBarGradual);
    }

    @Override
    public void buttonDefaultChange() {
        // White arrow and title for the transparent state; buttonChange switches both back to
        // dark.
        iv_back.setBackground(getResources().getDrawable(com.valvotra.htjxuser.R.mipmap.img_arrow_white));
        tvTitle.setTextColor(ContextCompat.getColor(getActivity(), com.valvotra.htjxuser.R.color.white));
    }

    @Override
    public void buttonChange() {
        tvTitle.setTextColor(ContextCompat.getColor(getActivity(), com.valvotra.htjxuser.R.color.home_black));
        iv_back.setBackground(getResources().getDrawable(com.valvotra.htjxuser.R.mipmap.img_arrow_black));
    }

    int totalDy = 0;

    @LoginPage
    public static void start(Context context) {
        Intent intent = new Intent(context, SellCarActivity.class);
        //非activity跳转时添加
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @LoginPage
    public static void start(Context context, String b) {
        Intent intent = new Intent(context, SellCarActivity.class);
        intent.putExtra("jsCarBean", b);
        //非activity跳转时添加
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
