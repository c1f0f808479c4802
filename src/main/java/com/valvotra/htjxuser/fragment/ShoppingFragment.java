/*
 * Shows a two-tab shopping screen: a category list with a sub-category list, and a paged grid of
 * stores with pull-to-refresh and load-more, plus a cart summary and an unread-message badge.
 * After the views are bound, initView() calls setView(), which applies the selected tab, starts
 * the category and first store-page requests, and installs the list and refresh listeners. Server
 * responses arrive in callbacks that rebuild or extend adapters held in fields, and the shared
 * page counter ties refresh, load-more and failure rollback together. Each onResume re-reads the
 * cart totals and message count, but only while the "is_login" preference is true.
 */
package com.valvotra.htjxuser.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.borax.lib.view.BoraxRoundTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.SearchActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.adapter.ShoppingAdapter;
import com.valvotra.htjxuser.adapter.ShoppingRightAdapter;
import com.valvotra.htjxuser.adapter.StoreAdapter;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.bean.ShopCarBean;
import com.valvotra.htjxuser.bean.ShoppingBean;
import com.valvotra.htjxuser.bean.StoreBean;
import com.valvotra.htjxuser.view.MyListView;
import com.valvotra.htjxuser.w.api.MessageUserCountApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarNewFragment;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * @Describe 商品  购物车
 */

public class ShoppingFragment extends TitleBarNewFragment<AppActivity> {

    /**
     * Set when initView() binds the views and released in onDestroyView(), so the bound view
     * fields are only usable between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.tv_message_num)
    TextView tvMessageNum;
    @BindView(R.id.ly_message)
    LinearLayout lyMessage;
    @BindView(R.id.ly_store)
    LinearLayout lyStore;
    @BindView(R.id.ly_shop)
    LinearLayout lyShop;
    @BindView(R.id.list_view)
    MyListView listView;
    @BindView(R.id.list_view_second)
    MyListView listViewSecond;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.iv_search)
    ImageView ivSearch;
    @BindView(R.id.tv_car_num)
    TextView tvCarNum;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_look)
    BoraxRoundTextView tvLook;
    @BindView(R.id.ly_car_shop)
    LinearLayout lyCarShop;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;

    /**
     * Reused for each navigation in onClick; it holds only the most recent target screen.
     */
    Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.shopping_fragment;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(ViewGroup container) {

    }

    public static ShoppingFragment newInstance() {
        return new ShoppingFragment();
    }

    /**
     * Selected tab, 1 or 2; onClick changes it and setInit() turns it into visibility, font weight
     * and whether pull-to-refresh and load-more are enabled.
     */
    int type = 1;

    /**
     * The order matters: setInit() runs before getShop() is sent, so the tab's refresh and
     * load-more flags are already set when the first page result applies its own load-more rule.
     */
    private void setView() {
        setInit();
        getData();
        getShop();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Marks only the tapped category with "1" and clears every other one to null, so
                // exactly one row is highlighted; e.g. tapping pos 2 of 4 leaves items 0, 1 and 3
                // null and shows item 2's children on the right. It reads shoppingBean, which
                // stays null until getData() succeeds.
                for (int i = 0; i < shoppingBean.getData().size(); i++) {
                    if (i == pos) {
                        shoppingBean.getData().get(i).setClick("1");
                        shoppingRightAdapter.refreshData(shoppingBean.getData().get(i).getChildren());
                    } else {
                        shoppingBean.getData().get(i).setClick(null);
                    }

                }
                shoppingAdapter.notifyDataSetChanged();
            }
        });
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting to page 1 makes the success callback rebuild the grid adapter instead
                // of appending to it.
                page = 1;
                getShop();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request goes out; the fail callback steps it
                // back so the same page is asked for again next time.
                page++;
                getShop();
            }
        });
    }

    /**
     * Only types 1 and 2 are handled; any other value leaves every view as it was.
     */
    private void setInit() {
        switch (type) {
            case 1:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.GONE);
                lyStore.setVisibility(View.VISIBLE);
                lyShop.setVisibility(View.GONE);
                lyCarShop.setVisibility(View.VISIBLE);
                // Tab 1 turns off both pull gestures, so the store paging is only reachable from
                // tab 2.
                mSwipeRefreshLayout.setEnableRefresh(false);
                mSwipeRefreshLayout.setEnableLoadMore(false);
                break;
            case 2:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivOne.setVisibility(View.GONE);
                ivTwo.setVisibility(View.VISIBLE);
                lyStore.setVisibility(View.GONE);
                lyShop.setVisibility(View.VISIBLE);
                lyCarShop.setVisibility(View.GONE);
                mSwipeRefreshLayout.setEnableRefresh(true);
                mSwipeRefreshLayout.setEnableLoadMore(true);
                break;
        }
    }

    /**
     * The category adapter, the parsed category tree and the sub-category adapter are all created
     * in getData()'s success callback and stay null before it.
     */
    ShoppingAdapter shoppingAdapter;
    ShoppingBean shoppingBean;
    ShoppingRightAdapter shoppingRightAdapter;

    /**
     * Posts an empty JSON body to the category-list endpoint, then selects the first category and
     * shows its children. If the list comes back empty, both adapters are still installed but
     * nothing is selected and the right list stays empty.
     */
    private void getData() {
        JsonParams jsonParams = new JsonParams();
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()), new BoraxCallback(getContext()) {
            @Override
            public void success(String Json) {
                Logger.d("商城==" + Json);
                shoppingBean = JSON.parseObject(Json, ShoppingBean.class);
                if (!shoppingBean.getData().isEmpty()) {
                    shoppingBean.getData().get(0).setClick("1");
                }
                // Fresh adapters are made on every success, so a repeated call replaces the
                // previous lists rather than merging into them.
                shoppingAdapter = new ShoppingAdapter(getContext());
                listView.setAdapter(shoppingAdapter);
                shoppingAdapter.refreshData(shoppingBean.getData());
                shoppingRightAdapter = new ShoppingRightAdapter(getContext());
                listViewSecond.setAdapter(shoppingRightAdapter);
                if (!shoppingBean.getData().isEmpty()) {
                    shoppingRightAdapter.refreshData(shoppingBean.getData().get(0).getChildren());
                }
            }

            @Override
            public void fail(String Json) {
                Logger.d(Json);
            }
        }, "api", "goodsType", "list");
    }

    /**
     * One-based page number sent as pageNo; with pageSize 20, a page shorter than 20 rows is
     * treated as the last one.
     */
    int page = 1;
    StoreAdapter storeAdapter;

    /**
     * Page 1 replaces the grid's layout manager and adapter; later pages append rows to the
     * existing StoreAdapter. Both the success and failure paths end any running refresh or
     * load-more animation.
     */
    private void getShop() {
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("pageNo", page + "");
        jsonParams.put("pageSize", "20");
        jsonParams.put("type", "1");
        // Name and location are sent blank, so the query is not narrowed by search text or
        // position.
        jsonParams.put("name", "");
        jsonParams.put("longitude", "");
        jsonParams.put("latitude", "");
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()), new BoraxCallback(getContext()) {
            @Override
            public void success(String Json) {
                Logger.d("店铺==" + Json);
                StoreBean storeBean = JSON.parseObject(Json, StoreBean.class);
                if (page == 1) {
                    // getShop() also runs at start-up while tab 1 may be showing, so load-more is
                    // re-enabled only when tab 2 is active.
                    mSwipeRefreshLayout.setEnableLoadMore(type == 2);
                    // Two vertical columns of uneven height.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
                    recyclerView.setLayoutManager(staggeredGridLayoutManager);
                    storeAdapter = new StoreAdapter(getContext(), storeBean.getRows());
                    recyclerView.setAdapter(storeAdapter);
                } else {
                    // E.g. page 3 returning 12 rows is appended and load-more stops; a full 20-row
                    // page keeps load-more on.
                    if (storeBean.getRows().size() < 20) {
                        // last page: still show its rows, then stop loading more
                        storeAdapter.LoadData(storeBean.getRows());
                        mSwipeRefreshLayout.setEnableLoadMore(false);
                    } else {
                        storeAdapter.LoadData(storeBean.getRows());
                    }
                }
                // Both finish calls are made because the callback cannot tell whether a refresh or
                // a load-more started the request.
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadMore();
            }

            @Override
            public void fail(String Json) {
                // Undoes the load-more increment so the failed page is requested again; page 1 is
                // never decremented.
                if (page > 1) {
                    page--;
                }
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadMore();
            }
        }, "api", "shop", "selectStore");
    }

    /**
     * Skipped entirely when the "is_login" preference is false, so the badge and totals keep
     * whatever they last showed.
     */
    private void getShopCar() {
        if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
            return;
        }
        JsonParams jsonParams = new JsonParams();
        Logger.d(jsonParams.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()), new BoraxCallback(getContext()) {
            @Override
            public void success(String Json) {
                Logger.d(Json);
                ShopCarBean shopCarBean = JSON.parseObject(Json, ShopCarBean.class);
                // A count of "0" hides the badge; otherwise the badge shows the count. The summary
                // bar gets the count and total price either way.
                if (shopCarBean.getAllNumber().equals("0")) {
                    tvCarNum.setVisibility(View.GONE);
                } else {
                    tvCarNum.setText(shopCarBean.getAllNumber());
                    tvCarNum.setVisibility(View.VISIBLE);
                }
                tvNum.setText(shopCarBean.getAllNumber());
                tvMoney.setText(shopCarBean.getAllPrice());
            }

            @Override
            public void fail(String Json) {

            }
        }, "api", "shoppingCart", "getList");
    }

    /**
     * Runs on every resume, so the cart totals and message badge are refreshed after returning
     * from the cart, login or message screens.
     */
    @Override
    public void onResume() {
        super.onResume();
        getShopCar();
        messageCount(tvMessageNum);
    }

    /**
     * Same login guard as getShopCar(). The count is turned into a string and a ".0" suffix is
     * stripped before parsing, e.g. 3.0 becomes "3" and shows the badge, while "0" hides it.
     */
    public void messageCount(TextView tv) {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) {
            return;
        }
        ((GetRequest) EasyHttp.get(this).api(new MessageUserCountApi())).request(new HttpCallback<MessageUserCountApi.Bean>(this) {
            @Override
            public void onSucceed(MessageUserCountApi.Bean data) {
                String count = data.getData() + "";
                if (count.contains(".")) {
                    count = count.replace(".0", "");
                }
                if (Integer.valueOf(count) > 0) {
                    tv.setVisibility(View.VISIBLE);
                    tv.setText(count);
                } else {
                    tv.setVisibility(View.GONE);
                }
            }
        });
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; a second unbind throws, so this relies on initView()
        // having bound exactly once.
        unbinder.unbind();
    }

    @Override
    protected void initView() {
        // Binds against getView(), so it needs the fragment's view to exist already; setView()
        // then relies on those fields being set.
        unbinder = ButterKnife.bind(this, getView());
        setView();
    }

    /**
     * The tab cases only switch type and restyle the tabs through setInit(); no data is reloaded.
     * The cart button sends a logged-out user to the login screen instead.
     */
    @OnClick({R.id.iv_search, R.id.tv_look, R.id.rl_one, R.id.rl_two, R.id.ly_message, R.id.tv_message_num})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search:
                intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_one:
                type = 1;
                setInit();
                break;
            case R.id.rl_two:
                type = 2;
                setInit();
                break;
            case R.id.ly_message:
            case R.id.tv_message_num:
                HtUtils.jumpMessage(getContext());
                break;
            case R.id.tv_look:
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                    return;
                }
                intent = new Intent(getContext(), ShopCarActivity.class);
                startActivity(intent);
                break;
        }
    }

}
