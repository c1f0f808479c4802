/*
 * Shows stores from ShopSelectStoreApi in a two-column staggered grid, ten per request, filtered
 * by a type string kept in the fragment arguments. initView builds the list and its empty and
 * error views. initData sends the first request and wires pull-to-refresh and load-more to the
 * same request method. The shared page counter decides whether a response replaces or extends the
 * list, and requestGeneration lets a refresh discard replies to earlier requests.
 */
package com.valvotra.htjxuser.fragment.shop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.adapter.StoreNewFragmentAdapter;
import com.valvotra.htjxuser.w.api.ShopSelectStoreApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.model.HttpListData;

import okhttp3.Call;

public final class WStoreFragment extends TitleBarFragment<AppActivity>{

    private static final String ShopListFragment_Type = "ShopListFragment_Type";
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    private StoreNewFragmentAdapter storeNewAdapter;
    /**
     * Next page to request, starting at 1; it advances only on success, so a failed request is
     * retried with the same page.
     */
    int page = 1;
    /**
     * Bumped by pull-to-refresh so that responses to requests sent before it are dropped.
     */
    private int requestGeneration;

    /**
     * Putting the type string in the arguments bundle lets it survive when the system recreates
     * the fragment.
     */
    public static WStoreFragment newInstance(String key) {
        WStoreFragment fragment = new WStoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ShopListFragment_Type, key);
        fragment.setArguments(bundle);
        return fragment;
    }

    // 数据为空时默认view
    View notDataView;
    // 请求错误时默认view
    View errorView;

    /**
     * 初始化空数据view和错误view
     */
    private void initEmptyDataView() {
        // Passing the list as parent with attachToRoot false gives the view RecyclerView layout
        // params without adding it; the adapter receives it later through setEmptyView.
        notDataView = getLayoutInflater().inflate(R.layout.recycler_empty_view, recyclerView, false);
        TextView textView = notDataView.findViewById(R.id.tv_tip);
        textView.setText("还没有收藏哦");
        //设置当数据为空或请求错误时点击事件
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        errorView = getLayoutInflater().inflate(R.layout.error_view, recyclerView, false);
        TextView tv_tis = errorView.findViewById(R.id.tv_tis);
        tv_tis.setText("网络出问题了，请检查网络");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    protected void initView() {

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        recyclerView = (RecyclerView) findViewById(R.id.recy_fragment_order);
        storeNewAdapter = new StoreNewFragmentAdapter();

        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);

        recyclerView.setAdapter(storeNewAdapter);

        storeNewAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A false "is_login" preference sends the user to LoginActivity instead of the
                // store page.
                if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                StoreHomeActivity.start(getContext(), storeNewAdapter.getData().get(position).getId());
            }
        });

        // Must run after recyclerView is assigned, since both placeholder views are inflated
        // against it.
        initEmptyDataView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_collectnew_fragment;
    }

    @Override
    protected void initView(ViewGroup layout) {


    }

    @Override
    protected void initData() {
        //第一次进来请求
        OrderListApi();
        // Resetting page makes the next success replace the list, and bumping the generation
        // invalidates any load-more still in flight.
        refreshLayout.setOnRefreshListener(() ->{
            page = 1;
            requestGeneration++;
            OrderListApi();
        });

        // Load-more reuses the same request, using whatever page earlier successes advanced to.
        storeNewAdapter.setOnLoadMoreListener(this::OrderListApi, recyclerView);
    }

    private View getEmptyLoadDataView() {
        return getLayoutInflater().inflate(R.layout.recycler_loading, recyclerView, false);
    }

    /**
     * 店铺列表api
     */
    private void OrderListApi() {
        // Captured per request and compared in the callbacks with the field. For example, a page-3
        // load-more is sent at generation 0, then the user refreshes (generation 1, page 1). The
        // late page-3 reply is then ignored, so it neither appends to the refreshed list nor moves
        // page on.
        final int generation = requestGeneration;
        EasyHttp.post(this)
                .api(new ShopSelectStoreApi()
                        .setName("")
                        .setLatitude("")
                        .setLongitude("")
                        .setPageSize("10")
                        .setPageNo("" + page)
                        .setType("" + getString(ShopListFragment_Type)))
                .request(new HttpCallback<HttpListData<ShopSelectStoreApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ShopSelectStoreApi.Bean> listHttpData) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        // Page 1 is a first load or a refresh, so the rows replace the list; an
                        // empty first page also gets the no-data placeholder.
                        if (page == 1) {
                            //但是也要判断size
                            if (listHttpData.getData().getRows().size() <= 0) {
                                storeNewAdapter.setEmptyView(notDataView);
                            }
                            storeNewAdapter.setNewData(listHttpData.getData().getRows());
                        } else {
                            storeNewAdapter.addData(listHttpData.getData().getRows());
                            // A non-empty later page re-arms load-more; an empty one calls
                            // loadMoreEnd so scrolling stops requesting more.
                            if (listHttpData.getData().getRows().size() != 0) {
                                storeNewAdapter.loadMoreComplete();
                            } else {
                                storeNewAdapter.loadMoreEnd();
                            }
                        }
                        // Runs after either branch; for example, a successful page 1 makes the
                        // next load-more ask for page 2.
                        page++;

                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onFail(Exception e) {
                        if (generation != requestGeneration) {
                            return;
                        }
                        refreshLayout.setRefreshing(false);
                        // Only a failed load-more (page above 1) is reported to the adapter as
                        // failed, while the error placeholder below is set on every handled
                        // failure.
                        if (page > 1) {
                            storeNewAdapter.loadMoreFail();
                        }
                        //当页面数据为空，或网络请求失败时，请求以下方法为adapter设置空的view
                        storeNewAdapter.setEmptyView(errorView);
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
