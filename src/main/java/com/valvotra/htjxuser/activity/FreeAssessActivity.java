/*
 * Collects a car model, a first registration date, the mileage and a city for a quick valuation.
 * After the user shares a page, it posts these values and opens the result in a web page. The
 * static start and the onClick entry points each build an AspectJ join point by hand and pass it
 * to a helper. start opens the screen only when the "is_login" preference is set and otherwise
 * opens the login screen; onClick drops repeated clicks before handleClick dispatches by view id.
 * The chosen car arrives as an EventBus CarAssessEvent, so the activity registers in initView and
 * unregisters in onDestroy.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.borax.lib.utils.Utils;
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
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.aop.LoginPageAspect;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.aop.SingleClickAspect;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.w.api.CarQuickReviewCheckApi;
import com.valvotra.htjxuser.w.api.QueryCheApi;
import com.valvotra.htjxuser.w.api.ResourceDetailApi;
import com.valvotra.htjxuser.w.api.UserHFiveUrlApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.utils.HtmlHead;

import java.lang.annotation.Annotation;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import timber.log.Timber;

/**
 * desc   : 车辆快评
 */
public class FreeAssessActivity extends AppActivity {
    TextView tvUserNum,tv_assess_city,tv_notice;
    TextView tvNum;
    TextView tvCar;
    TextView tvTime;
    EditText etMileage;
    TextView tvCity;
    TextView tvCarNear;
    TextView tvBrandName;
    View view;
    RelativeLayout relCarChoose;
    TextView tvSale;
    /**
     * Set in initView to the current moment as "yyyy-MM-dd HH:mm" and passed to the date picker as
     * its initial selection.
     */
    String time="";
    ImageView ivBrandLogo;
    ImageView ivCarChoose;
    AddressDialog dialog;
    ImageView iv_check;
    int num;
    /**
     * Same moment as time; it is the upper bound of the date picker, so a first registration date
     * cannot lie after the screen was opened.
     */
    String now;
    Intent intent;
    /**
     * The car fields are filled by onEvent; an empty brandId means no car is chosen yet, and the
     * tv_sale check relies on that.
     */
    String seriesId;
    String brandId;
    String modelId;
    String modelName;
    String logo;

    /**
     * The join-point descriptors are built once in the static initializer; the two annotations are
     * looked up by reflection on first use and then cached.
     */
    private static JoinPoint.StaticPart startJoinPoint;
    private static JoinPoint.StaticPart onClickJoinPoint;
    private static Annotation startAnnotation;
    private static Annotation onClickAnnotation;
    /**
     * Region codes from the tv_city dialog; setData sends code2 as the city code and uses code1 as
     * the fallback valuation region.
     */
    private String code1;
    private String code2;
    private String code3;
    /**
     * Null until the user picks a valuation region through tv_assess_city, which makes setData
     * fall back to code1.
     */
    private String codeAssess1;
    private String codeAssess2;
    private String codeAssess3;
    /**
     * Rebuilt on every tv_time click by initDatePicker.
     */
    private CustomDatePicker picker;

    static {
        initJoinPoints();
    }

    /**
     * The join point gets null for this and target because the method is static, and the context
     * becomes its only argument. Any throwable, checked ones included, is rethrown unchanged
     * through sneakyThrow.
     */
    @LoginPage
    public static void start(Context context) {
        try {
            LoginPageAspect aspectOf = LoginPageAspect.aspectOf();
            JoinPoint makeJP = Factory.makeJP(startJoinPoint, (Object) null, (Object) null, context);
            Annotation annotation = startAnnotation;
            if (annotation == null) {
                annotation = FreeAssessActivity.class.getDeclaredMethod("start", new Class[]{Context.class}).getAnnotation(LoginPage.class);
                startAnnotation = annotation;
            }
            startWithLoginCheck(context, makeJP, aspectOf, (ProceedingJoinPoint) makeJP, (LoginPage) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_free_assess;
    }

    @Override
    @SingleClick
    public void onClick(View view) {
        try {
            // The join point uses this as both this and target, and the clicked view as its only
            // argument, which later becomes part of the throttle key.
            JoinPoint makeJP = Factory.makeJP(onClickJoinPoint, this, this, view);
            SingleClickAspect aspectOf = SingleClickAspect.aspectOf();
            ProceedingJoinPoint proceedingJoinPoint = (ProceedingJoinPoint) makeJP;
            Annotation annotation = onClickAnnotation;
            if (annotation == null) {
                annotation = FreeAssessActivity.class.getDeclaredMethod("onClick", new Class[]{View.class}).getAnnotation(SingleClick.class);
                onClickAnnotation = annotation;
            }
            onClickWithSingleCheck(this, view, makeJP, aspectOf, proceedingJoinPoint, (SingleClick) annotation);
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static void initJoinPoints() {
        Factory factory = new Factory("FreeAssessActivity.java", FreeAssessActivity.class);
        // The modifier strings are java.lang.reflect.Modifier bit sets: "9" is public static for
        // start and "1" is public for onClick.
        startJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("9", "start", "com.valvotra.htjxuser.activity.FreeAssessActivity", "android.content.Context", "context", "", "void"), 162);
        onClickJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.valvotra.htjxuser.activity.FreeAssessActivity", "android.view.View", "view", "", "void"), 394);
    }


    @Override
    public void initView() {
        view=findViewById(R.id.status_bar_view);
        tvUserNum=findViewById(R.id.tv_user_num);
        tvNum=findViewById(R.id.tv_num);
        tvCar=findViewById(R.id.tv_car);
        tvTime=findViewById(R.id.tv_time);
        etMileage=findViewById(R.id.et_mileage);
        tvCity=findViewById(R.id.tv_city);
        tv_assess_city=findViewById(R.id.tv_assess_city);
        tvCarNear=findViewById(R.id.tv_car_near);
        tvBrandName=findViewById(R.id.tv_brand_name);
        iv_check=findViewById(R.id.iv_check);
        ivBrandLogo=findViewById(R.id.iv_brand_logo);
        tvSale=findViewById(R.id.tv_sale);
        ivCarChoose=findViewById(R.id.iv_car_choose);
        relCarChoose=findViewById(R.id.rel_car_choose);
        tv_notice=findViewById(R.id.tv_notice);
        // Must be paired with the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        ImmersionBar.with(this).
                statusBarView(view).statusBarDarkFont(false).init();
        setTitle("车辆快评");
        // The pattern matches the picker's own "1970-01-01 00:00" bound format, so time and now
        // can be passed to it directly.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        time = formatter.format(new Date());
        now = time;

    }

    @Override
    protected void initData() {
        // Every listed id routes to onClick and so passes the single-click check before reaching
        // handleClick.
        setOnClickListener(R.id.tv_car,R.id.tv_time,R.id.tv_city,R.id.tv_sale,R.id.iv_back,R.id.ly_right,R.id.iv_car_choose,R.id.rel_car_choose,
                R.id.tv_assess_city,R.id.tv_notice,R.id.iv_check);
    }

    /**
     * The join point is not used; only the context decides how the activity is started.
     */
    private static final void launch(Context context, JoinPoint joinPoint) {
        Intent intent = new Intent(context, FreeAssessActivity.class);
        if (!(context instanceof Activity)) {
            // The platform requires it when starting an activity from a context that is not an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * If the application context is null, the login check is skipped and the screen opens anyway.
     * The login screen is started with the application context, not the caller's.
     */
    private static final void startWithLoginCheck(Context context, JoinPoint joinPoint, LoginPageAspect dailyAOPAspect, ProceedingJoinPoint proceedingJoinPoint, LoginPage loginPage) {
        MyApplication context2 = MyApplication.getAppContext();
        if (context2 != null && !Utils.getSharedPreferencesBoolean(context2, "is_login")) {
            LoginActivity.start(context2);
        } else {
            launch(context, proceedingJoinPoint);
        }
    }



    /**
     * After any branch, focus is taken off the mileage field. The validation failures under
     * tv_sale return early and skip this step.
     */
    private static final void handleClick(FreeAssessActivity mainActivity, View view, JoinPoint joinPoint) {
        switch (view.getId()) {

            case R.id.iv_back:


                mainActivity.finish();
                break;
            case R.id.iv_car_choose:
            case R.id.rel_car_choose:
            case R.id.tv_car:
                // Car selection continues in another screen; the chosen values are applied here
                // only by onEvent.
                mainActivity.intent = new Intent(mainActivity.getContext(), SelectBrandActivity.class);
                mainActivity.startActivityForResult(mainActivity.intent, 1);
                break;
            case R.id.iv_check:
                if(mainActivity.iv_check.isSelected()){
                    mainActivity.iv_check.setSelected(false);
                }else {
                    mainActivity.iv_check.setSelected(true);
                }
                break;
            case R.id.ly_right:
                HtUtils.jumpWeb(mainActivity.getContext(), HtmlHead.getAssessmentReportList(Utils.getSharedPreferences(mainActivity.getContext(),
                        "userId")));
                break;
            case R.id.tv_assess_city:
                // Both address dialogs share the same arguments and the same dialog field. This
                // callback fills codeAssess and tv_assess_city, which are optional and never
                // validated.
                mainActivity.dialog = new AddressDialog(mainActivity, "1", R.style.style_dialog, new AddressDialog.CollBack() {
                        @Override
                        public void resultData(String city, String code1, String code2, String code3) {
                            mainActivity.setCodeAssess(code1, code2, code3);
                            mainActivity.tv_assess_city.setText(city);

                        }
                    });
                    mainActivity.dialog.show();
                break;
            case R.id.tv_city:
                // This callback fills code1 to code3 and replaces the "请选择" placeholder in tvCity,
                // which the tv_sale check looks for.
                mainActivity.dialog = new AddressDialog(mainActivity, "1", R.style.style_dialog, new AddressDialog.CollBack() {
                    @Override
                    public void resultData(String city, String code1, String code2, String code3) {
                        mainActivity.setCode(code1, code2, code3);
                        mainActivity.tvCity.setText(city);

                    }
                });
                mainActivity.dialog.show();
                break;
            case R.id.tv_notice:
                mainActivity.getResource();
                break;
            case R.id.tv_sale:
                // The checks run in order and stop at the first failure. For example, a chosen
                // brand with tvTime still showing its placeholder toasts "请选择首次上牌" before the
                // mileage is looked at.
                if (TextUtils.isEmpty(mainActivity.brandId)) {
                    mainActivity.toast("请选择车辆型号");
                    return;
                }
                if (mainActivity.tvTime.getText().toString().contains("请选择")) {
                    mainActivity.toast("请选择首次上牌");
                    return;
                }
                if (mainActivity.etMileage.getText().toString().length() == 0) {
                    mainActivity.toast("请输入行驶里程");
                    return;
                }
                if (mainActivity.tvCity.getText().toString().contains("请选择")) {
                    mainActivity.toast("请选择所在城市");
                    return;
                }
                // This only starts the request chain; the valuation itself is posted later, from
                // the share success callback.
                mainActivity.getCarQuickReviewCheck();
                break;
            case R.id.tv_time:
                // The picker is recreated so its callback writes into tvTime, then opened at the
                // stored time.
                mainActivity.initDatePicker(mainActivity.tvTime);
                mainActivity.picker.show(mainActivity.time);

                break;
        }
        mainActivity.etMileage.clearFocus();
    }
    /**
     * The key is the declaring class, method name and arguments, for example
     * "…FreeAssessActivity.onClick(<view>)", so each view gets its own key. A second click with
     * the same key inside singleClick.value() milliseconds is logged and dropped. The last time
     * and key are updated only for accepted clicks and are kept on the aspect instance, so only
     * the latest key is remembered.
     */
    private static final void onClickWithSingleCheck(FreeAssessActivity mainActivity, View view, JoinPoint joinPoint, SingleClickAspect singleClickAspect, ProceedingJoinPoint proceedingJoinPoint, SingleClick singleClick) {
        CodeSignature signature = (CodeSignature) proceedingJoinPoint.getSignature();
        String str = signature.getDeclaringType().getName() + '.' + signature.getName();
        StringBuilder sb = new StringBuilder(str);
        sb.append("(");
        Object[] args = proceedingJoinPoint.getArgs();
        for (int i = 0; i < args.length; i++) {
            Object obj = args[i];
            if (i == 0) {
                sb.append(obj);
            } else {
                sb.append(", ");
                sb.append(obj);
            }
        }
        sb.append(")");
        String sb2 = sb.toString();
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - SingleClickAspect.getLastTime(singleClickAspect) < ((long) singleClick.value()) && sb2.equals(SingleClickAspect.getLastTag(singleClickAspect))) {
            Timber.tag("SingleClick");
            Timber.i("%s 毫秒内发生快速点击：%s", new Object[]{Long.valueOf(singleClick.value()), sb2});
            return;
        }
        SingleClickAspect.setLastTime(singleClickAspect, currentTimeMillis);
        SingleClickAspect.setLastTag(singleClickAspect, sb2);
        handleClick(mainActivity, view, proceedingJoinPoint);
    }

    /**
     * Builds a web card with a fixed title, the launcher icon as thumbnail and a fixed
     * description; the outcome is reported to shareListener.
     */
    private void getShare(SHARE_MEDIA share_media,String url) {
        UMWeb umWeb = new UMWeb(url);
        umWeb.setTitle("糖果好车");//标题
        umWeb.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));  //缩略图
        umWeb.setDescription("快来加入尊享车生活");//描述
        new ShareAction(this).setPlatform(share_media)
                .withMedia(umWeb)
                .setCallback(shareListener).share();
    }
    /**
     * Only a successful share moves the flow on to setData; errors and cancels are only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Logger.d("成功");
            setData();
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

    /**
     * Reads the form as it is when the share succeeds, not when tv_sale was pressed. modelId is
     * "0" when the event carried no model.
     */
    private void setData() {
        QueryCheApi QueryCheApi = new QueryCheApi();
        QueryCheApi.setBrandId(brandId);
        QueryCheApi.setSeriesId(seriesId);
        QueryCheApi.setModelId(modelId);
        // tvTime holds only the date part, for example "2018-05-01", so a midnight time is
        // appended to give "2018-05-01 00:00:00".
        QueryCheApi.setFirstTimes(Utils.dataThree(tvTime.getText().toString() + " 00:00:00"));
        QueryCheApi.setMileage(etMileage.getText().toString());
        // The city comes from the tv_city selection (code2). The valuation region is the one picked
        // through tv_assess_city, and without one (it is optional) the tv_city one (code1).
        QueryCheApi.setValuationRegionCode((codeAssess1 != null ? codeAssess1 : code1) + "");
        QueryCheApi.setCityCode(code2 + "");
        EasyHttp.post(this).api(QueryCheApi).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // Opens JSTopWebViewActivity with the returned data string and the flag "1".
                JSTopWebViewActivity.start(getActivity(), result.getData().toString(),"1");
            }
        });
    }
    /**
     * The data in the check response is ignored; only the success callback matters, and it moves
     * on to getConfig.
     */
    private void getCarQuickReviewCheck(){
        EasyHttp.get(this).api(new CarQuickReviewCheckApi()).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onSucceed(HttpData<String> result) {
                getConfig();
            }


        });
    }
    /**
     * Fetches the resource identified by "userRead" and shows its content under its title.
     */
    private void getResource(){
        EasyHttp.post(this).api(new ResourceDetailApi().setIdentifies("userRead")).request(new HttpCallback<HttpData<ResourceDetailApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<ResourceDetailApi.Bean> result) {

                HtUtils.jumpWebContent(getContext(),result.getData().getContent(),result.getData().getTitle()+"");
            }
        });
    }
    /**
     * Called from the tv_city dialog callback with the three codes it returns.
     */
    public void setCode(String s1, String s2, String s3) {
        code1 = s1;
        code2 = s2;
        code3 = s3;
        Logger.d(s1 + " " + s2 + " " + s3);
    }
    /**
     * Called from the tv_assess_city dialog callback.
     */
    public void setCodeAssess(String s1, String s2, String s3) {
        codeAssess1 = s1;
        codeAssess2 = s2;
        codeAssess3 = s3;
        Logger.d(s1 + " " + s2 + " " + s3);
    }
    /**
     * 初始化首次上牌日期选择器
     */
    private void initDatePicker(TextView tv) {
        // Limits selection to the range from 1970-01-01 00:00 to now. The callback keeps the text
        // before the first space, so "2018-05-01 00:00" is shown as "2018-05-01".
        picker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口
                Logger.d(time);
                tv.setText(time.split(" ")[0]);
                Logger.d(FreeAssessActivity.DateFormat(time+":00"));
            }
        }, "1970-01-01 00:00", now);
        picker.showSpecificTime(false); // 不显示时和分
        picker.setIsLoop(true);// 允许循环滚动
    }
    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device time zone, logs the epoch seconds and returns the
     * epoch milliseconds as a string. For example, "2018-05-01 00:00:00" gives the milliseconds of
     * that local midnight. If parsing fails, it returns an empty string.
     */
    public static String DateFormat(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String newtime = "";
        try {
            Logger.d(String.valueOf(sdf.parse(time).getTime() / 1000));
            newtime = String.valueOf(sdf.parse(time).getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return newtime;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the superclass teardown, so no CarAssessEvent reaches a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 接受指定类型的方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CarAssessEvent event) {
        // Events carrying any other code are ignored.
        if (event.event == MessageEvent.CARASSESS) {
            this.seriesId = event.carSeriesId;
            brandId = event.brandId;
            if (TextUtils.isEmpty(event.carModelId)) {
                modelId = "0";
            } else {
                modelId = event.carModelId;
            }
            modelName = event.modelName;
            logo = event.logo;
            tvCar.setText(modelName);
            Log.i("logo",logo);
            // Hides the plain chooser icon and shows the summary row with the brand logo, brand
            // name and model name.
            ivCarChoose.setVisibility(View.GONE);
            relCarChoose.setVisibility(View.VISIBLE);
            tvBrandName.setText(event.brandName);
            tvCarNear.setText(modelName);
            GlideUtils.loadImageNetNoUrl(getContext(),logo,ivBrandLogo);
        }
    }



    /**
     * Sends a request for the H5 URL list.
     */
    private void getConfig() {
        EasyHttp.post(this)
                .api(new UserHFiveUrlApi())
                .request(new HttpCallback<HttpDataArray<UserHFiveUrlApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpDataArray<UserHFiveUrlApi.Bean> result) {
                        // Every entry whose type is "25" opens its own ShareDialog. The WeChat and
                        // Moments buttons share that entry's URL, and the hb button does nothing.
                        for (UserHFiveUrlApi.Bean c : result.getData()){
                            if (c.getType().equals("25")){
                                new ShareDialog(getContext(),R.style.style_dialog,"2",new ShareDialog.ShareInterface() {
                                    @Override
                                    public void wx() {
                                        getShare(SHARE_MEDIA.WEIXIN,c.getUrl());
                                    }

                                    @Override
                                    public void pyq() {
                                        getShare(SHARE_MEDIA.WEIXIN_CIRCLE,c.getUrl());
                                    }
                                    @Override
                                    public void hb() {
                                    }
                                }).show();
                            }
                        }


                    }
                });

    }

    // 不包装地重新抛出受检异常
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the original throwable propagates as is. The method
        // never returns; the RuntimeException return type only lets callers write "throw
        // sneakyThrow(t)".
        throw (T) thrown;
    }

}
