/*
 * Shows the user's saved cars in a paged list with pull-to-refresh, lets the user set a default
 * car or delete one, and, when opened with a "type" extra, returns the tapped car to the caller.
 * initView wires the adapter and its listeners, and onResume loads page 1 each time the screen
 * comes back. getData and getDataDefault share the page counter and drive both the adapter's
 * load-more state and the StatusLayout. Setting a default reloads the whole list from the server,
 * while deleting removes the row locally.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.MyCarListAdapter;
import com.valvotra.htjxuser.w.api.UserCarAddApi;
import com.valvotra.htjxuser.w.api.UserCarDelApi;
import com.valvotra.htjxuser.w.api.UserCarEditDefaultApi;
import com.valvotra.htjxuser.w.api.UserCarListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 我的车辆
 */
public class MyCarListActivity extends AppActivity implements MyCarListAdapter.MyCarOnclick, StatusAction {

    /**
     * Reused as the "add car" button; onClick sends it to brand selection.
     */
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    MyCarListAdapter myCarListAdapter;
    /**
     * Found with findViewById in initView rather than bound by ButterKnife.
     */
    SwipeRefreshLayout refreshLayout;
    /**
     * Stays empty unless the intent carries a "type" extra. Any non-empty value turns on pick
     * mode, where tapping a row returns that car as the result.
     */
    String type = "";
    /**
     * 1-based page number shared by getData and getDataDefault. A refresh resets it to 1, and a
     * load-more increments it before the request is sent.
     */
    int page = 1;
    List<UserCarListApi.Bean> list = new ArrayList<>();
    private StatusLayout mStatusLayout;

    @Override
    protected void initData() {

    }

    @Override
    public void initView() {
        // Assigned before showLoading runs below, because this class backs StatusAction through
        // getStatusLayout, which returns this field.
        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        // Must run before btnYes and recyclerView are used on the next lines, since both are
        // filled in by this bind.
        ButterKnife.bind(this);
        showLoading();
        setTitle("我的车辆");
        btnYes.setText("添加爱车");
        btnYes.setVisibility(View.VISIBLE);
        // A missing extra leaves type as "", so the item click below does nothing.
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        myCarListAdapter = new MyCarListAdapter();
        myCarListAdapter.setMyCarOnclick(this);
        recyclerView.setAdapter(myCarListAdapter);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        recyclerView.setItemAnimator(null);
        //下拉刷新
        refreshLayout.setOnRefreshListener(() -> {
            // Pull-down always restarts from page 1.
            getData(true);
        });
        //加载更多
        myCarListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Fetches the next page, which is appended below the current rows.
                getData(false);
            }
        });
        //item点击事件
        myCarListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In browse mode (type empty), tapping a row has no effect.
                if (type.length() > 0) {
                    Intent intent = new Intent();
                    intent.putExtra("brandId", myCarListAdapter.getData().get(position).getBrandId());
                    intent.putExtra("seriesId", myCarListAdapter.getData().get(position).getSeriesId());
                    intent.putExtra("modelId", myCarListAdapter.getData().get(position).getModelId());
                    intent.putExtra("name", myCarListAdapter.getData().get(position).getCarModelName());
                    intent.putExtra("logo", myCarListAdapter.getData().get(position).getBrandLogo());
                    // Result code 101 carries five extras: brandId, seriesId, modelId, name and
                    // logo.
                    setResult(101, intent);
                    finish();
                }
            }
        });
        myCarListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the tv_default child is handled here. Delete taps reach onMyCarOnClick
                // through the adapter's own callback instead.
                if (view.getId() == R.id.tv_default) {
                    setData(myCarListAdapter.getData().get(position).getId(), position);
                }

            }
        });
    }

    /**
     * 设置默认车辆
     *
     * @param id  车辆id
     * @param pos 列表位置
     */
    public void setData(String id, int pos) {
        // Sends the car id with isDefault "1". The request never clears a default; only the chosen
        // car is sent.
        UserCarEditDefaultApi api = new UserCarEditDefaultApi();
        api.setId(id);
        api.setIsDefault("1");
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<UserCarAddApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<UserCarAddApi.Bean> data) {
                        // Reloads from page 1 instead of patching one row, so every row's default
                        // flag comes from the server's reply.
                        getDataDefault(true);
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
     * 删除车辆
     *
     * @param id       车辆id
     * @param position 列表位置
     */
    public void setDataDelete(String id, final int position) {
        EasyHttp.post(this)
                .api(new UserCarDelApi()
                        .setId(id)
                )
                .request(new HttpCallback<HttpData<UserCarDelApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<UserCarDelApi.Bean> data) {
                        // Removes the row locally using the position captured at click time, with
                        // no refetch.
                        myCarListAdapter.remove(position);

                        // Deleting the last remaining row switches the screen to the empty state.
                        if (myCarListAdapter.getData().size() == 0) {
                            showEmptyString(R.string.status_layout_no_data_my_car);
                        }
                        // Once no rows remain, load-more is ended with its footer hidden
                        // (gone = true).
                        if (myCarListAdapter.getData().size() == 0) {
                            myCarListAdapter.loadMoreEnd(true);
                        }
                    }
                });
    }

    /**
     * 查看车辆列表
     *
     * @param isRefresh 是否刷新
     */
    public void getData(boolean isRefresh) {
        // Disabling load-more stops a next-page request from firing while page 1 is loading. The
        // page-1 branch of onSucceed enables it again.
        if (isRefresh) {
            page = 1;
            myCarListAdapter.setEnableLoadMore(false);
        } else {
            page++;
        }
        // Keeps the page this request was sent for. Example: a load-more sends page 2, then a
        // pull-down resets page to 1; when the page-2 reply arrives, 2 != 1, so it is dropped.
        final int requestPage = page;
        // Page size is sent as the string "10", and the page number is also turned into a string.
        EasyHttp.post(this)
                .api(new UserCarListApi()
                        .setPageSize("" + 10)
                        .setPageNo("" + page)
                )
                .request(new HttpCallback<HttpListData<UserCarListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<UserCarListApi.Bean> data) {
                        // A reply whose page is no longer current is dropped. Page 1 replaces the
                        // list and later pages are appended.
                        if (requestPage != page) {
                            return;
                        }
                        if (requestPage == 1) {
                            myCarListAdapter.setEnableLoadMore(true);
                            myCarListAdapter.setNewData(data.getData().getRows());
                            if (data.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_my_car);
                            } else {
                                showComplete();
                            }
                            // A first page shorter than LocalConstant.PAGE_SIZE means there are no
                            // more pages. For example, 7 rows ends load-more and hides the footer.
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                myCarListAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Later pages are appended. An empty page ends load-more but keeps the
                            // footer and shows no empty layout.
                            myCarListAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0) {
                                myCarListAdapter.loadMoreComplete();
                            } else {
                                myCarListAdapter.loadMoreEnd();//加载到底部，不调用无数据布局
                            }
                            showComplete();
                        }
                        // Stops the pull-down spinner on every successful reply that was not
                        // dropped.
                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onFail(Exception e) {
                        // A failure on any page, first or later, replaces the screen with the
                        // error state.
                        refreshLayout.setRefreshing(false);
                        showError();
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
     * Same request and handling as getData, but with no stale-reply check; setData uses it after a
     * default change.
     */
    public void getDataDefault(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            myCarListAdapter.setEnableLoadMore(false);
        } else {
            page++;
        }
        EasyHttp.post(this)
                .api(new UserCarListApi()
                        .setPageSize("" + 10)
                        .setPageNo("" + page)
                )
                .request(new HttpCallback<HttpListData<UserCarListApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpListData<UserCarListApi.Bean> data) {
                        // Unlike getData, this reads the page counter when the reply arrives, not
                        // when the request was sent.
                        if (page == 1) {
                            myCarListAdapter.setEnableLoadMore(true);
                            myCarListAdapter.setNewData(data.getData().getRows());
                            if (data.getData().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_my_car);
                            } else {
                                showComplete();
                            }
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                myCarListAdapter.loadMoreEnd(true);
                            }
                        } else {
                            myCarListAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0) {
                                myCarListAdapter.loadMoreComplete();
                            } else {
                                myCarListAdapter.loadMoreEnd();//加载到底部，不调用无数据布局
                            }
                            showComplete();
                        }
                        refreshLayout.setRefreshing(false);

                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.setRefreshing(false);
                        showError();
                    }
                });
    }


    /**
     * Shows the error state through post. Its retry shows the loading state and reloads page 1.
     */
    public void showError() {
        post(new Runnable() {
            @Override
            public void run() {
                showError(listener -> {
                    showLoading();
                    getData(true);
                });
            }
        });
    }

    @Override
    @OnClick({R.id.btn_yes})
    public void onClick(View view) {
        if (view.getId() == R.id.btn_yes) {
            // Opens brand selection in mode WangSelectBrandActivityType1. When the user comes
            // back, onResume reloads the list.
            Intent intent = new Intent(getContext(), WangSelectBrandActivity.class);
            intent.putExtra(WangSelectBrandActivity.WangSelectBrandActivityType, WangSelectBrandActivity.WangSelectBrandActivityType1);
            startActivity(intent);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also does the first load, since initData is empty. Each return to this screen refetches
        // page 1.
        getData(true);
    }


    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onMyCarOnClick(String id, int pos) {
        // The adapter reports delete taps here with the car id and row position.
        setDataDelete(id, pos);
    }
}
