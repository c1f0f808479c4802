/*
 * Shows one goods order: it reads the order id from the launching intent, fetches the order detail
 * with the current location, and fills the status header, action buttons, install store, address,
 * amounts and item list from the response. The action buttons carry no fixed role; each tap is
 * dispatched by the button's current text, so the text set while rendering decides which request
 * or screen follows. Cancelling, confirming receipt and confirming self pickup each send a request
 * and then call getData again, and cancel and confirm also post an OrderEvent. The bean field
 * holds the last loaded order, and the payment action reads it.
 */
package com.valvotra.htjxuser.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.view.BoraxRoundTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.OrderEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.LocationUtils;
import com.valvotra.htjxuser.adapter.OrderDetailCommodityAdapter;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.GoodsOrderCheckLogisticsApi;
import com.valvotra.htjxuser.w.api.GoodsOrderDelApi;
import com.valvotra.htjxuser.w.api.GoodsOrderDetailApi;
import com.valvotra.htjxuser.w.api.GoodsOrderEditStatusApi;
import com.valvotra.htjxuser.w.api.GoodsOrderSelfDeliveryApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单详情
 */
public class OrderDetailActivity extends AppActivity implements StatusAction {
    /**
     * Key passed to getString when building the OrderEvent that is posted after a cancel or a
     * receipt confirmation.
     */
    private static final String Status_Type="status";
    @BindView(R.id.ly_install)
    LinearLayout lyInstall;
    @BindView(R.id.iv_install_img)
    ImageView ivInstallImg;
    @BindView(R.id.tv_install_name)
    TextView tvInstallName;
    @BindView(R.id.tv_install_address)
    TextView tvInstallAddress;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.iv_status)
    ImageView ivStatus;
    @BindView(R.id.tv_over_time)
    TextView tvOverTime;
    @BindView(R.id.btn_top)
    BoraxRoundTextView btnTop;
    @BindView(R.id.tv_cancel)
    BoraxRoundTextView tvCancel;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    /**
     * Not bound by ButterKnife; initView looks it up directly, and setShop gives it a new layout
     * manager and adapter on every load.
     */
    RecyclerView mRvOrderDetailCommodity;
    OrderDetailCommodityAdapter orderDetailCommodityAdapter;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_cancel_time)
    TextView tv_cancel_time;
    @BindView(R.id.tv_pay_time)
    TextView tvPayTime;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_postage)
    TextView tvPostage;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_pay)
    TextView tvPay;
    @BindView(R.id.tv_score)
    TextView tvScore;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    @BindView(R.id.ly_pay_type)
    LinearLayout lyPayType;
    @BindView(R.id.rl_score)
    RelativeLayout rlScore;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    /**
     * Server id of the order, taken from the "id" intent extra; it is null if the extra is
     * missing, and it is sent with every request on this screen.
     */
    String id = "";
    /**
     * Last order detail received; it is null until the first successful load, so BtnClick's
     * payment branch needs a completed load.
     */
    GoodsOrderDetailApi.Bean bean;
    @BindView(R.id.ly_install_store)
    LinearLayout lyInstallStore;
    private StatusLayout mStatusLayout;
    Intent intent;
    /**
     * Never assigned here, so the cleanup in onDestroy runs only if it is set elsewhere.
     */
    LocationUtils locationUtils;
    @Override
    public StatusLayout getStatusLayout() {
        // Returns the layout found in initView, so it is null before initView runs.
        return mStatusLayout;
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_orderdetail;
    }

    /**
     * Intentionally empty; loading starts from initView instead.
     */
    @Override
    protected void initData() {

    }
    @Override
    public void initView() {
       // The status layout is found by id rather than bound, and it must exist before showLoading
       // is called below.
       mStatusLayout = findViewById(R.id.hl_status_hint);
        mRvOrderDetailCommodity = findViewById(R.id.rv_order_detail_commodity);
        // Binding must happen before getData, because the response callback writes to the bound
        // views.
        ButterKnife.bind(this);
        id = getIntent().getStringExtra("id");
        // Loading state first; showComplete or showError replaces it when the request finishes.
        showLoading();
        getData();

    }
    public void getData() {
        // The latitude and longitude are turned into strings by concatenation with an empty
        // string, so a coordinate of 0.0 is sent as "0.0". The install store distance shown later
        // comes from the response, not from local math.
        EasyHttp.post(this)
                .api(new GoodsOrderDetailApi()
                  .setLongitude(""+ LocationUtils.lon)
                   .setLatitude(""+LocationUtils.lat)
                    .setId(id)
                )
                .request(new HttpCallback<HttpData<GoodsOrderDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsOrderDetailApi.Bean> data) {
                        bean=data.getData();
                        // Status codes handled: 0 cancelled, 1 awaiting payment, 2 awaiting
                        // shipment, 3 awaiting receipt, 4 completed, 6 awaiting pickup. Any other
                        // code leaves the header and buttons as they were.
                        if (bean.getStatus().equals("0")){ //已取消
                            tvStatus.setText("已取消");
                            ivStatus.setImageResource(R.drawable.ic_daifahuo);
                            tvOverTime.setVisibility(View.GONE);
                            btnTop.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.GONE);
                            tvPay.setVisibility(View.GONE);
                            lyPayType.setVisibility(View.VISIBLE);
                        }else if (bean.getStatus().equals("1")){ //待付款
                            tvStatus.setText("待付款");
                            ivStatus.setImageResource(R.drawable.ic_daizhifu);
                            tvOverTime.setText("请在"+bean.getExpirationTime()+"前完成付款");
                            lyPayType.setVisibility(View.GONE);
                        }else  if (bean.getStatus().equals("2")){ //待发货
                            tvStatus.setText("待发货");
                            ivStatus.setImageResource(R.drawable.ic_daifahuo);
                            tvOverTime.setVisibility(View.GONE);
                            btnTop.setVisibility(View.GONE);
                            tvPay.setVisibility(View.GONE);
                            lyPayType.setVisibility(View.VISIBLE);
                        }else if (bean.getStatus().equals("3")){ //待收货
                            tvStatus.setText("待收货");
                            ivStatus.setImageResource(R.drawable.ic_daifahuo);
                            tvOverTime.setText("请在"+bean.getExpirationTime()+"前确认收货");
                            btnTop.setText("确认收货");
                            tvCancel.setText("查看物流");
                            tvPay.setText("确认收货");
                            tvOverTime.setVisibility(View.VISIBLE);
                            btnTop.setVisibility(View.VISIBLE);
                            tvPay.setVisibility(View.VISIBLE);
                            lyPayType.setVisibility(View.VISIBLE);
                        }else if (bean.getStatus().equals("4")){ //已完成
                            tvStatus.setText("已完成");
                            ivStatus.setImageResource(R.drawable.ic_yiwancheng);
                            tvOverTime.setVisibility(View.GONE);
                            btnTop.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.GONE);
                            tvPay.setVisibility(View.GONE);
                            lyPayType.setVisibility(View.VISIBLE);

                            // If any item in any shop has evaluateFlag "1", both buttons switch to
                            // the review label; later matches just set the same values again. A
                            // null item list inside a shop is not guarded.
                            if(bean.getShopList()!=null){
                                for (GoodsOrderDetailApi.Bean.ShopListBean shopListBean : bean.getShopList()) {
                                    for (int i = 0; i < shopListBean.getGoodsOrderDetailVOList().size(); i++) {
                                       if (shopListBean.getGoodsOrderDetailVOList().get(i).getEvaluateFlag().equals("1")){
                                           //可以评价了
                                           btnTop.setVisibility(View.VISIBLE);
                                           btnTop.setText("晒单评价");
                                           tvPay.setVisibility(View.VISIBLE);
                                           tvPay.setText("晒单评价");

                                       }
                                    }
                                }

                            }
                        }else if (bean.getStatus().equals("6")){//待自提
                            tvStatus.setText("待自提");
                            ivStatus.setImageResource(R.drawable.ic_daifahuo);
                            tvOverTime.setVisibility(View.VISIBLE);
                            tvOverTime.setText("请在"+bean.getExpirationTime()+"前完成自提，超时间自动收货。");
                            btnTop.setVisibility(View.GONE);
                            tvCancel.setVisibility(View.GONE);
                            tvPay.setVisibility(View.VISIBLE);
                            tvPay.setText("确认自提");

                        }

                        // The install store panel needs both distribution type "2" and a non-null
                        // shop service; for example, type "2" with no service hides the panel.
                        if (bean.getDistributionType().equals("2") && bean.getShopService()!=null){
                            lyInstall.setVisibility(View.VISIBLE);
                            tvInstallName.setText(bean.getShopService().getName());
                            tvInstallAddress.setText(bean.getShopService().getAddress());
                            tvDistance.setText(bean.getShopService().getDistance());
                            GlideUtils.loadRoundImage(getContext(), bean.getShopService().getLogoUrl(), ivInstallImg);
                        }else {
                            lyInstall.setVisibility(View.GONE);
                        }


                        tvName.setText(bean.getGoodsOrderDistriVO().getCustomer()+"  "+bean.getGoodsOrderDistriVO().getMobile());
                        tvAddress.setText(bean.getGoodsOrderDistriVO().getAddress());
                        tvNum.setText(bean.getOrderNumber());
                        tvTime.setText(bean.getCreateTime());
                        // A non-empty cancel time switches the label to cancel time and shows that
                        // time. Otherwise the label reads payment time and the pay time is shown
                        // only when it is present, so tvPayTime keeps its old text when both are
                        // empty.
                        if (!bean.getCancelTime().equals("")){
                            tv_cancel_time.setText("取消时间： ");
                            if (!TextUtils.isEmpty(bean.getCancelTime())){
                                    tvPayTime.setText(bean.getCancelTime());
                                }
                        }else {
                            tv_cancel_time.setText("支付时间： ");
                            if (!TextUtils.isEmpty(bean.getPayTime())){
                                tvPayTime.setText(bean.getPayTime());
                            }
                        }
                        tvPrice.setText("¥"+bean.getSaleAmount());
                        tvPostage.setText("¥"+bean.getLogisticsAmount());
                        tvMoney.setText("¥"+bean.getPayAmount());
                        // The points row is only ever made visible here, never hidden, so it stays
                        // shown after a later reload with no points.
                        if (!TextUtils.isEmpty(bean.getActualPoints())){
                            rlScore.setVisibility(View.VISIBLE);
                            tvScore.setText(bean.getActualPoints());
                        }
                        // showComplete runs only after every field is set. An exception above, for
                        // example from a null distribution object, stops the loading state from
                        // being cleared.
                        setShop(bean.getShopList());
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // This calls the activity's own showError below, which adds a retry
                        // action.
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }
    /**
     * Posts to the main thread and shows the error state with a retry listener that starts loading
     * and repeats getData.
     */
    public void showError() {
        post(() -> {
            showError(listener -> {
                showLoading();
                getData();
            });
        });
    }
    private void setShop(List<GoodsOrderDetailApi.Bean.ShopListBean> list){
        // The adapter is built from the current bean's point-order and activity flags, so setShop
        // must run after bean is assigned.
        orderDetailCommodityAdapter = new OrderDetailCommodityAdapter(R.layout.item_order_detail_commodity, bean.getIsPointOrder(), bean.getIsActivity());
        // Vertical scrolling is turned off, so the list never scrolls by itself and leaves
        // scrolling to its parent.
        mRvOrderDetailCommodity.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                // 禁止纵向滚动
                return false;
            }
        });
        mRvOrderDetailCommodity.setAdapter(orderDetailCommodityAdapter);
        orderDetailCommodityAdapter.setNewData(list);
    }
    /**
     * Sends the order id to GoodsOrderDelApi; BtnClick uses it for the cancel-order confirmation.
     * No success handler is defined for failure, so nothing is refreshed when it fails.
     */
    private void DeleteData() {
        EasyHttp.post(this)
                .api(new GoodsOrderDelApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<GoodsOrderDelApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsOrderDelApi.Bean> data) {
                        // Other screens are told through EventBus, then this screen reloads so the
                        // new status replaces the old buttons.
                        EventBus.getDefault().post(new OrderEvent(getString(Status_Type)));
                        getData();
                    }

                });
    }
    /**
     * Asks for the logistics result of the order and hands the returned string to HtUtils.jumpWeb
     * for display.
     */
    private void lookKuaidi() {
        EasyHttp.post(this)
                .api(new GoodsOrderCheckLogisticsApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<String >>(this) {
                    @Override
                    public void onSucceed(HttpData<String> data) {
                        HtUtils.jumpWeb(getContext(),data.getData());
                    }
                });
    }
    /**
     * Confirms self pickup for the order. This screen then reloads, but no OrderEvent is posted,
     * unlike cancel and confirm receipt.
     */
    private void selfDelivery() {
        EasyHttp.post(this)
                .api(new GoodsOrderSelfDeliveryApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<GoodsOrderSelfDeliveryApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsOrderSelfDeliveryApi.Bean> data) {
                        getData();
                    }
                });
    }
    /**
     * Confirms receipt through GoodsOrderEditStatusApi, then posts an OrderEvent and reloads the
     * order.
     */
    private void queren() {
        EasyHttp.post(this)
                .api(new GoodsOrderEditStatusApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<GoodsOrderEditStatusApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsOrderEditStatusApi.Bean> data) {
                        EventBus.getDefault().post(new OrderEvent(getString(Status_Type)));
                        getData();
                    }
                });
    }
    @Override
    @OnClick({R.id.btn_top,R.id.iv_back,R.id.tv_pay,R.id.tv_cancel,R.id.tv_copy})
    public void onClick(View view){
        // Three buttons pass their current text to BtnClick; the back arrow closes the screen and
        // the copy view copies the displayed order number.
        switch (view.getId()){
            case R.id.btn_top:
                BtnClick(btnTop.getText().toString());
              break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                BtnClick(tvCancel.getText().toString());
                break;
            case R.id.tv_pay:
                BtnClick(tvPay.getText().toString());
                break;
            case R.id.tv_copy:
                copyStr(tvNum.getText().toString());
                break;
        }
    }
    /**
     * Matches in a fixed order: an exact cancel-order text first, then substrings. For example,
     * "确认收货" contains none of the earlier substrings, so it reaches the final branch and opens the
     * confirm dialog. Text that matches nothing does nothing.
     */
    private void  BtnClick(String text){
        if (text.equals("取消订单")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("确认取消订单?");
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DeleteData();
                }
            });
            builder.setNegativeButton("取消", null);
            AlertDialog dialog = builder.create();
            dialog.show();
          }else if (text.contains("支付")){
            intent=new Intent(getContext(), PayMoneyActivity.class);
            intent.putExtra("id",bean.getOrderNumber());
            intent.putExtra("money",bean.getPayAmount());
            startActivity(intent);
            finish();
        }else if (text.contains("查看物流")){
             lookKuaidi();
        }else if (text.contains("晒单评价")){
            // The review screen receives the server id, not the order number.
            intent=new Intent(getContext(), EvaluateListActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
        }else if (text.contains("确认自提")){
            selfDelivery();
        }else if (text.contains("确认收货")){
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setTitle("提示");
            builder.setMessage("是否确认收货?");
            builder.setPositiveButton("确认", (dialog, which) -> queren());
            builder.setNegativeButton("取消", null);
            builder.create().show();
        }
    }
    /**
     * Any exception from the clipboard service is caught and reported with a failure toast, and
     * the result is returned as true or false.
     */
    private boolean copyStr(String copyStr) {
        try {
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            clipboardManager.setPrimaryClip(ClipData.newPlainText("Label", copyStr));
            toast("复制成功");
            return true;
        } catch (Exception e) {
            toast("复制失败");
            return false;
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the location helper is destroyed, and only when a
        // helper exists.
        if (locationUtils!=null) {
            locationUtils.stopLocation();
            locationUtils.destroyLocation();
        }
    }

}
