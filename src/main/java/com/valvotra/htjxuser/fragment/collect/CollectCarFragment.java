/*
 * Shows the user's collected car models as a paged list with pull-to-refresh and load-more, and
 * opens a car's H5 detail page on tap. initView must run before initData, because initData uses
 * the adapter and refresh layout that initView finds and builds. Refresh and load-more both go
 * through getCollectionListApi, which moves the shared page counter and keeps a copy of it, so
 * onSucceed can tell a stale reply from the current one. The status layout switches between
 * loading, empty, error and content states around each request.
 */
package com.valvotra.htjxuser.fragment.collect;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.CollectCarFragmentAdapter;
import com.valvotra.htjxuser.w.api.CollectionListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.utils.HtmlHead;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

/**
 *  收藏-车型
 */
public final class CollectCarFragment extends TitleBarFragment<AppActivity>
        implements StatusAction {

    /**
     * Bundle key under which newInstance stores the collection type; the request passes the same
     * key to getString to fill the type field it sends.
     */
    private static final String ShopListFragment_Type = "ShopListFragment_Type";

    /**
     * Puts the type in the fragment's arguments Bundle instead of a field, so the value stays with
     * the arguments when Android recreates the fragment.
     */
    public static CollectCarFragment newInstance(String type) {
        CollectCarFragment fragment = new CollectCarFragment();
        Bundle b = new Bundle();
        b.putString(ShopListFragment_Type, type);
        fragment.setArguments(b);
        return fragment;
    }


    /**
     * 1.1 页面结构
     */
    StatusLayout hlStatusHint;
    /**
     * 下拉 刷新
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * 车型 list
     */
    RecyclerView ryFragmentCollectCar;


    /**
     * 1.2 页面数据
     */
    // 适配器
    private CollectCarFragmentAdapter collectCarFragmentAdapter;
    /**
     * Page most recently asked for: set to 1 on each refresh and raised by one on each load-more,
     * and shared by every request and reply.
     */
    int page = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect_car;
    }

    @Override
    protected void initView() {
        // 1、初始化view
        hlStatusHint = (StatusLayout) findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        ryFragmentCollectCar = findViewById(R.id.ry_fragment_collect_car);


        collectCarFragmentAdapter = new CollectCarFragmentAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        ryFragmentCollectCar.setLayoutManager(manager);
        ryFragmentCollectCar.setAdapter(collectCarFragmentAdapter);


        // 2、适配器 item 点击
        collectCarFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            // Position indexes the adapter's current data, so the car id of the tapped row and the
            // stored userId build the detail URL; the last argument is passed through as given.
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                /**
                 * 车型 详情 H5
                 */
                JSCarTopDetailWebViewActivity.start(getActivity(),
                        HtmlHead.getCarDetails(collectCarFragmentAdapter.getData().get(position).getShoppingCarVO().getId(), Utils.getSharedPreferences(getContext(), "userId")), "2");
            }
        });
    }

    @Override
    protected void initView(ViewGroup container) {
    }

    @Override
    protected void initData() {
        // 1、加载收藏列表
        showLoading();
        // The first load takes the refresh path, so page becomes 1 and load-more stays disabled
        // until that reply arrives.
        getCollectionListApi(true);


        // 2、下拉 刷新
        refreshLayout.setOnRefreshListener(() -> {
            // Restarts at page 1; a load-more reply for a later page that is still in flight is
            // then dropped by the page check in onSucceed.
            getCollectionListApi(true);
        });
        // 3 、上拉 加载更多
        collectCarFragmentAdapter.setOnLoadMoreListener(() -> {
            // Bound to the RecyclerView so the adapter can fire it while scrolling; each call asks
            // for the next page.
            getCollectionListApi(false);
        }, ryFragmentCollectCar);
    }

    /**
     * 获取 收藏列表
     */
    private void getCollectionListApi(boolean isResher) {
        // 下拉
        if (isResher) {
            // 加载标识
            page = 1;
            // 下拉刷新禁用上拉
            collectCarFragmentAdapter.setEnableLoadMore(false);
        } else {
            // Example: with page 1 on screen, a load-more sets page to 2 and requests page 2.
            page++;
        }
        // Copy of the page this request is for. A refresh can reset the field while the request is
        // pending: if page 2 is in flight and the user pulls down, page becomes 1 and the page-2
        // reply fails this comparison.
        final int requestPage = page;
        // 收藏列表
        EasyHttp.post(this)
                .api(new CollectionListApi()
                        .setPageSize("10")
                        .setPageNo(page + "")
                        .setType("" + getString(ShopListFragment_Type))
                )
                .request(new HttpCallback<HttpData<CollectionListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<CollectionListApi.Bean> data) {
                        // A reply for a page that is no longer the current one is dropped.
                        if (requestPage != page) {
                            return;
                        }
                        // After the guard, page equals the requested page, so this branch handles
                        // the first page: its rows replace the list instead of being appended.
                        if (page == 1) {
                            // 允许 上拉
                            collectCarFragmentAdapter.setEnableLoadMore(true);
                            collectCarFragmentAdapter.setNewData(data.getData().getRows());

                            if (data.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_collect_car);
                            } else {
                                showComplete();
                            }
                            // When fewer rows than LocalConstant.PAGE_SIZE arrive, paging stops at
                            // once, and the true argument hides the adapter's load-more footer.
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                // 不足一页 无需分页
                                collectCarFragmentAdapter.loadMoreEnd(true);
                            }
                        } else {

                            // Later pages are appended. Only an empty page ends paging, so a full
                            // last page still costs one more request, which returns no rows.
                            collectCarFragmentAdapter.addData(data.getData().getRows());
                            //  size 条数据 0为最后条数
                            if (data.getData().getRows().size() != 0) {// 有
                                collectCarFragmentAdapter.loadMoreComplete();// 加载完成
                            } else {// 没有
                                collectCarFragmentAdapter.loadMoreEnd();// 加载结束
                            }
                            showComplete();
                        }

                        // 结束 刷新 状态
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The base callback handles the failure first; then the spinner stops and
                        // the status layout shows the error view with its retry action.
                        super.onFail(e);
                        // 结束 刷新 状态
                        refreshLayout.setRefreshing(false);
                        showError();
                    }

                    // Empty overrides that do not call super, so the base callback's start and end
                    // handling does not run for this request.
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }


    // 点击重试，状态布局
    public void showError() {
        // Retry takes the refresh path and restarts at page 1 rather than repeating the page that
        // failed.
        post(() -> showError(listener -> {
            // 重新加载数据
            showLoading();
            getCollectionListApi(true);
        }));
    }


    /**
     * {@link StatusAction}
     */
    @Override
    public StatusLayout getStatusLayout() {
        // Status layout that the StatusAction calls such as showLoading, showComplete and
        // showEmptyString act on; the field stays null until initView assigns it.
        return hlStatusHint;


    }

}
