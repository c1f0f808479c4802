/*
 * Lists the user's inspection orders from CarCondOrderApi, ten per page, with pull-to-refresh and
 * load-more. The whole list is reloaded from page 1 on every resume, which also provides the first
 * load after initView shows the loading state. getData(true) resets the page, and getData(false)
 * asks for the next one. A reply is applied only while its requested page still equals the current
 * page field. Failures stop the refresh spinner and show an error state whose retry starts again
 * from page 1.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.DetectionAdapter;
import com.valvotra.htjxuser.w.api.CarCondOrderApi;
import com.valvotra.htjxuser.w.api.UserCarListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class DetectionActivity extends AppActivity implements DetectionAdapter.MyCarOnclick, StatusAction {
    /**
     * Filled by ButterKnife.bind in initView, which must run before the RecyclerView is
     * configured.
     */
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    DetectionAdapter detectionAdapter;
    SwipeRefreshLayout refreshLayout;
    /**
     * Holds the "type" intent extra when one is supplied, otherwise keeps its initial value.
     */
    String type = "";
    int page = 1;

    private StatusLayout mStatusLayout;
    List<UserCarListApi.Bean> list = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_detection;
    }

    @Override
    public void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        ButterKnife.bind(this);
        showLoading();
        setTitle("检测订单");
        if (getIntent().getStringExtra("type") != null)
            type = getIntent().getStringExtra("type");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        detectionAdapter = new DetectionAdapter();
        detectionAdapter.setMyCarOnclick(this);
        recyclerView.setAdapter(detectionAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);

        recyclerView.setItemAnimator(null);

        // Pull-to-refresh reloads from page 1; the spinner is stopped in both onSucceed and
        // onFail.
        refreshLayout.setOnRefreshListener(() -> {
            getData(true);

        });
        detectionAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(false);
            }
        });
        detectionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                view.getId();

            }
        });
    }

    /**
     * Example: page 1 is requested, then load-more requests page 2 (reqPage 2), then a
     * pull-to-refresh resets page to 1. The late page-2 reply sees 2 != 1 and is dropped. Two
     * page-1 requests, such as one from onResume and one from a refresh, both pass the check.
     */
    public void getData(boolean b) {
        if (b) {
            page = 1;
            // Load-more stays off until page 1 succeeds, so no next-page request can start during
            // a reload.
            detectionAdapter.setEnableLoadMore(false);
        } else
            page++;
        final int reqPage = page;
        EasyHttp.post(this).api(new CarCondOrderApi()
                .setPageSize("10")
                .setPageNo(page + "")).request(new HttpCallback<HttpListData<CarCondOrderApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpListData<CarCondOrderApi.Bean> data) {
                if (reqPage != page) {
                    return;
                }
                if (reqPage == 1) {
                    detectionAdapter.setEnableLoadMore(true);
                    detectionAdapter.setNewData(data.getData().getRows());
                    if (data.getData().getRows().size() <= 0){
                        showEmptyString(R.string.status_layout_no_data_detection);
                    }
                    else{
                        showComplete();
                    }

                    // A first page shorter than LocalConstant.PAGE_SIZE ends loading and hides the
                    // end footer.
                    if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                        //数量不够，禁止上拉加载更多
                        detectionAdapter.loadMoreEnd(true);
                    }
                } else {
                    // Later pages are appended. A non-empty page allows another load-more, and an
                    // empty one ends paging.
                    detectionAdapter.addData(data.getData().getRows());
                    if (data.getData().getRows().size() != 0)
                        detectionAdapter.loadMoreComplete();
                    else {
                        detectionAdapter.loadMoreEnd();
                    }
                    showComplete();
                }
                // The refresh spinner is cleared after any accepted reply; dropped stale replies
                // return before reaching this line.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onEnd(Call call) {

            }

            @Override
            public void onFail(Exception e) {
                refreshLayout.setRefreshing(false);
                showError();
            }
        });

    }
    /**
     * Posting defers the status-layout change until the activity is ready. The retry shows loading
     * and reloads page 1.
     */
    public void showError() {
        // 延迟获取的目的是：保证在执行这行代码的时候，Activity已经初始化完毕
        // 如果在 Activity 还没有初始化完成的时候就去使用 StatusLayout 会出现异常
        post(() -> showError(listener -> {
            // 显示加载中
            showLoading();
            getData(true);
        }));
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume refreshes the list after the user returns from other screens.
        getData(true);
    }


    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onMyCarOnClick(String carId, int position) {



    }
}
