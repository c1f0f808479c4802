/*
 * Shows one type of search result as a paged list of shop items that reloads whenever a
 * SearchEvent brings new search terms. The host must implement ShopLoadingSend, which onAttach
 * checks. It gets sendShopLoadingFinish on each successful reply and sendShopLoadingError on each
 * failure. Search events, pull-to-refresh and the error retry call loadData(true) to start from
 * page 1; the adapter's load-more calls loadData(false). The shared page and name fields feed
 * every request, and a reply is applied only if its captured page still matches page.
 */
package com.valvotra.htjxuser.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.SearchEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.adapter.SearchShopListAdapter;
import com.valvotra.htjxuser.w.api.ActivityAreaSelectListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the views and adapter from initView; initData and loadData depend on them being set.
 */
public final class SearchShopListFragment extends TitleBarFragment<AppActivity> implements StatusAction {

    /**
     * Bundle key for the list type, written by newInstance and read back for every request.
     */
    private static final String ShopListFragment_Type = "ShopListFragment_Type";
    StatusLayout mStatusLayout;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private SearchShopListAdapter searchShopListAdapter;
    private ShopLoadingSend shopLoadingSend;
    /**
     * Latest search terms, empty until a SearchEvent arrives.
     */
    String name = "";
    /**
     * Page of the latest request, counted from 1.
     */
    int page = 1;

    /**
     * new 一个
     *
     * @param shopRootType 列表类型
     * @return fragment
     */
    public static SearchShopListFragment newInstance(String shopRootType) {
        // Arguments survive Android recreating the fragment, which a plain field would not.
        SearchShopListFragment fragment = new SearchShopListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ShopListFragment_Type, shopRootType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers on the first layout request; the guard prevents a second registration, which
     * EventBus would reject.
     */
    @Override
    protected int getLayoutId() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_search_shop_list;
    }


    /**
     * 当通知收到广播接收到时的处理方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(SearchEvent searchEvent) {
        Log.d("PRETTY_LOGGER", searchEvent.getSearchTerms() + "ddddddddddd");
        // Delivery is already on the main thread; the post only makes showLoading run after this
        // method has started the reload.
        getHandler().post(new Runnable() {
            @Override
            public void run() {//此处在主线程（UI线程）操作界面
                showLoading();
            }
        });
        // Must come before loadData(true), which reads name while building the request.
        name = searchEvent.getSearchTerms();
        loadData(true);
    }

    /**
     * Pairs with the registration in getLayoutId, so no SearchEvent reaches the fragment after
     * this.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Fragment销毁的时候最好注销掉
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recy_fragment_order);
        searchShopListAdapter = new SearchShopListAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(searchShopListAdapter);

        // Opens the commodity detail for the tapped row; position indexes the adapter's current
        // data.
        searchShopListAdapter.setOnItemClickListener((adapter, view, position) -> CommodityDetailActivity.start(getContext(), searchShopListAdapter.getData().get(position).getId()));
    }

    @Override
    protected void initView(ViewGroup viewGroup) {

    }

    @Override
    protected void initData() {
        // Refresh restarts from page 1; load-more asks for the next page.
        refreshLayout.setOnRefreshListener(() -> loadData(true));
        searchShopListAdapter.setOnLoadMoreListener(() -> loadData(false), recyclerView);
    }

    /**
     * tupe true resets page to 1 and turns load-more off until the reply; false adds one to page.
     * For example, after page 2, loadData(false) requests page 3.
     */
    private void loadData(boolean tupe) {
        if (tupe) {
            page = 1;
            searchShopListAdapter.setEnableLoadMore(false);
        } else {
            page++;
        }
        // Kept so the reply can be matched to the page it asked for. A refresh during a page-3
        // load-more resets page to 1, so the page-3 reply is later ignored.
        final int requestPage = page;
        EasyHttp.post(this)
                .api(new ActivityAreaSelectListApi()
                        .setPageSize("10")
                        .setPageNo(page + "")
                        .setType(getString(ShopListFragment_Type) + "")
                        .setName(name)
                )
                .request(new HttpCallback<HttpListData<ActivityAreaSelectListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ActivityAreaSelectListApi.Bean> listData) {
                        // Runs before the outdated-reply check, so the host hears of every
                        // successful reply, including one that is then dropped.
                        shopLoadingSend.sendShopLoadingFinish();
                        // A later-page reply that a reload has overtaken no longer belongs to the list.
                        if (requestPage != page) {
                            return;
                        }
                        // requestPage equals page here, because outdated replies have already
                        // returned.
                        if (requestPage == 1) {
                            // Turns back on the load-more that the reload switched off.
                            searchShopListAdapter.setEnableLoadMore(true);
                            searchShopListAdapter.setNewData(listData.getData().getRows());
                            if (listData.getData().getRows().size() <= 0) {
                                // An empty first page shows the no-shop-data status view.
                                showEmptyString(R.string.status_layout_no_data_shop);
                            } else {
                                showComplete();
                            }
                            // A first page shorter than LocalConstant.PAGE_SIZE means there are no
                            // more rows, so load-more ends at once.
                            if (listData.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                searchShopListAdapter.loadMoreEnd(true);
                            }
                        } else {
                            searchShopListAdapter.addData(listData.getData().getRows());
                            // Later pages end load-more only when they come back empty.
                            if (listData.getData().getRows().size() != 0) {
                                searchShopListAdapter.loadMoreComplete();
                            } else {
                                searchShopListAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                        // Stops the pull-to-refresh spinner after every applied reply.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.setRefreshing(false);
                        // Any failed page shows the error view; after a failed reload, load-more
                        // stays off until a later page-1 success.
                        showError();
                        shopLoadingSend.sendShopLoadingError();
                    }

                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Posts the status change to run after the callback; the retry restarts from page 1.
     */
    public void showError() {
        post(() -> showError(listener -> {
            showLoading();
            loadData(true);
        }));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Casts the host to ShopLoadingSend before any request can call it. A host without the
     * interface fails with a ClassCastException that has no message.
     */
    @Override
    public void onAttach(Context context) {//首先第一步执行，把context转成ShopLoadingSend
        super.onAttach(context);
        try {
            shopLoadingSend = (ShopLoadingSend) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }
    }

    // 商城全部数据加载完毕的监听
    public interface ShopLoadingSend {
        /**
         * Sent after every successful reply, whether or not the reply is applied.
         */
        void sendShopLoadingFinish();

        /**
         * Sent after every failed request.
         */
        void sendShopLoadingError();
    }
}
