/*
 * Checkout screen that shows an amount passed in the launching Intent, lets the user pick one of
 * two payment channels, and on the pay button asks the server to create or pay an order for that
 * channel. The ActivityType extra picks the flow: when present, buyPackage runs; when absent,
 * PayMoney pays a goods order by its number. A reply for channel "1" becomes a WeChat PayReq sent
 * through IWXAPI; any other channel passes the Alipay order string to payV2, which runs PayTask on
 * a background thread and reports back to mHandler. Outcomes arrive as PAY or PAYCANCEL events on
 * the default EventBus, and the typeS extra decides whether onEvent just closes the screen or
 * opens ShopOrderActivity first.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.CarPackageBean;
import com.valvotra.htjxuser.bean.WxPayBean;
import com.valvotra.htjxuser.bean.ZhiFuBaoBean;
import com.valvotra.htjxuser.pay.AuthResult;
import com.valvotra.htjxuser.pay.PayResult;
import com.valvotra.htjxuser.w.api.CarCondOrderAddApi;
import com.valvotra.htjxuser.w.api.CarCondOrderPayApi;
import com.valvotra.htjxuser.w.api.GoodsOrderPayOrderApi;
import com.valvotra.htjxuser.w.app.AppActivity;

import java.text.DecimalFormat;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PayMoneyActivity extends AppActivity {

    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.ly_wechat)
    LinearLayout lyWechat;
    @BindView(R.id.ly_ali)
    LinearLayout ly_ali;
    @BindView(R.id.btn_pay)
    TextView btnPay;

    /**
     * Created anew in genPayReq for each WeChat reply, using the app id that reply carries; null
     * until the first one arrives.
     */
    IWXAPI msgApi;
    /**
     * One request object, built in initView and overwritten field by field on each WeChat payment.
     */
    PayReq req;
    /**
     * Goods order number sent by PayMoney; stays empty when ActivityType is present, because that
     * branch of initView reads only money.
     */
    String id = "";
    /**
     * Display amount from the Intent; PayMoney parses it with Double.parseDouble, so in that flow
     * it must be a numeric string, e.g. "12.5".
     */
    String money = "";
    /**
     * Message codes that mHandler.handleMessage switches on; payV2 posts SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;

    @Override
    public int getLayoutId() {
        return R.layout.activity_paymoney;
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so onEvent receives payment outcomes only while
        // this screen exists.
        EventBus.getDefault().register(this);
        setTitle("收银台");
        req = new PayReq();
        // The WeChat row starts selected to match the default payTypeZHIF of "1".
        lyWechat.setSelected(true);
        // ActivityType marks the package flow, which needs no order id; onClick checks the same
        // extra to send the pay button to buyPackage.
        if(getIntent().getStringExtra("ActivityType")!=null){
            money = getIntent().getStringExtra("money");
        }else{
            id = getIntent().getStringExtra("id");
            money = getIntent().getStringExtra("money");

        }
        tvMoney.setText(money);

    }

    /**
     * Package flow: with a dataBean extra, creates a new package order from the bean's codes and
     * price plus the vehicle extras; without it, pays the existing order whose id comes from
     * getString("dataBeanDetectionId"). Both branches send payTypeZHIF and pass the reply to
     * genPayReq or payV2 without checking for a null data object.
     */
    private void buyPackage(){
        if(getIntent().getSerializableExtra("dataBean")!=null){
            CarPackageBean.DataBean dataBean = (CarPackageBean.DataBean) getIntent().getSerializableExtra("dataBean");
            CarCondOrderAddApi carCondOrderAddApi = new CarCondOrderAddApi();
            carCondOrderAddApi.setPackageCode(dataBean.getPackageCode());
            carCondOrderAddApi.setDictTypeCode(dataBean.getDictTypeCode());
            carCondOrderAddApi.setPackageType(getIntent().getStringExtra("packageType"));
            carCondOrderAddApi.setPayType(payTypeZHIF);
            carCondOrderAddApi.setPayMoney(dataBean.getPayMoney());
            carCondOrderAddApi.setDrivPosUrl(getIntent().getStringExtra("drivPosUrl"));
            carCondOrderAddApi.setDrivBackUrl(getIntent().getStringExtra("drivBackUrl"));
            carCondOrderAddApi.setVin(getIntent().getStringExtra("vin"));
            carCondOrderAddApi.setEngine(getIntent().getStringExtra("engine"));
            carCondOrderAddApi.setCarNumber(getIntent().getStringExtra("carNumber"));
            // Copied into a final local so the callback parses the reply as the channel chosen
            // when the request was sent, even if the user switches rows before it returns.
            final String payType = payTypeZHIF;
            EasyHttp.post(this)
                    .api(carCondOrderAddApi)
                    .request(new HttpCallback<String>(this) {
                        @Override
                        public void onSucceed(String result) {
                            Logger.d(result);
                            // Any value other than "1" is treated as Alipay; e.g. "2" reads
                            // zfbOrder from a ZhiFuBaoBean.
                            if(payType.equals("1")){
                                WxPayBean bean = JSON.parseObject(result, WxPayBean.class);
                                genPayReq(bean.getData());

                            }else{
                                ZhiFuBaoBean zhiFuBaoBean = JSON.parseObject(result, ZhiFuBaoBean.class);
                                payV2(zhiFuBaoBean.getData().getZfbOrder());
                            }
                        }
                    });
        }else{
            String  dataBeanDetectionId = getString("dataBeanDetectionId");
            CarCondOrderPayApi carCondOrderPayApi = new CarCondOrderPayApi();
            carCondOrderPayApi.setPayType(payTypeZHIF);
            carCondOrderPayApi.setId(dataBeanDetectionId);
            final String payType = payTypeZHIF;
            EasyHttp.post(this)
                    .api(carCondOrderPayApi)
                    .request(new HttpCallback<String>(this) {
                        @Override
                        public void onSucceed(String result) {
                            Logger.d(result);
                            if(payType.equals("1")){
                                WxPayBean bean = JSON.parseObject(result, WxPayBean.class);
                                genPayReq(bean.getData());

                            }else{
                                ZhiFuBaoBean zhiFuBaoBean = JSON.parseObject(result, ZhiFuBaoBean.class);
                                payV2(zhiFuBaoBean.getData().getZfbOrder());
                            }
                        }
                    });
        }

    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread; its result map
     * travels back in a Message because mHandler, created with the activity, handles it on the
     * main thread.
     */
    public void payV2(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(PayMoneyActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Goods flow: pays order id for money with the selected channel. Unlike buyPackage, it starts
     * no payment when the reply has no data object or, for Alipay, an empty order string.
     */
    private void PayMoney() {
        GoodsOrderPayOrderApi goodsOrderPayOrderApi = new GoodsOrderPayOrderApi();
        goodsOrderPayOrderApi.setPayType(payTypeZHIF);
        goodsOrderPayOrderApi.setOrderNumber(id);
        // The pattern always prints two decimals, e.g. money "8" is sent as "8.00" and "3.5" as
        // "3.50".
        DecimalFormat df = new DecimalFormat("0.00");
        goodsOrderPayOrderApi.setPayAmount(df.format(Double.parseDouble(money)));
        final String payType = payTypeZHIF;
        EasyHttp.post(this)
                .api(goodsOrderPayOrderApi)
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        if(payType.equals("1")){
                            WxPayBean bean = JSON.parseObject(result, WxPayBean.class);
                            if(bean.getData()!=null){
                                genPayReq(bean.getData());

                            }


                        }else{
                            ZhiFuBaoBean zhiFuBaoBean = JSON.parseObject(result, ZhiFuBaoBean.class);
                            if(zhiFuBaoBean.getData()!=null&&!TextUtils.isEmpty(zhiFuBaoBean.getData().getZfbOrder()))
                                payV2(zhiFuBaoBean.getData().getZfbOrder());
                        }
                    }
                });
    }

    /**
     * Turns the Alipay result into an outcome on the main thread: with typeS, only a success
     * closes the screen; without it, success posts PAY and any other status posts PAYCANCEL for
     * onEvent to handle.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为9000则代表支付成功
                    if (getIntent().getStringExtra("typeS") != null) {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            finish();
                        }
                    } else {
                        if (TextUtils.equals(resultStatus, "9000")) {
                            EventBus.getDefault().post(MessageEvent.PAY);
                        } else {
                            EventBus.getDefault().post(MessageEvent.PAYCANCEL);
                        }
                    }


                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // resultStatus 为“9000”且result_code 为“200”则代表授权成功
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Copies the server's signed prepay fields into the shared req and hands it to the WeChat app
     * through sendReq; the reply must contain wechatOrder, since its app id is needed to create
     * and register msgApi before anything is sent.
     */
    private void genPayReq(WxPayBean.DataBean bean) {

        msgApi = WXAPIFactory.createWXAPI(getContext(), bean.getWechatOrder().getAppid(), true);
        msgApi.registerApp(bean.getWechatOrder().getAppid());

        req.appId = bean.getWechatOrder().getAppid();
        req.partnerId = bean.getWechatOrder().getPartnerid();
        req.prepayId = bean.getWechatOrder().getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = bean.getWechatOrder().getNoncestr();
        req.timeStamp = bean.getWechatOrder().getTimestamp();
        req.sign = bean.getWechatOrder().getSign();
        msgApi.sendReq(req);

    }

    /**
     * Changed only by the channel rows in onClick and read when each request is sent.
     */
    String payTypeZHIF = "1";

    /**
     * The two rows act as a radio pair: each sets payTypeZHIF and flips both selected states, so
     * one looks chosen at a time. The pay button checks ActivityType again to pick the same flow
     * that initView used.
     */
    @Override
    @OnClick({R.id.ly_wechat, R.id.btn_pay, R.id.ly_ali})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ly_wechat:
                payTypeZHIF = "1";
                lyWechat.setSelected(true);
                ly_ali.setSelected(false);

                break;
            case R.id.ly_ali:
                payTypeZHIF = "2";
                ly_ali.setSelected(true);
                lyWechat.setSelected(false);

                break;
            case R.id.btn_pay:
                if(getIntent().getStringExtra("ActivityType")!=null){
                    buyPackage();
                }else{
                    PayMoney();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in initView; without it the bus would keep delivering events to
        // this finished activity.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Delivered on the main thread. With typeS, only PAY closes the screen and PAYCANCEL leaves it
     * open; without typeS, both PAY and PAYCANCEL open ShopOrderActivity and close this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent Event) {

        if (getIntent().getStringExtra("typeS") != null) {
            if (Event == MessageEvent.PAY) {
                finish();
            }
            if (Event == MessageEvent.PAYCANCEL) {

            }
        } else {
            if (Event == MessageEvent.PAY) {
                Logger.d("666");

                Intent intent = new Intent(getContext(), ShopOrderActivity.class);
                startActivity(intent);
                finish();


            }
            if (Event == MessageEvent.PAYCANCEL) {
                Intent intent = new Intent(getContext(), ShopOrderActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }


}
