/*
 * Lists the current dealer's personnel in a paged ListView with pull-to-refresh and load-more. The
 * shared page field drives everything: refresh and onResume set it to 1, load-more increments it,
 * and getData sends it and then either replaces or appends rows. A failed load-more rolls page
 * back so the same page is asked for again. editPerson posts an edit for one id and then reloads
 * from page 1.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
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
import com.borax.lib.utils.Utils;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.DealerPersonalAdapter;
import com.valvotra.htjxuser.api.BoraxCallback;
import com.valvotra.htjxuser.api.JsonParams;
import com.valvotra.htjxuser.api.SaintiClient;
import com.valvotra.htjxuser.base.BaseActivity;
import com.valvotra.htjxuser.bean.DealerPersonalBean;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class CarKeepActivity extends BaseActivity {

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
     * Next page to request. A value of 1 means the result replaces the list, and higher values
     * append to it.
     */
    int page = 1;
    DealerPersonalBean bean;
    DealerPersonalAdapter adapter;
    @Override
    public int getLayoutId() {
        return R.layout.activity_dealer_list;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        SetTranslanteBar();
        tvHead.setText("车辆维护员");
        lyRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.ic_car_add);
        // The bottom bar in this layout is hidden, so the only actions on this screen are back and
        // the add icon in the header.
        rlBottom.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Resetting to 1 makes the success handler build a fresh adapter instead of
                // appending rows.
                page = 1;
                getData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page advances before the request is sent, because getData sends page and the
                // success handler uses that value to decide between replacing and appending.
                page++;
                getData();
            }
        });
    }


    /**
     * Sends the page, a page size of 20 and the dealerId from shared preferences to
     * dealerPersonnel/personnelList, then parses the reply into DealerPersonalBean.
     */
    public void getData() {
        showProgressDialog();
        // The page is captured here because page can change (a refresh, another load-more,
        // onResume) before the reply arrives. Both callbacks compare against this copy.
        final int requestPage = page;
        JsonParams jsonParams = new JsonParams();

        jsonParams.put("pageNo", requestPage);
        jsonParams.put("pageSize", "20");
        jsonParams.put("dealerId", Utils.getSharedPreferences(mContext, "dealerId"));

        Logger.d(jsonParams.toString());
        SaintiClient.doPost(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()),
                new BoraxCallback(mContext) {
                    @Override
                    public void success(String returnData) {
                        dismissProgressDialog();
                        Logger.d(returnData);
                        bean = JSON.parseObject(
                                returnData,
                                DealerPersonalBean.class
                        );
                        // Both indicators are finished because either gesture may have started
                        // this request.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        // Page 1 always gets a fresh adapter, so rows from earlier pages are
                        // dropped. Later pages append to the existing adapter, or create one if no
                        // page-1 load has succeeded yet.
                        if (requestPage == 1 || adapter == null) {
                            adapter = new DealerPersonalAdapter(mContext);
                            listView.setAdapter(adapter);
                            adapter.refreshData(bean.getRows());
                        } else {
                            adapter.loadMore(bean.getRows());
                        }

                    }

                    @Override
                    public void fail(String message) {
                        dismissProgressDialog();
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        // Rolls back only a load-more whose page is still current. For example, if
                        // page 3 fails while page is still 3, page drops to 2 and the next
                        // load-more asks for 3 again. A failed page 1 is never decremented.
                        if (requestPage > 1 && page == requestPage) {
                            page--;
                        }
                        showToast(message);
                    }
                },
                "api",
                "dealerPersonnel",
                "personnelList"
        );
    }




    /**
     * Posts the id and dealerId to dealerPersonnel/editCustomer with no progress dialog. On
     * success it reloads the list from page 1, and on failure it only shows a toast.
     */
    public void editPerson(String id) {
       JsonParams jsonParams = new JsonParams();
        jsonParams.put("dealerId", Utils.getSharedPreferences(mContext, "dealerId"));
        jsonParams.put("id", id);

        Logger.d(jsonParams.toString());
        SaintiClient.doPost(
                RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams.toString()),
                new BoraxCallback(mContext) {
                    @Override
                    public void success(String returnData) {

                        Logger.d(returnData);
                        page = 1;
                        getData();

                    }

                    @Override
                    public void fail(String message) {
                        ToastUtils.showShortToast(mContext, message);
                    }
                },
                "api",
                "dealerPersonnel",
                "editCustomer"
        );
    }




    @OnClick({R.id.iv_back, R.id.ly_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ly_right:
                // Returning from the add screen runs onResume, which reloads page 1 and shows any
                // new entry.
                startActivity(new Intent(mContext, AddCarKeepActivity.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display as well as on every return, so the list is always rebuilt from
        // page 1 here.
        page=1;
        getData();
    }
}
