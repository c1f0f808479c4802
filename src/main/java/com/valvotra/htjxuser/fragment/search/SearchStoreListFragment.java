/*
 * Shows one type of search result as a paged list of stores that reloads whenever a SearchEvent
 * brings new search terms. The host must implement StoreLoadingSend, which onAttach checks. It
 * receives sendStoreLoadingFinish after each accepted reply and after each failure. loadData(true)
 * restarts at page 1 for searches, pull-to-refresh and the error retry, and loadData(false) from
 * the adapter's load-more fetches the next page. A reply is applied only while its captured page
 * still equals the shared page field.
 */
package com.valvotra.htjxuser.fragment.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.borax.lib.utils.Utils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.SearchEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.adapter.SearchStoreNewAdapter;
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
 * Keeps the views and adapter from initView; initData and loadData need them set first.
 */
public final class SearchStoreListFragment extends TitleBarFragment<AppActivity> implements StatusAction {
    /**
     * Bundle key for the list type, written by newInstance and read back for every request.
     */
    private static final String ShopListFragment_Type = "ShopListFragment_Type";
    StatusLayout mStatusLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout refreshLayout;
    private SearchStoreNewAdapter searchStoreNewAdapter;
    private StoreLoadingSend storeLoadingSend;

    /**
     * Latest search terms, empty until the first SearchEvent arrives.
     */
    String name = "";
    /**
     * Page of the latest request, counted from 1; reloads reset it and load-more raises it.
     */
    int page = 1;


    /**
     * new 一个
     *
     * @param shopRootType 列表类型
     * @return fragment
     */
    public static SearchStoreListFragment newInstance(String shopRootType) {
        // The type goes into arguments because they survive Android recreating the fragment.
        SearchStoreListFragment fragment = new SearchStoreListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ShopListFragment_Type, shopRootType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers once on the first layout request; EventBus would throw on a second registration.
     */
    @Override
    protected int getLayoutId() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_search_store_fragment;
    }

    /**
     * 当通知收到广播接收到时的处理方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(SearchEvent searchEvent) {
        Log.d("PRETTY_LOGGER", searchEvent.getSearchTerms() + "ddddddddddd");
        // Already on the main thread; the post makes showLoading run after the reload has been
        // sent.
        getHandler().post(new Runnable() {
            @Override
            public void run() {//此处在主线程（UI线程）操作界面
                showLoading();
            }
        });
        // Set first, because loadData reads name while building the request.
        name = searchEvent.getSearchTerms();
        loadData(true);
    }


    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recy_fragment_order);
        searchStoreNewAdapter = new SearchStoreNewAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(searchStoreNewAdapter);

        // Reads the is_login flag on every tap, so a login made after the list loaded takes effect
        // on the next tap.
        searchStoreNewAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) { //点击跳转到登录页面
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            } else {
                // position indexes the adapter's current data, so the store id matches the row
                // that is on screen.
                StoreHomeActivity.start(getContext(), searchStoreNewAdapter.getData().get(position).getId());
            }
        });
    }

    @Override
    protected void initView(ViewGroup viewGroup) {

    }

    @Override
    protected void initData() {
        // Pull-to-refresh restarts from page 1, while load-more asks for the next page.
        refreshLayout.setOnRefreshListener(() -> //下拉刷新
                loadData(true));
        searchStoreNewAdapter.setOnLoadMoreListener(() -> //加在更多
                loadData(false), recyclerView);
    }


    /**
     * tupe true resets page to 1 and blocks load-more until the reply; false adds one to page. For
     * example, after page 2 has loaded, loadData(false) requests page 3.
     */
    private void loadData(boolean tupe) {
        if (tupe) {
            page = 1;
            searchStoreNewAdapter.setEnableLoadMore(false);
        } else {
            page++;
        }
        // Kept for the reply to compare against page. A refresh during a page-3 load-more sets
        // page to 1, so the page-3 reply no longer matches.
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
                        // Checked before the host is told, so an outdated reply neither changes
                        // the list nor reports finish.
                        if (requestPage != page) {
                            return;
                        }
                        storeLoadingSend.sendStoreLoadingFinish();
                        // Page 1 replaces the list and turns load-more back on; any other page is
                        // appended.
                        if (page == 1) {
                            searchStoreNewAdapter.setEnableLoadMore(true);
                            searchStoreNewAdapter.setNewData(listData.getData().getRows());
                            // An empty first page shows the no-store-data status view.
                            if (listData.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_store);
                            } else {
                                showComplete();
                            }
                            // A first page shorter than LocalConstant.PAGE_SIZE cannot be followed
                            // by another, so load-more ends at once.
                            if (listData.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                searchStoreNewAdapter.loadMoreEnd(true);
                            }
                        } else {
                            searchStoreNewAdapter.addData(listData.getData().getRows());
                            // Later pages end load-more only when they return no rows.
                            if (listData.getData().getRows().size() != 0) {
                                searchStoreNewAdapter.loadMoreComplete();
                            } else {
                                searchStoreNewAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                        // Stops the spinner after every applied reply.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure on any page shows the error view. After a failed reload,
                        // load-more stays off until a later page-1 success.
                        refreshLayout.setRefreshing(false);
                        showError();
                        storeLoadingSend.sendStoreLoadingFinish();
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
     * Posts the status change so it runs after the current callback; the retry shows loading and
     * restarts from page 1.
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

    @Override
    public void onDestroy() {
        // Pairs with the registration in getLayoutId, so the bus stops delivering events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Casts the host before any request can report to it. A host without StoreLoadingSend fails
     * with a ClassCastException that has no message.
     */
    @Override
    public void onAttach(Context context) {//首先第一步执行，把context转成StoreLoadingSend
        super.onAttach(context);
        try {
            storeLoadingSend = (StoreLoadingSend) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }
    }

    // 商城全部数据加载完毕的监听
    public interface StoreLoadingSend {
        /**
         * This fragment sends it after accepted replies and after failures alike.
         */
        void sendStoreLoadingFinish();

        void sendStoreLoadingError();
    }
}
