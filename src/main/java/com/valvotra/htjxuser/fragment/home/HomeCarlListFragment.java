/*
 * Shows a paged list of cars in a two-column staggered grid, fetched from BoutiqueCariApi ten rows
 * per request. initView builds the grid and adapter and inflates the empty and error views, then
 * initData issues the first request and wires pull-to-refresh. Pull-to-refresh and a RefreshEvent
 * from the EventBus both reset page to 1 before calling getCar. getCar's callback replaces the
 * list on page 1 and appends on later pages, then advances the shared page counter. EventBus
 * registration is made in getLayoutId and undone in onDestroy.
 */
package com.valvotra.htjxuser.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.RefreshEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.adapter.HomeBAdapter;
import com.valvotra.htjxuser.entity.HomeCarMultipleItem;
import com.valvotra.htjxuser.w.api.BoutiqueCariApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.utils.TextMaxLineUtils;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeCarlListFragment extends TitleBarFragment<AppActivity> {
    /**
     * Bundle key for the type string that newInstance stores in the arguments.
     */
    private static final String ShopListFragment_Type = "ShopListFragment_Type";
    private HomeBAdapter homeCarAdapter;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * One-based page number sent as pageNo; reset to 1 before a full reload and incremented after
     * each successful response, so it holds 2 once the first page has loaded.
     */
    int page = 1;
    View notDataView;
    View errorView;

    /**
     * Delivered on the main thread because it resets page and starts a request that ends in
     * adapter and refresh-layout updates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(RefreshEvent refreshEvent) {
        Log.d("PRETTY_LOGGER", refreshEvent.getSearchTerms() + "ddddddddddd");
        page = 1;
        getCar();
    }

    public static HomeCarlListFragment newInstance(String type) {
        HomeCarlListFragment fragment = new HomeCarlListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ShopListFragment_Type, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // Registration happens here because getLayoutId runs when the fragment builds its view;
        // the isRegistered check keeps a recreated view from registering the same subscriber
        // twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_carl_list_fragment;
    }

    @Override
    public void onDestroy() {
        // Unregistering before super.onDestroy stops further RefreshEvents from reaching a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    private void initEmptyDataView() {
        // Inflated with recyclerView as parent only for layout params (not attached), so
        // recyclerView must already be assigned; initView calls this method last for that reason.
        notDataView = getLayoutInflater().inflate(R.layout.recycler_empty_view, recyclerView, false);
        TextView tvMessage = notDataView.findViewById(R.id.tv_tip);
        tvMessage.setText("还没有收藏哦");
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        errorView = getLayoutInflater().inflate(R.layout.error_view, recyclerView, false);
        TextView tvMessage2 = errorView.findViewById(R.id.tv_tis);
        tvMessage2.setText("网络出问题了，请检查网络");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }


    @Override
    protected void initView(ViewGroup container) {

    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recy_fragment_order);
        // Starts empty; getCar fills it with HomeCarMultipleItem entries.
        homeCarAdapter = new HomeBAdapter(new ArrayList<>());

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(homeCarAdapter);

        homeCarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps only act when the "is_login" preference is false, opening LoginActivity;
                // taps by a logged-in user do nothing.
                boolean isLogin = Utils.getSharedPreferencesBoolean(getContext(), "is_login");
                if (!isLogin) {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }
            }
        });
        initEmptyDataView();
    }


    @Override
    protected void initData() {
        // First load starts with page still 1, so its result replaces the adapter's data.
        getCar();
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getCar();
        });
    }

    private View getEmptyLoadDataView() {
        return getLayoutInflater().inflate(R.layout.recycler_loading, recyclerView, false);
    }

    private void getCar() {
        // Page size and number are passed as strings, e.g. page 1 sends pageNo "1" with pageSize
        // "10".
        BoutiqueCariApi boutiqueCariApi = new BoutiqueCariApi().setPageSize("10").setPageNo(page + "");
        EasyHttp.post(this).api(boutiqueCariApi).request(new HttpCallback<HttpListData<BoutiqueCariApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<BoutiqueCariApi.Bean> data) {
                List<HomeCarMultipleItem> items = new ArrayList<>();
                for (BoutiqueCariApi.Bean bean : data.getData().getRows()) {
                    // Each row is wrapped with the value TextMaxLineUtils derives from its model
                    // name (with 2 as its argument) and a constant 1 as the third constructor
                    // argument.
                    items.add(new HomeCarMultipleItem(TextMaxLineUtils.setMaxLinesBasedOnTextLength(getContext(), bean.getModelName(), 2), bean, 1));
                }
                // On page 1 the list is replaced; the empty view is set only when that first page
                // comes back with zero rows.
                if (page == 1) {
                    homeCarAdapter.setNewData(items);
                    if (data.getData().getRows().size() <= 0) {
                        homeCarAdapter.setEmptyView(notDataView);
                    }
                } else {
                    // Later pages append; a page with rows calls loadMoreComplete, while an empty
                    // one calls loadMoreEnd so the adapter stops asking for more.
                    homeCarAdapter.addData(items);
                    if (data.getData().getRows().size() != 0) {
                        homeCarAdapter.loadMoreComplete();
                    } else {
                        homeCarAdapter.loadMoreEnd();
                    }
                }
                // Advanced even when no rows arrived, so the next non-reset request asks for the
                // following page.
                page++;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                refreshLayout.setRefreshing(false);

                // The error view is set on any failure and page is not advanced.
                homeCarAdapter.setEmptyView(errorView);
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onStart(Call call) {

            }
        });
    }

}
