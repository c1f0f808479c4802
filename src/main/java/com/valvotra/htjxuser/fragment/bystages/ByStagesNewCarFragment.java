/*
 * Shows a paged, pull-to-refresh list of credit settlement records requested with type "1", inside
 * a status layout that switches between loading, empty, error and content views. initView binds
 * the views and the adapter. initData then starts the first load and routes both the refresh
 * gesture and the adapter's load-more callback into getCreditSettleGetPageApi. That method shares
 * the page counter with its response callback: a fresh load resets to page 1 and replaces the
 * rows, while a load-more advances the page and appends. A failed request stops the spinner and
 * shows an error view whose retry reloads from page 1.
 */
package com.valvotra.htjxuser.fragment.bystages;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.ByStagesNewCarFragmentAdapter;
import com.valvotra.htjxuser.w.api.CreditSettleGetPageApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public final class ByStagesNewCarFragment extends TitleBarFragment<AppActivity> implements StatusAction
{
    RecyclerView ryFragmentStagesNewCar;
    private ByStagesNewCarFragmentAdapter byStagesNewCarFragmentAdapter;
    StatusLayout hlStatusHint;
    SwipeRefreshLayout refreshLayout;

    private static final String ByStagesNewCarFragment_Type = "ByStagesNewCarFragment_Type";

    /**
     * Puts the type string in the fragment's arguments Bundle under ByStagesNewCarFragment_Type,
     * so the framework keeps it when it recreates the fragment.
     */
    public static ByStagesNewCarFragment newInstance(String type)
    {
        ByStagesNewCarFragment fragment = new ByStagesNewCarFragment();
        Bundle args = new Bundle();
        args.putString(ByStagesNewCarFragment_Type, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.fragment_by_stages_new_car;
    }

    @Override
    protected void initView(ViewGroup container)
    {
    }

    @Override
    protected void initView()
    {
        // initData uses refreshLayout, the RecyclerView and the adapter assigned here, so it must
        // run only after this method.
        hlStatusHint = (StatusLayout) findViewById(R.id.hl_status_hint);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        ryFragmentStagesNewCar = (RecyclerView) findViewById(R.id.ry_fragment_stages_new_car);

        byStagesNewCarFragmentAdapter = new ByStagesNewCarFragmentAdapter();
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        ryFragmentStagesNewCar.setLayoutManager(mLinearLayoutManager);
        ryFragmentStagesNewCar.setAdapter(byStagesNewCarFragmentAdapter);
        byStagesNewCarFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener()
        {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position)
            {
            }
        });
    }

    @Override
    protected void initData()
    {
        //拿到数据
        showLoading();
        getCreditSettleGetPageApi(true);
        refreshLayout.setOnRefreshListener(() -> getCreditSettleGetPageApi(true));
        // The adapter calls this when the list is scrolled to its last row, and passes false so
        // the page counter moves forward instead of resetting.
        byStagesNewCarFragmentAdapter.setOnLoadMoreListener(() -> getCreditSettleGetPageApi(false), ryFragmentStagesNewCar);

    }

    private View getEmptyLoadDataView()
    {
        View view = getLayoutInflater().inflate(R.layout.recycler_loading, ryFragmentStagesNewCar, false);
        return view;
    }

    /**
     * Holds the last page requested. onSucceed reads it after the response arrives and compares it
     * to 1 to choose between replacing and appending the rows.
     */
    int page = 1;

    private void getCreditSettleGetPageApi(boolean lodeNew)
    {
        // A refresh or retry restarts at page 1. Load-more stays off until page 1 returns, so a
        // scroll to the bottom cannot request page 2 against the old rows in the meantime.
        if (lodeNew)
        {
            page = 1;
            byStagesNewCarFragmentAdapter.setEnableLoadMore(false);
        } else
        {
            page++;
        }
        // The page number goes out as a string and the page size is fixed at 10. Type "1" is the
        // only value that separates this list from the second-hand list, which sends "2".
        EasyHttp.post(this)
                .api(new CreditSettleGetPageApi()
                        .setPageNo("" + page)
                        .setPageSize("10")
                        .setType("1")
                )
                .request(new HttpCallback<HttpListData<CreditSettleGetPageApi.Bean>>(this)
                {
                    @Override
                    public void onStart(Call call)
                    {

                    }

                    @Override
                    public void onEnd(Call call)
                    {

                    }

                    @Override
                    public void onSucceed(HttpListData<CreditSettleGetPageApi.Bean> data)
                    {
                        // page is 1 only when this response answers a fresh load. For example, a
                        // pull-to-refresh after three pages resets page to 1, so the three pages
                        // of rows are replaced here.
                        if (page == 1)
                        {
                            byStagesNewCarFragmentAdapter.setEnableLoadMore(true);
                            byStagesNewCarFragmentAdapter.setNewData(data.getData().getRows());
                            // An empty first page shows the new-car "no data" text in place of the
                            // list.
                            if (data.getData().getRows().size() <= 0)
                            {
                                showEmptyString(R.string.status_layout_no_data_new_stages);
                            } else
                            {
                                showComplete();
                            }

                            // A first page shorter than LocalConstant.PAGE_SIZE means no more
                            // pages exist, so load-more is ended and its footer hidden.
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE)
                            {
                                byStagesNewCarFragmentAdapter.loadMoreEnd(true);

                            }
                        } else
                        {
                            // Later pages are appended. A non-empty page lets the next scroll
                            // request page + 1. An empty page, for example page 3 returning no
                            // rows, ends load-more and leaves the end footer visible.
                            byStagesNewCarFragmentAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0)
                            {
                                byStagesNewCarFragmentAdapter.loadMoreComplete();
                            } else
                            {
                                byStagesNewCarFragmentAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                        //关闭刷新（无论如何都会用到）
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e)
                    {
                        // The base callback handles the failure first. The spinner is then cleared
                        // here, because onSucceed is the only other place that stops it.
                        super.onFail(e);
                        refreshLayout.setRefreshing(false);
                        showError();

                    }
                })
        ;
    }

    /**
     * Runs the status change through post(...). The retry handler mirrors initData: it shows
     * loading and reloads from page 1.
     */
    public void showError()
    {
        // 设置加载错误占位图
        post(() -> showError(listener ->
        {
            // 重新拿数据
            showLoading();
            getCreditSettleGetPageApi(true);
        }));
    }

    /**
     * StatusAction switches this layout, so it stays null until initView has run.
     */
    @Override
    public StatusLayout getStatusLayout()
    {
        return hlStatusHint;
    }
}
