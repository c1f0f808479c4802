/*
 * Shows a goods item's reviews in a paged, pull-to-refresh list, with a summary of star rating,
 * acclaim rate and review counts above it. initView reads the goods id from the launching intent
 * and wires refresh (back to page 1) and load-more (next page) to getData. It then sends the first
 * list request and the one-time count request. getData and its callbacks share the page counter,
 * the adapter and a request sequence number: a page-1 reply replaces the adapter, later pages
 * append to it, and only the newest request may change the page.
 */
package com.valvotra.htjxuser.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.borax.lib.view.BoraxRoundTextView;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.ShopEvaluateListAdapter;
import com.valvotra.htjxuser.bean.ShopEvaluateBean;
import com.valvotra.htjxuser.w.api.GoodsEvaluateEvaluateNumApi;
import com.valvotra.htjxuser.w.api.GoodsEvaluateListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

public class ShopEvaluateActivity extends AppActivity {

    @BindView(R.id.tv_rate)
    TextView tvRate;
    @BindView(R.id.iv_star)
    RatingBar ivStar;
    @BindView(R.id.tv_all)
    BoraxRoundTextView tvAll;
    @BindView(R.id.tv_good)
    BoraxRoundTextView tvGood;
    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Goods id from the "id" intent extra, sent with both the list and the count request.
     */
    String id = "";
    /**
     * 1-based number of the most recently requested page; reset to 1 on refresh and rolled back
     * when a later page fails.
     */
    int page = 1;
    /**
     * Key passed to getString in getNum when filling the acclaim rate text.
     */
    public static String getAcclaim = "getAcclaim";
    public static String getEvaluateNum = "getEvaluateNum";

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_shopevaluate;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("商品评价");
        id = getIntent().getStringExtra("id");
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Restarting at page 1 makes the reply rebuild the adapter instead of appending to
                // the old rows.
                page = 1;
                getData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the request, once a first page is shown, so the request asks
                // for the next page.
                if (adapter != null) {
                    ++page;
                }
                getData();
            }
        });
        // The list and the summary counts are requested independently, so their replies may arrive
        // in either order.
        getData();
        getNum();
    }

    /**
     * Loads page `page`. onSucceed uses the page captured at request time and ignores replies to
     * requests superseded by a newer one.
     */
    private void getData() {
        final int requestPage = page;
        // Each call bumps requestSeq. For example, a load-more for page 3 captures seq 1; if a
        // refresh then sends page 1 with seq 2, the page-3 reply sees 1 != 2 and is dropped.
        final int seq = ++requestSeq;
        EasyHttp.post(this)
                .api(new GoodsEvaluateListApi().setGoodsId(id).setPageNo("" + requestPage).setPageSize("20"))
                .request(new HttpCallback<HttpData<ShopEvaluateBean>>(this) {

                    @Override
                    public void onSucceed(HttpData<ShopEvaluateBean> result) {
                        if (seq != requestSeq) {
                            return;
                        }
                        ShopEvaluateBean data = result.getData();
                        // Page 1 builds a fresh adapter and drops earlier rows. Other pages
                        // append, relying on the adapter that let load-more advance past page 1.
                        if (requestPage == 1) {
                            adapter = new ShopEvaluateListAdapter(getContext());
                            listView.setAdapter(adapter);
                            adapter.refreshData(data.getRows());
                        } else {
                            adapter.loadMore(data.getRows());
                        }
                        // Both spinners are stopped because the reply does not record whether a
                        // refresh or a load-more gesture started it.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Only the newest request rolls back: a failed page 3 sets page to 2, so
                        // the next load-more asks for page 3 again. Stale failures leave page
                        // alone but still stop the spinners.
                        if (seq == requestSeq && requestPage > 1) {
                            page = requestPage - 1;
                        }
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                });
    }

    /**
     * Replaced on every page-1 reply and null until the first one succeeds; while it is null,
     * load-more does not advance page.
     */
    ShopEvaluateListAdapter adapter;
    /**
     * Number of getData calls so far; a request's captured value equals it only while no newer
     * request has been sent.
     */
    int requestSeq;

    private void getNum() {
        EasyHttp.post(this)
                .api(new GoodsEvaluateEvaluateNumApi().setGoodsId(id).setPageNo("" + page).setPageSize("20"))
                .request(new HttpCallback<HttpData<GoodsEvaluateEvaluateNumApi.Bean>>(this) {

                    @Override
                    public void onSucceed(HttpData<GoodsEvaluateEvaluateNumApi.Bean> result) {
                        ivStar.setRating(Float.parseFloat(result.getData().getStra() + ""));
                        // Falls back to "100%" when getString returns empty for the acclaim key.
                        if (!TextUtils.isEmpty(getString(getAcclaim))) {
                            tvRate.setText(getString(getAcclaim) + "");
                        } else {
                            tvRate.setText("100%");
                        }
                        // Labels are the caption followed directly by the count, for example
                        // "全部12".
                        tvAll.setText("全部" + result.getData().getAllEvaluates());
                        tvGood.setText("好评" + result.getData().getEvaluates());
                    }
                });
    }

    @OnClick({R.id.tv_all, R.id.tv_good})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_all:
                break;
            case R.id.tv_good:

                break;
        }
    }
}
