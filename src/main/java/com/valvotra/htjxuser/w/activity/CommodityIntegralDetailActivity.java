/*
 * Shows one points-redeemable goods item and lets the user pick a specification, add it to the
 * cart, buy it at once, save it as a favourite, share it or open its store. Setup binds views and
 * adapters, then starts a chain of requests: the address list (only when logged in), then the
 * goods detail, then the specifications. Only the last step re-enables the buttons and hides the
 * loading state. The delivery area is kept in MMKV as either a located position or a chosen saved
 * address. The detail, cart, order and address-popup code all read that shared setting, and the
 * delivery row, the popup and the result launchers all write it. Scrolling drives the title-bar
 * fade and the highlighted top tab.
 */
package com.valvotra.htjxuser.w.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.bar.TitleBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.orhanobut.logger.Logger;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.zhpan.bannerview.BannerViewPager;
import com.valvotra.htjxuser.EventBus.LoginEvent;
import com.valvotra.htjxuser.EventBus.RefAddressEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.activity.AddAddressActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.OrderActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.activity.ShopEvaluateActivity;
import com.valvotra.htjxuser.aop.Login;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.aop.LoginPageAspect;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.bean.ConfigBean;
import com.valvotra.htjxuser.dialog.PosterDialog;
import com.valvotra.htjxuser.dialog.ShareDialog;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.BannerCommodityAdapter;
import com.valvotra.htjxuser.w.adapter.CommodityDetailEvaluateAdapter;
import com.valvotra.htjxuser.w.adapter.CommodityDetailOperateAdapter;
import com.valvotra.htjxuser.w.adapter.CommodityDetailPhotoAdapter;
import com.valvotra.htjxuser.w.adapter.CommodityDetailTopButtonAdapter;
import com.valvotra.htjxuser.w.api.CollectionSaveApi;
import com.valvotra.htjxuser.w.api.GoodsBasicsSpecsApi;
import com.valvotra.htjxuser.w.api.GoodsOrderBuyOrderApi;
import com.valvotra.htjxuser.w.api.GoodsSpuDetailApi;
import com.valvotra.htjxuser.w.api.GoodsSpuShareApi;
import com.valvotra.htjxuser.w.api.HarvestAddressApi;
import com.valvotra.htjxuser.w.api.ShoppingCartAddApi;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.api.UserHFiveUrlApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.bean.AddressPositionBean;
import com.valvotra.htjxuser.w.bean.ChooseAddressBean;
import com.valvotra.htjxuser.w.bean.CommodityDetailOperateBean;
import com.valvotra.htjxuser.w.bean.PoiAddressBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.menum.CommodityAddressPopupEnum;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;
import com.valvotra.htjxuser.w.pop.CommodityAddressPopup;
import com.valvotra.htjxuser.w.pop.CommodityDetailAddBuyPopup;
import com.valvotra.htjxuser.w.pop.CommodityIntegralDetailAddBuyPopup;
import com.valvotra.htjxuser.w.utils.CalculateNumUtils;
import com.valvotra.htjxuser.w.utils.CommoditySpecUtils;
import com.valvotra.htjxuser.w.utils.CustomerServiceUtil;
import com.valvotra.htjxuser.w.utils.LocationUtils;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.utils.MoneyUtils;
import com.valvotra.htjxuser.w.widget.FigureIndicatorView;
import com.valvotra.htjxuser.w.widget.StatusLayout;
import com.valvotra.htjxuser.w.widget.TitleBarChangeScrollView;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the listener for the banner, the fading scroll view, all four lists, the status layout
 * and location updates, so each callback below runs on this one activity instance.
 */
public final class CommodityIntegralDetailActivity extends AppActivity implements BannerViewPager.OnPageClickListener, TitleBarChangeScrollView.TitleBarScrollView, BaseQuickAdapter.OnItemClickListener, StatusAction, LocationUtils.changeLocation {
    /**
     * Intent extra keys; start only fills the goods id, while the detail request also reads the
     * SKU extra.
     */
    public static final String CommodityId = "CommodityId";
    public static final String SkuId = "SkuId";
    TitleBar titleBar;

    ImageView mIvBack;
    ImageView mIvShare;
    RecyclerView mRvTopButton;
    TextView mTvCurrentPrice;
    TextView mTvBeginPrice;
    RecyclerView mRvCommodityDetailsOperate;
    RecyclerView mRvCommodityDetailsEvaluate;
    BannerViewPager<String> mBannerCommodity;
    TextView mTvStoreName;
    ImageView mIvStoreLogo;

    TextView mTvCommodityName;
    TextView mTvCommodityIntroduce;
    TextView mShapeTvCollectPeople;
    TextView mTvEvaluateNum;
    RecyclerView mRvCommodityDetailsPhoto;
    TextView mTvShopCarNum;
    ShapeTextView mTvAddShopCar;
    ShapeTextView mTvAtOnceBuy;
    ShapeTextView mTvNotInventory;
    ImageView mIvCollect;
    RelativeLayout mShapeRelEvaluate;
    RelativeLayout mShapeRelCommodityPhoto;

    TitleBarChangeScrollView mTitleBarScrollView;
    TextView dbTvEvaluate;

    CommodityDetailEvaluateAdapter commodityDetailEvaluateAdapter;
    CommodityDetailPhotoAdapter commodityDetailPhotoAdapter;
    CommodityDetailOperateAdapter commodityDetailOperateAdapter;
    CommodityDetailTopButtonAdapter commodityDetailTopButtonAdapter;
    /**
     * Rows of the operate list; the delivery row's text is overwritten by positionAddress, and
     * rows are looked up by their left title through OperatePosition.
     */
    List<CommodityDetailOperateBean> commodityDetailOperateBeans = new ArrayList<>();

    private final String[] mTitles = {"商品", "评价", "详情",};
    private final String[] mTitlesNoEvaluate = {"商品", "详情",};
    int heightImmersionBar = 0;
    /**
     * Id of the SKU now shown; set from the default SKU after the specs load and from the popup's
     * choice, and sent with poster and share requests. While it is empty, getPoster refuses to
     * run.
     */
    String netSkuId = "";
    /**
     * Goods detail from the last successful detail request; null until then, which is why the
     * click handlers check it before opening popups or sharing.
     */
    GoodsSpuDetailApi.Bean bean;
    /**
     * Specification groups plus the appended delivery-method group; handed to the buy popup and
     * replaced by the popup's edited list in OnclickRef.
     */
    List<GoodsBasicsSpecsApi.Bean> listBean = new ArrayList<>();
    CommodityIntegralDetailAddBuyPopup commodityDetailAddBuyPopup;
    /**
     * Quantity shown in the popup and in the chosen-spec label; both values start at 1 and are
     * reset to the SKU's lowest buy count once the specs load.
     */
    int showBuyNum = 1;
    int LowestBuyNum = 1;
    CommodityAddressPopup commodityAddressPopup;

    /**
     * Saved delivery addresses from the latest address-list reply; index 0 is the fallback address
     * for the detail and order requests, and positionAddress swaps the chosen one there.
     */
    List<HarvestAddressApi.Bean> listAddress = new ArrayList<>();

    /**
     * Request-purpose tags passed to AddressListCallback: 1 is the initial or post-login load, 2
     * follows adding an address, 3 follows an address-refresh event.
     */
    String AddressType1 = "1";
    String AddressType2 = "2";
    String AddressType3 = "3";
    LocationUtils locationUtils;
    ActivityResultLauncher<Intent> intentActivityResultLauncher;
    ActivityResultLauncher<Intent> loginIntentActivityResultLauncher;

    private StatusLayout mStatusLayout;

    /**
     * Scroll offsets of the evaluation and detail-photo sections below the title bar; measured
     * once layout settles and used by getTab and by the top-tab taps.
     */
    int evaluateTop = 0;
    int detailTop = 0;

    /**
     * Opens the page for one goods id.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CommodityIntegralDetailActivity.class);
        intent.putExtra(CommodityId, id);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Registers for LoginEvent and RefAddressEvent here; the isRegistered guard avoids
        // EventBus rejecting a second registration of the same subscriber, and onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_commodity_integral_detail;
    }

    @Override
    protected void initView() {
        heightImmersionBar = ImmersionBar.getStatusBarHeight(CommodityIntegralDetailActivity.this);
        mRvTopButton = findViewById(R.id.rv_top_button);
        mStatusLayout = findViewById(R.id.hl_status_hint);

        mBannerCommodity = findViewById(R.id.banner_commodity);

        mTvCurrentPrice = findViewById(R.id.tv_current_price);
        mTvBeginPrice = findViewById(R.id.tv_begin_price);
        mTvCommodityName = findViewById(R.id.tv_commodity_name);
        mTvCommodityIntroduce = findViewById(R.id.tv_commodity_introduce);

        mRvCommodityDetailsOperate = findViewById(R.id.rv_commodity_details_operate);
        mRvCommodityDetailsEvaluate = findViewById(R.id.rv_commodity_details_evaluate);
        mRvCommodityDetailsPhoto = findViewById(R.id.rv_commodity_details_photo);

        mTitleBarScrollView = findViewById(R.id.title_bar_scroll_view);

        mIvShare = findViewById(R.id.iv_share);
        mIvCollect = findViewById(R.id.iv_collect);
        mIvBack = findViewById(R.id.iv_back);
        titleBar = findViewById(R.id.title_bar);
        setTitle("积分商品详情");


        mShapeRelEvaluate = findViewById(R.id.shape_rel_evaluate);
        mShapeRelCommodityPhoto = findViewById(R.id.shape_rel_commodity_photo);
        mTvStoreName = findViewById(R.id.tv_store_name);
        mIvStoreLogo = findViewById(R.id.iv_store_logo);
        mShapeTvCollectPeople = findViewById(R.id.shape_tv_collect_people);

        mTvEvaluateNum = findViewById(R.id.tv_evaluate_num);
        dbTvEvaluate = findViewById(R.id.db_tv_evaluate);
        mTvShopCarNum = findViewById(R.id.tv_shop_car_num);
        mTvAddShopCar = findViewById(R.id.tv_add_shop_car);
        mTvAtOnceBuy = findViewById(R.id.tv_at_once_buy);
        mTvNotInventory = findViewById(R.id.tv_not_inventory);

        setOnClickListener(R.id.iv_back, R.id.iv_collect,
                R.id.iv_share,
                R.id.db_tv_go_store,
                R.id.lin_service, R.id.lin_store,
                R.id.lin_shop_car,
                R.id.tv_add_shop_car,
                R.id.tv_at_once_buy,
                R.id.db_tv_go_commodity,
                R.id.shape_rel_evaluate,
                R.id.tv_not_inventory
        );


        mTitleBarScrollView.setTitleBarScrollView(this);

        // No item animator, so replacing one row's text through setData redraws it in place
        // without a change animation.
        mRvCommodityDetailsOperate.setItemAnimator(null);
        commodityDetailOperateAdapter = new CommodityDetailOperateAdapter(LocalConstant.CommodityType2);
        // Vertical scrolling is turned off for the nested lists so the outer scroll view is the
        // only one that scrolls.
        mRvCommodityDetailsOperate.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvCommodityDetailsOperate.setAdapter(commodityDetailOperateAdapter);


        commodityDetailEvaluateAdapter = new CommodityDetailEvaluateAdapter();

        mRvCommodityDetailsEvaluate.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvCommodityDetailsEvaluate.setAdapter(commodityDetailEvaluateAdapter);


        commodityDetailPhotoAdapter = new CommodityDetailPhotoAdapter();

        mRvCommodityDetailsPhoto.setLayoutManager(new LinearLayoutManager(getContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        mRvCommodityDetailsPhoto.setAdapter(commodityDetailPhotoAdapter);


        commodityDetailTopButtonAdapter = new CommodityDetailTopButtonAdapter();
        mRvTopButton.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvTopButton.setAdapter(commodityDetailTopButtonAdapter);


        commodityDetailOperateAdapter.setOnItemClickListener(this);
        commodityDetailEvaluateAdapter.setOnItemClickListener(this);
        commodityDetailPhotoAdapter.setOnItemClickListener(this);
        commodityDetailTopButtonAdapter.setOnItemClickListener(this);

        // Buttons start disabled and grey until getSpecs has loaded a SKU and calls initNotEnabled
        // again.
        initNotEnabled(false, true);
    }

    /**
     * Sets button colour and enabled state, then chooses between the buy button and the no-stock
     * label. It does nothing without a context; isEnabled picks the gradient/brand colours or a
     * flat grey, and all three buttons share that enabled flag.
     */
    final void initNotEnabled(boolean isEnabled, boolean isVisibility) {

        if (getContext() == null) {
            return;
        }
        if (isEnabled) {
            int[] color = new int[]{ContextCompat.getColor(getContext(), R.color.color_FDA714), ContextCompat.getColor(getContext(), R.color.color_FD8B04)};
            mTvAddShopCar.getShapeDrawableBuilder().setGradientColor(color).intoBackground();
            mTvAtOnceBuy.getShapeDrawableBuilder().setStrokeColor(getContext().getResources().getColor(R.color.main_money)).setSolidColor(getContext().getResources().getColor(R.color.main_money)).intoBackground();
        } else {
            mTvAddShopCar.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_bfbfbf)).intoBackground();
            mTvAtOnceBuy.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_bfbfbf)).intoBackground();
        }

        mTvAddShopCar.setEnabled(isEnabled);
        mTvAtOnceBuy.setEnabled(isEnabled);
        mTvNotInventory.setEnabled(isEnabled);
        // Only the buy button and the no-stock label swap visibility; the add-to-cart button stays
        // visible either way.
        if (isVisibility) {
            mTvAtOnceBuy.setVisibility(View.VISIBLE);
            mTvNotInventory.setVisibility(View.GONE);
        } else {
            mTvAtOnceBuy.setVisibility(View.GONE);
            mTvNotInventory.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Folds the SKU's sale and inventory flags into one code: "1" when both are "1" (buyable), "2"
     * when sale is "2" and inventory is "1" (shown as no stock in this area), otherwise "3". For
     * example isSale "2", inventory "0" gives "3".
     */
    final String inventoryAndVend(String isSale, String inventory) {

        if (isSale.equals("1") && inventory.equals("1")) {
            return "1";
        }
        if (isSale.equals("2") && inventory.equals("1")) {
            return "2";
        }
        return "3";
    }

    @Override
    protected void initData() {
        // Location starts at once; results arrive in successLocation, which refreshes the delivery
        // row and any open address popup.
        locationUtils = new LocationUtils();
        locationUtils.initLocation(getActivity());
        locationUtils.setChangeLocation(CommodityIntegralDetailActivity.this);
        locationUtils.startLocation();

        // The title bar begins fully transparent; mutate gives this view its own drawable state so
        // the alpha change does not leak into other users of the same drawable.
        titleBar.getBackground().mutate().setAlpha(0);

        // The banner ignores touches while another window covers it.
        mBannerCommodity.setFilterTouchesWhenObscured(true);

        int dResId = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int min1 = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        int min2 = getResources().getDimensionPixelOffset(R.dimen.dp_4);

        //指示器
        FigureIndicatorView buCardIndicatorView = new FigureIndicatorView(getContext());
        buCardIndicatorView.setSmallCircleBackgroundColor(Color.parseColor("#33000000"));
        buCardIndicatorView.setLargeCircleBackgroundColor(Color.parseColor("#80000000"));
        // The banner uses a numeric indicator with the given margins and must be created before
        // refreshData can fill it with pictures.
        mBannerCommodity.setIndicatorMargin(0, 0, min2, min1)
                .setIndicatorView(buCardIndicatorView)
                .setAdapter(new BannerCommodityAdapter(getContext()))
                .setIndicatorGravity(4)
                .create();

        mBannerCommodity.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        });
        mBannerCommodity.setOnPageClickListener(this);


        // Three fixed rows: delivery address (clickable), service and freight; their titles are
        // the keys OperatePosition searches for.
        commodityDetailOperateBeans.add(new CommodityDetailOperateBean("配送", CommodityDetailOperateBean.OperateType.CHOOSE_ADDRESS.getValue(), "请选择配送地址", true));
        commodityDetailOperateBeans.add(new CommodityDetailOperateBean("服务", CommodityDetailOperateBean.OperateType.CHOOSE_SERVER.getValue(), "", false));
        commodityDetailOperateBeans.add(new CommodityDetailOperateBean("运费", CommodityDetailOperateBean.OperateType.FREIGHT.getValue(), "在线支付免运费（请以提交订单时为准）", false));
        commodityDetailOperateAdapter.setNewData(commodityDetailOperateBeans);

        // After the add-address page returns RESULT_OK, the address list is reloaded with type 2,
        // which picks the first address and reloads the goods detail. Both launchers are
        // registered here because registerForActivityResult must run before the activity is
        // started.
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == RESULT_OK) {
                            getAddress(AddressType2);
                        }
                    }
                });

        // Handles a picked map position: it is stored as the current delivery location, then the
        // goods detail is reloaded for that area.
        positionIntentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        // Only RESULT_OK replies reach here, and those are expected to carry the
                        // "positionAddress" extra.
                        PoiAddressBean positionAddress = (PoiAddressBean) result.getData().getSerializableExtra("positionAddress");

                        AddressPositionBean addressPositionBean = new AddressPositionBean();
                        addressPositionBean.setLongitude("" + positionAddress.getLongitude());
                        addressPositionBean.setLatitude("" + positionAddress.getLatitude());
                        addressPositionBean.setProvince(positionAddress.getProvince());
                        addressPositionBean.setCity(positionAddress.getCity());
                        addressPositionBean.setDistrict(positionAddress.getDistrict());
                        addressPositionBean.setAdCode(positionAddress.getAdCode());
                        addressPositionBean.setStreet(positionAddress.getStreet());
                        addressPositionBean.setStreetNum(positionAddress.getStreetNum());
                        addressPositionBean.setAoiName(positionAddress.getTitle());
                        // The snippet is prefixed with province, city and district so it reads as
                        // a full address.
                        addressPositionBean.setSnippet(positionAddress.getProvince() + positionAddress.getCity() + positionAddress.getDistrict() + positionAddress.getSnippet());

                        // Switching the stored type to positionType1 makes getGoodsSpuDetailApi
                        // and positionAddress use this position instead of a saved address.
                        MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType1);
                        MMKVUtils.setParcelable(LocalConstant.AddressPosition, addressPositionBean);
                        initNotEnabled(false, true);
                        // showLoading is posted to the handler rather than called inline, so it
                        // runs after this result callback returns.
                        getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                showLoading();
                            }
                        });
                        getGoodsSpuDetailApi();
                        positionAddress();
                        if (commodityAddressPopup != null) {
                            commodityAddressPopup.dismiss();
                        }
                    }
                });

        // Start of the load chain: logged-in users fetch addresses first, and that reply calls
        // getGoodsSpuDetailApi; guests request the detail directly. The cart count is requested in
        // parallel.
        showLoading();
        if (Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            getAddress(AddressType1);
        } else {

            getGoodsSpuDetailApi();

        }
        getShopCarData();
    }


    /**
     * Requests the goods detail for the current delivery area, fills store, favourite and
     * evaluation views, then calls getSpecs. A failure shows the error layout.
     */
    public void getGoodsSpuDetailApi() {

        String addressPop = "";
        String positionType = LocalConstant.positionType2;
        // An empty stored type counts as positionType1; only a stored value other than
        // positionType1 selects the saved address (positionType2).
        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                positionType = LocalConstant.positionType1;
            }
        } else {
            positionType = LocalConstant.positionType1;
        }

        if (MMKVUtils.getChooseAddressBean() != null) {
            if (positionType.equals(LocalConstant.positionType2)) {
                addressPop = MMKVUtils.getChooseAddressBean().getProvince() + MMKVUtils.getChooseAddressBean().getCity() + MMKVUtils.getChooseAddressBean().getDistrict();
            }
        }

        if (MMKVUtils.getAddressPositionBean() != null) {
            if (positionType.equals(LocalConstant.positionType1)) {
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();
                addressPop = addressPositionBean.getProvince() + addressPositionBean.getCity() + addressPositionBean.getDistrict();
            }
        }


        GoodsSpuDetailApi goodsSpuDetailApi = new GoodsSpuDetailApi();
        goodsSpuDetailApi.setId(getString(CommodityId));
        goodsSpuDetailApi.setDefaultSkuId(getString(SkuId));
        // The area text comes from the stored position or saved address; failing both, from the
        // first address in listAddress, and if the list is empty no address is sent.
        if (!TextUtils.isEmpty(addressPop)) {
            goodsSpuDetailApi.setAddress(addressPop);
        } else if (listAddress.size() > 0) {
            goodsSpuDetailApi.setAddress(listAddress.get(0).getProvName() + listAddress.get(0).getCityName() + listAddress.get(0).getAreaName());
        }

        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(goodsSpuDetailApi)).request(new HttpCallback<HttpData<GoodsSpuDetailApi.Bean>>(CommodityIntegralDetailActivity.this) {
            @Override
            public void onSucceed(HttpData<GoodsSpuDetailApi.Bean> data) {
                // The evaluation section is hidden and the top tabs get only the two titles
                // without evaluation, so getTab takes its two-tab branch.
                bean = data.getData();
                mShapeRelEvaluate.setVisibility(View.GONE);
                commodityDetailTopButtonAdapter.setNewData(Arrays.asList(mTitlesNoEvaluate));
                mTvStoreName.setText(data.getData().getShopName());
                GlideUtils.loadImageStandard(getContext(), data.getData().getShopLog(), mIvStoreLogo);
                mShapeTvCollectPeople.setText("关注数:" + CalculateNumUtils.getStoreNum(data.getData().getStoreCount()) + "人");

                // Picks the favourite icon set for the title bar's current style: with
                // isCurrentState false the icons match buttonDefaultChange, otherwise
                // buttonChange. A null collection flag leaves the icon unchanged.
                if (mTitleBarScrollView != null) {
                    if (!mTitleBarScrollView.isCurrentState()) {
                        if (data.getData().getIsCollection() != null) {
                            if (data.getData().getIsCollection().equals("1")) {
                                mIvCollect.setSelected(true);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_opp_ic));
                            } else {
                                mIvCollect.setSelected(false);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_ic));
                            }
                        }
                    } else {
                        if (data.getData().getIsCollection() != null) {
                            if (data.getData().getIsCollection().equals("1")) {
                                mIvCollect.setSelected(true);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_opp_ic));
                            } else {
                                mIvCollect.setSelected(false);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_ic));
                            }
                        }
                    }
                }

                mTvEvaluateNum.setText("(" + CalculateNumUtils.getEvaluateNum(data.getData().getEvaluateNum()) + ")");
                dbTvEvaluate.setText("好评度" + data.getData().getAcclaim());

                // Specs are requested only after the detail arrives, because getSpecs reads bean
                // for the SKU list.
                getSpecs(data.getData().getIsDistribution());
            }

            // Any detail failure replaces the page with the error layout whose retry restarts the
            // whole load chain.
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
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


    @Login
    private void getShopCarData() {

        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(new ShoppingCartListApi())).request(new ShopCartCountCallback(this, this));
    }

    /**
     * Opens the add/buy popup only once both the detail and the spec list are loaded; otherwise
     * the tap is ignored. The popup receives the same listBean instance, so its edits come back
     * through OnclickRef.
     */
    public void addPop(String shopType, String checkType) {
        List<GoodsBasicsSpecsApi.Bean> beans = new ArrayList<>();
        if (bean != null && listBean.size() > 0) {
            beans = listBean;
            // The boolean is true when the first spec group is not named "默认" (default); the popup
            // also gets the current and lowest buy counts.
            commodityDetailAddBuyPopup = new CommodityIntegralDetailAddBuyPopup(getContext(), beans, bean, shopType,
                    beans.size() <= 0 || !listBean.get(0).getName().equals("默认"), checkType,
                    showBuyNum, LowestBuyNum);
            commodityDetailAddBuyPopup.refCheckType(checkType);
            commodityDetailAddBuyPopup.setOnClick(new CommodityIntegralDetailOnClick(this));
            commodityDetailAddBuyPopup.showPopupWindow();
        }
    }

    /**
     * Loads specification groups, appends a delivery-method group, preselects the default SKU's
     * options, then updates banner, price, name, buy count and buttons from that SKU.
     */
    public void getSpecs(String isDistribution) {
        GoodsBasicsSpecsApi goodsBasicsSpecsApi = new GoodsBasicsSpecsApi();
        goodsBasicsSpecsApi.setGoodsId(getString(CommodityId));
        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(goodsBasicsSpecsApi)).request(new HttpCallback<HttpDataArray<GoodsBasicsSpecsApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpDataArray<GoodsBasicsSpecsApi.Bean> json) {
                // A reply whose first group is named "默认" (default) is dropped entirely, so such
                // goods end up with only the delivery-method group.
                listBean.clear();
                if (json != null) {
                    if (json.getData().size() > 0) {
                        if (!json.getData().get(0).getName().equals("默认")) {
                            listBean.addAll(json.getData());
                        }
                    }
                }
                List<GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean> lists = new ArrayList<>();
                // isDistribution "1" offers mall delivery and self-pickup; any other value offers
                // mall delivery only.
                if (isDistribution.equals("1")) {
                    lists.add(new GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean("商城配送"));
                    lists.add(new GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean("自提"));
                } else {
                    lists.add(new GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean("商城配送"));
                }
                listBean.add(new GoodsBasicsSpecsApi.Bean("配送方式", lists));


                // Without any SKU in the detail, preselection and the button update are skipped,
                // so the buttons stay disabled.
                if (bean.getGoodsSkuVOS() != null && bean.getGoodsSkuVOS().size() > 0) {


                    // With a default SKU, "商城配送" (mall delivery) is always preselected and every
                    // other option is chosen when skuPosition matches it in the SKU's attribute
                    // JSON.
                    GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = CommoditySpecUtils.getSkuDefaultId(bean.getDefaultSkuId(), bean);
                    if (goodsSkuVOSBean != null) {
                        for (int i = 0; i < listBean.size(); i++) {
                            for (int m = 0; m < listBean.get(i).getGoodsCategoryAttr().size(); m++) {
                                GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean goodsCategoryAttrBean = listBean.get(i).getGoodsCategoryAttr().get(m);
                                if (goodsSkuVOSBean.getAttributeJson() != null && goodsCategoryAttrBean != null) {
                                    boolean isPosition = CommoditySpecUtils.skuPosition(goodsSkuVOSBean.getAttributeJson(), goodsCategoryAttrBean.getName());
                                    if (goodsCategoryAttrBean.getName().equals("商城配送")) {
                                        goodsCategoryAttrBean.setLabelChoose(true);
                                    } else {
                                        if (isPosition) {
                                            goodsCategoryAttrBean.setLabelChoose(true);
                                        }
                                    }
                                }
                            }

                        }
                    } else {
                        // Without a matching default SKU, the first option of each non-empty group
                        // is preselected instead.
                        for (int i = 0; i < listBean.size(); i++) {
                            if (listBean.get(i).getGoodsCategoryAttr() != null && listBean.get(i).getGoodsCategoryAttr().size() > 0) {
                                listBean.get(i).getGoodsCategoryAttr().get(0).setLabelChoose(true);
                            }
                        }
                    }

                    // Joins each chosen option name with a trailing comma, e.g. options Red and
                    // 商城配送 give "Red,商城配送,".
                    String lable = "";
                    for (int i = 0; i < listBean.size(); i++) {
                        for (int m = 0; m < listBean.get(i).getGoodsCategoryAttr().size(); m++) {
                            if (listBean.get(i).getGoodsCategoryAttr().get(m).isLabelChoose()) {
                                lable += listBean.get(i).getGoodsCategoryAttr().get(m).getName() + ",";
                            }
                        }
                    }

                    if (goodsSkuVOSBean != null) {
                        netSkuId = goodsSkuVOSBean.getId();
                        setPhoto(goodsSkuVOSBean.getIntroduceWechat());
                        // Banner pictures are the comma-separated list with empty pieces dropped,
                        // so "a.jpg,,b.jpg" yields [a.jpg, b.jpg]; an empty field leaves the
                        // banner unchanged.
                        if (!TextUtils.isEmpty(goodsSkuVOSBean.getGoodsPicture())) {
                            String[] photoUrl = goodsSkuVOSBean.getGoodsPicture().split(",");
                            List<String> url = new ArrayList<>();
                            for (int i = 0; i < photoUrl.length; i++) {
                                if (!goodsSkuVOSBean.getGoodsPicture().equals("")) {
                                    if (!TextUtils.isEmpty(photoUrl[i])) {
                                        url.add(photoUrl[i]);
                                    }
                                }
                            }
                            mBannerCommodity.refreshData(url);
                        }
                        mTvCurrentPrice.setText(MoneyUtils.getStrPrice12(goodsSkuVOSBean.getSalesPrice(), getContext()));

                        // The original price is shown only when the market price string differs
                        // from the sales price string.
                        if (!goodsSkuVOSBean.getSalesPrice().equals(goodsSkuVOSBean.getMarketPrice())) {
                            mTvBeginPrice.setVisibility(View.VISIBLE);
                            mTvBeginPrice.setText("原价 " + MoneyUtils.getStrPrice(goodsSkuVOSBean.getMarketPrice()));
                        } else {
                            mTvBeginPrice.setVisibility(View.GONE);
                        }
                        // Both counts start from the SKU's lowest buy quantity, so the popup opens
                        // at the minimum allowed amount.
                        showBuyNum = goodsSkuVOSBean.getLowestBuy();
                        LowestBuyNum = goodsSkuVOSBean.getLowestBuy();
                        mTvCommodityName.setText(goodsSkuVOSBean.getSkuName());
                        boolean isInventory = inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("1");
                        // When the lowest buy count exceeds LocalConstant.CommodityNum the
                        // no-stock label replaces the buy button even if the SKU is buyable;
                        // otherwise stock decides.
                        if (LowestBuyNum > LocalConstant.CommodityNum) {

                            initNotEnabled(true, false);
                        } else {

                            initNotEnabled(true, isInventory);
                        }

                        // Code "2" shows the no-stock-in-this-area text, which needLogin maps to
                        // opening the address popup; anything else shows the plain no-stock text,
                        // which opens the spec popup.
                        String mess = inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("2") ? "当前地区无货" : "此商品无库存";
                        mTvNotInventory.setText(mess);
                    }

                    // Writes "已选：" + label + count + "件" into the row titled "选择" when such a row
                    // exists; OperatePosition returns -1 otherwise and the update is skipped.
                    int position = OperatePosition("选择");
                    if (position != -1) {
                        CommodityDetailOperateBean bean = commodityDetailOperateAdapter.getData().get(position);
                        bean.setShowString("已选：" + lable + showBuyNum + "件");
                        commodityDetailOperateAdapter.setData(position, bean);
                    }
                }


                // Section offsets can only be measured after layout, so a one-shot global layout
                // listener reads both sections' screen positions and subtracts the title bar's
                // bottom.
                mTitleBarScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        int[] location = new int[2];
                        mShapeRelEvaluate.getLocationOnScreen(location);
                        evaluateTop = location[1] - titleBar.getBottom();

                        int[] locationPhoto = new int[2];
                        mShapeRelCommodityPhoto.getLocationOnScreen(locationPhoto);
                        detailTop = locationPhoto[1] - titleBar.getBottom();

                        Log.e("dewfef", evaluateTop + "top" + detailTop);
                        // The listener removes itself after the first measurement, so offsets are
                        // not recomputed on later layouts.
                        mTitleBarScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
                // The page content appears only here, at the end of the load chain.
                showComplete();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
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
     * Fetches the first page of saved addresses; the reply is handled by AddressListCallback
     * according to the type tag.
     */
    @Login
    public void getAddress(String type) {
        HarvestAddressApi harvestAddressApi = new HarvestAddressApi();
        harvestAddressApi.setPageNo("1");
        harvestAddressApi.setPageSize();
        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(harvestAddressApi)).request(new AddressListCallback(this, this, type));
    }

    /**
     * Returns the index of the address whose id equals the given id, or -1 when the id is empty or
     * absent; with ids [A, B, C] and id "C" it returns 2.
     */
    public int changeAddressId(String id) {
        int position = -1;
        for (int i = 0; i < listAddress.size(); i++) {
            if (!TextUtils.isEmpty(id)) {
                if (listAddress.get(i).getId().equals(id)) {
                    position = i;
                    Log.e("fewfwefewf", listAddress.get(i).getId() + "__" + id);
                    break;
                } else {
                    Log.e("fewfwefewf", listAddress.get(i).getId() + "__" + id);
                }
            }
        }
        return position;
    }

    /**
     * Returns the index of the first address flagged as default (isDefault == 1), or -1 if none
     * is.
     */
    public int changeAddressDefault() {
        int position = -1;
        for (int i = 0; i < listAddress.size(); i++) {
            if (listAddress.get(i).getIsDefault() == 1) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Adds the chosen SKU and quantity to the cart, sending the current area text when one is
     * stored. It reads bean for the shop id, so it must follow a successful detail load.
     */
    public void addOrder(String skuId, String num) {

        String addressPop = "";
        String positionType = LocalConstant.positionType2;
        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                positionType = LocalConstant.positionType1;
            }
        } else {
            positionType = LocalConstant.positionType1;
        }

        if (MMKVUtils.getChooseAddressBean() != null) {
            if (positionType.equals(LocalConstant.positionType2)) {
                addressPop = MMKVUtils.getChooseAddressBean().getProvince() + MMKVUtils.getChooseAddressBean().getCity() + MMKVUtils.getChooseAddressBean().getDistrict();
            }
        }

        if (MMKVUtils.getAddressPositionBean() != null) {
            if (positionType.equals(LocalConstant.positionType1)) {
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();
                addressPop = addressPositionBean.getProvince() + addressPositionBean.getCity() + addressPositionBean.getDistrict();
            }
        }

        ShoppingCartAddApi shoppingCartAddApi = new ShoppingCartAddApi();
        shoppingCartAddApi.setSpuId(getString(CommodityId));
        shoppingCartAddApi.setSkuId(skuId);
        shoppingCartAddApi.setShopId(bean.getShopId());
        shoppingCartAddApi.setBuyNum(num + "");
        if (!TextUtils.isEmpty(addressPop)) {
            shoppingCartAddApi.setAddress(addressPop);
        }

        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(shoppingCartAddApi)).request(new HttpCallback<HttpData<ShoppingCartAddApi.Bean>>(CommodityIntegralDetailActivity.this) {
            // On success the cart badge is refreshed and the popup closed; failures leave the
            // popup open.
            @Override
            public void onSucceed(HttpData<ShoppingCartAddApi.Bean> data) {
                toast("添加购物车成功");
                getShopCarData();
                commodityDetailAddBuyPopup.dismiss();
            }
        });
    }

    /**
     * Creates a buy-now order and opens the order page with its data; deliveryWay is passed on as
     * the "orderType" extra.
     */
    public void buyOrder(String type, String skuId, String num, String orderType, String deliveryWay) {

        String addressPop = "";
        String positionType = LocalConstant.positionType2;
        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                positionType = LocalConstant.positionType1;
            }
        } else {
            positionType = LocalConstant.positionType1;
        }

        // Only a saved-address setting supplies the address id here; a located position falls
        // through to the first saved address, and with no addresses no id is sent.
        if (MMKVUtils.getChooseAddressBean() != null) {
            if (positionType.equals(LocalConstant.positionType2)) {
                addressPop = MMKVUtils.getChooseAddressBean().getId();
            }
        }

        GoodsOrderBuyOrderApi goodsOrderBuyOrderApi = new GoodsOrderBuyOrderApi();
        goodsOrderBuyOrderApi.setType(type);
        goodsOrderBuyOrderApi.setSpuId(getString(CommodityId));
        goodsOrderBuyOrderApi.setSkuId(skuId);
        if (!TextUtils.isEmpty(addressPop)) {
            goodsOrderBuyOrderApi.setAddressID(addressPop);
        } else if (listAddress.size() > 0) {
            goodsOrderBuyOrderApi.setAddressID(listAddress.get(0).getId());
        }


        goodsOrderBuyOrderApi.setCount(num + "");
        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(goodsOrderBuyOrderApi)).request(new HttpCallback<HttpData<GoodsOrderBuyOrderApi.Bean>>(CommodityIntegralDetailActivity.this) {
            @Override
            public void onSucceed(HttpData<GoodsOrderBuyOrderApi.Bean> json) {
                // The order page opens only when no item in the reply is flagged unavailable.
                boolean isIntercept = intercept(json.getData().getShop());
                if (isIntercept) {
                    Intent intent = new Intent(getContext(), OrderActivity.class);
                    intent.putExtra("data", json.getData());
                    intent.putExtra("orderType", deliveryWay);
                    intent.putExtra("type", type);
                    intent.putExtra(LocalConstant.CommodityType, LocalConstant.CommodityType2);
                    startActivity(intent);
                    commodityDetailAddBuyPopup.dismiss();
                }
            }
        });
    }

    /**
     * Scans every cart item of every shop; an item with isSale "2" makes the result false and
     * toasts its detail text. The break leaves only the inner loop, so each affected shop can
     * raise one toast.
     */
    public boolean intercept(List<GoodsOrderBuyOrderApi.Bean.ShopBean> shopBeans) {
        boolean isSuccess = true;
        for (int i = 0; i < shopBeans.size(); i++) {
            for (int j = 0; j < shopBeans.get(i).getShoppingCarts().size(); j++) {
                if (shopBeans.get(i).getShoppingCarts().get(j).getIsSale().equals("2")) {
                    isSuccess = false;
                    toast(shopBeans.get(i).getShoppingCarts().get(j).getDetail());
                    break;
                }
            }
        }
        return isSuccess;
    }

    /**
     * Posts to the main thread and shows the error layout; its retry disables the buttons and
     * reruns the same load sequence as initData.
     */
    public void showError() {
        post(() -> {
            showError(listener -> {
                initNotEnabled(false, true);
                showLoading();
                if (Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    getAddress(AddressType1);
                } else {
                    getGoodsSpuDetailApi();
                }
                getShopCarData();

            });
        });
    }


    /**
     * Linear search of the operate rows by left title; returns the first match or -1.
     */
    public int OperatePosition(String title) {
        int position = -1;
        for (int i = 0; i < commodityDetailOperateAdapter.getData().size(); i++) {
            if (title.equals(commodityDetailOperateAdapter.getData().get(i).getLeftTitle())) {
                position = i;
                break;
            }
        }
        return position;
    }


    /**
     * Maps a scroll offset to the top tab index. With three tabs and evaluateTop 800, detailTop
     * 1500: y 0 gives 0, y 900 gives 1, y 1600 gives 2. With two tabs, y below detailTop gives 0
     * and anything else 1.
     */
    public int getTab(int scrollViewY) {
        int tab;
        if (commodityDetailTopButtonAdapter.getData().size() == 3) {
            if (scrollViewY == 0 || scrollViewY < evaluateTop) {
                tab = 0;
            } else if (scrollViewY == evaluateTop || (scrollViewY >= evaluateTop && scrollViewY < detailTop)) {
                tab = 1;
            } else if (scrollViewY >= detailTop) {
                tab = 2;
            } else {
                tab = 0;
            }
        } else {
            if (scrollViewY == 0 || scrollViewY < detailTop) {
                tab = 0;
            } else if (scrollViewY >= detailTop) {
                tab = 1;
            } else {
                tab = 0;
            }
        }
        return tab;
    }


    /**
     * Fills the detail-photo list from a comma-separated string; an empty string leaves the old
     * photos in place.
     */
    final void setPhoto(String photo) {
        if (TextUtils.isEmpty(photo)) {
            return;
        }
        String[] photoUrl = photo.split(",");
        commodityDetailPhotoAdapter.setNewData(Arrays.asList(photoUrl));
    }

    /**
     * Routes clicks into two groups: actions that need a logged-in user go to needLogin, the rest
     * to noLogin.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_shop_car:
            case R.id.tv_add_shop_car:
            case R.id.tv_at_once_buy:
            case R.id.iv_collect:
            case R.id.tv_not_inventory:
                needLogin(v);
                break;
            case R.id.iv_back:
            case R.id.iv_share:
            case R.id.db_tv_go_store:
            case R.id.lin_service:
            case R.id.lin_store:
            case R.id.db_tv_go_commodity:
            case R.id.shape_rel_evaluate:
                noLogin(v);
                break;
        }
    }


    /**
     * Handles favourite, cart, add, buy and no-stock taps; the annotations are expected to gate it
     * behind login and drop repeated taps.
     */
    @LoginPage
    @SingleClick
    public void needLogin(View view) {
        switch (view.getId()) {
            case R.id.iv_collect:
                //收藏
                if (bean != null && !TextUtils.isEmpty(bean.getGoodsName())) {
                    setCollect();
                } else {
                    toast("商品未加载，请重试");
                }
                break;
            case R.id.lin_shop_car:
                startActivity(new Intent(getContext(), ShopCarActivity.class));
                break;
            case R.id.tv_not_inventory:
                // The label text decides the action, so it must match the exact strings written in
                // getSpecs and OnclickRef.
                if (mTvNotInventory.getText().equals("此商品无库存")) {
                    addPop(CommodityDetailAddBuyPopup.addType, CommodityDetailAddBuyPopup.checkType2);
                } else if (mTvNotInventory.getText().equals("当前地区无货")) {
                    AddressPop();
                }
                break;
            case R.id.tv_add_shop_car:
                //加入购物车
                addPop(CommodityDetailAddBuyPopup.addType, CommodityDetailAddBuyPopup.checkType2);
                break;
            case R.id.tv_at_once_buy:

                //立即购买
                addPop(CommodityDetailAddBuyPopup.buyType, CommodityDetailAddBuyPopup.checkType2);

                break;
        }
    }

    /**
     * Handles actions allowed without login: evaluations, back, store page, share dialog and
     * customer service.
     */
    @SingleClick
    public void noLogin(View view) {
        switch (view.getId()) {
            case R.id.shape_rel_evaluate:
                Intent intent = new Intent(getContext(), ShopEvaluateActivity.class);
                intent.putExtra("id", getString(CommodityId));
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.db_tv_go_store:
            case R.id.db_tv_go_commodity:
            case R.id.lin_store:
                if (bean != null && !TextUtils.isEmpty(bean.getShopId())) {
                    StoreHomeActivity.start(getContext(), bean.getShopId());
                }
                break;
            case R.id.iv_share:
                if (bean != null && !TextUtils.isEmpty(bean.getGoodsName())) {
                    new ShareDialog(getContext(), R.style.style_dialog, "1", new ShareClickListener(this)).show();
                } else {
                    toast("商品未加载，请重试");
                }

                break;
            case R.id.lin_service:

                CustomerServiceUtil.allCustomerService(getContext(),CustomerServiceUtil.IntegralCustomerService);

                break;
        }
    }

    /**
     * Requests a share poster for the current SKU and shows it in a dialog.
     */
    public void getPoster() {
        if (TextUtils.isEmpty(netSkuId)) {
            toast("此商品无海报");
            return;
        }

        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(new GoodsSpuShareApi().setId(getString(CommodityId)).setSkuId(netSkuId).setType(LocalConstant.CommodityType1))).request(new HttpCallback<HttpData<String>>(CommodityIntegralDetailActivity.this) {
            @Override
            public void onSucceed(HttpData<String> data) {
                PosterDialog posterDialog = new PosterDialog(getContext(), R.style.style_dialog, data.getData());
                posterDialog.show();
            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onStart(Call call) {
            }
        });
    }

    /**
     * Fetches the page-link configuration, builds the goods link, then shares it to the chosen
     * target.
     */
    final void getConfig(String type) {
        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(new UserHFiveUrlApi())).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String json) {
                ConfigBean configBean = JSON.parseObject(json, ConfigBean.class);
                List<ConfigBean.DataBean> data = configBean.getData();
                String url = "";
                for (int i = 0; i < data.size(); i++) {
                    // The entry whose type is "14" supplies the base link, with id, goods type and
                    // SKU id appended as query parameters; if several entries match, the last one
                    // wins, and with none the link stays empty.
                    if (data.get(i).getType().equals("14")) {
                        url = data.get(i).getUrl() + "?id=" + getString(CommodityId) + "&type=" + LocalConstant.CommodityType2 + "&skuId=" + netSkuId;
                    }
                }
                // "wx" shares to SHARE_MEDIA.WEIXIN; any other value shares to WEIXIN_CIRCLE.
                if (type.equals("wx")) {
                    getShare(SHARE_MEDIA.WEIXIN, url);
                } else {
                    getShare(SHARE_MEDIA.WEIXIN_CIRCLE, url);
                }
            }
        });
    }

    /**
     * Builds the shared web card from the loaded goods name and cover, so bean must already be
     * set.
     */
    private void getShare(SHARE_MEDIA type, String url) {
        UMWeb web = new UMWeb(url);
        web.setTitle(bean.getGoodsName());//标题
        // A cover containing "http" is used as is; other values get the file host prefix; with no
        // cover the launcher icon is used.
        if (!TextUtils.isEmpty(bean.getCoverPicture())) {
            if (bean.getCoverPicture().contains("http")) {
                web.setThumb(new UMImage(getContext(), bean.getCoverPicture()));  //缩略图
            } else {
                web.setThumb(new UMImage(getContext(), AppConfig.fileHost("https://oss.example/") + bean.getCoverPicture()));  //缩略图
            }
        } else {
            web.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));  //缩略图
        }
        web.setDescription("快来加入尊享车生活");//描述
        new ShareAction(CommodityIntegralDetailActivity.this).setPlatform(type).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * The banner stops cycling while the page is paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        //停止轮播
        if (mBannerCommodity != null) {
            mBannerCommodity.stopLoop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //开始轮播
        if (mBannerCommodity != null) {
            mBannerCommodity.startLoop();
        }
    }

    /**
     * Stops the banner and location updates and unregisters from EventBus, matching the
     * registration in getLayoutId.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //停止轮播
        if (mBannerCommodity != null) {
            mBannerCommodity.stopLoop();
        }
        if (locationUtils != null) {
            locationUtils.stopLocation();
            locationUtils.destroyLocation();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPageClick(View clickedView, int position) {
        ImagePreviewActivity.start(getActivity(), mBannerCommodity.getData(), position);
    }

    /**
     * Called while scrolling; the same alpha fades the title bar and the top tabs, and the tab
     * adapter keeps it for onItemClick.
     */
    @Override
    public void titleBarGradual(int alpha) {
        titleBar.getBackground().mutate().setAlpha(alpha);
        commodityDetailTopButtonAdapter.setGradual(alpha);
    }

    /**
     * Icon set used while the title bar is transparent; the favourite icon keeps its selected
     * state.
     */
    @Override
    public void buttonDefaultChange() {

        if (mIvCollect.isSelected()) {
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_opp_ic));
        } else {
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_ic));
        }
        mIvBack.setBackground(getResources().getDrawable(R.drawable.commodity_back_un_ic));
        mIvShare.setBackground(getResources().getDrawable(R.drawable.commodity_share_un_ic));
        titleBar.setLineVisible(false);
    }

    /**
     * Icon set used once the title bar is opaque, with the bottom line shown.
     */
    @Override
    public void buttonChange() {
        float width = getResources().getDimension(R.dimen.dp_10);
        if (mIvCollect.isSelected()) {
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_opp_ic));
        } else {
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_ic));
        }
        mIvBack.setBackground(getResources().getDrawable(R.drawable.commodity_back_ic));
        mIvShare.setBackground(getResources().getDrawable(R.drawable.commodity_share_ic));
        titleBar.setLineVisible(true);
    }


    @Override
    public void topStatus() {

    }

    @Override
    public void changeStatus() {

    }


    /**
     * Highlights the tab for the current scroll offset.
     */
    @Override
    public void scrollY(int y) {
        commodityDetailTopButtonAdapter.setPositionY(getTab(y));
    }

    /**
     * Toggles the favourite with the server and flips the icon on success.
     */
    public void setCollect() {
        CollectionSaveApi collectionSaveApi = new CollectionSaveApi();
        collectionSaveApi.setType("1");
        collectionSaveApi.setDetailId(getString(CommodityId));
        ((PostRequest) EasyHttp.post(CommodityIntegralDetailActivity.this).api(collectionSaveApi)).request(new HttpCallback<HttpData<CollectionSaveApi.Bean>>(CommodityIntegralDetailActivity.this) {
            @Override
            public void onSucceed(HttpData<CollectionSaveApi.Bean> bean) {
                // The new state is the inverse of the current selection rather than read from the
                // reply; the icon set follows the title bar style as in the detail callback.
                if (!mTitleBarScrollView.isCurrentState()) {
                    if (mIvCollect.isSelected()) {
                        mIvCollect.setSelected(false);
                        mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_ic));
                    } else {
                        mIvCollect.setSelected(true);
                        mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_opp_ic));
                    }
                } else {
                    if (mIvCollect.isSelected()) {
                        mIvCollect.setSelected(false);
                        mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_ic));
                    } else {
                        mIvCollect.setSelected(true);
                        mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_opp_ic));
                    }
                }
            }
        });
    }

    /**
     * Share results are only logged.
     */
    private UMShareListener shareListener = new UMShareListener() {

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.d("成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.d(t.getMessage());
            Logger.d("失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.d("取消");
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * A new location fix refreshes the delivery row and an open address popup.
     */
    @Override
    public void successLocation(AMapLocation aMapLocation) {
        positionAddress();
        if (commodityAddressPopup != null) {
            commodityAddressPopup.refPosition();
        }
    }

    /**
     * Writes the active delivery area into the "配送" row: the stored position when the type is 1
     * (or unset), the saved address otherwise.
     */
    public void positionAddress() {
        String positionType = LocalConstant.positionType2;
        if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType))) {
            if (MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                positionType = LocalConstant.positionType1;
            }
        } else {
            positionType = LocalConstant.positionType1;
        }

        if (positionType.equals(LocalConstant.positionType1)) {
            if (MMKVUtils.getAddressPositionBean() != null) {
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();
                int position = OperatePosition("配送");
                if (position != -1) {
                    CommodityDetailOperateBean bean = commodityDetailOperateAdapter.getData().get(position);
                    bean.setShowString(addressPositionBean.getProvince() + addressPositionBean.getCity() + addressPositionBean.getDistrict() + addressPositionBean.getStreet() + addressPositionBean.getStreetNum() + addressPositionBean.getAoiName());
                    commodityDetailOperateAdapter.setData(position, bean);
                }
            }
        } else {
            if (MMKVUtils.getChooseAddressBean() != null) {
                ChooseAddressBean chooseAddressBean = MMKVUtils.getChooseAddressBean();
                int position = OperatePosition("配送");
                if (position != -1) {
                    CommodityDetailOperateBean bean = commodityDetailOperateAdapter.getData().get(position);
                    bean.setShowString(chooseAddressBean.getProvince() + chooseAddressBean.getCity() + chooseAddressBean.getDistrict() + chooseAddressBean.getStreet() + chooseAddressBean.getStreetNum());
                    commodityDetailOperateAdapter.setData(position, bean);
                }

                // Moves the chosen saved address to index 0 so the first-address fallbacks pick
                // it; ids [A, B, C] with C chosen become [C, B, A].
                int addressId = changeAddressId(chooseAddressBean.getId());
                if (addressId != -1) {
                    Collections.swap(listAddress, 0, addressId);
                }
            }
        }
    }

    //地址弹窗
    public void AddressPop() {

        // Builds a fresh popup on each call from the current listAddress; the field keeps it so
        // later callbacks can refresh or dismiss it.
        commodityAddressPopup = new CommodityAddressPopup(CommodityIntegralDetailActivity.this, listAddress, CommodityAddressPopupEnum.visible.getValue());
        commodityAddressPopup.setOnclickAddressPosition(new AddressPopupListener(this));


        commodityAddressPopup.showPopupWindow();
    }

    /**
     * One handler for all four lists, told apart by adapter identity; row titles pick the action
     * in the operate list.
     */
    @SingleClick
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (adapter == commodityDetailOperateAdapter) {
            String title = commodityDetailOperateAdapter.getData().get(position).getLeftTitle();
            if (title.equals("选择")) {
                addPop(CommodityDetailAddBuyPopup.addType, CommodityDetailAddBuyPopup.checkType1);
            } else if (title.equals("配送")) {
                AddressPop();
            } else if (title.equals("服务")) {

            } else if (title.equals("运费")) {

            }
        } else if (adapter == commodityDetailEvaluateAdapter) {
            Intent intent = new Intent(getContext(), ShopEvaluateActivity.class);
            intent.putExtra("id", getString(CommodityId));
            startActivity(intent);
        } else if (adapter == commodityDetailPhotoAdapter) {
            ImagePreviewActivity.start(getActivity(), commodityDetailPhotoAdapter.getData(), position);
        } else if (adapter == commodityDetailTopButtonAdapter) {
            // Tab taps count only once the title bar alpha passes 70; the tap then highlights the
            // tab and scrolls to the measured section offset.
            if (commodityDetailTopButtonAdapter.getGradual() > 70) {
                commodityDetailTopButtonAdapter.setPositionY(position);
                if (commodityDetailTopButtonAdapter.getData().get(position).equals("商品")) {

                    mTitleBarScrollView.scrollTo(0, 0);
                } else if (commodityDetailTopButtonAdapter.getData().get(position).equals("评价")) {
                    mTitleBarScrollView.scrollTo(0, evaluateTop);
                } else if (commodityDetailTopButtonAdapter.getData().get(position).equals("详情")) {
                    mTitleBarScrollView.scrollTo(0, detailTop);
                }
            }
        }
    }



    /**
     * 选择定位/开启定位
     */
    public void XXPermissionsPosition(String type) {
        // Asks for fine location through the permission interceptor before locating or opening the
        // map picker.
        XXPermissions.with(this)
                // 申请定位权限
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                // 设置权限请求拦截器
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Nothing happens unless every requested permission is granted; denial is
                        // ignored.
                        if (all) {
                            if (type.equals("OpenPosition")) {
                                locationUtils.startLocation();
                            } else {
                                Intent intent = new Intent(getContext(), JdPositionAddressActivity.class);
                                positionIntentActivityResultLauncher.launch(intent);
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * Launcher for the map position picker; registered in initData and used after the permission
     * grant.
     */
    ActivityResultLauncher<Intent> positionIntentActivityResultLauncher;


    /**
     * 登录成功刷新地址
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // After login the address list is loaded with type 1, which also reloads the goods detail.
        getAddress(AddressType1);
    }


    /**
     * 刷新地址列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefAddressEvent addressEvent) {
        // Only refresh events tagged with type 3 reload the list; other tags are ignored.
        if (addressEvent.getAddressType().equals(AddressType3)) {
            getAddress(AddressType3);
        }
    }

    /**
     * Updates the cart badge from the cart reply; failures leave the badge as it was.
     */
    static class ShopCartCountCallback extends HttpCallback<HttpData<ShoppingCartListApi.Bean>> {
        final CommodityIntegralDetailActivity activity;

        ShopCartCountCallback(final CommodityIntegralDetailActivity activity, OnHttpListener listener) {
            super(listener);
            this.activity = activity;
        }

        @Override
        public void onStart(Call call) {
        }

        @Override
        public void onSucceed(HttpData<ShoppingCartListApi.Bean> result) {
            // A count of "0" hides the badge; 100 or more adds "+", so "150" shows "150+" and "42"
            // shows "42".
            if (result.getData().getAllNumber().equals("0")) {
                activity.mTvShopCarNum.setVisibility(View.GONE);
            } else {
                activity.mTvShopCarNum.setVisibility(View.VISIBLE);
                if (Integer.parseInt(result.getData().getAllNumber()) >= 100) {
                    activity.mTvShopCarNum.setText(result.getData().getAllNumber() + "+");
                } else {
                    activity.mTvShopCarNum.setText(result.getData().getAllNumber());
                }
            }
        }

        @Override
        public void onFail(Exception e) {
        }

        @Override
        public void onEnd(Call call) {
        }
    }

    /**
     * <pre>
     *     desc   : 加入购物车 / 立即购买弹窗回调
     * </pre>
     */
    static class CommodityIntegralDetailOnClick implements CommodityDetailAddBuyPopup.OnClick {
        final CommodityIntegralDetailActivity activity;
        CommodityIntegralDetailOnClick(final CommodityIntegralDetailActivity activity) {
            this.activity = activity;
        }

        @LoginPage
        @SingleClick
        @Override
        public void Onclick(String num, String skuId,String type,String deliveryWay) {
            // The popup's add type adds to the cart; every other type creates a buy-now order with
            // order type "1".
            if (type.equals(CommodityDetailAddBuyPopup.addType)) {
                activity.addOrder(skuId,num);
            }else {
                activity.buyOrder("1",skuId,num,type,deliveryWay);
            }

        }

        @SingleClick
        @Override
        public void OnclickRef(List<GoodsBasicsSpecsApi.Bean> listBean, int showBuyNum) {
            // Takes over the popup's edited spec list and count, rebuilds the "已选" label, then
            // finds the SKU matching the chosen options and refreshes the page from it.
            activity.listBean = listBean;
            activity.showBuyNum = showBuyNum;
            String stringSpce = "";
            for (int i = 0; i < activity.listBean.size(); i++) {
                for (int j = 0; j < activity.listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                    if (activity.listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {
                        stringSpce += activity.listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",";
                    }
                }
            }

            // The label is built the same way as in getSpecs: each chosen name followed by a
            // comma, then the count and "件".
            int showPosition = activity.OperatePosition("选择");
            if (showPosition != -1) {
                CommodityDetailOperateBean commodityDetailOperateBean =
                        (CommodityDetailOperateBean) activity.commodityDetailOperateAdapter.getData().get(showPosition);
                commodityDetailOperateBean.setShowString("已选：" + stringSpce + activity.showBuyNum + "件");
                activity.commodityDetailOperateAdapter.setData(showPosition, commodityDetailOperateBean);
            }

            if (activity.bean.getGoodsSkuVOS() != null && activity.bean.getGoodsSkuVOS().size() > 0) {
                // getSkuId matches the chosen options against the detail's SKUs; without SKUs in
                // the detail nothing below runs.
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = CommoditySpecUtils.getSkuId(activity.listBean, activity.bean);
                if (goodsSkuVOSBean != null) {
                    activity.netSkuId = goodsSkuVOSBean.getId();
                    activity.setPhoto(goodsSkuVOSBean.getIntroduceWechat());
                    if (!TextUtils.isEmpty(goodsSkuVOSBean.getGoodsPicture())){
                        String[] split = goodsSkuVOSBean.getGoodsPicture().split(",");
                        List<String> dataList = new ArrayList<>();
                        for (int i = 0; i < split.length; i++) {
                            if (!(goodsSkuVOSBean.getGoodsPicture().equals("")) && !TextUtils.isEmpty(split[i])) {
                                dataList.add(split[i]);
                            }
                        }
                        activity.mBannerCommodity.refreshData(dataList);
                    }
                    activity.mTvCurrentPrice.setText( MoneyUtils.getStrPrice12(goodsSkuVOSBean.getSalesPrice(),activity.getContext()));
                    if (goodsSkuVOSBean.getSalesPrice().equals(goodsSkuVOSBean.getMarketPrice())) {
                        activity.mTvBeginPrice.setVisibility(View.GONE);
                    } else {
                        activity.mTvBeginPrice.setVisibility(View.VISIBLE);
                        activity.mTvBeginPrice.setText("原价 " + MoneyUtils.getStrPrice(goodsSkuVOSBean.getMarketPrice()));
                    }
                    activity.mTvCommodityName.setText(goodsSkuVOSBean.getSkuName());
                    activity.LowestBuyNum = goodsSkuVOSBean.getLowestBuy();
                    boolean isEnabled = activity.inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("1");
                    // Same button rule as getSpecs: a lowest buy count above
                    // LocalConstant.CommodityNum forces the no-stock label.
                    if (activity.LowestBuyNum > LocalConstant.CommodityNum ) {
                        activity.initNotEnabled(true, false);
                    }  else {
                        activity.initNotEnabled(true, isEnabled);
                    }

                    String s = "此商品无库存";
                    s = activity.inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("2")
                            ? "当前地区无货" : "此商品无库存";
                    activity.mTvNotInventory.setText(s);
                } else {
                    // No SKU matches the chosen options, so add and buy are hidden and the
                    // no-stock label shown.
                    activity.mTvAddShopCar.setVisibility(View.GONE);
                    activity.mTvAtOnceBuy.setVisibility(View.GONE);
                    activity.mTvNotInventory.setVisibility(View.VISIBLE);
                    activity.mTvNotInventory.setText("此商品无库存");
                }
            }

        }
    }

    /**
     * Applies an address-list reply according to the request's type tag, stores the chosen address
     * in MMKV, and for types 1 and 2 reloads the goods detail.
     */
    static class AddressListCallback extends HttpCallback<HttpListData<HarvestAddressApi.Bean>> {
        final CommodityIntegralDetailActivity activity;
        final String addressType;

        AddressListCallback(final CommodityIntegralDetailActivity activity, OnHttpListener listener, final String addressType
        ) {
            super(listener);
            this.activity = activity;
            this.addressType = addressType;
        }

        @Override
        public void onStart(Call call) {
        }

        @Override
        public void onSucceed(HttpListData<HarvestAddressApi.Bean> result) {
            // Read once, before any branch below overwrites the stored type.
            String stringText = MMKVUtils.getStringText(LocalConstant.PositionType);
            // Type 1: a stored position (type 1) is kept untouched; a saved-address setting is
            // replaced by the default (or first) address only when the override flag is set; an
            // unset type is replaced whenever addresses exist.
            if (addressType.equals(activity.AddressType1)) {
                activity.listAddress = result.getData().getRows();
                if (!stringText.equals(LocalConstant.positionType1)) {
                    if (stringText.equals(LocalConstant.positionType2)) {
                        // The override flag is cleared after one use even when the list is empty.
                        if (MMKVUtils.getBoolean(LocalConstant.AddressOverride)) {
                            if (activity.listAddress.size() > 0) {
                                int i = activity.changeAddressDefault();
                                ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                                if (i != -1) {
                                    chooseAddressBean.setId(activity.listAddress.get(i).getId());
                                    chooseAddressBean.setLongitude("");
                                    chooseAddressBean.setLatitude("");
                                    chooseAddressBean.setProvince(activity.listAddress.get(i).getProvName());
                                    chooseAddressBean.setCity(activity.listAddress.get(i).getCityName());
                                    chooseAddressBean.setDistrict(activity.listAddress.get(i).getAreaName());
                                    chooseAddressBean.setStreet(activity.listAddress.get(i).getAddress());
                                } else {
                                    chooseAddressBean.setId(activity.listAddress.get(0).getId());
                                    chooseAddressBean.setLongitude("");
                                    chooseAddressBean.setLatitude("");
                                    chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                                    chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                                    chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                                    chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                                }
                                chooseAddressBean.setStreetNum("");
                                MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                                MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                            }
                            MMKVUtils.setBoolean(LocalConstant.AddressOverride, false);
                        }
                        activity.positionAddress();
                    } else {
                        // With no stored type, the default address, or else the first, becomes the
                        // saved-address setting.
                        if (activity.listAddress.size() > 0) {
                            int i = activity.changeAddressDefault();
                            ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                            if (i != -1) {
                                chooseAddressBean.setId(activity.listAddress.get(i).getId());
                                chooseAddressBean.setLongitude("");
                                chooseAddressBean.setLatitude("");
                                chooseAddressBean.setProvince(activity.listAddress.get(i).getProvName());
                                chooseAddressBean.setCity(activity.listAddress.get(i).getCityName());
                                chooseAddressBean.setDistrict(activity.listAddress.get(i).getAreaName());
                                chooseAddressBean.setStreet(activity.listAddress.get(i).getAddress());
                            } else {
                                chooseAddressBean.setId(activity.listAddress.get(0).getId());
                                chooseAddressBean.setLongitude("");
                                chooseAddressBean.setLatitude("");
                                chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                                chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                                chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                                chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                            }
                            chooseAddressBean.setStreetNum("");
                            MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                            MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                            activity.positionAddress();
                        }
                    }
                }
                // Every type-1 reply continues the load chain with the goods detail, whatever
                // branch ran.
                activity.getGoodsSpuDetailApi();
            } else if (addressType.equals(activity.AddressType2)) {
                // Type 2 acts only while the address popup exists; it takes the first address, not
                // the default one, reloads the detail and closes the popup.
                if (activity.commodityAddressPopup != null) {
                    activity.listAddress = result.getData().getRows();
                    if (activity.listAddress.size() > 0) {
                        ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                        chooseAddressBean.setId(activity.listAddress.get(0).getId());
                        chooseAddressBean.setLongitude("");
                        chooseAddressBean.setLatitude("");
                        chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                        chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                        chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                        chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                        chooseAddressBean.setStreetNum("");
                        MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                        MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                        activity.initNotEnabled(false, true);
                        activity.showLoading();
                        activity.getGoodsSpuDetailApi();
                        activity.positionAddress();
                    }
                    // The popup gets the new list before it is dismissed.
                    activity.commodityAddressPopup.setRefAddress(activity.listAddress);
                    activity.commodityAddressPopup.dismiss();
                }
            } else if (addressType.equals(activity.AddressType3)) {
                // Type three replaces the activity's list with the rows in this reply.
                activity.listAddress = result.getData().getRows();
                // The default address, or else the first, becomes the saved-address setting and
                // fills the delivery row; the goods detail is not reloaded.
                if (activity.listAddress.size() > 0) {
                    int i = activity.changeAddressDefault();
                    ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                    if (i != -1) {
                        chooseAddressBean.setId(activity.listAddress.get(i).getId());
                        chooseAddressBean.setLongitude("");
                        chooseAddressBean.setLatitude("");
                        chooseAddressBean.setProvince(activity.listAddress.get(i).getProvName());
                        chooseAddressBean.setCity(activity.listAddress.get(i).getCityName());
                        chooseAddressBean.setDistrict(activity.listAddress.get(i).getAreaName());
                        chooseAddressBean.setStreet(activity.listAddress.get(i).getAddress());
                    } else {
                        chooseAddressBean.setId(activity.listAddress.get(0).getId());
                        chooseAddressBean.setLongitude("");
                        chooseAddressBean.setLatitude("");
                        chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                        chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                        chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                        chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                    }
                    chooseAddressBean.setStreetNum("");
                    MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType2);
                    MMKVUtils.setParcelable(LocalConstant.ChooseAddress, chooseAddressBean);
                    activity.positionAddress();
                }
            }
        }

        /**
         * A failed address load shows the error layout, whose retry restarts the load chain.
         */
        @Override
        public void onFail(Exception e) {
            activity.showError();
        }

        @Override
        public void onEnd(Call call) {
        }
    }

    /**
     * Maps the share dialog's three choices to the two share targets and the poster.
     */
    static class ShareClickListener implements ShareDialog.ShareInterface {
        final CommodityIntegralDetailActivity activity;

        ShareClickListener(final CommodityIntegralDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void wx() {
            activity.getConfig("wx");
        }

        @Override
        public void pyq() {
            activity.getConfig("pyq");
        }

        @Override
        public void hb() {
            activity.getPoster();
        }
    }

    /**
     * Connects the address popup's buttons to the activity: picking an address reloads the detail,
     * the location buttons request permission, and opening the address page is gated by login.
     */
    static class AddressPopupListener implements CommodityAddressPopup.OnclickAddressPosition {
        /**
         * Static join point and cached annotation are built once per class and reused on every
         * OpenPageAddress call.
         */
        private static JoinPoint.StaticPart openPageAddressJoinPoint=null;
        final CommodityIntegralDetailActivity activity;

        static {
            initJoinPoints();
        }

        AddressPopupListener(final CommodityIntegralDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void TopAddressOnclick() {

        }

        /**
         * A saved address was picked in the popup: buttons are disabled, the delivery row updated
         * and the detail reloaded for the new area.
         */
        @Override
        public void addressOnclick() {
            activity.initNotEnabled(false, true);
            activity.positionAddress();
            activity.showLoading();
            activity.getGoodsSpuDetailApi();
        }

        /**
         * Both location buttons go through the permission request; the string tells it whether to
         * start locating or open the map picker.
         */
        @Override
        public void OpenPosition() {
            activity.XXPermissionsPosition("OpenPosition");
        }

        @Override
        public void OpenPagePosition() {
            activity.XXPermissionsPosition("OpenPagePosition");
        }

        @Override
        @LoginPage
        public void OpenPageAddress() {
            // Wraps the call in a join point and hands it with the LoginPage annotation to
            // loginCheckAdvice; any throwable is rethrown unchanged.
            try {
                JoinPoint joinPoint = Factory.makeJP(openPageAddressJoinPoint, this, this);
                LoginPageAspect aspectOf = LoginPageAspect.aspectOf();
                ProceedingJoinPoint linkClosureAndJoinPoint = (ProceedingJoinPoint) joinPoint;
                Annotation annotation = loginPageAnnotation;
                // The annotation is read by reflection only on the first call and cached in the
                // static field.
                if (annotation == null) {
                    annotation = AddressPopupListener.class.getDeclaredMethod("OpenPageAddress", new Class[0]).getAnnotation(LoginPage.class);
                    loginPageAnnotation = annotation;
                }
                loginCheckAdvice(this, joinPoint, aspectOf, linkClosureAndJoinPoint, (LoginPage) annotation);
            } catch (Throwable throwable) {
                throw sneakyThrow(throwable);
            }
        }
        private static Annotation loginPageAnnotation;
        /**
         * Builds the static method-execution part used to create each join point.
         */
        private static void initJoinPoints() {
            Factory factory = new Factory("CommodityIntegralDetailActivity.java", AddressPopupListener.class);
            openPageAddressJoinPoint = factory.makeSJP("method-execution", factory.makeMethodSig("1", "OpenPageAddress", "com.valvotra.htjxuser.w.activity.CommodityIntegralDetailActivity$19", "", "", "", "void"), 1884);
        }
        // Opens the login page instead of the address page when the user is not logged in
        private static final void loginCheckAdvice(AddressPopupListener addressPopupListener, JoinPoint joinPoint, LoginPageAspect loginPageAspect, ProceedingJoinPoint linkClosureAndJoinPoint, LoginPage loginPage) {
            MyApplication appContext = MyApplication.getAppContext();
            // A null application context also proceeds to the address page.
            if (appContext == null || Utils.getSharedPreferencesBoolean(appContext, "is_login")) {
                openAddressPage(addressPopupListener, linkClosureAndJoinPoint);
            } else {
                LoginActivity.start(appContext);
            }
        }
        /**
         * Launches the add-address page through intentActivityResultLauncher, so RESULT_OK leads
         * to getAddress with type 2.
         */
        private static final void openAddressPage(AddressPopupListener addressPopupListener, JoinPoint joinPoint){
            Intent intent = new Intent(addressPopupListener.activity.getContext(), AddAddressActivity.class);
            addressPopupListener.activity.intentActivityResultLauncher.launch(intent);
        }
        // Rethrows any throwable unchanged without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
