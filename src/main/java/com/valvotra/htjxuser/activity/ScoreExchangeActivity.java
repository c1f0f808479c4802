/*
 * Shows the points-mall goods in a two-column grid, loaded 20 at a time and filtered by goods
 * name. page and goodsName are shared state: load-more raises page and reuses the last name, while
 * a search resets page to 1 with the new text. getData records the name and requests the current
 * page. On success, page 1 replaces the list and later pages are appended to it; on failure the
 * page increase is rolled back so the same page is asked for again.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.adapter.ScoreExchangeAdapter;
import com.valvotra.htjxuser.w.api.GoodsSpuFindListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpListData;

import java.util.ArrayList;
import java.util.List;

public class ScoreExchangeActivity extends AppActivity {
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    /**
     * Created on the first successful response and reused after that.
     */
    ScoreExchangeAdapter adapter;
    /**
     * Holds every row loaded so far; the adapter is handed this same list after each response.
     */
    List<GoodsSpuFindListApi.Bean> list = new ArrayList<>();
    /**
     * 1-based page number, sent to the server as a string.
     */
    int page = 1;
    /**
     * Last name searched for; load-more sends it again so later pages keep the same filter.
     */
    String goodsName = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_scoreexchange;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle("积分商城");
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(gridLayoutManager);
        swipeLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request is sent. If it fails, onFail lowers it
                // again, e.g. page 3 failing returns to 2 and the next load-more asks for 3 again.
                page = page + 1;
                getData(goodsName);
            }
        });
        // The first load is unfiltered and uses page 1.
        getData("");
    }

    @Override
    protected void initData() {

    }

    public void getData(String name) {
        // The name is stored before the request, so load-more reuses it even if this request
        // fails.
        goodsName = name;
        EasyHttp.post(this)
                .api(new GoodsSpuFindListApi()
                        .setPageNo("" + page)
                        .setPageSize("20")
                        .setGoodsName(name))
                .request(new HttpCallback<HttpListData<GoodsSpuFindListApi.Bean>>(ScoreExchangeActivity.this) {
                    @Override
                    public void onSucceed(HttpListData<GoodsSpuFindListApi.Bean> result) {
                        if (adapter == null) {
                            adapter = new ScoreExchangeAdapter();
                            recyclerView.setAdapter(adapter);
                        }
                        // A new search sets page to 1, so the old results are cleared only when
                        // the new ones arrive.
                        if (page == 1) {
                            list.clear();
                        }
                        // A null row list adds nothing, but the adapter is still refreshed and
                        // load-more is still finished.
                        if (result.getData().getRows() != null) {
                            list.addAll(result.getData().getRows());
                        }
                        adapter.setNewData(list);
                        swipeLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // The page never drops below 1, so a failed first load is retried from
                        // page 1.
                        if (page > 1) {
                            page--;
                        }
                        // Stops the load-more indicator on failure as well as on success.
                        swipeLayout.finishLoadMore();
                    }
                });
    }

    @Override
    @OnClick({R.id.tv_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_search:
                // The search text is sent as typed, untrimmed, starting from page one.
                page = 1;
                getData(etText.getText().toString());
                break;

        }
    }
}
