/*
 * Lists the evaluable items of one order, named by the "id" extra, in a pull-to-refresh list
 * fetched 20 rows per page. Refresh resets page to 1 and load-more increments it, then getData
 * replaces or appends rows depending on whether page is 1. Tapping a row opens EvaluateActivity
 * through an activity-result launcher, and a RESULT_OK return reloads from the first page.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.EvaluateListAdapter;
import com.valvotra.htjxuser.bean.EvaluateBean;
import com.valvotra.htjxuser.w.api.GoodsOrderEvaluateListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

/**
 * 晒单
 */
public class EvaluateListActivity extends AppActivity implements EvaluateListAdapter.EvaluateListOnclick {

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;

    @Override
    public int getLayoutId() {
        return R.layout.activity_list;
    }

    @Override
    protected void initData() {

    }

    EvaluateListAdapter adapter;
    /**
     * Page number shared by refresh, load-more, the result callback and getData; the response
     * handler reads it when the reply arrives, so it must still hold the page that was asked for.
     */
    int page = 1;
    String id = "";
    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("评价晒单");
        rlBottom.setVisibility(View.GONE);
        id = getIntent().getStringExtra("id");
        // The adapter gets the "status" value, which evaluateListOnclick also forwards to
        // EvaluateActivity.
        adapter = new EvaluateListAdapter(getContext(), getString("status"));
        listView.setAdapter(adapter);
        adapter.setEvaluateListOnclick(this);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });

        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });

        // evaluateListOnclick depends on this launcher, so it must be registered before any row
        // can be tapped; AndroidX also requires registration before the activity reaches the
        // STARTED state.
        intentActivityResultLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult()
                ,
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            page = 1;
                            getData();
                        }
                    }
                });

        // The first load runs with page 1, so it replaces the adapter contents.
        getData();
    }

    private void getData() {
        GoodsOrderEvaluateListApi x = new GoodsOrderEvaluateListApi();
        x.setOrderId(id);
        x.setPageNo(page + "");
        x.setPageSize("20");
        EasyHttp.post(this)
                .api(x)
                .request(new HttpCallback<HttpData<EvaluateBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<EvaluateBean> data) {
                        EvaluateBean evaluateBean = data.getData();
                        // Page 1 replaces the rows and later pages append; after two load-mores
                        // page is 3, and its 20 rows go below the first 40.
                        if (page == 1) {
                            adapter.refreshData(evaluateBean.getRows());
                        } else {
                            adapter.loadMore(evaluateBean.getRows());
                        }
                        // Both finish calls run whatever gesture started the request, so neither
                        // the refresh nor the load-more indicator is left spinning.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more keeps the current page, so the next attempt asks for
                        // the same page again.
                        if (page > 1) {
                            page--;
                        }
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                });
    }

    ActivityResultLauncher<Intent> intentActivityResultLauncher;
    /**
     * Called by the adapter with a row's id and data strings; data becomes the "data" extra that
     * EvaluateActivity parses as JSON.
     */
    @Override
    public void evaluateListOnclick(String id, String data) {
        Intent intent = new Intent(getContext(), EvaluateActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("data", data);
        intent.putExtra("status", getString("status"));
        intentActivityResultLauncher.launch(intent);
    }
}
