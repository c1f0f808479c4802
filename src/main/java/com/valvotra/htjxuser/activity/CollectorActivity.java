/*
 * Shows the collector shop list, loaded 20 rows at a time, with pull-to-refresh and load-more.
 * `page` is shared between the two gestures and the request callbacks. Page 1 replaces the
 * adapter, later pages append to it, and a failed load rolls the page number back. `editPerson`
 * sends an `editDefault` request for one id and then reloads from page 1.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.ToastUtils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.CollectorAdapter;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.base.BaseActivity;
import com.valvotra.htjxuser.bean.CollectorBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CollectorActivity extends BaseActivity {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ly_right)
    LinearLayout lyRight;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.btn_yes)
    TextView btnYes;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based page number; refresh resets it to 1 and load-more increments it before `getData`
     * runs.
     */
    int page=1;
    CollectorAdapter adapter;
    CollectorBean bean;
    @Override
    public int getLayoutId() {
        return R.layout.activity_dealer_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        SetTranslanteBar();
        tvHead.setText("采集店设置");
        btnYes.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page=1;
                getData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getData();
            }
        });
        getData();
    }

    public void getData() {
        showProgressDialog();
        JsonParams jsonParams = new JsonParams();
        // `pageNo` is sent as a number and `pageSize` as the fixed string "20".
        jsonParams.put("pageNo", page);
        jsonParams.put("pageSize", "20");
        Logger.d(jsonParams.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()), new BoraxCallback(mContext) {
            @Override
            public void success(String result) {
                dismissProgressDialog();
                Logger.d(result);
                bean = JSON.parseObject(result, CollectorBean.class);
                // Both finish calls run because either the refresh or the load-more gesture may
                // have started this request.
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadMore();
                // Page 1 builds a fresh adapter, which drops the old rows; later pages append and
                // rely on the adapter from an earlier page-1 success.
                if (page == 1) {
                    adapter = new CollectorAdapter(mContext);
                    listView.setAdapter(adapter);
                    adapter.refreshData(bean.getRows());
                } else {
                    adapter.loadMore(bean.getRows());
                }

            }

            @Override
            public void fail(String errorMessage) {
                dismissProgressDialog();
                mSwipeRefreshLayout.finishRefresh();
                mSwipeRefreshLayout.finishLoadMore();
                // Rolls back the increment from load-more: if loading page 3 fails, `page` returns
                // to 2, and the next load-more asks for page 3 again.
                if (page > 1) page--;
                showToast(errorMessage);
            }
        }, "api", "dealerPersonnel", "gatherList");
    }

    /**
     * Posts the id to `editDefault`; on success the list reloads from page 1 so it shows the
     * change.
     */
    public void editPerson(String id){
        JsonParams jsonParams = new JsonParams();
        jsonParams.put("id", id);
        Logger.d(jsonParams.toString());
        SaintiClient.doPost(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()), new BoraxCallback(mContext) {
            @Override
            public void success(String result) {
                Logger.d(result);
                page=1;
                getData();
            }

            @Override
            public void fail(String errorMessage) {
                // On failure only a toast appears; the list is not reloaded.
                ToastUtils.showShortToast(mContext, errorMessage);
            }
        }, "api", "dealerPersonnel", "editDefault");
    }
    @OnClick(R.id.iv_back)
    public void onViewClicked() {
        finish();
    }
}
