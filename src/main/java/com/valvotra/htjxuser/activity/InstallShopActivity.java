/*
 * Shows a paged list of stores fetched from a store-selection API and returns the tapped store to
 * the screen that opened it. The request uses the device location and the "id" passed in the
 * launching Intent. initView binds the views, starts location, wires pull-to-refresh and load-more
 * to the shared page counter, and issues the first request. getData builds each request from that
 * counter and the coordinates held in LocationUtils. On success, page 1 replaces the list and
 * later pages append to it; on failure the counter steps back, and onDestroy stops and releases
 * location.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.LocationUtils;
import com.valvotra.htjxuser.adapter.InstallShopAdapter;
import com.valvotra.htjxuser.bean.InstallShopBean;
import com.valvotra.htjxuser.w.api.ShopSelectStoreApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

public class InstallShopActivity extends AppActivity {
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
        return R.layout.activity_install_shop;
    }

    @Override
    protected void initData() {

    }

    LocationUtils locationUtils;
    InstallShopBean bean;
    InstallShopAdapter adapter;
    /**
     * 1-based page number shared by refresh, load-more and the response callbacks; refresh resets
     * it to 1, and load-more raises it before the request is sent.
     */
    int page = 1;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // The bottom confirm bar is hidden on this screen, because a store is chosen by tapping
        // its row.
        rlBottom.setVisibility(View.GONE);
        setTitle("可安装门店");
        setRightIcon(R.drawable.ic_shuoming);
        locationUtils = new LocationUtils();
        locationUtils.initLocation(getContext());
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }
        });
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The chosen row is serialized to JSON with fastjson and passed back under "data"
                // with result code 101, so the caller must parse that string back into a store
                // object.
                intent.putExtra("data",""+ JSON.toJSON(adapter.getData().get(position)));
                setResult(101,intent);
                finish();
            }
        });
    }

    public void getData() {
        ShopSelectStoreApi api = new ShopSelectStoreApi();
        api.setPageNo(page + "");
        api.setPageSize("10");
        api.setIsStore("1");
        api.setType("2");
        // Coordinates come from static fields of LocationUtils, so each request sends whatever
        // values those fields hold at the moment it is built.
        api.setLongitude(LocationUtils.lon);
        api.setLatitude(LocationUtils.lat);
        api.setId(getIntent().getStringExtra("id"));


        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<InstallShopBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<InstallShopBean> data) {
                        bean = data.getData();
                        // Example: a pull-to-refresh sets page to 1, so a new adapter replaces the
                        // whole list; a load-more that raised page to 3 appends its rows to the
                        // existing adapter instead.
                        if (page == 1) {
                            adapter = new InstallShopAdapter(getContext());
                            listView.setAdapter(adapter);
                            adapter.refreshData(bean.getRows());
                        } else {
                            adapter.loadMore(bean.getRows());
                        }
                        // Both finish calls run because the callback cannot tell whether a refresh
                        // or a load-more started the request.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Example: a load-more raised page from 2 to 3 and failed; page drops back
                        // to 2, so the next load-more asks for page 3 again. Page 1 is never
                        // lowered.
                        if (page > 1) {
                            page--;
                        }
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != locationUtils) {
            locationUtils.stopLocation();
            locationUtils.destroyLocation();
        }
    }


}
