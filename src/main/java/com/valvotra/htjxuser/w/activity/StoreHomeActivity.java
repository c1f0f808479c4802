/*
 * Shows one store's home page: a collapsing header with the store's logo, name, follower count and
 * a collect button, above a ViewPager of store fragments driven by a bottom navigation list. Every
 * request and every fragment uses the store id that start(Context, String) puts in the launch
 * intent under the StoreId key. initView must run before initData, because initData fills the
 * pager, then selects the page named by the intent's fragment class, then loads the store details.
 * Those details set the collect button, and each successful collect request flips it.
 */
package com.valvotra.htjxuser.w.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.borax.lib.utils.Utils;
import com.google.android.material.appbar.AppBarLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.base.FragmentPagerAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.LocationUtils;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.SearchStoreCommodityActivity;
import com.valvotra.htjxuser.adapter.main.NavigationStoreAdapter;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.application.MyApplication;
import com.valvotra.htjxuser.fragment.InStoreClassFragment;
import com.valvotra.htjxuser.w.api.CollectionSaveApi;
import com.valvotra.htjxuser.w.api.ShopDetailApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.AppFragment;
import com.valvotra.htjxuser.w.fragment.StoreCommodityFragment;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.utils.CustomerServiceUtil;

import okhttp3.Call;

/**
 * desc : 店铺主页
 */
public final class StoreHomeActivity extends AppActivity implements NavigationStoreAdapter.OnNavigationListener {

    /**
     * Key for the current page index, written in onSaveInstanceState and read back in
     * onRestoreInstanceState.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_INDEX = "fragmentIndex";
    /**
     * Key for the fragment class that picks the first page. mPagerAdapter turns it into an index.
     */
    private static final String INTENT_KEY_IN_FRAGMENT_CLASS = "fragmentClass";
    private static final String StoreId = "StoreId";

    /**
     * Opens the page on the tab whose fragment class matches. No store id is passed here.
     */
    public static void start(Context context, Class<? extends AppFragment<?>> fragmentClass) {
        Intent intent = new Intent(context, StoreHomeActivity.class);
        intent.putExtra(INTENT_KEY_IN_FRAGMENT_CLASS, fragmentClass);
        // A non-Activity context, such as the application, can only start an activity in a new
        // task, so the flag is added.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Opens the store with the given id. No fragment class is passed, so the first page depends
     * only on what the index lookup returns for a missing class.
     */
    public static void start(Context context, String storeIds) {
        Intent intent = new Intent(context, StoreHomeActivity.class);
        intent.putExtra(StoreId, storeIds);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private ViewPager mViewPager;
    private RecyclerView mNavigationView;

    private NavigationStoreAdapter mNavigationAdapter;
    private FragmentPagerAdapter<AppFragment<?>> mPagerAdapter;

    AppBarLayout appBarLayout;
    CoordinatorLayout coordinatorLayout;
    DrawableTextView dbTvCollect;
    ImageView ivStoreLogo;
    TextView tvStoreName;
    TextView tvAttentionCount;
    ShapeLinearLayout linCollect;
    /**
     * Store phone number from the detail response. It stays empty until that request succeeds.
     */
    String phone = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_home;
    }

    @Override
    protected void initView() {
        mViewPager = findViewById(R.id.vp_store_pager);
        mNavigationView = findViewById(R.id.rv_store_navigation);
        appBarLayout = findViewById(R.id.appBarLayout);
        coordinatorLayout = findViewById(R.id.coordinatorLayouts);
        dbTvCollect = (DrawableTextView) findViewById(R.id.db_tv_collect);
        ivStoreLogo = findViewById(R.id.iv_store_logo);
        tvStoreName = findViewById(R.id.tv_store_name);
        tvAttentionCount = findViewById(R.id.tv_attention_count);
        linCollect = (ShapeLinearLayout) findViewById(R.id.lin_collect);
        // 设置导航菜单适配器
        mNavigationAdapter = new NavigationStoreAdapter(this);
        // The menu order (goods, categories, call) must match the pager pages and the position
        // checks in onNavigationItemSelected.
        mNavigationAdapter.addItem(new NavigationStoreAdapter.MenuItem(getString(R.string.store_nav_commodity), ContextCompat.getDrawable(this, R.drawable.store_home_commodity_selector)));
        mNavigationAdapter.addItem(new NavigationStoreAdapter.MenuItem(getString(R.string.store_nav_class), ContextCompat.getDrawable(this, R.drawable.store_home_class_selector)));
        mNavigationAdapter.addItem(new NavigationStoreAdapter.MenuItem(getString(R.string.store_nav_call), ContextCompat.getDrawable(this, R.drawable.store_home_call_selector)));

        mNavigationAdapter.setOnNavigationListener(this);
        mNavigationView.setAdapter(mNavigationAdapter);
        setOnClickListener(R.id.rel_search, R.id.iv_share, R.id.lin_collect, R.id.iv_back);

        // Sorts each header offset into three cases. 0 means fully expanded, and an absolute value
        // of at least getTotalScrollRange() means fully collapsed. For example, with a range of
        // 300, an offset of -300 counts as collapsed and -120 takes the "up" branch. The two flags
        // are only reset and cleared, and logged alongside.
        AppBarLayout.OnOffsetChangedListener offsetChangedListener = new AppBarLayout.OnOffsetChangedListener() {
            /**
             * 偏移量 0，头部完整显示的状态
             * 偏移量 AppBarLayout的高度，完全折叠状态
             */
            boolean isScrollingUp = true;
            boolean isScrollingDown = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset == 0) {
                    isScrollingDown = true;
                    Log.e("onOffsetChanged", "完全展开");
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    Log.e("onOffsetChanged", "完全折叠");
                    isScrollingUp = true;
                } else {
                    appBarLayout.getTop();
                    if (verticalOffset < 0) {
                        Log.e("onOffsetChanged", "向上");
                        if (isScrollingUp) {
                            isScrollingUp = false;
                        }
                    } else {
                        if (isScrollingDown) {
                            isScrollingDown = false;
                        }
                        Log.e("onOffsetChanged", "向下");
                    }
                }
            }
        };

        //AppBarLayout 滚动监听
        appBarLayout.addOnOffsetChangedListener(offsetChangedListener);
    }

    @Override
    protected void initData() {
        // 设置 ViewPager 适配器
        mPagerAdapter = new FragmentPagerAdapter<>(this);
        // Three pages are added so that page indexes 0 to 2 line up with the three menu items. The
        // menu never switches to the third page, because position 2 opens customer service
        // instead.
        mPagerAdapter.addFragment(StoreCommodityFragment.newInstance(getString(StoreId)));
        mPagerAdapter.addFragment(InStoreClassFragment.newInstance(getString(StoreId)));
        mPagerAdapter.addFragment(InStoreClassFragment.newInstance(getString(StoreId)));
        mViewPager.setAdapter(mPagerAdapter);
        // 初始化 Fragment 位置
        onNewIntent(getIntent());
        //去除边框
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            appBarLayout.setOutlineProvider(null);
            coordinatorLayout.setOutlineProvider(ViewOutlineProvider.BOUNDS);
        }
        getShopDetail();
    }

    @Override
    public void onClick(View view) {
        // Only collect, search and back are handled here. Search opens the store-scoped product
        // search with the same store id.
        switch (view.getId()) {
            case R.id.lin_collect:
                setCollect();
                break;
            case R.id.rel_search:
                SearchStoreCommodityActivity.start(getContext(), getString(StoreId));
                break;
            case R.id.iv_back:
                finish();
                break;
        }

    }

    /**
     * Checks the "is_login" preference itself and opens login when it is false. The check is
     * skipped when the application context is null.
     */
    @LoginPage
    public void setCollect() {
        if (MyApplication.getAppContext() != null){
            if (!Utils.getSharedPreferencesBoolean(MyApplication.getAppContext(), "is_login")) {
                LoginActivity.start(MyApplication.getAppContext());
                return;
            }
        }
        // Sends a collect request for this store. The UI changes only on success, and flips from
        // whatever state the button shows at that moment.
        EasyHttp.post(this)
                .api(new CollectionSaveApi()
                        .setType("2")
                        .setDetailId(getString(StoreId)))
                .request(new HttpCallback<HttpData<CollectionSaveApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CollectionSaveApi.Bean> data) {
                        // Here selected means "not yet collected". A selected button (icon, label
                        // "collect") turns into the plain "collected" look, and an unselected one
                        // turns back.
                        if (dbTvCollect.isSelected()) {
                            dbTvCollect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            linCollect.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getActivity(), R.color.outline_color)).intoBackground();
                            dbTvCollect.setSelected(false);
                            dbTvCollect.setText("已收藏");
                        } else {
                            Drawable copyDrawable = getResources().getDrawable(R.drawable.common_store_collect_ic);
                            dbTvCollect.setCompoundDrawablesWithIntrinsicBounds(copyDrawable, null, null, null);
                            linCollect.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getActivity(), R.color.color_store_home_text)).intoBackground();
                            dbTvCollect.setSelected(true);
                            dbTvCollect.setText("收藏");
                        }
                    }
                });
    }

    /**
     * Loads the store details for the store id, along with the last position held in
     * LocationUtils. The response fills the header and sets the collect button's starting state.
     */
    public void getShopDetail() {
        EasyHttp.post(this)
                .api(new ShopDetailApi()
                        .setId(getString(StoreId))
                        .setLongitude(LocationUtils.lon)
                        .setLatitude(LocationUtils.lat)
                )
                .request(new HttpCallback<HttpData<ShopDetailApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShopDetailApi.Bean> data) {
                        ShopDetailApi.Bean bean = data.getData();
                        phone = bean.getPhone();
                        GlideUtils.loadImageStandard(getContext(), bean.getLogoUrl(), ivStoreLogo);
                        tvStoreName.setText(bean.getName());
                        // Shows the follower count followed by the suffix, so 12 becomes "12人关注".
                        tvAttentionCount.setText(bean.getCollectionNum() + "人关注");

                        // "1" means the store is already collected. The button is then unselected
                        // and labelled "collected". Any other value leaves it selected, with the
                        // collect icon.
                        if (bean.getIsCollection().equals("1")) {
                            dbTvCollect.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                            linCollect.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getActivity(), R.color.outline_color)).intoBackground();
                            dbTvCollect.setSelected(false);
                            dbTvCollect.setText("已收藏");
                        } else {
                            Drawable copyDrawable = getResources().getDrawable(R.drawable.common_store_collect_ic);
                            dbTvCollect.setCompoundDrawablesWithIntrinsicBounds(copyDrawable, null, null, null);
                            linCollect.getShapeDrawableBuilder().setSolidColor(ContextCompat.getColor(getActivity(), R.color.color_store_home_text)).intoBackground();
                            dbTvCollect.setSelected(true);
                            dbTvCollect.setText("收藏");
                        }
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 切换到对应的Tab
        switchFragment(mPagerAdapter.getFragmentIndex((Class<? extends AppFragment<?>>) getSerializable(INTENT_KEY_IN_FRAGMENT_CLASS)));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the visible page so that onRestoreInstanceState can select it again after the
        // activity is recreated.
        outState.putInt(INTENT_KEY_IN_FRAGMENT_INDEX, mViewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        switchFragment(savedInstanceState.getInt(INTENT_KEY_IN_FRAGMENT_INDEX));
    }

    /**
     * 切换Fragment
     */
    private void switchFragment(int index) {
        if (index == -1) {
            return;
        }
        switch (index) {
            case 0:
            case 1:
            case 2:
            case 3:
                mViewPager.setCurrentItem(index);
                mNavigationAdapter.setSelectedPosition(index);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onNavigationItemSelected(int position) {
        if (position == 2) {
            CustomerServiceUtil.allCustomerService(getContext(), CustomerServiceUtil.ShopCustomerService);
            return false;
        }
        switch (position) {
            case 0:
            case 1:
            case 2:
            case 3:
                mViewPager.setCurrentItem(position);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    protected ImmersionBar createStatusBarConfig() {
        // Keeps the base status bar settings and sets the navigation bar to white.
        return super.createStatusBarConfig()
                .navigationBarColor(R.color.white);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches both adapters and the navigation listener, so the views and the adapter stop
        // referring to this activity once it is destroyed.
        mViewPager.setAdapter(null);
        mNavigationView.setAdapter(null);
        mNavigationAdapter.setOnNavigationListener(null);
    }
}
