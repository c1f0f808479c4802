/*
 * Runs the order confirmation screen for a purchase handed in as a serialized
 * GoodsOrderBuyOrderApi.Bean. It lists the shops' items, shows either a delivery address or the
 * shop-side option, and asks FreightTemplateFindFreightApi for a quote whenever the address,
 * delivery mode, service shop or points toggle changes. Submitting sends GoodsOrderAddOrderApi and
 * then opens either payment or the order list. Shared state drives everything: bean (changed by
 * the address picker, remark edits and the clear-address event), type and buyType from the intent,
 * shopServiceId from the install-shop picker, and freightBean, the last quote, without which
 * submission is refused. initView must read the intent extras before any rendering or request,
 * because every later step dereferences bean.
 */
package com.valvotra.htjxuser.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.borax.lib.view.BoraxRoundTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.ResultException;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.RefAddressEvent;
import com.valvotra.htjxuser.EventBus.RefClearAddressEvent;
import com.valvotra.htjxuser.EventBus.RefreshShopCarEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.adapter.SubOrderCommodityAdapter;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.bean.InstallShopBean;
import com.valvotra.htjxuser.bean.SubmitOrderJson;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.FreightTemplateFindFreightApi;
import com.valvotra.htjxuser.w.api.GoodsOrderAddOrderApi;
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.api.UserBasicMessageApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.other.KeyboardWatcher;
import com.valvotra.htjxuser.w.utils.BigDecimalUtils;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives remark edits and focus changes from SubOrderCommodityAdapter through Form and keyboard
 * open and close events through KeyboardWatcher. Through StatusAction it exposes hl_status_hint as
 * the layout that shows the loading, complete and error states.
 */
public class OrderActivity extends AppActivity implements SubOrderCommodityAdapter.Form, KeyboardWatcher.SoftKeyboardStateListener, StatusAction {

    /**
     * Looked up by hand in initView rather than bound by ButterKnife, so it is set before setShop
     * attaches the adapter.
     */
    RecyclerView mRvSubOrderCommodity;
    private StatusLayout mStatusLayout;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_shop_num)
    TextView tvShopNum;
    @BindView(R.id.tv_submit)
    BoraxRoundTextView tvSubmit;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.ly_address)
    LinearLayout lyAddress;
    @BindView(R.id.tv_left)
    TextView tvLeft;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_ziti)
    TextView tvZiti;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.view_left)
    View viewLeft;
    @BindView(R.id.view_right)
    View viewRight;
    @BindView(R.id.tv_install_name)
    TextView tvInstallName;
    @BindView(R.id.tv_install_address)
    TextView tvInstallAddress;
    @BindView(R.id.iv_install_img)
    ImageView ivInstallImg;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.ly_install_store)
    LinearLayout lyInstallStore;
    @BindView(R.id.ly_install)
    LinearLayout lyInstall;
    @BindView(R.id.tv_freight)
    TextView tvFreight;
    @BindView(R.id.ly_top)
    LinearLayout lyTop;

    @BindView(R.id.tv_price)
    TextView tvPrice;

    /**
     * Holds the address details; ChangeAddress hides it while no address is chosen.
     */
    LinearLayout lin_address;

    /**
     * Delivery mode sent as distributionType. "1" uses the user's harvest address. "2" shows the
     * install-shop row and the first shop's own contact, and adds shopServiceId to quotes.
     * initView replaces the default with the "orderType" extra, which must be present because
     * equals is called on it.
     */
    String type = "1";

    /**
     * Comes from the "type" extra and is sent as the quote's type. In PayMoney, "2" builds a
     * per-shop list from every cart line; any other value submits only the first line.
     */
    String buyType = "";
    @BindView(R.id.tv_remark)
    EditText tvRemark;
    /**
     * The order being confirmed. Every price and submit path assumes getShop() has at least one
     * shop whose first cart list is non-empty.
     */
    GoodsOrderBuyOrderApi.Bean bean;

    /**
     * Latest successful quote. It is null until one arrives and is reset to null when the selected
     * address is deleted; PayMoney refuses to submit while it is null.
     */
    FreightTemplateFindFreightApi.Bean freightBean;
    /**
     * Its text doubles as the points-availability flag: onClick compares it with "0积分". It is
     * written both by getUser_2 and by every quote, so whichever response lands last wins.
     */
    @BindView(R.id.tv_num)
    TextView tvNum;

    SubOrderCommodityAdapter subOrderCommodityAdapter;

    @BindView(R.id.tv_use_integral)
    TextView tv_use_integral;
    /**
     * Selected state means "spend points"; quotes and the order send it as isPoint "1" when
     * selected and "2" otherwise.
     */
    ImageView iv_check_integral;

    /**
     * Empty until the install-shop picker returns. It is added to quotes only when type is "2",
     * but PayMoney always sends it.
     */
    String shopServiceId = "";

    /**
     * Last remark editor and its adapter row, saved by edit/editFocus and used when the keyboard
     * closes; -1 means no row has been touched yet.
     */
    EditText cucEditTex;
    int focusPosition = -1;

    LinearLayout linIntegral;
    RelativeLayout relEquity;
    ImageView ivEquity;

    /**
     * Sets pan mode so the keyboard shifts the window instead of resizing it. It also registers
     * for EventBus, guarded because EventBus throws if the same subscriber is registered twice.
     */
    @Override
    public int getLayoutId() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_order;
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }



    /**
     * Binding comes first because setShop and ChangeAddress touch bound views. Extras are read
     * next, then the screen is rendered, and finally the loading state is shown before
     * getPriceNew, which closes it.
     */
    @Override
    public void initView() {
        ivEquity = findViewById(R.id.iv_equity);
        relEquity = findViewById(R.id.rel_equity);
        linIntegral = findViewById(R.id.lin_integral);
        lin_address = findViewById(R.id.lin_address);

        mRvSubOrderCommodity = findViewById(R.id.rv_sub_order_commodity);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        ButterKnife.bind(this);

        iv_check_integral = findViewById(R.id.iv_check_integral);

        setTitle("提交订单");
        type = getIntent().getStringExtra("orderType");
        buyType = getIntent().getStringExtra("type");
        // Must be non-null; setShop and ChangeAddress dereference it immediately.
        bean = (GoodsOrderBuyOrderApi.Bean) getIntent().getSerializableExtra("data");
        setShop(bean);
        ChangeAddress();
        // getPriceNew ends the loading state itself: on an early return when there is no address,
        // on success, or by swapping in the error layout on failure.
        showLoading();
        getPriceNew();
        getUser_2();

        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK with a dataAddress extra updates the order; cancelling
                        // the picker leaves the current address and quote untouched.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent intent = result.getData();
                            // The picked address is copied field by field into the order's
                            // HarvestAddressVO, made here when the order came without one. The full
                            // address is the province, city, area and detail strings joined with
                            // no separator.
                            HarvestAddressApi.Bean dataAddress = (HarvestAddressApi.Bean) intent.getSerializableExtra("dataAddress");
                            if (bean.getHarvestAddressVO() == null) bean.setHarvestAddressVO(new GoodsOrderBuyOrderApi.Bean.HarvestAddressVOBean());
                            bean.getHarvestAddressVO().setId(dataAddress.getId());
                            bean.getHarvestAddressVO().setName(dataAddress.getName());
                            bean.getHarvestAddressVO().setPhone(dataAddress.getPhone());
                            bean.getHarvestAddressVO().setAddress(dataAddress.getProvName() + dataAddress.getCityName() + dataAddress.getAreaName() + dataAddress.getAddress());

                            // Redraws first so the new address shows at once, then re-quotes with
                            // the new address id; getPrice shows no loading state.
                            ChangeAddress();
                            getPrice();
                        }
                    }
                });

        // The keyboard watcher is attached 500 ms after setup, so onSoftKeyboardOpened and
        // onSoftKeyboardClosed can only fire after that delay.
        postDelayed(() -> KeyboardWatcher.with(OrderActivity.this)
                .setListener(OrderActivity.this), 500);

        // For CommodityType1 goods the points row and the equity-agreement row are hidden;
        // onClick's submit branch likewise skips the agreement and points checks for that type.
        if(getString(LocalConstant.CommodityType).equals(LocalConstant.CommodityType1)){
            linIntegral.setVisibility(View.GONE);
            relEquity.setVisibility(View.GONE);
        }else{
            linIntegral.setVisibility(View.VISIBLE);
            relEquity.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Fills the available-points label from the user profile. It is skipped entirely when the
     * "is_login" preference is false, which leaves tvNum as laid out.
     */
    private void getUser_2() {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) return;

        EasyHttp.post(this)
                .api(new UserBasicMessageApi())
                .request(new HttpCallback<HttpData<UserBasicMessageApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<UserBasicMessageApi.Bean> data) {
                        UserBasicMessageApi.Bean dataBean = data.getData();
                        tvNum.setText(dataBean.getIntegral() + "积分");
                    }
                });
    }

    /**
     * Resolves the stored PositionType: an empty value or positionType1 gives positionType1, and
     * any other stored value gives positionType2. Only positionType1 broadcasts RefAddressEvent
     * with AddressType3.
     */
    @Override
    protected void initData() {
        String positionType = "";
        if (TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            positionType = LocalConstant.positionType1;
        } else {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                positionType = LocalConstant.positionType1;
            } else {
                positionType = LocalConstant.positionType2;
            }

        }
        if (positionType.equals(LocalConstant.positionType1)) {
            EventBus.getDefault().post(new RefAddressEvent(RefAddressEvent.AddressType3));
        }
    }

    /**
     * First quote on opening. With no address id it skips the request and just ends the loading
     * state, leaving the totals that ChangeAddress computed locally.
     */
    public void getPriceNew() {
        if (bean.getHarvestAddressVO() == null || TextUtils.isEmpty(bean.getHarvestAddressVO().getId())) {
            showComplete();
            return;
        }
        FreightTemplateFindFreightApi findFreightApi = new FreightTemplateFindFreightApi();
        findFreightApi.setId(bean.getHarvestAddressVO() != null ? bean.getHarvestAddressVO().getId() : "");
        findFreightApi.setType(buyType);
        // The quote is built from the first cart line of the first shop only, even when the order
        // holds more lines.
        findFreightApi.setSpuId(bean.getShop().get(0).getShoppingCarts().get(0).getSpuId());
        findFreightApi.setSkuId(bean.getShop().get(0).getShoppingCarts().get(0).getSkuId());
        findFreightApi.setCount(bean.getShop().get(0).getShoppingCarts().get(0).getBuyNum() + "");
        findFreightApi.setIsPoint(iv_check_integral.isSelected() ? "1" : "2");
        findFreightApi.setDistributionType(type);
        // A service shop id is sent only in mode "2"; in mode "1" the request carries none even if
        // one was picked earlier.
        if (type.equals("2")){
            findFreightApi.setShopServiceId(shopServiceId);
        }

        EasyHttp.post(this)
                .api(findFreightApi)
                .request(new HttpCallback<HttpData<FreightTemplateFindFreightApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<FreightTemplateFindFreightApi.Bean> data) {
                        // Kept for PayMoney, which reuses its paymentPrice, point and postage
                        // rather than recomputing them.
                        freightBean = data.getData();

                        // tvMoney always gets "¥" plus the price. tvNumber changes only for a
                        // non-empty point other than "0": with point "120" and price "99.00",
                        // tvNumber reads "120" and tvMoney "¥99.00". A null, empty or "0" point
                        // leaves tvNumber holding its previous text.
                        if (freightBean.getPoint() == null || freightBean.getPoint().equals("")) {
                            tvMoney.setText("¥" + freightBean.getPrice());
                        } else {
                            if(freightBean.getPoint().equals("0")){
                                tvMoney.setText("¥" + freightBean.getPrice());
                            }else{
                                tvNumber.setText(freightBean.getPoint());
                                tvMoney.setText("¥" + freightBean.getPrice());
                            }

                        }
                        // paymentPrice falls back to an empty string when null. The points suffix
                        // appears only for a non-zero point, so a point of "120" shows "+120积分",
                        // while null, "" or "0" clears it.
                        if (freightBean.getPoint() == null || freightBean.getPoint().equals("")) {
                            tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                            tv_use_integral.setText("");
                        } else {
                            if(freightBean.getPoint().equals("0")){
                                tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                                tv_use_integral.setText("");
                            }else{
                                tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                                tv_use_integral.setText("+" + freightBean.getPoint() + "积分");
                            }

                        }
                        // A postage of exactly "0" shows the free-postage label and anything else
                        // shows "¥" plus the value; getPostage must not be null here.
                        if (freightBean.getPostage().equals("0")) {
                            tvFreight.setText("包邮");
                        } else {
                            tvFreight.setText("¥" + freightBean.getPostage());
                        }

                        tvNum.setText(freightBean.getUserPoint() + "积分");
                        // The count is the number of cart lines in the first shop, not the summed
                        // quantities: lines with buyNum 3 and 1 show "共2件".
                        tvShopNum.setText("共" + bean.getShop().get(0).getShoppingCarts().size() + "件，小计：");
                        showComplete();
                    }

                    // Every failure path swaps in the error layout, and its action closes the
                    // screen. A ResultException contributes its own message when non-empty; any
                    // other case uses the generic request-error string.
                    @Override
                    public void onFail(Exception e) {
                        if (e instanceof ResultException) {
                            String msg = ((ResultException) e).getMessage();
                            if (!TextUtils.isEmpty(msg)) {
                                post(() -> {
                                    showErrorJs(listener -> {
                                        finish();
                                    }, msg);
                                });
                            } else {
                                post(() -> {
                                    showErrorJs(listener -> {
                                        finish();
                                    }, getString(R.string.status_layout_error_request_js));
                                });
                            }
                        } else {
                            post(() -> {
                                showErrorJs(listener -> {
                                    finish();
                                }, getString(R.string.status_layout_error_request_js));
                            });
                        }
                    }
                });
    }

    /**
     * Re-quotes after the address, mode, service shop or points toggle changes. Unlike getPriceNew
     * it sends the request even without an address (the id becomes ""), shows no loading state,
     * and leaves failures to HttpCallback's default handling.
     */
    public void getPrice() {
        FreightTemplateFindFreightApi findFreightApi = new FreightTemplateFindFreightApi();
        findFreightApi.setId(bean.getHarvestAddressVO() != null ? bean.getHarvestAddressVO().getId() : "");
        findFreightApi.setType(buyType);
        findFreightApi.setSpuId(bean.getShop().get(0).getShoppingCarts().get(0).getSpuId());
        findFreightApi.setSkuId(bean.getShop().get(0).getShoppingCarts().get(0).getSkuId());
        findFreightApi.setCount(bean.getShop().get(0).getShoppingCarts().get(0).getBuyNum() + "");
        findFreightApi.setIsPoint(iv_check_integral.isSelected() ? "1" : "2");
        findFreightApi.setDistributionType(type);
        if (type.equals("2")){
            findFreightApi.setShopServiceId(shopServiceId);
        }

        EasyHttp.post(this)
                .api(findFreightApi)
                .request(new HttpCallback<HttpData<FreightTemplateFindFreightApi.Bean>>(this) {


                    @Override
                    public void onSucceed(HttpData<FreightTemplateFindFreightApi.Bean> data) {
                        freightBean = data.getData();

                        if (freightBean.getPoint() == null || freightBean.getPoint().equals("")) {
                            tvMoney.setText("¥" + freightBean.getPrice());
                        } else {
                            if(freightBean.getPoint().equals("0")){
                                tvMoney.setText("¥" + freightBean.getPrice());
                            }else{
                                tvNumber.setText(freightBean.getPoint());
                                tvMoney.setText("¥" + freightBean.getPrice());
                            }

                        }
                        if (freightBean.getPoint() == null || freightBean.getPoint().equals("")) {
                            tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                            tv_use_integral.setText("");
                        } else {
                            if(freightBean.getPoint().equals("0")){
                                tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                                tv_use_integral.setText("");
                            }else{
                                tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                                tv_use_integral.setText("+" + freightBean.getPoint() + "积分");
                            }

                        }
                        if (freightBean.getPostage().equals("0")) {
                            tvFreight.setText("包邮");
                        } else {
                            tvFreight.setText("¥" + freightBean.getPostage());
                        }

                        tvNum.setText(freightBean.getUserPoint() + "积分");
                        tvShopNum.setText("共" + bean.getShop().get(0).getShoppingCarts().size() + "件，小计：");
                    }


                });
    }

    /**
     * Used by the "use points" dialog. It builds the same quote as getPrice and, once it succeeds,
     * calls PayMoney, so the order is submitted with amounts recomputed for points use.
     */
    public void getPriceOne() {
        FreightTemplateFindFreightApi findFreightApi = new FreightTemplateFindFreightApi();
        findFreightApi.setId(bean.getHarvestAddressVO() != null ? bean.getHarvestAddressVO().getId() : "");
        findFreightApi.setType(buyType);
        findFreightApi.setSpuId(bean.getShop().get(0).getShoppingCarts().get(0).getSpuId());
        findFreightApi.setSkuId(bean.getShop().get(0).getShoppingCarts().get(0).getSkuId());
        findFreightApi.setCount(bean.getShop().get(0).getShoppingCarts().get(0).getBuyNum() + "");
        findFreightApi.setIsPoint(iv_check_integral.isSelected() ? "1" : "2");
        findFreightApi.setDistributionType(type);
        if (type.equals("2")){
            findFreightApi.setShopServiceId(shopServiceId);
        }

        EasyHttp.post(this)
                .api(findFreightApi)
                .request(new HttpCallback<HttpData<FreightTemplateFindFreightApi.Bean>>(this) {


                    @Override
                    public void onSucceed(HttpData<FreightTemplateFindFreightApi.Bean> data) {
                        freightBean = data.getData();

                        if (freightBean.getPoint() == null || freightBean.getPoint().equals("")) {
                            tvMoney.setText("¥" + freightBean.getPrice());
                        } else {
                            if(freightBean.getPoint().equals("0")){
                                tvMoney.setText("¥" + freightBean.getPrice());
                            }else{
                                tvNumber.setText(freightBean.getPoint());
                                tvMoney.setText("¥" + freightBean.getPrice());
                            }

                        }
                        if (freightBean.getPoint() == null || freightBean.getPoint().equals("")) {
                            tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                            tv_use_integral.setText("");
                        } else {
                            if(freightBean.getPoint().equals("0")){
                                tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                                tv_use_integral.setText("");
                            }else{
                                tvPrice.setText(freightBean.getPaymentPrice() != null ? freightBean.getPaymentPrice() : "");
                                tv_use_integral.setText("+" + freightBean.getPoint() + "积分");
                            }

                        }
                        if (freightBean.getPostage().equals("0")) {
                            tvFreight.setText("包邮");
                        } else {
                            tvFreight.setText("¥" + freightBean.getPostage());
                        }

                        tvNum.setText(freightBean.getUserPoint() + "积分");
                        tvShopNum.setText("共" + bean.getShop().get(0).getShoppingCarts().size() + "件，小计：");
                        // Submission waits for this response, so the paid amount and points come
                        // from the quote that includes points.
                        PayMoney();
                    }


                });
    }


    /**
     * Builds and sends the order from bean plus the last quote. Without a quote it only shows the
     * choose-address prompt; the address id is read from bean's HarvestAddressVO, which must
     * therefore exist.
     */
    public void PayMoney() {

        if (freightBean == null) {
            toast("请选择收货地址");
            return;
        }

        GoodsOrderAddOrderApi addOrderApi = new GoodsOrderAddOrderApi();
        addOrderApi.setType(buyType);

        addOrderApi.setAddressID(bean.getHarvestAddressVO().getId());
        addOrderApi.setDistributionType(type);
        // Compares the raw CommodityType value with "2": a match marks the order as a points order
        // ("1"), and anything else sends "2".
        addOrderApi.setIsPointOrder(getString(LocalConstant.CommodityType).equals("2")?"1":"2");
        // Amount and points come straight from freightBean, so the order carries the figures of
        // the quote last shown on screen.
        addOrderApi.setPayAmount(freightBean.getPaymentPrice());
        addOrderApi.setIsPoint(iv_check_integral.isSelected() ? "1" : "2");
        addOrderApi.setActualPoints(freightBean.getPoint());
        // distributorsId is attached only when the stored value is non-empty; otherwise the field
        // is left unset.
        if (!TextUtils.isEmpty(getString("distributorsId"))) {
            addOrderApi.setDistributorsId(getString("distributorsId"));
        }
        addOrderApi.setShopServiceId(shopServiceId);

        if (buyType.equals("2")) {
            List<SubmitOrderJson> beans = new ArrayList<>();
            //购物车多件
            for (int i = 0; i < bean.getShop().size(); i++) {
                List<SubmitOrderJson.GoodsDTOListBean> subBeans = new ArrayList<>();

                for (int j = 0; j < bean.getShop().get(i).getShoppingCarts().size(); j++) {
                    subBeans.add(new SubmitOrderJson.GoodsDTOListBean(bean.getShop().get(i).getShoppingCarts().get(j).getSpuId(), bean.getShop().get(i).getShoppingCarts().get(j).getSkuId(), bean.getShop().get(i).getShoppingCarts().get(j).getBuyNum() + ""));

                }

                beans.add(new SubmitOrderJson(bean.getShop().get(i).getRemark(), bean.getShop().get(i).getId(), subBeans));

            }
            // Each shop becomes {orderRemark, shopId, goodsDTOList:[{spuId, skuId, count}]}; one
            // shop with two lines yields one object holding two goods entries. A JSONException is
            // caught per shop, so only that shop's object is left out and the loop carries on.
            JSONArray jsonArray = new JSONArray();

            for (int i = 0; i < bean.getShop().size(); i++) {
                try {
                    JSONArray jsonArray2 = new JSONArray();
                    JSONObject jsonObject = new JSONObject();
                    for (int j = 0; j < bean.getShop().get(i).getShoppingCarts().size(); j++) {
                        JSONObject jsonObject2 = new JSONObject();
                        jsonObject2.put("spuId", bean.getShop().get(i).getShoppingCarts().get(j).getSpuId());
                        jsonObject2.put("skuId", bean.getShop().get(i).getShoppingCarts().get(j).getSkuId());
                        jsonObject2.put("count", bean.getShop().get(i).getShoppingCarts().get(j).getBuyNum());

                        jsonArray2.put(jsonObject2);
                    }

                    jsonObject.put("orderRemark", bean.getShop().get(i).getRemark());
                    jsonObject.put("shopId", bean.getShop().get(i).getId());
                    jsonObject.put("goodsDTOList", jsonArray2);

                    jsonArray.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            addOrderApi.setShopOrderDTOList(jsonArray);
        } else {
            //一件商品
            addOrderApi.setCount(bean.getShop().get(0).getShoppingCarts().get(0).getBuyNum() + "");
            // The single-item form sends only the first line of the first shop, plus the quote's
            // postage as the logistics amount, which the cart form does not send.
            addOrderApi.setSpuId(bean.getShop().get(0).getShoppingCarts().get(0).getSpuId());
            addOrderApi.setSkuId(bean.getShop().get(0).getShoppingCarts().get(0).getSkuId());
            addOrderApi.setOrderRemark(bean.getShop().get(0).getRemark());

            addOrderApi.setLogisticsAmount(freightBean.getPostage());
        }


        EasyHttp.post(this)
                .api(addOrderApi)
                .request(new HttpCallback<HttpData<GoodsOrderAddOrderApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsOrderAddOrderApi.Bean> data) {
                        // After a successful order the address override flag is set and address
                        // listeners are refreshed. If payment is due, the cart is refreshed and
                        // PayMoneyActivity gets the order number and the quoted payment price;
                        // otherwise the order list opens. Both paths close this screen.
                        MMKVUtils.setBoolean(LocalConstant.AddressOverride, true);
                        EventBus.getDefault().post(new RefAddressEvent(RefAddressEvent.AddressType3));
                        if (data.getData().isPay()) {
                            EventBus.getDefault().post(new RefreshShopCarEvent());
                            Intent intent = new Intent(getContext(), PayMoneyActivity.class);
                            intent.putExtra("id", data.getData().getOrderNumber());
                            intent.putExtra("money", freightBean.getPaymentPrice());
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getContext(), ShopOrderActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }
                });
    }

    /**
     * Item rows use the adapter's remark and focus callbacks, which edit, editFocus and the
     * keyboard listener handle. The list is not scrollable itself, so all rows are laid out and
     * scroll with the page.
     */
    private void setShop(GoodsOrderBuyOrderApi.Bean bean) {
        subOrderCommodityAdapter = new SubOrderCommodityAdapter(R.layout.item_sub_order_commodity,getString(LocalConstant.CommodityType));
        mRvSubOrderCommodity.setLayoutManager(new LinearLayoutManager(this) {
            //禁止滑动
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        subOrderCommodityAdapter.setForm(this);
        mRvSubOrderCommodity.setAdapter(subOrderCommodityAdapter);
        subOrderCommodityAdapter.setNewData(bean.getShop());

    }

    /**
     * Redraws the delivery section from isDistribution on the first shop and from type. With
     * isDistribution "1", the two tabs switch between the user address (mode "1") and the first
     * shop's own contact with the address row disabled (mode "2"). Any other value offers only the
     * address and hides the second tab.
     */
    private void ChangeAddress() {

        if (bean.getShop().get(0).getIsDistribution().equals("1")) {

            if (type.equals("1")) {
                lyInstall.setVisibility(View.GONE);
                // With no address name, the totals fall back to calculatePrice, shown as a bare
                // number without "¥" until a quote arrives.
                if (bean.getHarvestAddressVO() == null || TextUtils.isEmpty(bean.getHarvestAddressVO().getName())) {
                    tvName.setText("请选择收货地址");
                    tvAddress.setVisibility(View.GONE);
                    lin_address.setVisibility(View.GONE);
                    tvMoney.setText(calculatePrice() + "");
                    tvPrice.setText(calculatePrice() + "");
                } else {
                    tvName.setText(bean.getHarvestAddressVO().getName() + "  " + bean.getHarvestAddressVO().getPhone());
                    tvAddress.setText(bean.getHarvestAddressVO().getAddress());
                    tvAddress.setVisibility(View.VISIBLE);
                    lin_address.setVisibility(View.VISIBLE);
                }
                // The tab colours and underline mark the active mode: text333 with a visible
                // underline is the selected tab, and text006 is the other.
                lyAddress.setEnabled(true);
                tvLeft.setTextColor(getResources().getColor(R.color.text333));
                viewLeft.setVisibility(View.VISIBLE);
                tvZiti.setTextColor(getResources().getColor(R.color.text006));
                viewRight.setVisibility(View.GONE);


            } else if (type.equals("2")) {
                lyInstall.setVisibility(View.VISIBLE);
                tvName.setText(bean.getShop().get(0).getName() + "  " + bean.getShop().get(0).getPhone());
                tvAddress.setText(bean.getShop().get(0).getAddress());
                tvAddress.setVisibility(View.VISIBLE);
                tvLeft.setTextColor(getResources().getColor(R.color.text006));
                viewLeft.setVisibility(View.GONE);
                tvZiti.setTextColor(getResources().getColor(R.color.text333));
                viewRight.setVisibility(View.VISIBLE);
                lyAddress.setEnabled(false);
                lin_address.setVisibility(View.VISIBLE);
            }

        } else {
            lyInstall.setVisibility(View.GONE);
            if (bean.getHarvestAddressVO() == null||TextUtils.isEmpty(bean.getHarvestAddressVO().getName())) {
                lin_address.setVisibility(View.GONE);
                tvName.setText("请选择收货地址");
                tvMoney.setText(calculatePrice() + "");
                tvPrice.setText(calculatePrice() + "");
            } else {
                tvName.setText(bean.getHarvestAddressVO().getName() + "  " + bean.getHarvestAddressVO().getPhone());
                lin_address.setVisibility(View.VISIBLE);
                tvAddress.setText(bean.getHarvestAddressVO().getAddress());
            }
            lyAddress.setEnabled(true);


            tvLeft.setTextColor(getResources().getColor(R.color.text333));
            viewLeft.setVisibility(View.GONE);
            tvZiti.setVisibility(View.GONE);
            viewRight.setVisibility(View.GONE);
        }

    }

    /**
     * Handles all taps. Submission requires the equity agreement to be ticked unless the goods are
     * CommodityType1. If points are available but unused, a dialog either turns them on and
     * re-quotes before submitting, or submits as is.
     */
    @Override
    @SingleClick
    @OnClick({R.id.tv_submit, R.id.rl_left, R.id.rl_right, R.id.ly_address,R.id.ly_install,R.id.tv_equity,R.id.lin_check_integral,R.id.lin_equity})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_submit:
                if(!getString(LocalConstant.CommodityType).equals(LocalConstant.CommodityType1)){
                    // "0积分" means no usable points, so after the agreement check the order is
                    // submitted without offering the points dialog.
                    if (tvNum.getText().toString().equals("0积分")) {
                        if(!ivEquity.isSelected()){
                            toast("查看并同意示例商城积分兑换权益声明");
                            return;
                        }
                        PayMoney();
                    } else {
                        if(!ivEquity.isSelected()){
                            toast("查看并同意示例商城积分兑换权益声明");
                            return;
                        }
                        if (iv_check_integral.isSelected()) {
                            PayMoney();
                        } else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext()); //先得到构造器
                            builder.setTitle("提示");
                            builder.setMessage("您有积分尚未使用，是否使用积分兑换？");
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    iv_check_integral.setSelected(true);
                                    // The toggle is set before getPriceOne so the quote and the
                                    // order both send isPoint "1".
                                    getPriceOne();
                                }
                            });
                            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    PayMoney();
                                }
                            });
                            builder.create().show();
                        }
                    }
                }else{
                    PayMoney();
                }
                break;
            case R.id.ly_address:
                // The result comes back through intentActivityResultLauncher, whose callback in
                // initView copies the address and re-quotes.
                AddressActivity.start(getContext(), "1", intentActivityResultLauncher);
                break;
            case R.id.ly_install:
                Intent intent = new Intent(getContext(), InstallShopActivity.class);
                intent.putExtra("id", bean.getShop().get(0).getId());
                // The install-shop pick returns through onActivityResult below, which checks the
                // result code 101 rather than this request code.
                startActivityForResult(intent, 101);
                break;
            case R.id.rl_left:
                // Switching tabs sets the mode first so ChangeAddress and the new quote both see
                // it.
                type = "1";
                ChangeAddress();
                getPrice();
                break;
            case R.id.rl_right:
                type = "2";
                ChangeAddress();
                getPrice();
                break;
            case R.id.tv_equity:
                // Opens the points-equity statement page in the in-app web view.
                HtUtils.jumpWeb(getContext(),"https://admin.shop.example/h5/resource/resDetail?identifies=ldbdcook","积分权益");
                break;
            case R.id.lin_check_integral:
                // With "0积分" the toggle stays unchanged and only a notice shows; otherwise the
                // toggle flips and a new quote reflects it.
                if (tvNum.getText().toString().equals("0积分")) {
                    toast("暂时没有可用积分");
                } else {
                    if (iv_check_integral.isSelected()) {
                        iv_check_integral.setSelected(false);
                    } else {
                        iv_check_integral.setSelected(true);
                    }
                    getPrice();
                }

                break;
            case R.id.lin_equity:
                // Ticks or unticks the equity agreement that submission checks; no request is
                // made.
                if(ivEquity.isSelected()){
                    ivEquity.setSelected(false);
                }else{
                    ivEquity.setSelected(true);
                }

                break;
        }
    }

    public double calculatePrice() {
        double allNum = 0;
        for (int i = 0; i < bean.getShop().size(); i++) {
            for (int j = 0; j < bean.getShop().get(i).getShoppingCarts().size(); j++) {
                allNum = BigDecimalUtils.add(allNum, BigDecimalUtils.mul(Double.parseDouble(bean.getShop().get(i).getShoppingCarts().get(j).getSalesPrice()), Double.parseDouble(bean.getShop().get(i).getShoppingCarts().get(j).getBuyNum() + "")));
            }
        }


        return allNum;
    }

    /**
     * Registered in initView; ly_address launches the address picker with it.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only when data is present and the result code is 101. The "data" extra is JSON
        // parsed into a RowsBean.
        if (data != null) {
            if (resultCode == 101) {
                InstallShopBean.RowsBean rowsBean = JSON.parseObject(data.getStringExtra("data"), InstallShopBean.RowsBean.class);
                // Saved for mode-"2" quotes and for the order request.
                shopServiceId = rowsBean.getId();
                // The logo path is appended to the AppConfig file host, and the distance is shown
                // with a "km" suffix.
                GlideUtils.loadRoundImage(getContext(), AppConfig.fileHost("https://assets.shop.example/") + rowsBean.getLogoUrl(), ivInstallImg);
                tvInstallName.setText(rowsBean.getName());
                tvInstallAddress.setText(rowsBean.getAddress());
                tvDistance.setText(rowsBean.getDistance() + "km");
                lyInstallStore.setVisibility(View.VISIBLE);
                // Re-quotes so the chosen service shop is reflected in the price.
                getPrice();



            }


        }

    }


    /**
     * Adapter callback for a remark edit. It remembers the editor and row for the keyboard-close
     * handler and writes the text into that row's ShopBean remark, which PayMoney reads through
     * bean's shops.
     */
    @Override
    public void edit(String show, int position, EditText cucEditTex) {
        this.cucEditTex = cucEditTex;
        this.focusPosition = position;
        GoodsOrderBuyOrderApi.Bean.ShopBean datas = subOrderCommodityAdapter.getData().get(position);
        datas.setRemark(show);
        subOrderCommodityAdapter.getData().set(position, datas);
    }

    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
    }

    /**
     * Needs both an editor and a row; it marks that row as focused again and drops focus from the
     * editor once the keyboard closes.
     */
    @Override
    public void onSoftKeyboardClosed() {
        if (cucEditTex != null && focusPosition != -1) {
            GoodsOrderBuyOrderApi.Bean.ShopBean datas = subOrderCommodityAdapter.getData().get(focusPosition);
            datas.setFocus(true);
            subOrderCommodityAdapter.getData().set(focusPosition, datas);
            cucEditTex.clearFocus();
        }
    }

    /**
     * Clears the focus flag on every row first, so only the newly focused row is flagged.
     */
    @Override
    public void editFocus(int focusPosition, EditText cucEditTex) {
        closeFalse();
        this.focusPosition = focusPosition;
        this.cucEditTex = cucEditTex;
        GoodsOrderBuyOrderApi.Bean.ShopBean datas = subOrderCommodityAdapter.getData().get(focusPosition);
        datas.setFocus(true);
        subOrderCommodityAdapter.getData().set(focusPosition, datas);
    }

    public void closeFalse() {
        for (int i = 0; i < subOrderCommodityAdapter.getData().size(); i++) {
            GoodsOrderBuyOrderApi.Bean.ShopBean datas = subOrderCommodityAdapter.getData().get(i);
            datas.setFocus(false);
            subOrderCommodityAdapter.getData().set(i, datas);
        }
    }

    /**
     * Runs on the main thread when an address is deleted elsewhere. If it is the one on this
     * order, the address fields and quote are cleared, the screen shows the choose-address prompt
     * again, and the stored address choice is reset. Submission then stays blocked until a new
     * address is picked and quoted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefClearAddressEvent event) {
        // With no address, or an address without an id, there is nothing to compare, so the event
        // is ignored; event.getId() must not be null.
        if (bean.getHarvestAddressVO() == null || bean.getHarvestAddressVO().getId() == null) {
            return;
        }
        if (event.getId().equals(bean.getHarvestAddressVO().getId())) {
            freightBean = null;
            bean.getHarvestAddressVO().setId("");
            bean.getHarvestAddressVO().setName("");
            bean.getHarvestAddressVO().setPhone("");
            bean.getHarvestAddressVO().setAddress("");

            ChangeAddress();
            MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType1);
            MMKVUtils.setParcelable(LocalConstant.ChooseAddress, null);
        }
    }


}
