/*
 * Shows a paged list of goods in a two-column staggered grid, loaded ten rows per request from
 * BoutiqueGoodApi, and opens CommodityDetailActivity for a tapped row. initData loads the first
 * page and wires the remaining triggers: pull-to-refresh and a RefreshEvent from the EventBus
 * reset page to 1 for a full reload. The adapter's load-more listener calls getShop with the
 * current page to append the next one. All three triggers share the page counter, which only the
 * success callback advances. EventBus registration is made in getLayoutId and undone in onDestroy.
 */
package com.valvotra.htjxuser.fragment.home;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.RefreshEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.adapter.HomeShopNewAdapter;
import com.valvotra.htjxuser.w.api.BoutiqueGoodApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.model.HttpListData;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class HomeShopListFragment extends TitleBarFragment<AppActivity> {
    private static final String ShopListFragment_Type = "ShopListFragment_Type";
    HomeShopNewAdapter homeShopAdapter;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    /**
     * One-based page number; e.g. after the first success it is 2, so the next load-more requests
     * page 2 and a success then makes it 3.
     */
    int page = 1;
    View notDataView;
    View errorView;

    public static HomeShopListFragment newInstance(String type) {
        HomeShopListFragment fragment = new HomeShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ShopListFragment_Type, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        // The isRegistered check keeps a recreated view from registering this subscriber twice,
        // which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_shop_list_fragment;
    }


    private void initEmptyDataView() {
        // Needs recyclerView for layout params, so initView calls this only after assigning it.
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

         // Adapter rows are the BoutiqueGoodApi.Bean objects themselves, with no wrapping.
         homeShopAdapter = new HomeShopNewAdapter();

        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        recyclerView.setAdapter(homeShopAdapter);

        homeShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's own data list, and that row's id is what the
                // detail screen receives.
                CommodityDetailActivity.start(getContext(), homeShopAdapter.getData().get(position).getId());
            }
        });
        initEmptyDataView();
    }


    @Override
    protected void initData() {
        getShop();
        refreshLayout.setOnRefreshListener(() -> {
            page = 1;
            getShop();
        });
        // Bound to recyclerView; unlike refresh it does not reset page, so it fetches whatever
        // page the last success left in the counter.
        homeShopAdapter.setOnLoadMoreListener(() -> {
            getShop();
        }, recyclerView);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered here after super.onDestroy, so no RefreshEvent reaches the fragment once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(RefreshEvent refreshEvent) {
        // Reset to 1 so the reload replaces the list rather than appending.
        Log.d("PRETTY_LOGGER", refreshEvent.getSearchTerms() + "ddddddddddd");
        page = 1;
        getShop();
    }


    private View getEmptyLoadDataView() {
        return getLayoutInflater().inflate(R.layout.recycler_loading, recyclerView, false);
    }

    private void getShop() {
        BoutiqueGoodApi boutiqueCariApi = new BoutiqueGoodApi().setPageSize("10").setPageNo(page + "");
        EasyHttp.post(this).api(boutiqueCariApi).request(new HttpCallback<HttpListData<BoutiqueGoodApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<BoutiqueGoodApi.Bean> data) {
                if (page == 1) {

                    // The empty view is set before setNewData, so it is in place when the adapter
                    // receives an empty first page.
                    if (data.getData().getRows().size() <= 0) {
                        homeShopAdapter.setEmptyView(notDataView);
                    }
                    homeShopAdapter.setNewData(data.getData().getRows());

                } else {
                    // Appends the next page; e.g. if page 3 returns no rows, loadMoreEnd stops
                    // further load-more calls, otherwise loadMoreComplete allows the next one.
                    homeShopAdapter.addData(data.getData().getRows());

                    if (data.getData().getRows().size() != 0) {
                        homeShopAdapter.loadMoreComplete();
                    } else {
                        homeShopAdapter.loadMoreEnd();
                    }
                }
                // Advanced on every success, including an empty page.
                page++;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);

                refreshLayout.setRefreshing(false);
                // Since page only exceeds 1 after a first success and refresh resets it, page > 1
                // here means the failed request was a load-more, whose footer is marked failed.
                if (page > 1) {
                    homeShopAdapter.loadMoreFail();
                }

                // The error view is set on every failure, whatever the page.
                homeShopAdapter.setEmptyView(errorView);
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
