/*
 * Drives a product detail screen: it loads a product by the id in the launching Intent, lets the
 * user pick a spec combination and a delivery address, and sends add-to-cart, buy-now, favourite,
 * share and poster requests. Loading runs as a chain. initData either fetches the address list
 * (when the "is_login" flag read through Utils is true) or calls getGoodsSpuDetailApi directly.
 * That call's success runs getSpecs, which fills listBean, picks the default SKU, paints price,
 * banner and buttons, measures section offsets and calls showComplete. Each request reads its
 * address from MMKVUtils, where PositionType chooses between a located position (positionType1)
 * and a chosen saved address (positionType2), with listAddress as the fallback. The static nested
 * classes hold the activity and write its fields directly, so bean, listBean, netSkuId, showBuyNum
 * and LowestBuyNum are shared between them and the activity's own methods.
 */
package com.valvotra.htjxuser.w.activity;

import com.valvotra.htjxuser.w.other.AppConfig;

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
import com.hjq.permissions.Permission;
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
import com.valvotra.htjxuser.activity.OrderActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.activity.ShopEvaluateActivity;
import com.valvotra.htjxuser.aop.Login;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.aop.SingleClick;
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
import com.valvotra.htjxuser.w.utils.CalculateNumUtils;
import com.valvotra.htjxuser.w.utils.CommoditySpecUtils;
import com.valvotra.htjxuser.w.utils.CustomerServiceUtil;
import com.valvotra.htjxuser.w.utils.LocationUtils;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.utils.MoneyUtils;
import com.valvotra.htjxuser.w.widget.FigureIndicatorView;
import com.valvotra.htjxuser.w.widget.StatusLayout;
import com.valvotra.htjxuser.w.widget.TitleBarChangeScrollView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 页面-商品详情页
 */
public final class CommodityDetailActivity extends AppActivity implements BannerViewPager.OnPageClickListener, TitleBarChangeScrollView.TitleBarScrollView, BaseQuickAdapter.OnItemClickListener, StatusAction, LocationUtils.changeLocation {

    /**
     * Intent extra key for the product id. getString(CommodityId) feeds the detail, spec, cart,
     * order, favourite, share and poster requests, so any launcher must supply it, as both start
     * overloads do.
     */
    public static final String CommodityId = "CommodityId";

    /**
     * Optional extra forwarded as the default SKU id of the detail request; neither start overload
     * sets it, so it only arrives from a caller that builds its own Intent.
     */
    public static final String SkuId = "SkuId";
    /**
     * Optional extra. When non-empty it is added to the cart request, and buyOrder always copies
     * it onto the order screen Intent.
     */
    public static final String DistributorsId = "distributorsId";
    //大包类型限定
    public static final String BigPackType = "BigPackType";
    /**
     * Rows of the operate list under the price. initData seeds three rows (选择, 配送, 运费), and
     * OperatePosition finds them by left title, so renaming a title also breaks every lookup that
     * updates that row.
     */
    List<CommodityDetailOperateBean> commodityDetailOperateBeans = new ArrayList<>();
    /**
     * Spec groups offered in the add/buy popup: the server groups (unless the first is named 默认)
     * plus an appended 配送方式 group. addPop refuses to open while this is empty, and OnclickRef
     * replaces it with the popup's edited list.
     */
    List<GoodsBasicsSpecsApi.Bean> listBean = new ArrayList<>();
    /**
     * 标题栏
     */
    TitleBar titleBar;
    /**
     * 顶部返回按钮
     */
    ImageView mIvBack;
    /**
     * 顶部分享按钮
     */
    ImageView mIvShare;
    /**
     * 顶部收藏按钮
     */
    ImageView mIvCollect;
    /**
     * 顶部translation滑动布局
     */
    TitleBarChangeScrollView mTitleBarScrollView;
    /**
     * 顶部商品详情按钮
     */
    RecyclerView mRvTopButton;
    /**
     * 加载布局
     */
    private StatusLayout mStatusLayout;
    /**
     * 商品轮播图
     */
    BannerViewPager<String> mBannerCommodity;
    /**
     * 商品当前爆价
     */
    TextView mTvCurrentPrice;
    /**
     * 商品评价根布局
     */
    RelativeLayout mShapeRelEvaluate;
    /**
     * 商品详情根布局
     */
    RelativeLayout mShapeRelCommodityPhoto;
    /**
     * 原价
     */
    TextView mTvBeginPrice;
    /**
     * 商品名字
     */
    TextView mTvCommodityName;
    /**
     * 商品介绍
     */
    TextView mTvCommodityIntroduce;
    /**
     * 商品规格相关列表
     */
    RecyclerView mRvCommodityDetailsOperate;
    /**
     * 底部添加购物车商品数量
     */
    TextView mTvShopCarNum;
    /**
     * 商品店铺名称
     */
    TextView mTvStoreName;
    /**
     * 商品店铺logo
     */
    ImageView mIvStoreLogo;
    /**
     * 商品店铺收藏人数
     */
    TextView mShapeTvCollectPeople;
    /**
     * 商品评价列表
     */
    RecyclerView mRvCommodityDetailsEvaluate;
    /**
     * 商品评价个数
     */
    TextView mTvEvaluateNum;
    /**
     * 店铺商品好评度 达成率
     */
    TextView dbTvEvaluate;
    /**
     * 商品照片列表
     */
    RecyclerView mRvCommodityDetailsPhoto;
    /**
     * 商品详情悬浮布局按钮列表
     */
    CommodityDetailTopButtonAdapter commodityDetailTopButtonAdapter;
    /**
     * 商品详情按钮列表
     */
    CommodityDetailOperateAdapter commodityDetailOperateAdapter;
    /**
     * 商品评价列表
     */
    CommodityDetailEvaluateAdapter commodityDetailEvaluateAdapter;
    /**
     * 商品照片显示列表
     */
    CommodityDetailPhotoAdapter commodityDetailPhotoAdapter;
    /**
     * 底部加入购物车按钮
     */
    ShapeTextView mTvAddShopCar;
    /**
     * 底部立即购买按钮
     */
    ShapeTextView mTvAtOnceBuy;
    /**
     * 底部不可点击按钮
     */
    ShapeTextView mTvNotInventory;
    /**
     * 添加购物车/购买 弹窗
     */
    CommodityDetailAddBuyPopup commodityDetailAddBuyPopup;
    /**
     * Three-label tab bar used when the product has evaluations; getTab tells the layouts apart
     * purely by the adapter holding three entries versus two.
     */
    private final String[] mTitles = {
            "商品",
            "评价",
            "详情"
    };
    /**
     * Two-label variant used when there are no evaluations, which limits getTab to returning 0 or
     * 1.
     */
    private final String[] mTitlesNoEvaluate = {
            "商品",
            "详情"
    };
    /**
     * Status bar height in pixels, captured at the start of initView.
     */
    int heightImmersionBar = 0;
    /**
     * Detail response; null until getGoodsSpuDetailApi first succeeds, which is why the share,
     * favourite, store and evaluation handlers check it first. getSpecs is only called from that
     * success path, so it is always set there.
     */
    GoodsSpuDetailApi.Bean bean;
    /**
     * Id of the SKU currently shown, empty until getSpecs or OnclickRef resolves one. getPoster
     * refuses to run while it is empty, and getConfig puts it into the share link.
     */
    String netSkuId = "";
    /**
     * Quantity shown in the 已选 summary and handed to the popup. getSpecs resets it to the SKU's
     * lowest buy, while OnclickRef sets it to the quantity the popup reports.
     */
    int showBuyNum = 1;
    /**
     * Minimum purchase quantity of the shown SKU. When it exceeds LocalConstant.CommodityNum, the
     * add and buy buttons give way to the not-in-stock button even if the SKU is on sale.
     */
    int LowestBuyNum = 1;
    /**
     * 定位功能
     */
    LocationUtils locationUtils;
    /**
     * Saved delivery addresses from the last address request, replaced wholesale by
     * HttpListDataCallback. Index 0 is the fallback address for the detail and order requests, and
     * positionAddress swaps the chosen address into that slot.
     */
    List<HarvestAddressApi.Bean> listAddress = new ArrayList<>();
    /**
     * 地址弹窗
     */
    CommodityAddressPopup commodityAddressPopup;
    /**
     * Launcher for the location picker. A RESULT_OK return is stored as the located position
     * (positionType1) and triggers a full reload of the detail.
     */
    ActivityResultLauncher<Intent> positionIntentActivityResultLauncher;
    /**
     * Launcher for the add-address screen. A RESULT_OK return refetches addresses as AddressType2,
     * which adopts the first entry and closes the address popup.
     */
    ActivityResultLauncher<Intent> intentActivityResultLauncher;
    ActivityResultLauncher<Intent> loginIntentActivityResultLauncher;
    /**
     * Scroll offsets of the evaluation and detail sections below the title bar, measured once
     * after getSpecs succeeds. getTab compares the scroll position against them and the top tab
     * buttons scroll to them; both stay 0 until measured.
     */
    int evaluateTop = 0;
    int detailTop = 0;

    /**
     * Opens the screen for a product id without the bulk-package extra, so share and favourite
     * stay visible and add-to-cart can show.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra(CommodityId, id);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context; from an Activity it starts in the current task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 大包类型限定
     *
     * @param context
     * @param id
     * @param bigPackType
     */

    public static void start(Context context, String id, String bigPackType) {
        // Any non-empty bigPackType switches the screen into bulk-package mode: initView hides the
        // share and favourite icons, and initNotEnabled never lets add-to-cart become visible.
        Intent intent = new Intent(context, CommodityDetailActivity.class);
        intent.putExtra(CommodityId, id);
        intent.putExtra(BigPackType, bigPackType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // The isRegistered check stops a repeated call from registering the same subscriber twice,
        // which EventBus rejects with an exception; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_commodity_detail;
    }

    @Override
    protected void initView() {
        // Stored for layout use; the views are looked up before any listener or adapter is
        // attached to them.
        heightImmersionBar = ImmersionBar.getStatusBarHeight(this);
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
        setTitle("商品详情");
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
        setOnClickListener(R.id.iv_back,
                R.id.iv_collect,
                R.id.iv_share,
                R.id.db_tv_go_store,
                R.id.lin_service,
                R.id.lin_store,
                R.id.lin_shop_car,
                R.id.tv_add_shop_car,
                R.id.tv_at_once_buy,
                R.id.db_tv_go_commodity,
                R.id.shape_rel_evaluate,
                R.id.tv_not_inventory
        );
        // Routes the scroll view's callbacks (titleBarGradual, buttonChange, buttonDefaultChange,
        // scrollY) back into this activity.
        mTitleBarScrollView.setTitleBarScrollView(this);
        //防止点击闪烁
        mRvCommodityDetailsOperate.setItemAnimator(null);
        commodityDetailOperateAdapter = new CommodityDetailOperateAdapter(LocalConstant.CommodityType1);
        // The three inner lists disable vertical scrolling so they lay out at full height and only
        // the outer scroll view scrolls; the section offsets measured in getSpecs are taken
        // against that single scroll.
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
        // Tab buttons lie horizontally. titleBarGradual sends the adapter the fade value, and
        // scrollY tells it which tab to highlight.
        mRvTopButton.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        mRvTopButton.setAdapter(commodityDetailTopButtonAdapter);
        // All four adapters share this activity as item click listener; onItemClick tells them
        // apart by comparing the adapter reference.
        commodityDetailOperateAdapter.setOnItemClickListener(this);
        commodityDetailEvaluateAdapter.setOnItemClickListener(this);
        commodityDetailPhotoAdapter.setOnItemClickListener(this);
        commodityDetailTopButtonAdapter.setOnItemClickListener(this);


        // Buttons start grey and disabled, with add and buy visible, until getSpecs or OnclickRef
        // resolves a SKU and enables them.
        initNotEnabled(false, true);
        /**
         * 获取按钮
         */
        mIvShare = findViewById(R.id.iv_share);
        mIvCollect = findViewById(R.id.iv_collect);

        if (!TextUtils.isEmpty(getString(BigPackType))) {
            mIvShare.setVisibility(View.GONE);
            mIvCollect.setVisibility(View.GONE);

        } else {
            mIvShare.setVisibility(View.VISIBLE);
            mIvCollect.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Sets the two action buttons and the not-in-stock button together. enabled picks a gradient
     * and money-coloured background or grey and toggles clickability of all three; visibility
     * chooses whether the action buttons or the not-in-stock button show. Example: enabled=true
     * and visibility=false on a normal product hide add and buy and show a clickable not-in-stock
     * button. Nothing changes when getContext returns null.
     */
    final void initNotEnabled(boolean enabled, boolean visibility) {
        if (getContext() != null) {
            if (enabled) {
                int[] colors = new int[2];
                colors[0] = ContextCompat.getColor(getContext(), R.color.color_FDA714);
                colors[1] = ContextCompat.getColor(getContext(), R.color.color_FD8B04);
                mTvAddShopCar.getShapeDrawableBuilder().setGradientColor(colors).intoBackground();
                mTvAtOnceBuy.getShapeDrawableBuilder().setStrokeColor(getContext().getResources().getColor(R.color.main_money)).setSolidColor(getContext().getResources().getColor(R.color.main_money)).intoBackground();

            } else {
                mTvAddShopCar.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_bfbfbf)).intoBackground();
                mTvAtOnceBuy.getShapeDrawableBuilder().setSolidColor(getContext().getResources().getColor(R.color.color_bfbfbf)).intoBackground();

            }
            mTvAddShopCar.setEnabled(enabled);
            mTvAtOnceBuy.setEnabled(enabled);
            mTvNotInventory.setEnabled(enabled);

            // In bulk-package mode only buy-now can show. Add-to-cart is kept INVISIBLE, which on
            // Android still reserves its space in the bottom bar, whereas GONE would release it.
            if (!TextUtils.isEmpty(getString(BigPackType))) {
                if (visibility) {
                    mTvAtOnceBuy.setVisibility(View.VISIBLE);
                    mTvNotInventory.setVisibility(View.GONE);
                } else {
                    mTvAtOnceBuy.setVisibility(View.GONE);
                    mTvNotInventory.setVisibility(View.VISIBLE);
                }
                mTvAddShopCar.setVisibility(View.INVISIBLE);
            } else {

                if (visibility) {
                    mTvAddShopCar.setVisibility(View.VISIBLE);
                    mTvAtOnceBuy.setVisibility(View.VISIBLE);
                    mTvNotInventory.setVisibility(View.GONE);
                } else {
                    mTvAddShopCar.setVisibility(View.GONE);
                    mTvAtOnceBuy.setVisibility(View.GONE);
                    mTvNotInventory.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * 上下架库存判断
     *
     * @param isSale
     * @param inventory
     * @return
     */
    final String inventoryAndVend(String isSale, String inventory) {
        // Maps the SKU's sale flag and inventory flag to a code: ("1","1") gives "1", which
        // enables buying; ("2","1") gives "2", later labelled 当前地区无货; every other pair gives "3",
        // labelled 此商品无库存. isSale must be non-null because equals is called on it.
        if (isSale.equals("1") && inventory.equals("1")) {
            //可点击上架 有库存
            return "1";
        } else if (isSale.equals("2") && inventory.equals("1")) {
            //不可点击下架 无库存
            return "2";
        }
        return "3";
    }

    @Override
    protected void initData() {
        /**
         * 初始化定位
         */
        locationUtils = new LocationUtils();
        // Location starts at once; each fix arrives in successLocation, which repaints the 配送 row
        // and the open address popup.
        locationUtils.initLocation(getActivity());
        locationUtils.setChangeLocation(this);
        locationUtils.startLocation();
        // The title bar begins fully transparent. mutate() gives this view its own drawable state
        // so the alpha change does not affect other users of the same resource, and
        // titleBarGradual raises it while scrolling.
        titleBar.getBackground().mutate().setAlpha(0);
        // The banner ignores touches while another window covers it.
        mBannerCommodity.setFilterTouchesWhenObscured(true);
        int paddingStart = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int radius = getResources().getDimensionPixelOffset(R.dimen.dp_6);
        int indicatorSpace = getResources().getDimensionPixelOffset(R.dimen.dp_4);

        FigureIndicatorView figureIndicatorView = new FigureIndicatorView(getContext());
        figureIndicatorView.setSmallCircleBackgroundColor(Color.parseColor("#33000000"));
        figureIndicatorView.setLargeCircleBackgroundColor(Color.parseColor("#80000000"));

        mBannerCommodity
                .setIndicatorMargin(0, 0, indicatorSpace, radius)
                .setIndicatorView(figureIndicatorView)
                .setAdapter(new BannerCommodityAdapter(getContext()))
                .setIndicatorGravity(4)
                .create();

        // Both overridden page callbacks only forward to the defaults, so page changes have no
        // effect here.
        mBannerCommodity.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
        //点击页面
        mBannerCommodity.setOnPageClickListener(this);
        /**
         * 选择
         */
        commodityDetailOperateBeans.add(new CommodityDetailOperateBean("选择", CommodityDetailOperateBean.OperateType.CHOOSE_SPE.getValue(), "默认", true));
        /**
         * 配送
         */
        commodityDetailOperateBeans.add(new CommodityDetailOperateBean("配送", CommodityDetailOperateBean.OperateType.CHOOSE_ADDRESS.getValue(), "请选择配送地址", true));
        /**
         * 运费
         */
        commodityDetailOperateBeans.add(new CommodityDetailOperateBean("运费", CommodityDetailOperateBean.OperateType.FREIGHT.getValue(), "在线支付免运费（请以提交订单时为准）", false));

        // The 选择 and 配送 placeholder texts seeded above are overwritten by getSpecs and
        // positionAddress once data arrives; 运费 keeps its fixed text and is not clickable in
        // onItemClick.
        commodityDetailOperateAdapter.setNewData(commodityDetailOperateBeans);

        // Registered during initData; both launchers are used later from popup callbacks, so they
        // must exist before any address popup can open.
        intentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                //此处是跳转的result回调方法
                if (result.getResultCode() == RESULT_OK) {
                    /**
                     * 获取选择地址后的默认地址
                     */
                    getAddress(RefAddressEvent.AddressType2);
                }
            }
        });
        /**
         * 初始化定位地址
         */
        positionIntentActivityResultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult result) {
                //此处是跳转的result回调方法
                if (result.getResultCode() == RESULT_OK) {
                    // The picker returns a PoiAddressBean under "positionAddress". It is copied
                    // into an AddressPositionBean whose AOI name is the POI title and whose
                    // snippet is province + city + district + the POI snippet, then saved with
                    // PositionType set to positionType1 so later requests use this point instead
                    // of a saved address.
                    PoiAddressBean poiAddressBean = (PoiAddressBean) result.getData().getSerializableExtra("positionAddress");
                    AddressPositionBean addressPositionBean = new AddressPositionBean();
                    addressPositionBean.setLongitude("" + poiAddressBean.getLongitude());
                    addressPositionBean.setLatitude("" + poiAddressBean.getLatitude());
                    addressPositionBean.setProvince(poiAddressBean.getProvince());
                    addressPositionBean.setCity(poiAddressBean.getCity());
                    addressPositionBean.setDistrict(poiAddressBean.getDistrict());
                    addressPositionBean.setAdCode(poiAddressBean.getAdCode());
                    addressPositionBean.setStreet(poiAddressBean.getStreet());
                    addressPositionBean.setStreetNum(poiAddressBean.getStreetNum());
                    addressPositionBean.setAoiName(poiAddressBean.getTitle());
                    addressPositionBean.setSnippet(poiAddressBean.getProvince()
                            + poiAddressBean.getCity()
                            + poiAddressBean.getDistrict()
                            + poiAddressBean.getSnippet()
                    );
                    MMKVUtils.setStringText(LocalConstant.PositionType, LocalConstant.positionType1);
                    MMKVUtils.setParcelable(LocalConstant.AddressPosition, addressPositionBean);
                    //加载开始
                    initNotEnabled(false, true);
                    // showLoading is posted to the handler, so it runs after this callback
                    // returns; the detail request is asynchronous, so the loading view still
                    // appears before its response.
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            showLoading();
                        }
                    });
                    getGoodsSpuDetailApi();

                    // Repaints the 配送 row from the newly saved point and closes the address popup
                    // that opened the picker.
                    positionAddress();
                    if (commodityAddressPopup != null) {
                        commodityAddressPopup.dismiss();
                    }
                }
            }
        });


        // First load: when the login flag is set, addresses are fetched first (AddressType1) and
        // their callback loads the detail; otherwise the detail loads directly. The cart badge
        // request is sent at the same time without waiting for either.
        showLoading();
        if (Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            getAddress(RefAddressEvent.AddressType1);
        } else {
            getGoodsSpuDetailApi();
        }
        getShopCarData();
    }


    @Login
    private void getShopCarData() {
        ((PostRequest) EasyHttp.post(this).api(new ShoppingCartListApi())).request(new HttpData2(this, this));
    }

    /**
     * Builds the detail request from the product id, the SkuId extra and a delivery area string.
     * The area is province + city + district of the chosen address (positionType2) or of the
     * located position (positionType1, also used when no type is saved). If that gives nothing,
     * the first saved address is used; with no saved addresses no area is sent. Example: no saved
     * type and a located position in province A, city B, district C send "ABC".
     */
    public void getGoodsSpuDetailApi() {
        //加载接口区分默认定位购买 1还是选择点击区域购买2 的方式
        String PositionType = LocalConstant.positionType2;
        if (TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType)) || MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
            PositionType = LocalConstant.positionType1;
        }
        /**
         * 配送地址判断
         */
        String address = "";
        if (MMKVUtils.getChooseAddressBean() != null && PositionType.equals(LocalConstant.positionType2)) {
            address = MMKVUtils.getChooseAddressBean().getProvince()
                    + MMKVUtils.getChooseAddressBean().getCity()
                    + MMKVUtils.getChooseAddressBean().getDistrict();
        }
        if (MMKVUtils.getAddressPositionBean() != null && PositionType.equals(LocalConstant.positionType1)) {
            AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();
            address = addressPositionBean.getProvince()
                    + addressPositionBean.getCity()
                    + addressPositionBean.getDistrict();
        }
        GoodsSpuDetailApi getUserInfo = new GoodsSpuDetailApi();
        getUserInfo.setId(getString(CommodityId));
        getUserInfo.setDefaultSkuId(getString(SkuId));
        if (!TextUtils.isEmpty(address)) {
            getUserInfo.setAddress(address);
        } else if (listAddress.size() > 0) {
            getUserInfo.setAddress(listAddress.get(0).getProvName()
                    + listAddress.get(0).getCityName()
                    + listAddress.get(0).getAreaName()
            );
        }
        ((PostRequest) EasyHttp.post(this).api(getUserInfo)).request(new HttpCallback<HttpData<GoodsSpuDetailApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<GoodsSpuDetailApi.Bean> data) {
                // Stores the detail. Whether evaluations exist decides both the evaluation
                // section's visibility and whether the tab bar gets three labels or two, which
                // getTab then relies on.
                bean = data.getData();
                //有店铺评价
                if (bean.getGoodsEvaluate() != null && bean.getGoodsEvaluate().size() > 0) {
                    commodityDetailEvaluateAdapter.setNewData(bean.getGoodsEvaluate());
                    mShapeRelEvaluate.setVisibility(View.VISIBLE);
                    commodityDetailTopButtonAdapter.setNewData(Arrays.asList(mTitles));
                } else {
                    mShapeRelEvaluate.setVisibility(View.GONE);
                    commodityDetailTopButtonAdapter.setNewData(Arrays.asList(mTitlesNoEvaluate));
                }
                mTvStoreName.setText(bean.getShopName());
                GlideUtils.loadImageStandard(getContext(), bean.getShopLog(), mIvStoreLogo);
                mShapeTvCollectPeople.setText("关注数:" + CalculateNumUtils.getStoreNum(bean.getStoreCount()) + "人");
                // The favourite icon uses one of two drawable pairs depending on the scroll view's
                // current state, the same pairs that buttonDefaultChange and buttonChange switch
                // between; a null collection flag leaves the icon untouched.
                if (mTitleBarScrollView != null) {
                    if (!mTitleBarScrollView.isCurrentState()) {
                        if (bean.getIsCollection() != null) {
                            if (bean.getIsCollection().equals("1")) {
                                mIvCollect.setSelected(true);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_opp_ic));

                            } else {
                                mIvCollect.setSelected(false);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_ic));

                            }
                        }
                    } else {
                        if (bean.getIsCollection() != null) {
                            if (bean.getIsCollection().equals("1")) {
                                mIvCollect.setSelected(true);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_opp_ic));

                            } else {
                                mIvCollect.setSelected(false);
                                mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_ic));

                            }
                        }
                    }
                }

                mTvEvaluateNum.setText("(" + CalculateNumUtils.getEvaluateNum(bean.getEvaluateNum()) + ")");
                dbTvEvaluate.setText("好评度" + bean.getAcclaim());
                // Spec loading waits for the detail because getSpecs reads bean's SKU list and
                // default SKU id.
                getSpecs(bean.getIsDistribution());
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Any detail failure switches the page to the error layout, whose retry repeats
                // the initial load sequence.
                showError();
            }

            @Override
            public void onEnd(Call call) {
            }
        });

    }


    /**
     * Banner autoplay stops while the screen is paused and restarts in onResume.
     */
    @Override
    public void onPause() {
        if (mBannerCommodity != null) {
            mBannerCommodity.stopLoop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mBannerCommodity != null) {
            mBannerCommodity.startLoop();
        }
    }

    /**
     * Stops the banner, releases the location client started in initData and drops the EventBus
     * subscription made in getLayoutId.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mBannerCommodity != null) {
            mBannerCommodity.stopLoop();
        }
        if (locationUtils != null) {
            locationUtils.stopLocation();
            locationUtils.destroyLocation();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 轮播图点击
     *
     * @param clickedView 被点击的itemView
     * @param position    元素位置
     */
    @Override
    public void onPageClick(View clickedView, int position) {
        // Opens the preview over the banner's current image list, starting at the clicked index.
        ImagePreviewActivity.start(getActivity(), mBannerCommodity.getData(), position);
    }

    /**
     * 滑动变化
     *
     * @param gradual
     */
    @Override
    public void titleBarGradual(int gradual) {
        // The fade value sets the title bar background alpha, which Drawable.setAlpha takes in the
        // range 0 to 255; the tab adapter receives the same value, and onItemClick only lets tabs
        // scroll once it exceeds 70.
        titleBar.getBackground().mutate().setAlpha(gradual);
        commodityDetailTopButtonAdapter.setGradual(gradual);
    }

    @Override
    public void changeStatus() {

    }

    @Override
    public void topStatus() {

    }

    /**
     * 滑动初始化
     */
    @Override
    public void buttonDefaultChange() {
        // Keeps the favourite icon's selected state while swapping every icon to its "_un_"
        // drawable, and hides the title bar divider.
        if (mIvCollect.isSelected()) {
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_opp_ic));
        } else {
            mIvCollect.setBackground(getResources().getDrawable(R.drawable.commodity_collect_un_ic));
        }
        mIvBack.setBackground(getResources().getDrawable(R.drawable.commodity_back_un_ic));
        mIvShare.setBackground(getResources().getDrawable(R.drawable.commodity_share_un_ic));
        titleBar.setLineVisible(false);
    }


    @Override
    public void buttonChange() {
        float corners = getResources().getDimension(R.dimen.dp_10);

        // Same selected-state rule as buttonDefaultChange, with the other drawable pair and the
        // divider shown.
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
    public void scrollY(int scrollY) {
        // Highlights the tab that getTab assigns to the current scroll offset.
        commodityDetailTopButtonAdapter.setPositionY(getTab(scrollY));
    }

    /**
     * 获取规格列表
     */
    public void getSpecs(String isDistribution) {
        ((PostRequest) EasyHttp.post(this).api(new GoodsBasicsSpecsApi().setGoodsId(getString(CommodityId)))).request(new HttpCallback<HttpDataArray<GoodsBasicsSpecsApi.Bean>>(this) {

            @Override
            public void onSucceed(HttpDataArray<GoodsBasicsSpecsApi.Bean> json) {
                // listBean is rebuilt from scratch on every call. A first spec group named 默认 is
                // treated as no specs, so only the delivery group remains.
                listBean.clear();
                if (json != null && json.getData().size() > 0 && !json.getData().get(0).getName().equals("默认")) {
                    listBean.addAll(json.getData());
                }
                List<GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean> goodsCategoryAttrBeans = new ArrayList<>();
                // isDistribution "1" offers 自提 after 商城配送; any other value offers only 商城配送.
                if (isDistribution.equals("1")) {
                    goodsCategoryAttrBeans.add(new GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean("商城配送"));
                    goodsCategoryAttrBeans.add(new GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean("自提"));
                } else {
                    goodsCategoryAttrBeans.add(new GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean("商城配送"));
                }
                listBean.add(new GoodsBasicsSpecsApi.Bean("配送方式", goodsCategoryAttrBeans));
                // SKU matching, price, banner, buttons and the summary text all run only when the
                // product has SKUs; otherwise the page still completes but keeps the placeholder
                // texts and the disabled buttons set earlier.
                if (bean.getGoodsSkuVOS() != null && bean.getGoodsSkuVOS().size() > 0) {
                    //商品SKU不为空
                    GoodsSpuDetailApi.Bean.GoodsSkuVOSBean goodsSkuVOSBean = CommoditySpecUtils.getSkuDefaultId(bean.getDefaultSkuId(), bean);
                    if (goodsSkuVOSBean != null ) {
                        for (int j = 0; j < listBean.size(); j++) {
                            for (int i = 0; i < listBean.get(j).getGoodsCategoryAttr().size(); i++) {
                                GoodsBasicsSpecsApi.Bean.GoodsCategoryAttrBean attr = listBean.get(j).getGoodsCategoryAttr().get(i);
                                // Each attribute whose name CommoditySpecUtils matches against the
                                // default SKU's attribute JSON is marked chosen, and 商城配送 is
                                // marked regardless, so delivery always starts on store delivery.
                                if (goodsSkuVOSBean.getAttributeJson() != null && attr != null) {

                                    boolean isMatching = CommoditySpecUtils.skuPosition(goodsSkuVOSBean.getAttributeJson(), attr.getName());
                                    if (attr.getName().equals("商城配送")) {
                                        attr.setLabelChoose(true);
                                    } else if (isMatching) {
                                        attr.setLabelChoose(true);

                                    }
                                }
                            }
                        }


                    } else {
                        // Without a default SKU, the first attribute of every non-empty group is
                        // preselected instead.
                        for (int i = 0; i <listBean.size(); i++) {
                            if (listBean.get(i).getGoodsCategoryAttr() != null && listBean.get(i).getGoodsCategoryAttr().size() > 0) {
                                listBean.get(i).getGoodsCategoryAttr().get(0).setLabelChoose(true);
                            }
                        }
                    }
                    // Joins every chosen attribute name with a trailing comma. Example: chosen 红色
                    // and 商城配送 with a lowest buy of 1 give "红色,商城配送," and a row text of
                    // "已选：红色,商城配送,1件".
                    String str = "";
                    for (int j = 0; j < listBean.size(); j++) {
                        for (int i = 0; i < listBean.get(j).getGoodsCategoryAttr().size(); i++) {
                            if (listBean.get(j).getGoodsCategoryAttr().get(i).isLabelChoose()) {
                                str = str + listBean.get(j).getGoodsCategoryAttr().get(i).getName() + ",";
                            }
                        }
                    }
                    /**
                     * 默认sku
                     */
                    if (goodsSkuVOSBean != null) {
                        netSkuId = goodsSkuVOSBean.getId();
                        /**
                         * 图片设置
                         */
                        setPhoto(goodsSkuVOSBean.getIntroduceWechat());
                        /**
                         * 轮播图设置
                         */
                        if (!TextUtils.isEmpty(goodsSkuVOSBean.getGoodsPicture())) {
                            // Empty pieces are skipped, and String.split already drops trailing
                            // empty strings. Example: "a.jpg,,b.jpg," yields the banner list
                            // [a.jpg, b.jpg].
                            String[] numList = goodsSkuVOSBean.getGoodsPicture().split(",");
                            List<String> list = new ArrayList<>();
                            for (int i = 0; i < numList.length; i++) {
                                if (goodsSkuVOSBean.getGoodsPicture().equals("") || TextUtils.isEmpty(numList[i])) {

                                } else {
                                    list.add(numList[i]);
                                }
                            }
                            mBannerCommodity.refreshData(list);
                        }
                        /**
                         * 价格设置
                         */
                        mTvCurrentPrice.setText(MoneyUtils.getStrPrice12(goodsSkuVOSBean.getSalesPrice(), getContext()));
                        // The original price shows only when the market price string differs from
                        // the sales price string; the comparison is textual, so "10" and "10.00"
                        // count as different.
                        if (!goodsSkuVOSBean.getSalesPrice().equals(goodsSkuVOSBean.getMarketPrice())) {
                            mTvBeginPrice.setVisibility(View.VISIBLE);
                            mTvBeginPrice.setText("原价 " + MoneyUtils.getStrPrice(goodsSkuVOSBean.getMarketPrice()));
                        } else {
                            mTvBeginPrice.setVisibility(View.GONE);
                        }
                        /**
                         * 购买起步件数
                         */
                        showBuyNum = goodsSkuVOSBean.getLowestBuy();
                        LowestBuyNum = goodsSkuVOSBean.getLowestBuy();
                        mTvCommodityName.setText(goodsSkuVOSBean.getSkuName());

                        boolean canClick = inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("1");
                        // A lowest buy above LocalConstant.CommodityNum shows the not-in-stock
                        // button even for an on-sale SKU; otherwise the stock code decides which
                        // buttons show. Both branches enable the buttons.
                        if (LowestBuyNum > LocalConstant.CommodityNum) {
                            initNotEnabled(true, false);
                        } else {
                            initNotEnabled(true, canClick);

                        }
                        // Code "2" labels the fallback button 当前地区无货, which needLogin turns into
                        // opening the address popup; every other code labels it 此商品无库存, which
                        // reopens the spec popup.
                        String str_not = inventoryAndVend(goodsSkuVOSBean.getIsSale(), goodsSkuVOSBean.getInventory()).equals("2") ? "当前地区无货" : "此商品无库存";
                        mTvNotInventory.setText(str_not);
                    }
                    // The summary uses showBuyNum, already reset to the SKU's lowest buy a few
                    // lines above.
                    int position_choose = OperatePosition("选择");
                    if (position_choose != -1) {
                        CommodityDetailOperateBean commodityDetailOperateBean = commodityDetailOperateAdapter.getData().get(position_choose);
                        commodityDetailOperateBean.setShowString("已选：" + str + showBuyNum + "件");
                        commodityDetailOperateAdapter.setData(position_choose, commodityDetailOperateBean);
                    }
                }
                /**
                 * 设置高度 定位位置
                 */
                mTitleBarScrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        //执行获取所需内容
                        int[] location = new int[2];
                        // Each offset is the section's screen Y minus the title bar's bottom, so
                        // scrolling there puts the section just under the bar. Example: a section
                        // at screen Y 1500 with the bar ending at 200 gives 1300. The listener
                        // removes itself after the first layout pass, so later layout changes do
                        // not re-measure.
                        mShapeRelEvaluate.getLocationOnScreen(location);
                        evaluateTop = location[1] - titleBar.getBottom();

                        int[] locationDetail = new int[2];
                        mShapeRelCommodityPhoto.getLocationOnScreen(locationDetail);
                        detailTop = locationDetail[1] - titleBar.getBottom();
                        Log.e("dewfef", evaluateTop + "top" + detailTop);

                        //把这个layout监听移除掉，防止反复调用
                        mTitleBarScrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

                // Reached whether or not the product has SKUs, ending the loading state started in
                // initData.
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
     * 添加商品
     */
    public void addPop(String type, String checkType) {
        // The popup is built only after both the detail and the specs have loaded. The boolean
        // argument is true unless the first spec group is named 默认.
        if (bean != null && listBean.size() > 0) {
            commodityDetailAddBuyPopup = new CommodityDetailAddBuyPopup(this, listBean, bean, type, !(listBean.size() > 0 && listBean.get(0).getName().equals("默认")), checkType, showBuyNum, LowestBuyNum, getString(BigPackType));
            // A fresh popup is created on every open, carrying the current showBuyNum and
            // LowestBuyNum; its confirm and refresh callbacks return through OnclickListener.
            commodityDetailAddBuyPopup.refCheckType(checkType);


            commodityDetailAddBuyPopup.setOnClick(new OnclickListener(this));
            commodityDetailAddBuyPopup.showPopupWindow();
        }
    }

    /**
     * Builds the share link: the H5 URL config is parsed with fastjson into ConfigBean, and the
     * entry of type "14" supplies the base URL, with id, type and skuId appended as query
     * parameters; if several match, the last wins, and with none the link stays empty. "wx" shares
     * to SHARE_MEDIA.WEIXIN, any other value to WEIXIN_CIRCLE.
     */
    final void getConfig(String weixinStr) {
        ((PostRequest) EasyHttp.post(this).api(new UserHFiveUrlApi())).request(new HttpCallback<String>(this) {
            @Override
            public void onSucceed(String data) {
                String four = "";
                for (ConfigBean.DataBean bean : JSON.parseObject(data, ConfigBean.class).getData()) {
                    if (bean.getType().equals("14")) {
                        four = bean.getUrl() + "?" + "id=" + getString(CommodityId) + "&type=" + LocalConstant.CommodityType1 + "&skuId=" + netSkuId;
                    }
                }
                if (weixinStr.equals("wx")) {
                    getShare(SHARE_MEDIA.WEIXIN, four);
                } else {

                    getShare(SHARE_MEDIA.WEIXIN_CIRCLE, four);
                }
            }
        });
    }

    /**
     * Thumbnail rules: a cover path containing "http" is used as is, any other non-empty path is
     * prefixed with the host from AppConfig.fileHost, and an empty cover falls back to the
     * launcher icon. Outcomes only reach the log through shareListener.
     */
    private void getShare(SHARE_MEDIA share_media, String four) {
        UMWeb web = new UMWeb(four);
        web.setTitle(bean.getGoodsName());
        if (!TextUtils.isEmpty(bean.getCoverPicture())) {
            if (bean.getCoverPicture().contains("http")) {
                web.setThumb(new UMImage(getContext(), bean.getCoverPicture()));
            } else {
                web.setThumb(new UMImage(getContext(), AppConfig.fileHost("https://oss.example/") + bean.getCoverPicture()));
            }
        } else {
            web.setThumb(new UMImage(getContext(), R.mipmap.ic_launcher));
        }
        web.setDescription("快来加入尊享车生活");
        new ShareAction(CommodityDetailActivity.this).setPlatform(share_media).withMedia(web).setCallback(shareListener).share();
    }

    /**
     * 添加地址
     */

    @Login
    public void getAddress(String type) {

        ((PostRequest) EasyHttp.post(this).api(new HarvestAddressApi().setPageNo("1").setPageSize())).request(new HttpListDataCallback(this, this, type));

    }

    /**
     * 修改位置刷新默认地址
     */
    public int changeAddressId(String id) {
        // Returns the index of the saved address whose id equals the given one, or -1 when the id
        // is empty or absent; positionAddress uses it to move that address to index 0.
        for (int i = 0; i < listAddress.size(); i++) {
            if (!TextUtils.isEmpty(id)) {
                if (listAddress.get(i).getId().equals(id)) {
                    Log.e("fewfwefewf", listAddress.get(i).getId() + "__" + id);
                    return i;
                } else {
                    Log.e("fewfwefewf", listAddress.get(i).getId() + "__" + id);
                }
            }
        }
        return -1;
    }

    /**
     * Index of the first address with isDefault == 1, or -1, in which case HttpListDataCallback
     * adopts index 0 instead.
     */
    public int changeAddressDefault() {
        for (int i = 0; i < listAddress.size(); i++) {
            if (listAddress.get(i).getIsDefault() == 1) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Adds the chosen SKU to the cart. The area string follows the same position-type rule as
     * getGoodsSpuDetailApi but has no listAddress fallback, so no area is sent when none is
     * stored.
     */
    public void addOrder(String skuId, String num) {
        String PositionType = LocalConstant.positionType2;
        if (TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType)) || MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
            PositionType = LocalConstant.positionType1;
        }
        /**
         * 配送地址判断
         */
        String address = "";
        if (MMKVUtils.getChooseAddressBean() != null && PositionType.equals(LocalConstant.positionType2)) {
            address = MMKVUtils.getChooseAddressBean().getProvince()
                    + MMKVUtils.getChooseAddressBean().getCity()
                    + MMKVUtils.getChooseAddressBean().getDistrict();
        }
        if (MMKVUtils.getAddressPositionBean() != null && PositionType.equals(LocalConstant.positionType1)) {
            AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();
            address = addressPositionBean.getProvince()
                    + addressPositionBean.getCity()
                    + addressPositionBean.getDistrict();
        }
        ShoppingCartAddApi shoppingCartAddApi = new ShoppingCartAddApi();
        shoppingCartAddApi.setSpuId(getString(CommodityId));
        shoppingCartAddApi.setSkuId(skuId);
        shoppingCartAddApi.setShopId(bean.getShopId());
        shoppingCartAddApi.setBuyNum(num + "");
        if (!TextUtils.isEmpty(getString(DistributorsId))) {
            shoppingCartAddApi.setDistributorsId(getString(DistributorsId));
        }
        if (!TextUtils.isEmpty(address)) {
            shoppingCartAddApi.setAddress(address);
        }
        ((PostRequest) EasyHttp.post(this).api(shoppingCartAddApi)).request(new HttpCallback<HttpData<ShoppingCartAddApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<ShoppingCartAddApi.Bean> data) {
                toast("添加购物车成功");
                // On success the badge is refetched from the server rather than incremented
                // locally, and the popup that issued the request is closed.
                getShopCarData();
                commodityDetailAddBuyPopup.dismiss();
            }

        });
    }

    /**
     * 立即购买
     *
     * @param type 1地址id没有就不穿 类型：1.商品处购物车2.商品详情页购物车 3立即购买
     * @param skuId
     * @param num
     */
    public void buyOrder(String type, String skuId, String num, String orderType, String deliveryWay) {
        /**
         * 加载接口区分默认定位购买 1还是选择点击区域购买2 的方式
         */
        String PositionType = LocalConstant.positionType2;
        // An address id is sent here, not an area string, and only a chosen address
        // (positionType2) supplies it. A located position falls back to the first saved address,
        // and with no saved addresses the order is requested without one.
        if (TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType)) || MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
            PositionType = LocalConstant.positionType1;
        }
        /**
         * 配送地址判断
         */
        String address = "";
        if (MMKVUtils.getChooseAddressBean() != null && PositionType.equals(LocalConstant.positionType2)) {
            address = MMKVUtils.getChooseAddressBean().getId();
        }
        GoodsOrderBuyOrderApi goodsOrderBuyOrderApi = new GoodsOrderBuyOrderApi();
        goodsOrderBuyOrderApi.setType(type);
        goodsOrderBuyOrderApi.setSpuId(getString(CommodityId));
        goodsOrderBuyOrderApi.setSkuId(skuId);
        if (!TextUtils.isEmpty(address)) {
            goodsOrderBuyOrderApi.setAddressID(address);

        } else if (listAddress.size() > 0) {
            goodsOrderBuyOrderApi.setAddressID(listAddress.get(0).getId());
        }
        goodsOrderBuyOrderApi.setCount(num + "");
        ((PostRequest) EasyHttp.post(this).api(goodsOrderBuyOrderApi)).request(new HttpCallback<HttpData<GoodsOrderBuyOrderApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<GoodsOrderBuyOrderApi.Bean> data) {

                // The order screen opens only if no line in the result is off sale; otherwise the
                // popup stays open after intercept's toasts.
                if (intercept(data.getData().getShop())) {
                    Intent intent = new Intent(getContext(), OrderActivity.class);
                    intent.putExtra("data", data.getData());
                    intent.putExtra("orderType", deliveryWay);
                    intent.putExtra("type", type);
                    intent.putExtra(DistributorsId, getString(DistributorsId));
                    intent.putExtra(LocalConstant.CommodityType, LocalConstant.CommodityType1);
                    startActivity(intent);
                    commodityDetailAddBuyPopup.dismiss();
                }


            }
        });
    }

    /**
     * Returns false if any cart line has isSale "2". The break leaves only the inner loop, so each
     * shop holding such a line adds one toast with that line's detail; example: two shops with one
     * off-sale line each give two toasts and false.
     */
    public boolean intercept(List<GoodsOrderBuyOrderApi.Bean.ShopBean> shopList) {
        boolean logic = true;
        for (int i = 0; i < shopList.size(); i++) {
            for (int j = 0; j < shopList.get(i).getShoppingCarts().size(); j++) {
                if (shopList.get(i).getShoppingCarts().get(j).getIsSale().equals("2")) {
                    toast(shopList.get(i).getShoppingCarts().get(j).getDetail());
                    logic = false;
                    break;
                }
            }
        }
        return logic;
    }


    public void showError() {
        // Posted so it runs on the main thread even when called from a network callback; the retry
        // resets the buttons and repeats the initial load sequence from initData, including the
        // cart badge.
        post(() -> {
                    showError(listener -> {
                        initNotEnabled(false, true);
                        showLoading();
                        if (Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                            getAddress(RefAddressEvent.AddressType1);
                        } else {
                            getGoodsSpuDetailApi();
                        }
                        getShopCarData();
                    });
                }

        );


    }

    /**
     * 找出相关标签的点击
     *
     * @param leftTitle
     * @return
     */
    public int OperatePosition(String leftTitle) {
        // Linear search by left title, returning -1 when no row has it; each caller checks for -1
        // before updating the row.
        for (int i = 0; i < commodityDetailOperateAdapter.getData().size(); i++) {
            if (leftTitle.equals(commodityDetailOperateAdapter.getData().get(i).getLeftTitle())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Maps a scroll offset to a tab index. With three tabs: 0 at the top or above evaluateTop, 1
     * from evaluateTop to just below detailTop, 2 from detailTop on. Example with evaluateTop 1200
     * and detailTop 2600: 800 gives 0, 1200 gives 1, 3000 gives 2. With two tabs, offsets at or
     * past detailTop give 1. Before measurement both offsets are 0, so any nonzero offset gives
     * the last tab.
     */
    public int getTab(int positionY) {
        if (commodityDetailTopButtonAdapter.getData().size() == 3) {
            if (positionY == 0) {
                return 0;
            } else if (positionY >= evaluateTop) {
                return positionY == evaluateTop ? 1 : (positionY >= detailTop ? (positionY >= detailTop ? 2 : 0) : 1);
            } else {
                return 0;
            }
        } else {
            if (positionY == 0) {
                return 0;
            } else if (positionY >= detailTop) {
                return positionY == detailTop ? 1 : (positionY >= detailTop ? 1 : 0);
            } else {
                return 0;
            }
        }
    }

    /**
     * Empty text keeps the previous detail images; otherwise the comma-separated list replaces
     * them in full.
     */
    final void setPhoto(String introduceWechat) {
        if (TextUtils.isEmpty(introduceWechat)) {
            return;
        }
        String[] numList = introduceWechat.split(",");
        commodityDetailPhotoAdapter.setNewData(Arrays.asList(numList));
    }


    /**
     * {@link View.OnClickListener}
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        // Splits clicks by whether they pass through needLogin, which carries the @LoginPage
        // aspect, or noLogin, which does not; ids not listed are ignored.
        switch (view.getId()) {
            case R.id.db_tv_go_commodity:
            case R.id.db_tv_go_store:
            case R.id.iv_back:
            case R.id.iv_share:
            case R.id.lin_service:
            case R.id.lin_store:
            case R.id.shape_rel_evaluate:
                //无需登录的点击
                noLogin(view);
                break;
            case R.id.iv_collect:
            case R.id.lin_shop_car:
            case R.id.tv_add_shop_car:
            case R.id.tv_at_once_buy:
            case R.id.tv_not_inventory:
                //需要登录的点击
                needLogin(view);
                break;
            default:
                break;
        }


    }

    public void getPoster() {
        // A poster needs a resolved SKU, so the request is refused until getSpecs or OnclickRef
        // has set netSkuId.
        if (TextUtils.isEmpty(netSkuId)) {
            toast("此商品无海报");
            return;
        }
        ((PostRequest) EasyHttp.post(this).api(new GoodsSpuShareApi().setId(getString(CommodityId)).setSkuId(netSkuId).setType(LocalConstant.CommodityType1))).request(new HttpCallback<HttpData<String>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<String> data) {
                // The poster dialog receives the response's data string as is.
                new PosterDialog(getContext(), R.style.style_dialog, data.getData()).show();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
            }

            @Override
            public void onEnd(Call call) {

            }
        });

    }

    /**
     * 微信分享
     */

    private UMShareListener shareListener = new UMShareListener() {
        // Share outcomes are only logged; the user sees no message for success, failure or cancel.
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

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
    };


    @SingleClick
    public void noLogin(View view) {
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.shape_rel_evaluate:
                Intent intent = new Intent(getContext(), ShopEvaluateActivity.class);
                // Evaluation figures are added only once the detail has loaded; the product id is
                // always passed.
                if (bean != null) {
                    intent.putExtra(ShopEvaluateActivity.getAcclaim, bean.getAcclaim());
                    intent.putExtra(ShopEvaluateActivity.getEvaluateNum, bean.getEvaluateNum());
                }
                intent.putExtra("id", getString(CommodityId));
                startActivity(intent);
                break;
            case R.id.db_tv_go_commodity:
            case R.id.db_tv_go_store:
            case R.id.lin_store:
                // Store navigation needs a shop id from the detail, so clicks before it loads do
                // nothing.
                if (bean == null || TextUtils.isEmpty(bean.getShopId())) {
                    return;
                }
                //跳转店铺
                StoreHomeActivity.start(getContext(), bean.getShopId());
                break;
            case R.id.iv_share:
                if (bean == null || TextUtils.isEmpty(bean.getGoodsName())) {
                    toast("商品未加载，请重试");
                    return;
                }
                // The share dialog's three choices come back through CommodityShareListener as wx,
                // pyq and hb.
                new ShareDialog(getContext(), R.style.style_dialog, "1", new CommodityShareListener(this)).show();
                break;
            case R.id.lin_service:
                CustomerServiceUtil.allCustomerService(getContext(), CustomerServiceUtil.ShopCustomerService);
                break;
            default:
                break;
        }
    }

    /**
     * Add, buy and the not-in-stock button open the spec popup, which addPop only shows once the
     * detail and specs have loaded.
     */
    @LoginPage
    @SingleClick
    public void needLogin(View view) {
        switch (view.getId()) {
            case R.id.lin_shop_car://购物车
                startActivity(new Intent(getContext(), ShopCarActivity.class));
                break;
            case R.id.tv_add_shop_car:
                addPop(CommodityDetailAddBuyPopup.addType, CommodityDetailAddBuyPopup.checkType2);
                break;

            case R.id.tv_at_once_buy:
                addPop(CommodityDetailAddBuyPopup.buyType, CommodityDetailAddBuyPopup.checkType2);
                break;
            case R.id.tv_not_inventory:
                // The action follows the label text set in getSpecs or OnclickRef, so changing
                // those strings requires changing these comparisons too.
                if (mTvNotInventory.getText().equals("此商品无库存")) {

                    addPop(CommodityDetailAddBuyPopup.addType, CommodityDetailAddBuyPopup.checkType2);
                } else if (mTvNotInventory.getText().equals("当前地区无货")) {
                    AddressPop();
                }
                break;
            case R.id.iv_collect:
                //收藏
                if (bean == null || TextUtils.isEmpty(bean.getGoodsName())) {
                    toast("商品未加载，请重试");
                    return;
                }
                setCollect();
                break;
            default:
                break;
        }
    }


    /**
     * Sends a favourite request of type "1" for this product. On success the icon's selected state
     * flips locally rather than being re-read from the server, and the drawable pair follows the
     * scroll view state as in buttonChange and buttonDefaultChange.
     */
    public void setCollect() {
        ((PostRequest) EasyHttp.post(this).api(new CollectionSaveApi().setType("1").setDetailId(getString(CommodityId)))).request(new HttpCallback<HttpData<CollectionSaveApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpData<CollectionSaveApi.Bean> data) {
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


    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void successLocation(AMapLocation aMapLocation) {
        // Each fix repaints the 配送 row from stored state; an open address popup refreshes its own
        // position display.
        positionAddress();
        if (commodityAddressPopup != null) {
            commodityAddressPopup.refPosition();
        }
    }

    /**
     * Repaints the 配送 row from stored state. A located position shows province, city, district,
     * street, number and AOI name. A chosen address shows the same without AOI name and is also
     * swapped to listAddress index 0, so the fallbacks in getGoodsSpuDetailApi and buyOrder pick
     * it.
     */
    public void positionAddress() {
        String PositionType = LocalConstant.positionType2;
        if (TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType)) || MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
            PositionType = LocalConstant.positionType1;
        }
        if (PositionType.equals(LocalConstant.positionType1)) {
            /**
             * 配送地址 默认定位的位置
             */
            if (MMKVUtils.getAddressPositionBean() != null) {
                AddressPositionBean addressPositionBean = MMKVUtils.getAddressPositionBean();
                int position = OperatePosition("配送");
                if (position != -1) {
                    CommodityDetailOperateBean commodityDetailOperateBean = commodityDetailOperateAdapter.getData().get(position);
                    commodityDetailOperateBean.setShowString(addressPositionBean.getProvince() + addressPositionBean.getCity() + addressPositionBean.getDistrict() + addressPositionBean.getStreet() + addressPositionBean.getStreetNum() + addressPositionBean.getAoiName());
                    commodityDetailOperateAdapter.setData(position, commodityDetailOperateBean);
                }
            }
        } else {
            if (MMKVUtils.getChooseAddressBean() != null) {
                ChooseAddressBean chooseAddressBean = MMKVUtils.getChooseAddressBean();
                int position = OperatePosition("配送");

                if (position != -1) {
                    CommodityDetailOperateBean commodityDetailOperateBean = commodityDetailOperateAdapter.getData().get(position);
                    commodityDetailOperateBean.setShowString(chooseAddressBean.getProvince() + chooseAddressBean.getCity() + chooseAddressBean.getDistrict() + chooseAddressBean.getStreet() + chooseAddressBean.getStreetNum());
                    commodityDetailOperateAdapter.setData(position, commodityDetailOperateBean);

                }
                int changeAddressId = changeAddressId(chooseAddressBean.getId());
                if (changeAddressId != -1) {
                    // Example: a chosen id at index 2 swaps elements 0 and 2; one already at index
                    // 0 swaps with itself and nothing moves.
                    Collections.swap(listAddress, 0, changeAddressId);
                }
            }
        }

    }

    /**
     * A new popup is built on every open over the current listAddress; the field keeps it so
     * location fixes, picker results and the AddressType2 callback can refresh or dismiss it.
     */
    public void AddressPop() {
        commodityAddressPopup = new CommodityAddressPopup(this, listAddress, CommodityAddressPopupEnum.visible.getValue());

        commodityAddressPopup.setOnclickAddressPosition(new OnclickAddressPositionListener(this));
        commodityAddressPopup.showPopupWindow();
    }

    /**
     * 列表点击
     *
     * @param position 点击位置
     */
    @Override
    @SingleClick
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        /**
         * 选择 服务 运费相关 底部弹窗
         */
        if (adapter == commodityDetailOperateAdapter) {
            // Only the 选择 and 配送 rows act; 选择 opens the spec popup in add mode with checkType1,
            // unlike the bottom buttons, which pass checkType2.
            String title = commodityDetailOperateAdapter.getData().get(position).getLeftTitle();
            if (title.equals("选择")) {
                addPop(CommodityDetailAddBuyPopup.addType, CommodityDetailAddBuyPopup.checkType1);
            } else if (title.equals("配送")) {
                AddressPop();
            } else if (title.equals("服务")) {

            } else if (title.equals("运费")) {

            }
        } else if (adapter == commodityDetailEvaluateAdapter) {
            /**
             * 评论列表
             */
            Intent intent = new Intent(getContext(), ShopEvaluateActivity.class);
            intent.putExtra("id", getString(CommodityId));
            if (bean != null) {
                intent.putExtra(ShopEvaluateActivity.getAcclaim, bean.getAcclaim());
                intent.putExtra(ShopEvaluateActivity.getEvaluateNum, bean.getEvaluateNum());
            }
            startActivity(intent);
        } else if (adapter == commodityDetailPhotoAdapter) {
            /**
             * 图片点击
             */
            ImagePreviewActivity.start(getActivity(), commodityDetailPhotoAdapter.getData(), position);
        } else if (adapter == commodityDetailTopButtonAdapter) {
            /**
             * 判断是否不在顶部,顶部不可滑动
             */
            if (commodityDetailTopButtonAdapter.getGradual() > 70) {
                // Tabs act only once the title bar fade passes 70; each scrolls to the offset
                // measured in getSpecs, so before measurement every tab scrolls to the top.
                commodityDetailTopButtonAdapter.setPositionY(position);
                /**
                 * 顶部按钮点击切换
                 */
                if (commodityDetailTopButtonAdapter.getData().get(position).equals("商品")) {
                    /**
                     * 跳转到顶部
                     */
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
     * Requests fine location through XXPermissions with PermissionInterceptor. "OpenPosition"
     * restarts the location client; any other value opens the location picker, whose result
     * arrives in positionIntentActivityResultLauncher.
     */
    public void XXPermissionsPosition(String str) {
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // Acts only when every requested permission was granted; a partial grant
                        // or a denial does nothing.
                        if (all) {
                            if (str.equals("OpenPosition")) {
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent loginEvent) {
        // A login anywhere refetches addresses as AddressType1, which also reloads the detail for
        // the now logged-in user.
        getAddress(RefAddressEvent.AddressType1);
    }

    /**
     * 修改默认地址成功回调
     * @param refAddressEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefAddressEvent refAddressEvent) {
        // Only AddressType3 events are handled; other address events are ignored here.
        if (refAddressEvent.getAddressType().equals(RefAddressEvent.AddressType3)) {
            getAddress(RefAddressEvent.AddressType3);
        }

    }

    /**
     * Callback for the cart badge. Failures leave the badge as it was.
     */
    static final class HttpData2 extends HttpCallback<HttpData<ShoppingCartListApi.Bean>> {

        private final CommodityDetailActivity activity;

        HttpData2(CommodityDetailActivity activity, OnHttpListener lifecycle) {
            super(lifecycle);
            this.activity = activity;
        }

        @Override
        public void onSucceed(HttpData<ShoppingCartListApi.Bean> beanHttpData) {
            if (beanHttpData.getData().getAllNumber().equals("0")) {
                activity.mTvShopCarNum.setVisibility(View.GONE);
            } else {
                activity.mTvShopCarNum.setVisibility(View.VISIBLE);
                // "0" hides the badge; 100 or more adds a plus, e.g. "120" shows "120+". The count
                // must be numeric for parseInt.
                if(Integer.parseInt(beanHttpData.getData().getAllNumber())>=100){
                    activity.mTvShopCarNum.setText(beanHttpData.getData().getAllNumber() + "+");
                }else{
                    activity.mTvShopCarNum.setText(beanHttpData.getData().getAllNumber());
                }
            }
        }

        @Override
        public void onEnd(Call call) {

        }

        @Override
        public void onFail(Exception e) {

        }

        @Override
        public void onStart(Call call) {

        }
    }

    /**
     * Receives the popup's confirm and refresh events and writes results straight into the
     * activity's fields.
     */
    static class OnclickListener implements CommodityDetailAddBuyPopup.OnClick {

        private final CommodityDetailActivity activity;

        OnclickListener(CommodityDetailActivity activity) {
            this.activity = activity;
        }

        @LoginPage
        @SingleClick
        @Override
        public void Onclick(String num, String skuId, String type, String deliveryWay) {
            // The popup's type chooses cart or order. buyOrder always gets "1" as its order type;
            // the popup type arrives as its orderType argument, and the delivery way is forwarded
            // to the order screen.
            if (type.equals(CommodityDetailAddBuyPopup.addType)) {
                activity.addOrder(skuId, num);//加入购物车 只要登录就都可以
            }else{
                activity.buyOrder("1", skuId, num, type, deliveryWay);
            }
        }

        @Override
        public void OnclickRef(List<GoodsBasicsSpecsApi.Bean> dataBeans, int GoodsBuyQuantity) {
            // Adopts the popup's list as listBean and its quantity as showBuyNum, then rebuilds
            // the 已选 summary the same way getSpecs does.
            activity.listBean = dataBeans;
            activity.showBuyNum = GoodsBuyQuantity;

            StringBuilder showString = new StringBuilder();
            for (int i = 0; i < activity.listBean.size(); i++) {
                for (int j = 0; j < activity.listBean.get(i).getGoodsCategoryAttr().size(); j++) {
                    if (activity.listBean.get(i).getGoodsCategoryAttr().get(j).isLabelChoose()) {//选中状态
                        showString.append(activity.listBean.get(i).getGoodsCategoryAttr().get(j).getName() + ",");
                    }
                }
            }

            int position = activity.OperatePosition("选择");
            if(position!=-1){
                CommodityDetailOperateBean commodityDetailOperateBean = activity.commodityDetailOperateAdapter.getData().get(position);
                commodityDetailOperateBean.setShowString("已选："+showString+activity.showBuyNum+"件");
                activity.commodityDetailOperateAdapter.setData(position,commodityDetailOperateBean);
            }

            if (activity.bean.getGoodsSkuVOS() != null && activity.bean.getGoodsSkuVOS().size() > 0) {

                // The SKU is looked up from the currently chosen attributes through
                // CommoditySpecUtils; null means no SKU exists for that combination.
                GoodsSpuDetailApi.Bean.GoodsSkuVOSBean sku = CommoditySpecUtils.getSkuId(activity.listBean, activity.bean);

                if(sku!= null){
                    //有这个库存
                    activity.netSkuId = sku.getId();
                    activity.setPhoto(sku.getIntroduceWechat());
                    if(!TextUtils.isEmpty(sku.getGoodsPicture())){
                        String[] url = sku.getGoodsPicture().split(",");
                        List<String> list = new ArrayList<>();

                        for (int i = 0; i < url.length; i++) {
                            if (!sku.getGoodsPicture().equals("") && !TextUtils.isEmpty(url[i])) {
                                list.add(url[i]);
                            }
                        }
                        activity.mBannerCommodity.refreshData(list);//商品头图
                    }

                    activity.mTvCurrentPrice.setText(MoneyUtils.getStrPrice12(sku.getSalesPrice(),activity.getContext()));//当前售卖价格

                    if(!sku.getSalesPrice().equals(sku.getMarketPrice())){
                        activity.mTvBeginPrice.setVisibility(View.VISIBLE);
                        activity.mTvBeginPrice.setText("原价 "+ MoneyUtils.getStrPrice(sku.getMarketPrice()));//之前售卖的价格
                    }else{
                        activity.mTvBeginPrice.setVisibility(View.GONE);
                    }

                    activity.mTvCommodityName.setText(sku.getSkuName());

                    // LowestBuyNum follows the new SKU here, while showBuyNum keeps the quantity
                    // the popup reported.
                    activity.LowestBuyNum = sku.getLowestBuy();//起购数量
                    boolean isVend = activity.inventoryAndVend(sku.getIsSale(),sku.getInventory()).equals("1") ? true : false;
                    if(activity.LowestBuyNum>LocalConstant.CommodityNum){
                        activity.initNotEnabled(true,false);
                    }else{
                        activity.initNotEnabled(true,isVend);
                    }

                    String stinventory = "此商品无库存";
                    if(activity.inventoryAndVend(sku.getIsSale(),sku.getInventory()).equals("2")){
                        stinventory = "当前地区无货";
                    }
                    activity.mTvNotInventory.setText(stinventory);

                }else{

                    // With no SKU for the combination, add and buy are hidden and the fallback
                    // button reads 此商品无库存; its enabled state stays as it was.
                    activity.mTvAddShopCar.setVisibility(View.GONE);
                    activity.mTvAtOnceBuy.setVisibility(View.GONE);
                    activity.mTvNotInventory.setVisibility(View.VISIBLE);

                    String notInventory = "此商品无库存";
                    activity.mTvNotInventory.setText(notInventory);
                }
            }

        }


    }

    /**
     * Handles the address list for three purposes chosen by addressType: AddressType1 on first
     * load or login, AddressType2 after the add-address screen, AddressType3 after a
     * default-address change event. Failures show the error page with its retry.
     */
    static class HttpListDataCallback extends HttpCallback<HttpListData<HarvestAddressApi.Bean>> {

        private final CommodityDetailActivity activity;
        String addressType;

        public HttpListDataCallback(CommodityDetailActivity activity, OnHttpListener lifecycle, String type) {
            super(lifecycle);
            this.activity = activity;
            addressType = type;
        }

        @Override
        public void onSucceed(HttpListData<HarvestAddressApi.Bean> data) {
            // PositionType is read raw here, without the empty-means-positionType1 rule used
            // elsewhere, so an empty value skips the first two branches and reaches the last,
            // which adopts a saved address.
            String PositionType = MMKVUtils.getStringText(LocalConstant.PositionType);
            if(addressType.equals(RefAddressEvent.AddressType1)){
                activity.listAddress = data.getData().getRows();

                // A located position stays in force, so the list is only stored for fallbacks and
                // the detail reloads.
                if (PositionType.equals(LocalConstant.positionType1)){
                    activity.getGoodsSpuDetailApi();
                    return;
                }

                if (PositionType.equals(LocalConstant.positionType2)){

                    // When the AddressOverride flag is set, the default address (or the first one)
                    // replaces the stored chosen address.
                    if(MMKVUtils.getBoolean(LocalConstant.AddressOverride)){
                        if(activity.listAddress.size()>0){//列表地址不为空
                            int DefaultPosition = activity.changeAddressDefault();
                            ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                            if(DefaultPosition!=-1){//有默认地址
                                chooseAddressBean.setId(activity.listAddress.get(DefaultPosition).getId());

                                chooseAddressBean.setLongitude("");
                                chooseAddressBean.setLatitude("");

                                chooseAddressBean.setProvince(activity.listAddress.get(DefaultPosition).getProvName());
                                chooseAddressBean.setCity(activity.listAddress.get(DefaultPosition).getCityName());
                                chooseAddressBean.setDistrict(activity.listAddress.get(DefaultPosition).getAreaName());
                                chooseAddressBean.setStreet(activity.listAddress.get(DefaultPosition).getAddress());
                            }else{//没有默认地址
                                chooseAddressBean.setId(activity.listAddress.get(0).getId());

                                chooseAddressBean.setLongitude("");
                                chooseAddressBean.setLatitude("");

                                chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                                chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                                chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                                chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                            }
                            chooseAddressBean.setStreetNum("");
                            MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                            MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                        }
                        // The flag is cleared even when the list is empty, so the override is
                        // attempted only once.
                        MMKVUtils.setBoolean(LocalConstant.AddressOverride,false);
                    }
                    activity.positionAddress();
                    activity.getGoodsSpuDetailApi();
                    return;
                }

                // With no saved position type, the default address (or else the first one) becomes
                // the chosen address. An empty list stores nothing, and the detail then loads with
                // no area.
                if(activity.listAddress.size()>0){//列表地址不为空
                    int DefaultPosition = activity.changeAddressDefault();
                    ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                    if(DefaultPosition!=-1){//有默认地址
                        chooseAddressBean.setId(activity.listAddress.get(DefaultPosition).getId());

                        chooseAddressBean.setLongitude("");
                        chooseAddressBean.setLatitude("");

                        chooseAddressBean.setProvince(activity.listAddress.get(DefaultPosition).getProvName());
                        chooseAddressBean.setCity(activity.listAddress.get(DefaultPosition).getCityName());
                        chooseAddressBean.setDistrict(activity.listAddress.get(DefaultPosition).getAreaName());
                        chooseAddressBean.setStreet(activity.listAddress.get(DefaultPosition).getAddress());
                    }else{//没有默认地址
                        chooseAddressBean.setId(activity.listAddress.get(0).getId());

                        chooseAddressBean.setLongitude("");
                        chooseAddressBean.setLatitude("");

                        chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                        chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                        chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                        chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                    }
                    chooseAddressBean.setStreetNum("");
                    MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                    MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                    activity.positionAddress();
                }
                activity.getGoodsSpuDetailApi();
                return;
            }

            // Only acts while an address popup exists. Unlike the other branches it adopts index 0
            // rather than the default address, then reloads the detail, hands the popup the new
            // list and closes it.
            if(addressType.equals(RefAddressEvent.AddressType2)){//列表刷新列表
                if(activity.commodityAddressPopup==null)return;
                activity.listAddress = data.getData().getRows();
                if(activity.listAddress.size()>0){//列表地址不为空

                    ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                    chooseAddressBean.setId(activity.listAddress.get(0).getId());

                    chooseAddressBean.setLongitude("");
                    chooseAddressBean.setLatitude("");

                    chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                    chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                    chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                    chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                    chooseAddressBean.setStreetNum("");
                    MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                    MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                    activity.initNotEnabled(false,true);
                    activity.showLoading();
                    activity.getGoodsSpuDetailApi();
                    activity.positionAddress();
                }
                activity.commodityAddressPopup.setRefAddress(activity.listAddress);
                activity.commodityAddressPopup.dismiss();
                return;
            }

            // Picks again from the freshly loaded list, refreshes positioning and reloads the goods
            // detail.
            if(addressType.equals(RefAddressEvent.AddressType3)){
                activity.listAddress = data.getData().getRows();
                if(activity.listAddress.size()>0){//列表地址不为空
                    int DefaultPosition = activity.changeAddressDefault();
                    ChooseAddressBean chooseAddressBean = new ChooseAddressBean();
                    if(DefaultPosition!=-1){//有默认地址
                        chooseAddressBean.setId(activity.listAddress.get(DefaultPosition).getId());

                        chooseAddressBean.setLongitude("");
                        chooseAddressBean.setLatitude("");

                        chooseAddressBean.setProvince(activity.listAddress.get(DefaultPosition).getProvName());
                        chooseAddressBean.setCity(activity.listAddress.get(DefaultPosition).getCityName());
                        chooseAddressBean.setDistrict(activity.listAddress.get(DefaultPosition).getAreaName());
                        chooseAddressBean.setStreet(activity.listAddress.get(DefaultPosition).getAddress());
                    }else{//没有默认地址
                        chooseAddressBean.setId(activity.listAddress.get(0).getId());

                        chooseAddressBean.setLongitude("");
                        chooseAddressBean.setLatitude("");

                        chooseAddressBean.setProvince(activity.listAddress.get(0).getProvName());
                        chooseAddressBean.setCity(activity.listAddress.get(0).getCityName());
                        chooseAddressBean.setDistrict(activity.listAddress.get(0).getAreaName());
                        chooseAddressBean.setStreet(activity.listAddress.get(0).getAddress());
                    }
                    chooseAddressBean.setStreetNum("");
                    MMKVUtils.setStringText(LocalConstant.PositionType,LocalConstant.positionType2);
                    MMKVUtils.setParcelable(LocalConstant.ChooseAddress,chooseAddressBean);
                    activity.positionAddress();

                }
                activity.getGoodsSpuDetailApi();


                return;
            }
        }

        @Override
        public void onFail(Exception e) {
            // Any address failure shows the error page; its retry repeats the whole initial load.
            activity.showError();
        }

        @Override
        public void onEnd(Call call) {

        }

        @Override
        public void onStart(Call call) {

        }
    }

    /**
     * Maps the share dialog's choices: wx and pyq build a link for the two SHARE_MEDIA targets, hb
     * requests a poster.
     */
    static class CommodityShareListener implements ShareDialog.ShareInterface {

        private final CommodityDetailActivity activity;

        CommodityShareListener(CommodityDetailActivity activity) {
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
     * Receives the address popup's actions; TopAddressOnclick is left empty, so that action has no
     * effect here.
     */
    static class OnclickAddressPositionListener implements CommodityAddressPopup.OnclickAddressPosition {

        private final CommodityDetailActivity activity;

        OnclickAddressPositionListener(CommodityDetailActivity activity) {
            this.activity = activity;
        }

        @Override
        public void addressOnclick() {
            // Resets the buttons and reloads; positionAddress and the detail request read the
            // address from MMKVUtils storage, not from the popup.
            activity.initNotEnabled(false,true);
            activity.positionAddress();
            activity.showLoading();
            activity.getGoodsSpuDetailApi();
        }

        @Override
        public void TopAddressOnclick() {

        }

        @Override
        public void OpenPosition() {
            // Both location actions go through XXPermissionsPosition, which only proceeds when
            // fine location is granted.
            activity.XXPermissionsPosition("OpenPosition");
        }

        @Override
        public void OpenPagePosition() {
            activity.XXPermissionsPosition("OpenPagePosition");
        }

        @LoginPage
        @Override
        public void OpenPageAddress() {
            // Launched through intentActivityResultLauncher, so a RESULT_OK return refetches
            // addresses as AddressType2.
            Intent intent = new Intent(activity.getContext(), AddAddressActivity.class);
            activity.intentActivityResultLauncher.launch(intent);

        }
    }
}
