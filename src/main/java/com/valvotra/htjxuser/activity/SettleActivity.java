/*
 * Lists claim records for the credit id passed in the "id" extra, ten rows per request, with
 * swipe-to-refresh and load-more. A status layout shows the loading, empty, error or content
 * state. getData(true) restarts at page 1 and disables load-more until that page arrives, while
 * getData(false) advances the page before it sends the request. Each callback checks the page it
 * was sent for, held in requestPage, and not the live field. The list reloads from page 1 on every
 * onResume, so it is refreshed when the user returns from the apply screen.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.SettleAdapter;
import com.valvotra.htjxuser.w.api.CreditCompensateFindListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

/***申请理赔
 */
public class SettleActivity extends AppActivity implements StatusAction, SettleAdapter.Settle {

    StatusLayout hlStatusHint;
    RecyclerView rySettle;
    SwipeRefreshLayout refreshLayout;
    TextView btnYes;
    SettleAdapter settleAdapter;
    /**
     * Read from the intent; it becomes null if the extra is absent.
     */
    String id = "";
    /**
     * One-based number of the page most recently requested.
     */
    int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_settle;
    }

    @Override
    public void initView() {
        hlStatusHint = findViewById(R.id.hl_status_hint);
        rySettle = findViewById(R.id.ry_settle);
        refreshLayout = findViewById(R.id.refresh_layout);
        btnYes = findViewById(R.id.btn_yes);

        setTitle("理赔办理");
        btnYes.setText("申请理赔");
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void initData() {
        settleAdapter = new SettleAdapter();
        settleAdapter.setSettle(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rySettle.setLayoutManager(layoutManager);
        rySettle.setAdapter(settleAdapter);

        setOnClickListener(R.id.btn_yes);

        // The loading state stays visible until the first-page callback switches to content, empty
        // or error.
        showLoading();
        getData(true);
        refreshLayout.setOnRefreshListener(() -> getData(true));
        // The load-more listener requests the next page, and the refresh listener above restarts
        // from page 1.
        settleAdapter.setOnLoadMoreListener(() -> getData(false), rySettle);
    }

    /**
     * Loads the claim list page by page.
     *
     * @param is true to reload from the first page, false to load the next page
     */
    public void getData(boolean is) {
        if (is) {
            page = 1;
            // Disabled so a load-more cannot start while page 1 is reloading; the first-page
            // success turns it back on.
            settleAdapter.setEnableLoadMore(false);
        } else {
            // page is advanced before the request, and the callbacks test the page the request
            // was made for.
            page += 1;
        }
        // Captured so the callbacks can tell which page they answer, even if a refresh has reset
        // page in the meantime.
        final int requestPage = page;
        EasyHttp.post(this).api(new CreditCompensateFindListApi()
                .setCreditId(id)
                .setPageNo("" + page)
                .setPageSize("10"))
                .request(new HttpCallback<HttpListData<CreditCompensateFindListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<CreditCompensateFindListApi.Bean> bean) {
                        if (requestPage == 1) {
                            //设置适配器数据
                            settleAdapter.setEnableLoadMore(true);
                            settleAdapter.setNewData(bean.getData().getRows());
                            // An empty first page shows the empty message for claims instead of an
                            // empty list.
                            if (bean.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_settle);
                            } else {
                                showComplete();
                            }
                            // If the first page has fewer rows than LocalConstant.PAGE_SIZE, the
                            // list is marked as ended so load-more does not ask for page 2.
                            if (bean.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                settleAdapter.loadMoreEnd(true);
                            }
                        } else {
                            settleAdapter.addData(bean.getData().getRows());
                            // An empty later page means every row is loaded, so load-more is
                            // ended; any other count lets it fire again.
                            if (bean.getData().getRows().size() != 0) {
                                settleAdapter.loadMoreComplete();
                            } else {
                                //数据全部加载完毕
                                settleAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                        // Stops the refresh spinner on both success paths.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (requestPage == 1) {
                            // A failed first page replaces the list with the error state, which
                            // offers a retry.
                            showError();
                        } else {
                            // Rolls page back only if no refresh happened in between. For example,
                            // if page 2 fails after a pull-to-refresh has set page to 1, then 1 !=
                            // 2 and page stays 1.
                            if (page == requestPage) {
                                page -= 1;
                            }
                            // Shows the adapter's load-more failure, so the next load-more asks
                            // for the same page again.
                            settleAdapter.loadMoreFail();
                        }
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });

    }

    /**
     * Posts to the message queue, and the retry action shows loading again and reloads from page
     * 1.
     */
    public void showError() {
        post(() -> showError(listener -> {
            showLoading();
            getData(true);
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts from page 1 each time the screen comes back, so the list shows claims submitted
        // on the apply screen.
        getData(true);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_yes) {
            Intent intent = new Intent(getContext(), ApplySettleActivity.class);
            // Opens the apply screen with type "1" and the same credit id this list was loaded
            // for.
            intent.putExtra("type", "1");
            intent.putExtra("creditId", id);
            startActivity(intent);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        // Gives the StatusAction methods (showLoading, showComplete, showEmptyString, showError)
        // the layout they switch between states.
        return hlStatusHint;
    }

    @Override
    public void setSettle() {
        // Adapter callback; it only shows a toast.
        toast("重新提交");
    }
}
