/*
 * Shows one type of search result as a paged car list that reloads whenever a SearchEvent brings
 * new search terms. The host activity must implement CarLoadingSend, which onAttach checks, and it
 * is told when each load ends. Pull-to-refresh, the error retry and each search event call
 * loadData(true), which resets page to 1. The adapter's load-more callback calls loadData(false)
 * to fetch the next page. page and name are shared state: every request sends them, and each reply
 * compares its captured page with the current one before it touches the adapter.
 */
package com.valvotra.htjxuser.fragment.search;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.borax.lib.utils.Utils;
import com.hjq.base.action.HandlerAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.EventBus.SearchEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.SearchCarFragmentAdapter;
import com.valvotra.htjxuser.w.api.ActivityAreaSelectListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.utils.HtmlHead;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the views and adapter that initView looks up; initData and loadData use them, so they must
 * run after initView.
 */
public final class SearchCarlListFragment extends TitleBarFragment<AppActivity> implements StatusAction, HandlerAction {
    /**
     * Bundle key for the list type; newInstance writes it and every request reads it back as the
     * type parameter.
     */
    private static final String ShopListFragment_Type = "ShopListFragment_Type";
    StatusLayout mStatusLayout;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private SearchCarFragmentAdapter searchBuyCarNewAdapter;
    private CarLoadingSend carLoadingSend;

    /**
     * Page of the latest request, counted from 1; a reload resets it to 1 and each load-more
     * raises it by one.
     */
    int page = 1;
    /**
     * Current search terms, empty until the first SearchEvent arrives; every request sends them as
     * the name.
     */
    String name = "";

    /**
     * new 一个
     *
     * @param shopRootType 列表类型
     * @return fragment
     */
    public static SearchCarlListFragment newInstance(String shopRootType) {
        // The type goes into the arguments Bundle rather than a field because arguments survive
        // Android recreating the fragment.
        SearchCarlListFragment fragment = new SearchCarlListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ShopListFragment_Type, shopRootType);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Registers with EventBus on the first layout request so that search events reach
     * RefreshEvent. The isRegistered guard stops a second call from registering again, which
     * EventBus rejects with an exception.
     */
    @Override
    protected int getLayoutId() {
        //注册广播接收
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_search_car_fragment;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recy_fragment_order);
        searchBuyCarNewAdapter = new SearchCarFragmentAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(searchBuyCarNewAdapter);

        // Builds the detail URL from the tapped row's id and the stored userId, then opens it in
        // the web view screen. position indexes the adapter's current data, so it matches the row
        // that is on screen.
        searchBuyCarNewAdapter.setOnItemClickListener((adapter, view, position) -> JSCarTopDetailWebViewActivity.start(getActivity(), HtmlHead.getCarDetails(searchBuyCarNewAdapter.getData().get(position).getId(), Utils.getSharedPreferences(getContext(), "userId")), "2"));
    }

    @Override
    protected void initView(ViewGroup viewGroup) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in getLayoutId, so the bus stops delivering events to the
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        // Both listeners go through loadData; the flag chooses between a restart and the next
        // page.
        refreshLayout.setOnRefreshListener(() -> //下拉刷新
                loadData(true));
        searchBuyCarNewAdapter.setOnLoadMoreListener(() -> //加在更多
                loadData(false), recyclerView);
    }

    /**
     * tupe true reloads from page 1 and turns load-more off until that reply arrives; false asks
     * for the next page. For example, after pages 1 and 2 have loaded, loadData(false) sends page
     * 3.
     */
    private void loadData(boolean tupe) {
        if (tupe) {
            page = 1;
            searchBuyCarNewAdapter.setEnableLoadMore(false);
        } else {
            page++;
        }

        // Captured so the callback can tell whether page moved on while the request was out. If a
        // load-more for page 3 is followed by pull-to-refresh, page is back to 1 and the page-3
        // reply no longer matches.
        final int requestPage = page;
        // The type is looked up under the same key newInstance stored, and name carries the latest
        // search terms.
        EasyHttp.post(this)
                .api(new ActivityAreaSelectListApi()
                        .setPageSize("10")
                        .setPageNo(page + "")
                        .setType(getString(ShopListFragment_Type) + "")
                        .setName(name)//搜索的字
                )
                .request(new HttpCallback<HttpListData<ActivityAreaSelectListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ActivityAreaSelectListApi.Bean> listData) {
                        // A reply for a page other than the current one is outdated and dropped.
                        if (requestPage != page) {
                            return;
                        }
                        // Page 1 means a restart, so the rows replace the list instead of being
                        // appended.
                        if (page == 1) {
                            // Turns back on the load-more that loadData(true) switched off.
                            searchBuyCarNewAdapter.setEnableLoadMore(true);
                            searchBuyCarNewAdapter.setNewData(listData.getData().getRows());
                            // An empty first page replaces the list with the no-car-data status
                            // view.
                            if (listData.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_car);
                            } else {
                                showComplete();
                            }
                            // A first page shorter than LocalConstant.PAGE_SIZE cannot have a
                            // successor, so load-more ends at once instead of asking for an empty
                            // page.
                            if (listData.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                searchBuyCarNewAdapter.loadMoreEnd(true);
                            }
                        } else {
                            searchBuyCarNewAdapter.addData(listData.getData().getRows());
                            // On later pages, only an empty reply ends load-more; any rows leave
                            // it open for the next page.
                            if (listData.getData().getRows().size() != 0) {
                                searchBuyCarNewAdapter.loadMoreComplete();
                            } else {
                                searchBuyCarNewAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                        // The host hears this only for accepted replies, after the adapter has
                        // been updated.
                        if (carLoadingSend != null) {
                            carLoadingSend.sendCarLoadingFinish();
                        }
                        // Stops the spinner whether the load came from pull-to-refresh or from a
                        // search.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failure on any page shows the error view. If the failed call was a
                        // reload, load-more stays off until a later page-1 success turns it back
                        // on.
                        refreshLayout.setRefreshing(false);
                        showError();
                        carLoadingSend.sendCarLoadingFinish();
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
     * Posts so that the status layout changes after the current callback returns. Its retry shows
     * loading and restarts from page 1.
     */
    public void showError() {
        post(() -> showError(listener -> {
            showLoading();
            loadData(true);
        }));
    }

    /**
     * 当通知收到广播接收到时的处理方法
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void RefreshEvent(SearchEvent searchEvent) {
        Log.d("PRETTY_LOGGER", searchEvent.getSearchTerms() + "ddddddddddd");
        // ThreadMode.MAIN already delivers this call on the main thread; posting delays
        // showLoading until after the reload below has been sent.
        getHandler().post(new Runnable() {
            @Override
            public void run() {//此处在主线程（UI线程）操作界面
                showLoading();
            }
        });
        // Set before loadData(true), because the request reads name when it is built.
        name = searchEvent.getSearchTerms();
        loadData(true);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Runs before any load, so the host reference is in place before callbacks use it. A host that
     * lacks CarLoadingSend makes attaching fail with a ClassCastException that has no message.
     */
    @Override
    public void onAttach(Context context) {//首先第一步执行，把context转成CarLoadingSend
        super.onAttach(context);
        try {
            carLoadingSend = (CarLoadingSend) context;
        } catch (ClassCastException e) {
            throw new ClassCastException();
        }
    }

    // 商城全部数据加载完毕的监听
    public interface CarLoadingSend {
        /**
         * This fragment calls it after accepted replies and after failures alike.
         */
        void sendCarLoadingFinish();
        void sendCarLoadingError();
    }
}
