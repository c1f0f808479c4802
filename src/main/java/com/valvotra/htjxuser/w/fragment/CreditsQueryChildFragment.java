/*
 * Lists the user's point exchanges page by page in a RecyclerView, with pull-to-refresh and
 * load-more, using PointExchangeListApi. Views and adapter are bound in initView, and initData
 * then shows loading and requests page 1. The refresh listener, the load-more listener and the
 * error retry all call getData and share the page field. Refreshes reset page to 1 themselves, and
 * load-more lets getData advance it. Each reply either replaces or extends the list and updates
 * the status view and the adapter's load-more footer.
 */
package com.valvotra.htjxuser.w.fragment;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.CreditsQueryAdapter;
import com.valvotra.htjxuser.w.api.PointExchangeListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public final class CreditsQueryChildFragment extends TitleBarFragment<AppActivity>
implements StatusAction {

    /**
     * Returned from getStatusLayout for StatusAction; it is assigned only in initView, so it is
     * null until then.
     */
    private StatusLayout mStatusLayout;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    CreditsQueryAdapter creditsQueryAdapter;
    /**
     * Page number last sent. It starts at 1 and getData(true) never changes it, so callers that
     * refresh set it to 1 beforehand.
     */
    int page = 1;
    /**
     * The type goes under the key CreditsQuery_Type, the same key initView reads when it builds
     * the adapter.
     */
    public static CreditsQueryChildFragment newInstance(String creditsQueryType) {
        CreditsQueryChildFragment fragment = new CreditsQueryChildFragment();
        Bundle bundle = new Bundle();
        bundle.putString("CreditsQuery_Type", creditsQueryType);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.credits_query_fragment;
    }

    @Override
    protected void initView(ViewGroup parentView) {

    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recy_fragment_credits);
        creditsQueryAdapter = new CreditsQueryAdapter(R.layout.item_myscore1, getString("CreditsQuery_Type"));
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(creditsQueryAdapter);
    }

    @Override
    protected void initData() {
        showLoading();
        // Works as a page-1 request only because page is still at its initial value 1.
        getData(true);
        refreshLayout.setOnRefreshListener(() -> {
            // getData(true) sends page as it stands, so it must be set to 1 here.
            page =1;
            getData(true);
        });
        // getData(false) advances the page itself
        creditsQueryAdapter.setOnLoadMoreListener(() -> {
            getData(false);
        }, recyclerView);
    }

    /**
     * A refresh re-sends the current page, always 1 from its callers, and turns off load-more
     * until the reply arrives. A load-more request moves page up by one.
     */
    private void getData(boolean isRefresh) {
        if (isRefresh) {
            creditsQueryAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        }else{
            page += 1;
        }
        // Holds the page this request sent, so the callbacks stay correct if page changes before
        // the server answers.
        final int requestPage = page;
        EasyHttp.post(this)
                .api(new PointExchangeListApi()
                        .setPageSize("20")
                        .setPageNo(""+page))
                .request(new HttpCallback<HttpListData<PointExchangeListApi.Bean>>(this) {

                    @Override
                    public void onStart(Call call) {

                    }
                    @Override
                    public void onSucceed(HttpListData<PointExchangeListApi.Bean> data) {

                        // The page sent with the request decides the handling. Page 1 rebuilds
                        // the list, and any other page appends to it.
                        if (requestPage == 1) {
                            // Re-enables the load-more that was turned off when this refresh
                            // began.
                            creditsQueryAdapter.setEnableLoadMore(true);
                            creditsQueryAdapter.setNewData(data.getData().getRows());
                            // An empty first page shows the no-data text for this list. Because 0
                            // is below PAGE_SIZE, loadMoreEnd(true) also runs.
                            if (data.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_creditse);
                            } else {
                                showComplete();
                            }
                            // If page 1 holds fewer rows than LocalConstant.PAGE_SIZE, no further
                            // page is fetched.
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                creditsQueryAdapter.loadMoreEnd(true);//第一页如果不够一页就不显示没有更多数据布局
                            }
                        } else {
                            creditsQueryAdapter.addData(data.getData().getRows());
                            // Paging ends only on an empty reply. A short page with some rows
                            // still leads to one more request, which comes back empty.
                            if (data.getData().getRows().size() == 0) {
                                creditsQueryAdapter.loadMoreEnd();//完全加载完成
                            } else {
                                creditsQueryAdapter.loadMoreComplete();//本次加载完成
                            }
                        }
                        // Stops the pull spinner after either branch has handled the reply.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.setRefreshing(false);
                        // Only refresh failures, the initial load among them, switch to the error
                        // view. Load-more failures keep the list as shown.
                        if (isRefresh) {
                            showError();
                        } else {
                            // Rolls page back only if it still equals the failed page. For
                            // example, a failure at page 4 sets page to 3, so the next load-more
                            // retries 4. If a refresh meanwhile set page to 1, it is left alone.
                            if (page == requestPage) {
                                page -= 1;
                            }
                            creditsQueryAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });

    }

    public void showError() {
        // The error view is shown through post. Its retry shows loading and asks again as a
        // refresh, starting from page 1.
        post(() -> {
            // 显示错误提示
            showError(listener -> {
                // 重新加载数据
                showLoading();
                // Set explicitly because getData(true) does not reset page, and earlier paging may
                // have moved it.
                page = 1;
                getData(true);
            });
        });
    }
}
