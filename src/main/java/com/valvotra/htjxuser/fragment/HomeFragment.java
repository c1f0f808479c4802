package com.valvotra.htjxuser.fragment;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.alipay.face.api.ZIMCallback;
import com.alipay.face.api.ZIMFacade;
import com.alipay.face.api.ZIMFacadeBuilder;
import com.alipay.face.api.ZIMResponse;
import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.layout.ShapeRelativeLayout;
import com.hjq.shape.view.ShapeTextView;
import com.hjq.toast.Toaster;
import com.hjq.widget.view.DrawableTextView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.utils.BannerUtils;
import com.valvotra.htjxuser.EventBus.FaceEvent;
import com.valvotra.htjxuser.EventBus.LoginBackBannerEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.LocationUtils;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.activity.LocationListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.SearchAllActivity;
import com.valvotra.htjxuser.activity.SellCarActivity;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.aop.SingleClick;
import com.valvotra.htjxuser.entity.HomeCarMultipleItem;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.valvotra.htjxuser.three.guide.util.ScreenUtils;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.BannerAdapter;
import com.valvotra.htjxuser.w.adapter.HomeActivityMultipleAdapter;
import com.valvotra.htjxuser.w.adapter.HomeBigFunctionAdapter;
import com.valvotra.htjxuser.w.adapter.HomeCarsAdapter;
import com.valvotra.htjxuser.w.adapter.HomeSmallFunctionAdapter;
import com.valvotra.htjxuser.w.adapter.MenuViewPagerAdapter;
import com.valvotra.htjxuser.w.adapter.multple.HomeActivityMultipleItem;
import com.valvotra.htjxuser.w.api.AliFaceResultTokenApi;
import com.valvotra.htjxuser.w.api.AliFaceTokenApi;
import com.valvotra.htjxuser.w.api.BannerApi;
import com.valvotra.htjxuser.w.api.BoutiqueCariApi;
import com.valvotra.htjxuser.w.api.HomeActivityAreaApi;
import com.valvotra.htjxuser.w.api.HomeFunctionButtonApi;
import com.valvotra.htjxuser.w.app.ImmersionFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;
import com.valvotra.htjxuser.w.utils.GradientColorUtils;
import com.valvotra.htjxuser.w.utils.HtmlHead;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.utils.NetPageSkipUtils;
import com.valvotra.htjxuser.w.utils.TextMaxLineUtils;
import com.valvotra.htjxuser.w.widget.SpacingActivityItemDecoration;
import com.valvotra.htjxuser.w.widget.SpacingItemDecoration;
import com.valvotra.htjxuser.w.widget.StatusLayout;
import com.valvotra.htjxuser.w.widget.TitleBarChangeRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.DummyPagerTitleView;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment itself is the list's scroll callback, the banner click listener and the refresh
 * listener, so it passes itself as the listener in initData and setHeadView.
 */
public final class HomeFragment extends ImmersionFragment<HomeActivity>
        implements StatusAction, TitleBarChangeRecyclerView.TitleBarScrollView, BannerViewPager.OnPageClickListener, OnRefreshListener {
    ImageView mIvMessage;

    private StatusLayout mStatusLayout;

    ImageView ivSellACar;
    ImageView ivBuyACar;
    ImageView ivCalculator;
    /**
     * Hosts both the header view and the car cards; the header is added to the car adapter, so it
     * scrolls away with the list.
     */
    TitleBarChangeRecyclerView rvHomeCar;
    SmartRefreshLayout homeSl;
    ViewPager viewPager;
    MagicIndicator magicIndicator;
    ShapeRelativeLayout mRelSearchBackground;
    DrawableTextView mTvCurrentCity;
    Toolbar mToolbar;
    /**
     * The page-scroll callback and onPageClick both read its data list by position, so they rely
     * on refreshData having filled it.
     */
    private BannerViewPager<BannerApi.Bean> bannerView;
    /**
     * Found inside the inflated header in setHeadView, so it stays null until that method has run.
     */
    RecyclerView recyclerSmallClass;
    RecyclerView recyclerHomeActivity;
    HomeCarsAdapter homeCarAdapter;
    HomeSmallFunctionAdapter homeSmallFunctionAdapter;
    HomeActivityMultipleAdapter homeActivityMultipleAdapter;

    /**
     * Both lists are cleared on each function-button success, but the buttons themselves go
     * straight into initViewPager.
     */
    private List<HomeFunctionButtonApi.Bean> homeBigList = new ArrayList<>();
    private List<HomeFunctionButtonApi.Bean> homeSmallList = new ArrayList<>();
    /**
     * Banner request types: the home type continues the whole loading chain and reports failures,
     * while the login type only swaps the banner data.
     */
    private String banner_home = "1";
    private String banner_home_login = "2";
    /**
     * 定位工具类
     */
    LocationUtils locationUtils;

    Activity activity;

    ShapeTextView shapeTvSearch;

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    @Override
    protected int getLayoutId() {
        // getLayoutId can run more than once over the fragment's life, and EventBus throws when an
        // already registered subscriber registers again, so the check keeps this idempotent;
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {//加上判断
            EventBus.getDefault().register(this);
        }
        return R.layout.home_fragment;
    }

    @Override
    protected void initView() {
        mIvMessage = findViewById(R.id.iv_message);
        mRelSearchBackground = findViewById(R.id.rel_search_background);
        mTvCurrentCity = findViewById(R.id.tv_current_city);
        mToolbar = findViewById(R.id.overall_toolbar);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        rvHomeCar = findViewById(R.id.rv_home_car);
        homeSl = findViewById(R.id.home_sl);
        shapeTvSearch = findViewById(R.id.shape_tv_search);
    }

    @Override
    protected void initData() {

        locationUtils = new LocationUtils();
        locationUtils.initLocation(getActivity());
        // Posted to the handler, so showLoading runs on a later pass of the main message loop,
        // after the rest of initData has set up the views.
        getHandler().post(new Runnable() {
            @Override
            public void run() {
                showLoading();
            }
        });
        //第一次进入
        getDataBanner(banner_home);
        // The toolbar starts fully transparent, and titleBarGradual later sets 0–255; mutate gives
        // this view its own drawable state, so the alpha change does not reach other views sharing
        // the same drawable resource.
        mToolbar.getBackground().mutate().setAlpha(0);
        homeCarAdapter = new HomeCarsAdapter(new ArrayList<>());
        homeSmallFunctionAdapter = new HomeSmallFunctionAdapter(R.layout.item_home_big_function);
        homeActivityMultipleAdapter = new HomeActivityMultipleAdapter(new ArrayList<>());
        // Two vertical columns for the car cards.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL);
        homeCarAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return 1;
            }
        });
        rvHomeCar.setLayoutManager(staggeredGridLayoutManager);
        rvHomeCar.addItemDecoration(new SpacingItemDecoration(getContext(), getResources()
                .getDimensionPixelSize(R.dimen.dp_8)));
        // Must run after homeCarAdapter is created, because it adds the header to that adapter,
        // and before recyclerSmallClass is used two lines below, because that view is found inside
        // the header.
        setHeadView();
        rvHomeCar.setAdapter(homeCarAdapter);
        recyclerSmallClass.setAdapter(homeSmallFunctionAdapter);
        homeSl.setOnRefreshListener(this);
        // Blocks list interaction while a refresh runs; load-more comes from the adapter's
        // listener, not from the refresh layout.
        homeSl.setDisableContentWhenRefresh(true);
        homeSl.setEnableLoadMore(false);
        rvHomeCar.setTitleBarScrollView(this);
        // Fires when the list nears its end; getCar(false) increments page before it sends the
        // request.
        homeCarAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCar(false);
            }
        });
        // Opens the car detail page with a URL built from the clicked car's id and the user id
        // read from shared preferences.
        homeCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @LoginPage
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //跳转车详情
                JSCarTopDetailWebViewActivity.start(getActivity(), HtmlHead.getCarDetails(((HomeCarMultipleItem) homeCarAdapter.getData().get(position)).getScreenBDClassBean().getId(), Utils.getSharedPreferences(getContext(), "userId")), "2");
            }
        });
        homeSmallFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NetPageSkipUtils.setHomeJump(getContext(), (HomeFunctionButtonApi.Bean) homeSmallFunctionAdapter.getData().get(position));
            }
        });
        homeActivityMultipleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NetPageSkipUtils.setHomeJumpActivity(getContext(), (((HomeActivityMultipleItem) homeActivityMultipleAdapter.getData().get(position)).getZoneBean()));
            }
        });
        // Routes these three ids to onClick; the header's shortcut images are registered
        // separately in setHeadView.
        setOnClickListener(R.id.tv_current_city, R.id.rel_search_background, R.id.iv_message);
    }

    /**
     * Inflated with rvHomeCar as the parent for layout params but with attachToRoot false, because
     * addHeaderView at the end of this method is what attaches it.
     */
    private void setHeadView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_head, (ViewGroup) rvHomeCar, false);
        ConstraintLayout clBackground = view.findViewById(R.id.cl_background);
        magicIndicator = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        recyclerSmallClass = view.findViewById(R.id.recycler_small_class);
        ivCalculator = view.findViewById(R.id.iv_calculator);
        ivBuyACar = view.findViewById(R.id.iv_buy_a_car);
        ivSellACar = view.findViewById(R.id.iv_sell_a_car);
        recyclerHomeActivity = view.findViewById(R.id.recycler_home_activity);
        // Five columns and no vertical scrolling of its own, so the grid lays out fully inside the
        // header and the outer list does all the scrolling.
        recyclerSmallClass.setLayoutManager(new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerHomeActivity.setLayoutManager(new StaggeredGridLayoutManager(2, RecyclerView.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerHomeActivity.addItemDecoration(new SpacingActivityItemDecoration(getContext(), getResources()
                .getDimensionPixelSize(R.dimen.dp_8)));
        setOnClickListener(ivCalculator, ivBuyACar, ivSellACar);
        bannerView = view.findViewById(R.id.banner_view);
        // Makes the banner ignore touches while another window covers it.
        bannerView.setFilterTouchesWhenObscured(true);
        int dp_45 = (int) getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int dp_8 = (int) getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int dp_6 = (int) getResources().getDimensionPixelOffset(R.dimen.dp_15);
        // Chains slider indicator style 4, colours, margins, radius, sizes from dimension
        // resources and the BannerAdapter; create() finishes the setup with the settings chained
        // before it.
        bannerView.setIndicatorStyle(4)
                .setIndicatorSliderColor(getResources().getColor(R.color.banner_indicator_color), getResources().getColor(R.color.white))
                .setIndicatorMargin(0, 0, 0, dp_8)
                .setIndicatorSliderRadius((int) BannerUtils.dp2px(2f))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_2))
                .setIndicatorSliderWidth(dp_6, dp_45)
                .setAdapter(new BannerAdapter(getContext()))
                .create();
        // While swiping, blends the header background and the search-box fill between the
        // background colours of the current banner and the next one.
        bannerView.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int[] colorArr = null;
                // The last page blends toward item 0 because the carousel loops back to the first
                // page; with 3 banners at position 2, the pair is colours 2 and 0.
                if (position == bannerView.getData().size() - 1) {
                    colorArr = new int[]{Color.parseColor(bannerView.getData().get(position).getBackground()), Color.parseColor(bannerView.getData().get(0).getBackground())};
                } else {
                    colorArr = new int[]{Color.parseColor(bannerView.getData().get(position).getBackground()), Color.parseColor(bannerView.getData().get(position + 1).getBackground())};
                }
                //获取中间颜色
                int color = GradientColorUtils.calculateIntermediateColor(colorArr, positionOffset);
                clBackground.setBackground(new ColorDrawable(color));
                shapeTvSearch.getShapeDrawableBuilder().setSolidColor(color).intoBackground();
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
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
        bannerView.setOnPageClickListener(this);
        // The header becomes the first row, ahead of every car card.
        homeCarAdapter.addHeaderView(view);

    }

    /**
     * 按页显示功能按钮
     * <p>
     * row_num  单页显示的行数
     * <p>
     * span_num  单行显示的Item数目
     */
    private void initViewPager(List<HomeFunctionButtonApi.Bean> list, int row_num, int span_num) {
        //单页显示的Item个数
        int singlePageNum = row_num * span_num;
        //page数目
        int pageCount;
        //起始坐标
        int startItemIndex;
        //结束坐标
        int endItemIndex;
        // Ceiling division. With row_num 1 and span_num 5 a page holds 5 buttons; 12 buttons give
        // 12 % 5 = 2, so 1 + 2 = 3 pages, 10 buttons give exactly 2, and an empty list gives 0.
        if (list.size() % singlePageNum > 0) {
            pageCount = 1 + list.size() / singlePageNum;
        } else {
            pageCount = list.size() / singlePageNum;
        }

        List<RecyclerView> recyclerViews = new ArrayList<>();
        // Each page is its own grid RecyclerView with its own adapter over one slice of the list.
        for (int i = 0; i < pageCount; i++) {
            RecyclerView recyclerView = new RecyclerView(this.getContext());
            recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), span_num));
            startItemIndex = i * singlePageNum;
            // Caps the last page at the list end: for 12 buttons, page index 2 covers indices 10
            // to 12 instead of 10 to 15.
            endItemIndex = (i + 1) * singlePageNum > list.size() ? list.size() : (i + 1) * singlePageNum;

            // new ArrayList copies the subList view, so each page adapter holds its own list,
            // separate from the caller's.
            List<HomeFunctionButtonApi.Bean> pageItems = new ArrayList<HomeFunctionButtonApi.Bean>(list.subList(startItemIndex, endItemIndex));
            HomeBigFunctionAdapter homeBigFunctionAdapter = new HomeBigFunctionAdapter(R.layout.item_home_big_function);
            homeBigFunctionAdapter.setNewData(pageItems);
            homeBigFunctionAdapter.bindToRecyclerView(recyclerView);
            recyclerView.setAdapter(homeBigFunctionAdapter);
            recyclerViews.add(recyclerView);
            homeBigFunctionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A button whose name contains the given keyword gets its target path and type
                    // 3 written onto its bean before the jump, so for it the server-sent link is
                    // replaced, and the change stays on the bean for later clicks.
                    if (((HomeFunctionButtonApi.Bean) homeBigFunctionAdapter.getData().get(position)).getName().contains("解押")) {
                        ((HomeFunctionButtonApi.Bean) homeBigFunctionAdapter.getData().get(position)).setAnUrl("pages/collateral/greenCollateral");
                        ((HomeFunctionButtonApi.Bean) homeBigFunctionAdapter.getData().get(position)).setType(3);
                        NetPageSkipUtils.setHomeJump(getContext(), (HomeFunctionButtonApi.Bean) homeBigFunctionAdapter.getData().get(position));
                    } else {
                        NetPageSkipUtils.setHomeJump(getContext(), (HomeFunctionButtonApi.Bean) homeBigFunctionAdapter.getData().get(position));
                    }
                }
            });
        }


        MenuViewPagerAdapter menuViewPagerAdapter = new MenuViewPagerAdapter(recyclerViews);
        viewPager.setAdapter(menuViewPagerAdapter);
        // Each row is 80dp tall. The pager uses one row's height when all buttons fit in a single
        // row and row_num rows otherwise; with row_num 1 both branches give 80dp.
        int heightNum = ScreenUtils.dp2px(getContext(), 80);
        // -1 is ViewGroup.LayoutParams.MATCH_PARENT for the width.
        ViewGroup.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(-1,
                        list.size() > span_num ? (heightNum * row_num) : heightNum);
        ((RelativeLayout.LayoutParams) layoutParams).bottomMargin =
                (int) getContext().getResources().getDimension(R.dimen.dp_8);
        viewPager.setLayoutParams(layoutParams);

        // Keeps every page alive, e.g. a limit of 2 for 3 pages; for one page the limit is 0, and
        // ViewPager raises values below 1 to 1 with a log warning.
        viewPager.setOffscreenPageLimit(pageCount - 1);

        CommonNavigator commonNavigator = new CommonNavigator(this.getContext());
        commonNavigator.setAdjustMode(true);//tab平分父布局

        // The indicator only shows when there is more than one page to switch between.
        if (pageCount > 1) {
            magicIndicator.setVisibility(View.VISIBLE);
        } else {
            magicIndicator.setVisibility(View.GONE);
        }
        // Copied to an effectively final local so that the anonymous adapter below can read it.
        int finalPageNum = pageCount;
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return finalPageNum;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                IPagerTitleView simplePagerTitleView = null;
                // Title views with no content, so only the sliding line shows.
                simplePagerTitleView = new DummyPagerTitleView(context);
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                float lineHeight = HomeFragment.this.getContext().getResources().getDimension(R.dimen.dp_6);
                float lineWidth = HomeFragment.this.getContext().getResources().getDimension(R.dimen.dp_42);
                indicator.setLineHeight(lineHeight);
                // The 42dp width is split between pages: with 3 pages each line is 14dp.
                indicator.setLineWidth(lineWidth / finalPageNum);
                indicator.setRoundRadius(HomeFragment.this.getContext().getResources().getDimension(R.dimen.dp_3));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(3.0f));
                indicator.setColors(ContextCompat.getColor(context, R.color.color_D8D8D8));//颜色

                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager's scrolling, so the line follows swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class value; the status-bar font colour is set here in
        // showError, topStatus and changeStatus.
        return !super.isStatusBarEnabled();
    }

    /**
     * Both banner types send the same request with region "1"; bannerType only decides what
     * happens after the response.
     */
    private void getDataBanner(String bannerType) {
        EasyHttp.post(this)
                .api(new BannerApi().setRegion("1"))
                .request(new HttpCallback<HttpDataArray<BannerApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpDataArray<BannerApi.Bean> bean) {
                        // Only the home type continues to the function buttons; the login type
                        // just replaces the banner pages.
                        if (bannerType.equals(banner_home)) {
                            bannerView.refreshData(bean.getData());
                            //请求成功中间层获取成功调用其他接口填充view
                            getFunctionButton();
                        } else {
                            bannerView.refreshData(bean.getData());
                        }

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failed login-type refresh shows nothing and leaves the current banners
                        // in place.
                        if (bannerType.equals(banner_home)) {
                            showError();
                        }
                    }
                });
    }

    private void getFunctionButton() {
        EasyHttp.post(this)
                .api(new HomeFunctionButtonApi().setShowType("1"))
                .request(new HttpCallback<HttpDataArray<HomeFunctionButtonApi.Bean>>(this) {
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpDataArray<HomeFunctionButtonApi.Bean> bean) {
                        // initViewPager builds a new pager adapter and indicator on every success,
                        // refreshes included.
                        homeBigList.clear();
                        homeSmallList.clear();
                        List<HomeFunctionButtonApi.Bean> data = bean.getData();
                        //功能按钮每页一行5个
                        initViewPager(data, 1, 5);
                        // Next link in the chain; reached only after the function buttons succeed.
                        getHomeActivityArea();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                    }
                });
    }


    private void getHomeActivityArea() {
        EasyHttp.post(this)
                .api(new HomeActivityAreaApi())
                .request(new HttpCallback<HttpDataArray<HomeActivityAreaApi.Bean>>(this) {
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpDataArray<HomeActivityAreaApi.Bean> bean) {
                        // The activity adapter is attached here, once data has arrived, rather
                        // than in initData.
                        recyclerHomeActivity.setAdapter(homeActivityMultipleAdapter);
                        List<HomeActivityAreaApi.Bean> data = bean.getData();
                        List<HomeActivityMultipleItem> multipleItemList = new ArrayList<>();
                        // Entries at index 0 and 1 are built with 1 as the first argument, and
                        // every later entry with 2; all use 2 as the third. Five entries give
                        // first arguments 1, 1, 2, 2, 2.
                        for (int i = 0; bean.getData().size() > i; i++) {
                            if (i <= 3) {
                                if (i == 0) {
                                    multipleItemList.add(new HomeActivityMultipleItem(1, bean.getData().get(i), 2));
                                } else if (i == 1) {
                                    multipleItemList.add(new HomeActivityMultipleItem(1, bean.getData().get(i), 2));
                                } else if (i == 2) {
                                    multipleItemList.add(new HomeActivityMultipleItem(2, bean.getData().get(i), 2));
                                } else if (i == 3) {
                                    multipleItemList.add(new HomeActivityMultipleItem(2, bean.getData().get(i), 2));
                                }
                            } else {
                                //第五个开始
                                multipleItemList.add(new HomeActivityMultipleItem(2, bean.getData().get(i), 2));
                            }

                        }
                        // The lookup reads this call's multipleItemList, the same list passed to
                        // setNewData, so its positions match the adapter's items.
                        homeActivityMultipleAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                return multipleItemList.get(position).getSpanSize();
                            }
                        });
                        homeActivityMultipleAdapter.setNewData(multipleItemList);
                        // Last link: a fresh first page of cars, which calls showComplete on
                        // success.
                        getCar(true);
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError();
                    }
                });
    }

    //加载汽车列表
    int page = 1;

    /**
     * true starts over at page 1 and switches load-more off so it cannot fire during the reload;
     * false requests the next page.
     */
    private void getCar(boolean b) {
        if (b) {
            homeCarAdapter.setEnableLoadMore(false);
            page = 1;
        } else {
            // Incremented before the request, so the request carries the new value: after page 1
            // the first load-more asks for page 2.
            page++;
        }
        EasyHttp.post(this)
                .api(new BoutiqueCariApi().setPageSize("10").setPageNo(page + ""))
                .request(new HttpCallback<HttpListData<BoutiqueCariApi.Bean>>(this) {
                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {

                    }


                    @Override
                    public void onSucceed(HttpListData<BoutiqueCariApi.Bean> bean) {
                        // Ends pull-to-refresh on every successful page, including load-more pages
                        // where no refresh is running.
                        homeSl.finishRefresh();
                        List<BoutiqueCariApi.Bean> rows = bean.getData().getRows();
                        List<HomeCarMultipleItem> homeCarMultipleItems = new ArrayList<>();
                        for (int i = 0; i < rows.size(); i++) {
                            // Each card gets a line count computed from its model name with 2
                            // passed as the limit; the count is stored on the bean and also passed
                            // as the item's first constructor argument.
                            int line = TextMaxLineUtils.setMaxLinesBasedOnTextLength(getContext(), rows.get(i).getModelName(), 2);
                            rows.get(i).setLine(line);
                            BoutiqueCariApi.Bean bean1 = rows.get(i);
                            rows.set(i, bean1);
                            HomeCarMultipleItem homeCarMultipleItem = new HomeCarMultipleItem(line, rows.get(i), 1);
                            homeCarMultipleItems.add(homeCarMultipleItem);
                        }
                        // page is 1 only on a fresh load, because getCar(true) resets it.
                        if (page == 1) {
                            List<BoutiqueCariApi.Bean> data = bean.getData().getRows();
                            int pageSize = data.size();
                            // A first page shorter than LocalConstant.PAGE_SIZE is taken as the
                            // whole list, so loadMoreEnd(true) marks the end; the request itself
                            // asks for 10 rows per page.
                            if (bean.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                homeCarAdapter.loadMoreEnd(true);
                            }
                            homeCarAdapter.setNewData(homeCarMultipleItems);
                            homeCarAdapter.setEnableLoadMore(true);
                            // Replaces the loading or error layout with the content; only a
                            // first-page success does this.
                            showComplete();
                        } else {
                            // A non-empty later page is appended and load-more is armed again; an
                            // empty one marks the end of the list.
                            if (rows.size() != 0) {
                                homeCarAdapter.addData(homeCarMultipleItems);
                                homeCarAdapter.loadMoreComplete();

                            } else {
                                homeCarAdapter.loadMoreEnd();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                    }
                });

    }


    /**
     * {@link StatusAction#showError()}
     */
    public void showError() {
        // getActivity returns null once the fragment is detached, and a callback can arrive after
        // that, so the null check guards every step below.
        activity = getActivity();
        if (activity != null) {
            homeSl.finishRefresh();
            ImmersionBar.with(activity).keyboardEnable(true)
                    .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                    .init();
            //显示错误提示
            post(() -> showError(listener -> {
                // 重新加载数据
                getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        showLoading();
                    }
                });
                getDataBanner(banner_home);

            }));
        }

    }

    @Override
    public void onPause() {
        // The banner's auto-scroll runs only while the fragment is resumed: stopped here,
        // restarted in onResume.
        if (bannerView != null) {
            bannerView.stopLoop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerView != null) {
            bannerView.startLoop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (bannerView != null) {
            bannerView.stopLoop();
        }
        // Pairs with the registration in getLayoutId.
        EventBus.getDefault().unregister(this);//反注册EventBus
    }


    /**
     * {@link StatusAction#getStatusLayout()}
     */

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 0 means the light status-bar font still needs to be applied; topStatus applies it once and
     * counts up, and changeStatus resets it to 0.
     */
    int state = 0;

    @Override
    public void topStatus() {
        // Only the first top callback after changeStatus re-initialises the status bar, rather
        // than every call.
        if (state == 0) {
            getAttachActivity().getStatusBarConfig()
                    .statusBarDarkFont(false)//状态栏字体是亮色
                    .init();
            state++;
        }
        // Pull-to-refresh is allowed only at the top; changeStatus disables it once the list has
        // scrolled.
        homeSl.setEnableRefresh(true);
    }

    @Override
    public void changeStatus() {
        getAttachActivity().getStatusBarConfig()
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .init();
        homeSl.setEnableRefresh(false);
        state = 0;
    }

    @Override
    public void titleBarGradual(int result) {
        //透明度从0-255
        mToolbar.getBackground().mutate().setAlpha(result);
    }

    @Override
    public void buttonDefaultChange() {
        // White arrow, text and search box for the transparent bar at the top; buttonChange swaps
        // in dark variants for the scrolled state.
        Drawable drawable = getResources().getDrawable(R.mipmap.common_ic_xiala);
        mTvCurrentCity.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mTvCurrentCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
        mRelSearchBackground.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getActivity(), R.color.white))
                .intoBackground();
    }

    @Override
    public void buttonChange() {
        Drawable drawable = getResources().getDrawable(R.drawable.common_ic_bom_arrow_black);
        mTvCurrentCity.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        mTvCurrentCity.setTextColor(ContextCompat.getColor(getActivity(), R.color.main_font_color));
        mRelSearchBackground.getShapeDrawableBuilder()
                .setSolidColor(ContextCompat.getColor(getActivity(), R.color.main_background))
                .intoBackground();
    }


    /**
     * {@link View.OnClickListener}
     */

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rel_search_background:
                SearchAllActivity.start(getContext(), SearchAllActivity.SearchAllType1);
                break;
            case R.id.tv_current_city:
                // Asks for location permission first; the city list opens only once it is granted.
                XXPermissionsPosition();
                break;
            case R.id.iv_message:
                toast("消息");
                break;
            case R.id.iv_calculator:
                HomeActivity.start(getContext(), ShopMallFragment.class);
                break;
            case R.id.iv_buy_a_car:
                HomeActivity.start(getContext(), BuyCarBFragment.class);
                break;
            case R.id.iv_sell_a_car:
                // Selling needs login: without the stored is_login flag the login page opens and
                // the sell page does not.
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                startActivity(SellCarActivity.class);
                break;
        }
    }

    @Override
    public void onPageClick(View clickedView, int position) {
        // Type 0 banners are image-only: a tap opens the photo viewer on that single image, whose
        // URL is the AppConfig file-host prefix plus the image path, at index 0. Other types go to
        // NetPageSkipUtils.setJumpBanner.
        if (bannerView.getData().get(position).getType() == 0) {
            ArrayList<String> stringsList = new ArrayList<>();
            stringsList.add(AppConfig.fileHost("https://cdn.example/") + bannerView.getData().get(position).getImgUrl());
            Intent intent = new Intent(getContext(), PhotoViewActivity.class);
            intent.putExtra("piclist", stringsList);
            intent.putExtra("current", 0);
            startActivity(intent);
        } else {
            //点击跳转
            NetPageSkipUtils.setJumpBanner(getContext(), bannerView.getData().get(position));
        }
    }

    /**
     * {@link OnRefreshListener}
     */

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Reruns the whole chain from the banner; the refresh ends in getCar on success or in
        // showError on failure.
        getDataBanner(banner_home);
    }

    /**
     * 定位服务
     */
    public void XXPermissionsPosition() {
        // Requests fine location with PermissionInterceptor; only when all requested permissions
        // are granted does it start location updates and open the city list with request code 101,
        // which onActivityResult matches.
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            locationUtils.startLocation();
                            Intent intent = new Intent(getContext(), LocationListActivity.class);
                            startActivityForResult(intent, 101);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int grantedRequestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(grantedRequestCode, permissions, grantResults);
        // Request code 100 leads to the same steps as the granted callback in
        // XXPermissionsPosition, judged by the first result only.
        if (grantedRequestCode == 100) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationUtils.startLocation();
                    Intent intent = new Intent(getContext(), LocationListActivity.class);
                    startActivityForResult(intent, 101);
                }
            }
        }
    }

    /**
     * 暂停定位
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops and then destroys the location client when the view goes away; the null check
        // covers a view destroyed before initData created it.
        if (null != locationUtils) {
            // 停止定位
            locationUtils.stopLocation();
            //销毁定位客户端
            locationUtils.destroyLocation();
        }
    }

    /**
     * EventBus事件
     */

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // A city saved in MMKV wins over the located city, which shows only while the stored value
        // still equals the default; with no located city the prompt text shows whatever is stored.
        if (event == MessageEvent.LOCATION) {
            if (!TextUtils.isEmpty(LocationUtils.city)) {
                if (MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity).equals(LocalConstant.MapString.DefaultCity)) {
                    mTvCurrentCity.setText(LocationUtils.city);
                } else {
                    mTvCurrentCity.setText(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
                }
            } else {
                mTvCurrentCity.setText("点击获取地址");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // 判断结果是否正常
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 101:
                    mTvCurrentCity.setText(data.getStringExtra("city"));
                    MMKVUtils.setStringText(LocalConstant.MapString.CITYIDWString, data.getStringExtra("city"));
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginBackBannerEvent event) {
        // After login only the banner is refreshed; the rest of the chain does not rerun.
        getDataBanner(banner_home_login);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FaceEvent event) {
        // The event carries the name and ID number used to request a face token.
        beginVerify(event.getName(), event.getIdcard());
    }

    @SingleClick
    public void beginVerify(String certName, String certNo) {
        //1.初始化人脸SDK
        ZIMFacade.install(getContext());

        //2.获取MetaInfo
        String metaInfo = ZIMFacade.getMetaInfos(getContext());
        // The SDK is installed and meta info read before this check, because the token request
        // sends that meta info; the server turns name, ID number and meta info into the token
        // given to verify.
        if (TextUtils.isEmpty(certName) || TextUtils.isEmpty(certNo)) {
            Toaster.show("未获取到姓名&身份证,无法进行人脸,请联系客服");
            return;
        }
        EasyHttp.post(this)
                .api(new AliFaceTokenApi().setName(certName).setIdCard(certNo).setMetaInfo(metaInfo))
                .request(new HttpCallback<HttpData<String>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<String> data) {
                        verify(data.getData(), getContext());
                    }
                });

    }

    public void verify(String verificationToken, Context context) {
        // An empty token stops here with a toast, and no result is sent through iUniMP.
        if (TextUtils.isEmpty(verificationToken)) {
            Toaster.show("认证失败,无法进行人脸,请联系客服");
            return;
        }
        Map<String, String> extParams = new HashMap<>();
        // Extra SDK options passed as string keys: video use on and the progress colour as
        // #RRGGBB.
        extParams.put("ext_params_key_use_video", "true");
        extParams.put("ext_params_key_face_progress_color", "#FF0000");
        Log.d("ceshi", String.format("verificationToken: %s", "***"));
        ZIMFacadeBuilder.create(context)
                .verify(verificationToken, true, extParams, new ZIMCallback() {
                    @Override
                    public boolean response(final ZIMResponse zimResponse) {
                        Log.d("ceshi", "端侧认证结果([" + zimResponse.code + "]" + zimResponse.reason + ")");
                        // 1000 is the success code checked here; only then is the result confirmed
                        // with the server in FinishVerify, and any other code reports failure "2"
                        // at once.
                        if (1000 == zimResponse.code) {
                            Log.d("ceshi", String.format("response.code: %s", zimResponse.code));
                            Log.d("ceshi", String.format("response.reason: %s", zimResponse.reason));
                            Log.d("ceshi", String.format("response.msg: %s", zimResponse.msg));
                            Log.d("ceshi", String.format("response.deviceToken: %s", "***"));
                            Log.d("ceshi", String.format("response.videoFilePath: %s", zimResponse.videoFilePath));
                            Log.d("ceshi", String.format("response.bitmap: %s", "bitmap"));
                            Log.d("ceshi", String.format("response.faceDectectAttr: %s", zimResponse.faceDectectAttr));
                            FinishVerify(verificationToken);
                        } else {
                            sendUni("2");
                        }
                        return true;
                    }
                });
    }

    /**
     * The server result decides the outcome: passed sends "1", while not passed or an empty body
     * sends "2". A failed request goes to the base callback, and nothing is sent from here.
     */
    public void FinishVerify(String verificationToken) {
        EasyHttp.post(this)
                .api(new AliFaceResultTokenApi().setToken(verificationToken))
                .request(new HttpCallback<HttpData<AliFaceResultTokenApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<AliFaceResultTokenApi.Bean> data) {
                        if (data.getData() != null) {
                            if (data.getData().isPassed()) {
                                sendUni("1");
                            } else {
                                sendUni("2");
                            }
                        } else {
                            sendUni("2");
                        }
                    }
                });
    }

    /**
     * Sends {"isFaceSuccess": type} as a "face" event through NetPageSkipUtils.iUniMP; when no
     * instance is held, nothing is sent.
     */
    public void sendUni(String type) {
        if (NetPageSkipUtils.iUniMP != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("isFaceSuccess", type);
                NetPageSkipUtils.iUniMP.sendUniMPEvent("face", object);
            } catch (JSONException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Empty override; views are looked up in the no-argument initView.
     */
    @Override
    protected void initView(ViewGroup container) {
    }
}
