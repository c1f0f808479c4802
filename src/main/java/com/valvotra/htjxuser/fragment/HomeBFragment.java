/*
 * Builds a home screen as one vertically scrolling two-column staggered list of car cards, topped
 * by an inflated header with a colour-fading banner, two fixed five-column button grids and three
 * promotional images. Loading is a strict chain: banner list, then function buttons, then activity
 * areas, then page 1 of cars; each step starts the next only on success. Any failed step swaps in
 * an error layout whose retry restarts the chain from the banner. Scrolling fades the toolbar in,
 * switches the header chrome between light and dark, and reports that to the host activity through
 * MessageSend, which the host must implement. The fragment registers with EventBus when its layout
 * is requested and unregisters in onDestroy.
 */
package com.valvotra.htjxuser.fragment;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.animation.ArgbEvaluator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.viewpager2.widget.ViewPager2;

import com.braravex.y.http.bean.LoginUser;
import com.braravex.y.logic.main.SplashActivity;
import com.braravex.y.logic.main.loginimpl.LoginHelper;
import com.braravex.y.logic.main.loginimpl.LoginInfoToSave;
import com.braravex.y.utils.IntentFactory;
import com.braravex.y.utils.PreferencesToolkits;
import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.shape.view.ShapeTextView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.bannerview.utils.BannerUtils;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.LocationUtils;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.activity.LocationListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.SearchAllActivity;
import com.valvotra.htjxuser.activity.SellCarActivity;
import com.valvotra.htjxuser.adapter.BigClassAdapter;
import com.valvotra.htjxuser.adapter.HomeBAdapter;
import com.valvotra.htjxuser.adapter.SmallClassAdapter;
import com.valvotra.htjxuser.bean.HomeBean;
import com.valvotra.htjxuser.entity.HomeCarMultipleItem;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.ActivityAreaListApi;
import com.valvotra.htjxuser.w.api.ActivityAreaZListApi;
import com.valvotra.htjxuser.w.api.BannerListApi;
import com.valvotra.htjxuser.w.api.BoutiqueCariApi;
import com.valvotra.htjxuser.w.api.FunctionButtonApi;
import com.valvotra.htjxuser.w.app.ImmersionFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.utils.HtmlHead;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.widget.ClassicsWHeader;
import com.valvotra.htjxuser.w.widget.StSpacingItemDecoration;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home tab fragment. It keeps scroll position, paging and the three promo ids as mutable fields
 * shared between the scroll listener, the request callbacks and the click handlers. All of these
 * run on the main thread.
 */
public class HomeBFragment extends ImmersionFragment<HomeActivity> implements
        StatusAction {
    SmartRefreshLayout refreshLayout;
    RecyclerView rv;
    Activity activity;
    /**
     * Status bar height in pixels, read in initView and passed to showErrorHeight so the error
     * layout starts below the status bar.
     */
    int immersionBarHeight = 0;
    private HomeBAdapter homeCarAdapter;
    ShapeTextView tv_ss;
    RelativeLayout rel_ss_background;
    ImageView iv_service;
    private StatusLayout mStatusLayout;//切换布局
    RelativeLayout relBackground;
    Toolbar mToolbar;
    TextView tv_address;
    ImageView iv_arrow;

    /**
     * Set once the accumulated scroll passes 255 px. While it is true, the dark-chrome branch in
     * the scroll listener is skipped, so those drawables are not set again on every callback.
     */
    private boolean isScrolling = false;
    /**
     * Running sum of vertical scroll deltas, clamped at zero. It stands in for the distance from
     * the top of the list and drives toolbar alpha, chrome colours and whether pull-to-refresh is
     * allowed.
     */
    int totalDy = 0;
    /**
     * Assigned twice: first from the fragment layout in initView, then in setHeadView from the
     * inflated header. The header banner is the one configured, filled and looped.
     */
    private BannerViewPager<BannerListApi.Bean> bannerHead;
    /**
     * Host activity cast in onAttach. It receives "1" or "2" for the light or dark header state,
     * and sendStatus after page 1 of cars is shown.
     */
    private MessageSend messageSend;
    ImageView iv_calculator;
    ImageView iv_buy_a_car;
    ImageView iv_sell_a_car;
    BigClassAdapter bigClassAdapter;
    SmallClassAdapter smallClassAdapter;
    RecyclerView recycler_big_class;
    RecyclerView recycler_small_class;
    private int mBannerHeight;
    public static String ALL_CLASS_DW = "position";
    /**
     * Current car page. getCar resets it to 1 on refresh and increments it before each load-more
     * request, so it always names the page last requested.
     */
    int page = 1;
    /**
     * Ids of the activity areas shown in the three header images, filled by getDataBig by display
     * location 1, 2 and 3.
     */
    String oneId = "";
    String twoId = "";
    String threeId = "";

    public static HomeBFragment newInstance() {
        return new HomeBFragment();
    }

    @Override
    protected int getLayoutId() {
        // The isRegistered guard stops a repeat call from registering twice; the matching
        // unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.homeb_fragment;
    }

    @Override
    protected void initView() {
        // The header views are looked up first, so the scroll listener and the request callbacks
        // can use them. The refresh header is wired only to getDataBanner, so pull-to-refresh
        // reruns the whole chain from the banner.
        immersionBarHeight = ImmersionBar.getStatusBarHeight(getActivity());
        Log.e("fef", "");
        mStatusLayout = findViewById(R.id.hl_status_hint);
        rv = findViewById(R.id.rv);
        refreshLayout = findViewById(R.id.refresh_layout);
        tv_address = findViewById(R.id.tv_address);
        iv_arrow = findViewById(R.id.iv_arrow);
        tv_ss = findViewById(R.id.tv_ss);
        mToolbar = findViewById(R.id.overall_toolbar);
        rel_ss_background = findViewById(R.id.rel_ss_background);
        iv_service = findViewById(R.id.iv_service);
        relBackground = findViewById(R.id.rel_background);
        bannerHead = findViewById(R.id.banner_view);
        locationUtils = new LocationUtils();
        locationUtils.initLocation(getActivity());
        refreshLayout.setRefreshHeader(new ClassicsWHeader(getActivity()));
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getDataBanner();
        });
        // Load more comes from the adapter's own listener further down, not from the refresh
        // layout. Content is disabled while refreshing, so it cannot be scrolled or tapped
        // mid-reload.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setDisableContentWhenRefresh(true);

        // 设置 Toolbar 背景透明度为 0
        mToolbar.getBackground().mutate().setAlpha(0);

        // The scroll listener, which drives toolbar fading and chrome switching, is attached only
        // on API 23 and above. Below that the toolbar keeps the zero alpha set just above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 监听滚动
            rv.addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // totalDy gets each dy added and is clamped at 0, so overscroll at the top
                    // cannot make it negative. Toolbar background alpha follows totalDy up to 255
                    // and then stays at 255. For example, 100 px down gives alpha 100, and 400 px
                    // gives 255.
                    super.onScrolled(recyclerView, dx, dy);

                    // 累加 dy
                    totalDy += dy;

                    // 确保 totalDy 不小于 0
                    if (totalDy < 0) {
                        totalDy = 0;
                    }

                    // Only at exactly zero are both one-shot status bar flags reset and refresh
                    // re-enabled. Anywhere below the top, the dark status bar is applied at most
                    // once and pull-to-refresh is blocked, so it cannot conflict with list
                    // scrolling.
                    if (totalDy == 0) {
                        // 在最顶部，可以下拉刷新
                        hasMethodExecuted = false;
                        hasMethodExecutedBlack=false;
                        yourMethod();
                        refreshLayout.setEnableRefresh(true);
                    } else {
                        // 不在最顶部，禁止下拉刷新
                        yourMethodBlack();
                        refreshLayout.setEnableRefresh(false);
                    }

                    // 根据 totalDy 调整透明度
                    if (totalDy <= 255) {
                        // 设置透明度，透明度范围是 0-255
                        mToolbar.getBackground().mutate().setAlpha(totalDy);
                    } else {
                        // 超过 255 的情况，不再增加透明度
                        mToolbar.getBackground().mutate().setAlpha(255);
                    }
                    Log.d("dewfwef", "" + totalDy);

                    // Up to 130 px the header keeps white text and light icons and the host gets
                    // "1". Between 131 and 255 px, and on the first callback past 255 while
                    // isScrolling is still false, it switches to black text and dark icons and
                    // sends "2". For example, at totalDy 200 the dark set is applied; at 300 it is
                    // applied once and then skipped.
                    if (totalDy <= 130) {
                        iv_service.setBackground(getResources().getDrawable(R.mipmap.img_kf));
                        iv_arrow.setBackground(getResources().getDrawable(R.mipmap.common_ic_xiala));
                        tv_address.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                        rel_ss_background.setBackground(getResources().getDrawable(R.drawable.background_circle__white_28dp));
                        messageSend.sendMessage("1");
                    } else if (!isScrolling) {
                        tv_address.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                        iv_arrow.setBackground(getResources().getDrawable(R.mipmap.common_ic_xiala_black));
                        iv_service.setBackground(getResources().getDrawable(R.mipmap.img_lx_black));
                        rel_ss_background.setBackground(getResources().getDrawable(R.drawable.background_circle__gray_28dp));
                        messageSend.sendMessage("2");
                    }
                    // Updated after the colour branch, so the callback that first crosses 255
                    // still applies the dark set before the flag stops further updates.
                    if (totalDy <= 255) {
                        isScrolling = false;
                    } else {
                        isScrolling = true;
                    }
                }
            });
        }

        // The car adapter is created before setHeadView, because the header is attached with
        // homeCarAdapter.addHeaderView. initDatas also needs the header's recycler views to exist.
        homeCarAdapter = new HomeBAdapter(new ArrayList<>());
        int space = getResources().
                getDimensionPixelSize(R.dimen.dp_4);
        int spanCount = 2;
        int spacing = getResources().
                getDimensionPixelSize(R.dimen.dp_8);


        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(spanCount, StaggeredGridLayoutManager.VERTICAL);
        // The adapter's span lookup answers 1 for every position; column placement itself comes
        // from the two-span staggered layout manager.
        homeCarAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return 1;
            }
        });
        rv.setLayoutManager(layoutManager);
        rv.addItemDecoration(new StSpacingItemDecoration(getContext(), spacing));
        rv.setAdapter(homeCarAdapter);
        setHeadView();
        initDatas();
        // Load more asks getCar(false), which increments page before posting. The listener stays
        // inactive until getCar enables load more after page 1 arrives.
        homeCarAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {

            /**
             * 加载更多
             */
            @Override
            public void onLoadMoreRequested() {
                getCar(false);
            }
        });
    }

    /**
     * One-shot guards for the two status bar styles. The scroll listener resets both at the top,
     * so each style is applied once per trip away from and back to the top rather than on every
     * scroll callback.
     */
    private boolean hasMethodExecuted = false;
    private boolean hasMethodExecutedBlack = false;

    /**
     * Applies the light-font status bar used while the list sits at the top. The flag keeps
     * ImmersionBar from being reinitialised on every scroll callback.
     */
    public void yourMethod() {
        if (!hasMethodExecuted) {
            ImmersionBar.with(getActivity())
                    .keyboardEnable(true)
                    .statusBarDarkFont(false)
                    .init();
            hasMethodExecuted = true;
        }

    }

    /**
     * Applies the dark-font status bar with a 0.2 alpha once the list leaves the top, guarded by
     * its own flag in the same way.
     */
    public void yourMethodBlack() {
        if (!hasMethodExecutedBlack) {
            Log.e("dewfe", "ewfe");
            ImmersionBar.with(getActivity())
                    .keyboardEnable(true)
                    .statusBarDarkFont(true, 0.2f)
                    .init();
            hasMethodExecutedBlack = true;
        }

    }


    /**
     * Inflates the list header with rv as parent but not attached, so its layout params fit the
     * RecyclerView. The header holds the three promo images, the two button grids and the banner,
     * and the fragment keeps references to them for later requests to fill.
     */
    private void setHeadView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_home_head, rv, false);
        ConstraintLayout clBackground = view.findViewById(R.id.cl_background);
        iv_calculator = view.findViewById(R.id.iv_calculator);
        iv_buy_a_car = view.findViewById(R.id.iv_buy_a_car);
        iv_sell_a_car = view.findViewById(R.id.iv_sell_a_car);
        setOnClickListener(iv_calculator, iv_buy_a_car, iv_sell_a_car);

        recycler_big_class = view.findViewById(R.id.recycler_big_class);
        recycler_small_class = view.findViewById(R.id.recycler_small_class);
        bannerHead = view.findViewById(R.id.banner_view);
        bannerHead.setFilterTouchesWhenObscured(true);
        int scaling = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        int bottom = getResources().getDimensionPixelOffset(R.dimen.dp_8);
        int width = getResources().getDimensionPixelOffset(R.dimen.dp_15);
        // The banner starts empty; getDataBanner later fills it with refreshData. Indicator width
        // and scaling both use dp_15, and bottom spacing uses dp_8.
        bannerHead.setIndicatorStyle(4)
                .setIndicatorSliderColor(getResources().getColor(R.color.home_white), getResources().getColor(R.color.white))
                .setIndicatorMargin(0, 0, 0, bottom)
                .setIndicatorSliderRadius(BannerUtils.dp2px(2))
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_2))
                .setIndicatorSliderWidth(width, scaling)
                .setAdapter(new SimpleAdapter())
                .create();
        // While swiping, the header background and the search box colour are blended between the
        // current page's background colour and the next page's. The last page blends toward page
        // 0, matching the looping banner. Each background string must be parseable by
        // Color.parseColor, which throws on an invalid colour.
        bannerHead.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int[] colors;
                if (position == bannerHead.getData().size() - 1) {
                    colors = new int[]{Color.parseColor(bannerHead.getData().get(position).getBackground()),
                            Color.parseColor(bannerHead.getData().get(0).getBackground())};
                } else {
                    colors = new int[]{Color.parseColor(bannerHead.getData().get(position).getBackground()),
                            Color.parseColor(bannerHead.getData().get(position + 1).getBackground())};
                }
                // For example, halfway from page 2 to page 3 (positionOffset 0.5) the colour is
                // the ARGB midpoint of the two page backgrounds.
                int animateColor = calculateIntermediateColor(colors, positionOffset);
                clBackground.setBackground(new ColorDrawable(animateColor));
                tv_ss.getShapeDrawableBuilder().setSolidColor(animateColor)
                        .intoBackground();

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
        bannerHead.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View clickedView, int position) {
                // A banner with a type is handed to HtUtils.getData for navigation. One without a
                // type opens its image full screen in PhotoViewActivity as a one-item list
                // starting at index 0.
                if (!TextUtils.isEmpty(bannerHead.getData().get(position).getType())) {
                    HtUtils.getData(getContext(), bannerHead.getData().get(position));
                } else {
                    ArrayList<String> piclist = new ArrayList<>();
                    // The image path from the bean is appended to the host that AppConfig.fileHost
                    // returns, so the bean holds a relative path.
                    piclist.add(AppConfig.fileHost("https://files.example/") + bannerHead.getData().get(position).getImgUrl());
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("piclist", piclist);
                    intent.putExtra("current", 0);
                    startActivity(intent);
                }
            }
        });
        // Adding the header makes the adapter report one extra leading item before the car cards.
        homeCarAdapter.addHeaderView(view);
    }


    LocationUtils locationUtils;

    /**
     * Requests fine location. Only when every requested permission is granted does it start the
     * location client and open the city list for result code 101, which onActivityResult handles.
     * A denial does nothing.
     */
    public void XXPermissionsPosition() {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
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

    /**
     * Checks the "is_login" preference first and sends a logged-out user to LoginActivity without
     * requesting anything. A logged-in user who grants location is taken to the car wash page
     * through HtUtils.jumpUni.
     */
    public void XXPermissionsW() {
        if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            HtUtils.jumpUni(getContext(), "pages/preCarWash/index");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    /**
     * Handles clicks on the three header images and the toolbar views. Buy and calculator only
     * post EventBus events for another subscriber to act on. Sell and customer service repeat the
     * same "is_login" check and return early to the login screen when it is false.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_calculator:
                EventBus.getDefault().post(MessageEvent.THREE);
                break;
            case R.id.iv_sell_a_car:
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // 卖车
                startActivity(SellCarActivity.class);
                break;
            case R.id.iv_buy_a_car:
                EventBus.getDefault().post(MessageEvent.ONE);
                break;
            case R.id.lin_city:
                XXPermissionsPosition();
                break;
            case R.id.rel_ss_background:
                SearchAllActivity.start(getContext(), SearchAllActivity.SearchAllType1);
                break;
            case R.id.iv_service:
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                // 联系客服
                HtUtils.jumpMessage(getContext());
                break;
        }
    }

    /**
     * Posts ActivityAreaZListApi for the given id and reads the returned bean in onSucceed.
     */
    public void getActivityDetail(String id) {
        EasyHttp.post(this)
                .api(new ActivityAreaZListApi().setId(id))
                .request(new HttpCallback<HttpData<ActivityAreaZListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ActivityAreaZListApi.Bean> data) {
                        ActivityAreaZListApi.Bean bean = data.getData();

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });

    }

    /**
     * Dereferences bigClassAdapter and smallClassAdapter, which initDatas creates from initView,
     * so initView must have run first. Toolbar clicks are bound here by view id and go to onClick.
     */
    @Override
    protected void initData() {
        setOnClickListener(R.id.lin_city, R.id.rel_ss_background, R.id.iv_service);
        bigClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The button whose name equals this fixed label goes through XXPermissionsW so
                // login and location are checked first. Every other big button, and every small
                // button, navigates via HtUtils.setJump using the bean's own data.
                if (bigClassAdapter.getData().get(position).getName().equals("预约洗车")) {
                    XXPermissionsW();
                } else {
                    HtUtils.setJump(getContext(), bigClassAdapter.getData().get(position));
                }
            }
        });
        smallClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HtUtils.setJump(getContext(), smallClassAdapter.getData().get(position));
            }
        });
        homeCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds the detail page address from the clicked car's id and the stored userId,
                // then opens it in the web view activity with mode "2".
                JSCarTopDetailWebViewActivity.start(getActivity(),
                        HtmlHead.getCarDetails(homeCarAdapter.getData().get(position).getScreenBDClassBean().getId(), Utils.getSharedPreferences(getContext(), "userId")), "2");
            }
        });
    }

    /**
     * Returns colors[0] when fewer than two colours are given. Otherwise ArgbEvaluator
     * interpolates each ARGB channel separately: fraction 0 gives colors[0], 1 gives colors[1],
     * and 0.25 gives a colour a quarter of the way across.
     */
    private int calculateIntermediateColor(int[] colors, float fraction) {
        if (colors.length < 2) {
            return colors[0];
        }
        ArgbEvaluator evaluator = new ArgbEvaluator();
        return (int) evaluator.evaluate(fraction, colors[0], colors[1]);
    }

    /**
     * Reused buffers for the two button grids. getHome clears and refills them on each successful
     * load, then hands the same list objects to the adapters.
     */
    private List<HomeBean.DataBean> homeBigList = new ArrayList<>();
    private List<HomeBean.DataBean> homeSmallList = new ArrayList<>();

    /**
     * Both button grids use five-column grid managers with vertical scrolling turned off, so they
     * lay out at full height inside the outer list instead of scrolling themselves. The method
     * ends by starting the load chain with getDataBanner.
     */
    private void initDatas() {
        bigClassAdapter = new BigClassAdapter(R.layout.item_big_class);
        recycler_big_class.setLayoutManager(new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_big_class.setAdapter(bigClassAdapter);
        smallClassAdapter = new SmallClassAdapter(R.layout.item_big_class);
        recycler_small_class.setLayoutManager(new GridLayoutManager(getActivity(), 5) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_small_class.setAdapter(smallClassAdapter);

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();
        getHandler().post(new Runnable() {
            @Override
            public void run() {

            }
        });
        getDataBanner();
        iv_service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    /**
     * Decides where to send the user when the host is closed: the help screen on first run, an
     * asynchronous auto-login when saved credentials allow it, and the login screen otherwise.
     * Each branch finishes the host.
     */
    private void redirectTo() {
        SharedPreferences pref = getActivity().getSharedPreferences(
                SplashActivity.SHAREDPREFERENCES_NAME, Context.MODE_PRIVATE);
        // 判断程序是否第一次运行
        boolean isFirstIn = pref.contains("isFirstIn") && !pref.getBoolean("isFirstIn", true) ?
                false : true;
        // isFirstIn is false only when the preference exists and is stored as false. A missing key
        // or a stored true counts as first run.
        if (isFirstIn) {
            startActivity(IntentFactory.createHelpActivityIntent(getActivity(), 1, false));
            finish();
            return;
        }

        LoginInfoToSave infoToSave = PreferencesToolkits
                .getDefaultLoginName(getActivity());
        if (infoToSave != null) {
            String name = infoToSave.getLoginName();
            String psw = infoToSave.getLoginPsw();
            // Auto-login needs a saved name, a saved password and the auto-login flag. If any is
            // missing it falls through to the plain login screen at the end.
            if (name != null && psw != null
                    && infoToSave.isAutoLogin()) {
                // The first observer handles the path back to the login screen and finishes the
                // host. The second runs the post-login step once the login task reports success.
                Observer toLoginObserver = (o, arg) -> {
                    startActivity(IntentFactory.createLoginIntent(getActivity()));
                    finish();
                };
                Observer afterLoginObserver = (o, arg) -> {
                    LoginHelper.afterLoginIMServerSucess(getActivity());
                };

                LoginUser loginUser = LoginHelper.constructLoginInfo(getActivity(),
                        name,
                        psw);
                LoginHelper.LoginCheckUpdateAsyc checkUpdateAsyc = new LoginHelper.LoginCheckUpdateAsyc(
                        getActivity(),
                        loginUser,
                        toLoginObserver,
                        afterLoginObserver);
                checkUpdateAsyc.execute();
                return;
            }
        }
        startActivity(IntentFactory.createLoginIntent(getActivity()));
        finish();
    }


    /**
     * Stops the banner's auto-loop while the fragment is not visible; onResume starts it again.
     */
    @Override
    public void onPause() {
        if (bannerHead != null) {
            bannerHead.stopLoop();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // Shows the city stored in MMKV under CITYIDWString, falling back to the default city
        // constant. A city picked in LocationListActivity therefore survives going away and coming
        // back.
        super.onResume();
        tv_address.setText(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
        if (bannerHead != null) {
            bannerHead.startLoop();
        }

    }

    @Override
    public void onDestroy() {
        // Unregisters the EventBus subscription made in getLayoutId, so onEvent is not called
        // after destruction.
        super.onDestroy();
        if (bannerHead != null) {
            bannerHead.stopLoop();
        }
        EventBus.getDefault().unregister(HomeBFragment.this);
    }


    /**
     * First step of the load chain. On success it replaces the banner pages, resets paging to 1
     * and calls getHome; on failure it shows the error layout and the chain stops there.
     */
    private void getDataBanner() {
        ((PostRequest) EasyHttp.post(this)
                .api(new BannerListApi().setRegion("1")))
                .request(new HttpCallback<HttpDataArray<BannerListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpDataArray<BannerListApi.Bean> dataA) {
                        // refreshData replaces the banner's whole data set, so a pull-to-refresh
                        // does not append duplicate pages.
                        bannerHead.refreshData(dataA.getData());
                        page = 1;
                        getHome();
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });

    }

    //获取失败
    public void showError() {
        // Does nothing once the fragment is detached (getActivity is null). It ends any running
        // refresh, restores the dark status bar and posts the error layout below the status bar.
        activity = getActivity();
        if (activity != null) {
            refreshLayout.finishRefresh();
            ImmersionBar.with(activity)
                    .keyboardEnable(true)
                    .statusBarDarkFont(true)
                    .init();
            post(() -> {
                showErrorHeight(listener -> {
                    getHandler().post(new Runnable() {
                        @Override
                        public void run() {

                        }
                    });
                    // Retry turns load more off, so the car list cannot request a further page
                    // while the chain reloads from the banner and getCar(true) turns it back on.
                    homeCarAdapter.setEnableLoadMore(false);
                    getDataBanner();
                }, immersionBarHeight);
            });
        }
    }

    /**
     * Second step of the load chain: fetches function buttons of show type "1", fills both grids
     * and then calls getDataBig.
     */
    private void getHome() {
        ((PostRequest) EasyHttp.post(this)
                .api(new FunctionButtonApi().setShowType("1")))
                .request(new HttpCallback<HttpDataArray<FunctionButtonApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpDataArray<FunctionButtonApi.Bean> dataF) {
                        // Both buffers are cleared before refilling, so a reload does not
                        // duplicate buttons.
                        homeBigList.clear();
                        homeSmallList.clear();
                        List<FunctionButtonApi.Bean> list = dataF.getData();
                        for (int i = 0; i < list.size(); i++) {
                            // Buttons of type 1 go to the big grid and every other type goes to
                            // the small grid. Each is copied field by field into a
                            // HomeBean.DataBean, the shape both grid adapters and HtUtils.setJump
                            // work with.
                            if (list.get(i).getButtomType() == 1) {
                                HomeBean.DataBean bean = new HomeBean.DataBean();
                                bean.setName(list.get(i).getName());
                                bean.setImgUrl(list.get(i).getImgUrl());
                                bean.setAnUrl(list.get(i).getAnUrl());
                                bean.setType(list.get(i).getType());
                                bean.setIosUrl(list.get(i).getIosUrl());
                                homeBigList.add(bean);
                            } else {
                                HomeBean.DataBean bean = new HomeBean.DataBean();
                                bean.setName(list.get(i).getName());
                                bean.setImgUrl(list.get(i).getImgUrl());
                                bean.setAnUrl(list.get(i).getAnUrl());
                                bean.setType(list.get(i).getType());
                                bean.setIosUrl(list.get(i).getIosUrl());
                                homeSmallList.add(bean);
                            }
                        }
                        bigClassAdapter.setNewData(homeBigList);
                        smallClassAdapter.setNewData(homeSmallList);
                        // The next request starts only after both grids have been given their
                        // data.
                        getDataBig();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }


    /**
     * A refresh resets page to 1 and turns load more off until the first page returns. A
     * non-refresh call moves to the next page before posting, so every request names the page it
     * fetches in pages of "10".
     */
    private void getCar(boolean isRefresh) {
        if (isRefresh) {
            homeCarAdapter.setEnableLoadMore(false);
            page = 1;
        } else {
            page++;
        }
        EasyHttp.post(this)
                .api(new BoutiqueCariApi()
                        .setPageSize("10")
                        .setPageNo(page + ""))
                .request(new HttpCallback<HttpListData<BoutiqueCariApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpListData<BoutiqueCariApi.Bean> data) {
                        // Works out a line count for each car's model name, stores it on the bean
                        // and passes it as the item type of HomeCarMultipleItem, so the adapter
                        // can pick a card layout per height.
                        List<BoutiqueCariApi.Bean> beanList = data.getData().getRows();
                        List<HomeCarMultipleItem> items = new ArrayList<>();
                        for (int i = 0; i < beanList.size(); i++) {
                            BoutiqueCariApi.Bean bean = beanList.get(i);
                            int line = setMaxLinesBasedOnTextLength(getContext(), bean.getModelName());
                            bean.setLine(line);
                            beanList.set(i,bean);
                            items.add(new HomeCarMultipleItem(line, bean, 1));
                        }
                        // Page 1 replaces the list, re-enables load more, clears the status layout
                        // and tells the host with sendStatus. A first page shorter than
                        // LocalConstant.PAGE_SIZE ends paging immediately.
                        if (page == 1) {
                            homeCarAdapter.setEnableLoadMore(true);
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                //第一页如果不够一页就不显示没有更多数据布局
                                homeCarAdapter.loadMoreEnd(true);
                            }
                            homeCarAdapter.setNewData(items);
                            showComplete();
                            messageSend.sendStatus();
                        } else {
                            // For later pages, an empty result ends paging; otherwise the rows are
                            // appended and the adapter is told the load finished so it can request
                            // the next page.
                            if (beanList.size() == 0) {
                                homeCarAdapter.loadMoreEnd();
                            } else {
                                homeCarAdapter.addData(items);
                                homeCarAdapter.loadMoreComplete();
                            }
                            showComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        showError();
                    }


                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }


    /**
     * Returns the line count to reserve for a car name in a half-screen column. textWidth is the
     * name measured at sp_14; the column is half of the screen width minus dp_48.
     */
    public static int setMaxLinesBasedOnTextLength(Context context, String text) {
        // 获取文本的宽度
        Paint paint = new Paint();
        paint.setTextSize(context.getResources().getDimension(R.dimen.sp_14));
        float textWidth = paint.measureText(text);

        // 计算 RecyclerView 的宽度
        int recyclerViewWidth = context.getResources().getDisplayMetrics().widthPixels-context.getResources().getDimensionPixelSize(R.dimen.dp_48);
        // maxLines is textWidth divided by that column width, times the character count, truncated
        // to int. Zero, or more than the character count, gives 2; otherwise the result is the
        // character count divided by maxLines, rounded up.
        int desiredWidth = recyclerViewWidth / 2;

        // 根据文本长度设置最大行数
        int maxLines = (int) ((textWidth / desiredWidth) * text.length());;
        // For example, with a 468 px column, a 10-character name measuring 300 px gives
        // (300/468)*10 = 6.41, truncated to 6, then ceil(10/6) = 2. A 4-character name at 100 px
        // gives 0.85, truncated to 0, so the result is 2. An empty name measures 0 and also gives
        // 2.
        if (maxLines <= 0 || maxLines > text.length()) {
            maxLines = 2;
        } else {
            maxLines = (int) Math.ceil((double) text.length() / maxLines);
        }
        return maxLines;
    }

    /**
     * Returns the opposite of the base class answer for this fragment's status bar handling.
     */
    @Override
    public boolean isStatusBarEnabled() {
        return !super.isStatusBarEnabled();
    }


    /**
     * Callback that the host activity must implement; onAttach casts the context to it.
     * sendMessage carries "1" when the header is light near the top and "2" when it turns dark;
     * sendStatus fires after page 1 of cars is shown.
     */
    public interface MessageSend {
        void sendMessage(String message);

        void sendStatus();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement MessageSend fails here with a new ClassCastException that
        // carries no message.
        try {
            messageSend = (MessageSend) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }
    }

    /**
     * Third step of the load chain. It ends the pull-to-refresh animation and fills the three
     * header images from activity areas with display type 1 at locations 1, 2 and 3, then starts
     * page 1 of cars.
     */
    private void getDataBig() {
        ((PostRequest) EasyHttp.post(this)
                .api(new ActivityAreaListApi()))
                .request(new HttpCallback<HttpDataArray<ActivityAreaListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpDataArray<ActivityAreaListApi.Bean> dataA) {
                        refreshLayout.finishRefresh();
                        // Every bean is checked against all three locations. If several match the
                        // same location, the last one in the list sets both the image and its
                        // stored id.
                        for (ActivityAreaListApi.Bean bean : dataA.getData()) {
                            if (bean.getDisplayType() == 1 && bean.getDisplayLocation() == 1) {
                                GlideUtils.loadImage(getContext(), AppConfig.fileHost("https://files.example/") + bean.getImgUrl(), iv_calculator);
                                oneId = bean.getId();
                            }
                            if (bean.getDisplayType() == 1 && bean.getDisplayLocation() == 2) {
                                GlideUtils.loadImage(getContext(), AppConfig.fileHost("https://files.example/") + bean.getImgUrl(), iv_buy_a_car);
                                twoId = bean.getId();
                            }
                            if (bean.getDisplayType() == 1 && bean.getDisplayLocation() == 3) {
                                GlideUtils.loadImage(getContext(), AppConfig.fileHost("https://files.example/") + bean.getImgUrl(), iv_sell_a_car);
                                threeId = bean.getId();
                            }
                        }
                        getCar(true);
                    }

                    @Override
                    public void onFail(Exception e) {
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Banner adapter that loads each page's image URL into the item_custom_view layout. Colour
     * blending and click handling live in setHeadView, not here.
     */
    class SimpleAdapter extends BaseBannerAdapter<BannerListApi.Bean> {

        @Override
        protected void bindData(BaseViewHolder<BannerListApi.Bean> holder, BannerListApi.Bean data, int position, int pageSize) {

            ImageView imageView = holder.findViewById(R.id.banner_image);
            //图片加载
            GlideUtils.loadImageNet(getActivity(), data.getImgUrl(), imageView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_custom_view;
        }
    }

    @Override
    protected void initView(ViewGroup viewGroup) {

    }

    /**
     * Request code 100 does the same as a full grant in XXPermissionsPosition: start locating and
     * open the city list for result 101. Only the first entry of grantResults is checked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults != null && grantResults.length > 0) {
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        locationUtils.startLocation();
                        Intent intent = new Intent(getContext(), LocationListActivity.class);
                        startActivityForResult(intent, 101);
                    }
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (locationUtils != null) {
            locationUtils.stopLocation();
            locationUtils.destroyLocation();
        }
    }

    /**
     * Runs on the main thread for the LOCATION event. A detected city is shown only while the
     * stored city is still the default. A city the user picked earlier keeps priority, and with no
     * detected city the fixed prompt text is shown instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        if (event == MessageEvent.LOCATION) {
            if (!TextUtils.isEmpty(LocationUtils.city)) {
                if (MMKV.defaultMMKV().
                        getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity).equals(LocalConstant.MapString.DefaultCity)) {
                    tv_address.setText(LocationUtils.city);
                } else {
                    tv_address.setText(MMKV.defaultMMKV().
                            getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
                }
            } else {
                tv_address.setText("点击获取地址");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled. Request 101 comes from the city list; the chosen city is
        // shown and saved under CITYIDWString, where onResume and onEvent read it back.
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 这里的 requestCode 是我们自己设置的返回码，用于确认返回源
                case 101:
                    tv_address.setText(data.getStringExtra("city"));
                    MMKVUtils.setStringText(LocalConstant.MapString.CITYIDWString, data.getStringExtra("city"));
                    break;
            }
        }
    }


    /**
     * Gives StatusAction the layout used by showComplete and showErrorHeight to switch between
     * content and error states.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

}
