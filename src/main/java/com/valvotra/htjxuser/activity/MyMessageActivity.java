/*
 * Shows a paged list of user messages for one type, with the type and screen title taken from the
 * launching intent. Pull-to-refresh resets the page to 1 and load-more adds one; both then call
 * getData, which asks for ten rows of the current page and either replaces the adapter's rows
 * (page 1) or appends them. The single page field is the only paging state, read by each request
 * and adjusted by its callbacks. The right-hand icon opens a confirmation dialog that sends
 * MessageUserIsReadApi for this type and, on success, reloads from page 1.
 */
package com.valvotra.htjxuser.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.adapter.MyMessageAdapter;
import com.valvotra.htjxuser.w.api.MessageUserIsReadApi;
import com.valvotra.htjxuser.w.api.MessageUserListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;

public class MyMessageActivity extends AppActivity {

    MyMessageAdapter adapter;

    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Holds the "type" extra once initView runs; it is sent with both the list request and the
     * read request.
     */
    String type = "";
    /**
     * One-based page number shared by refresh, load-more and both callbacks; page 1 means the list
     * is rebuilt rather than extended.
     */
    int page = 1;


    @Override
    public void initView() {
        ButterKnife.bind(this);
        setTitle(getIntent().getStringExtra("title"));
        setRightIcon(R.drawable.ic_read);
        // getStringExtra yields null when the extra is absent, which replaces the empty default.
        type = getIntent().getStringExtra("type");
        adapter = new MyMessageAdapter(getContext());

        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page = page + 1;
                getData();
            }
        });
        // The first load runs with page still at 1, so its success is what attaches the adapter to
        // the list.
        getData();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The position indexes adapter.getData() directly, which lines up with the
                // ListView because this adapter is the one set on it.
                HtUtils.jumpWebType(getContext(),"4",adapter.getData().get(position).getId(),"消息详情");

            }
        });
    }

    private void getData() {
        EasyHttp.post(this)
                .api(new MessageUserListApi().setType(type).setPageNo("" + page).setPageSize("10"))
                .request(new HttpCallback<HttpListData<MessageUserListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<MessageUserListApi.Bean> data) {
                        // The adapter is attached only on a page-1 success, so the list stays
                        // empty until the first page arrives; later page-1 loads reattach it and
                        // replace all rows.
                        if (page == 1) {
                            listView.setAdapter(adapter);
                            adapter.refreshData(data.getData().getRows());
                        } else {
                            // With page 3, the rows of page 3 go after the twenty already shown
                            // from pages 1 and 2.
                            adapter.loadMore(data.getData().getRows());
                        }
                        // Both indicators are closed because the callback cannot tell whether a
                        // refresh or a load-more started the request.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load more steps the page back so the same page is asked for again.
                        if (page > 1) {
                            page = page - 1;
                        }
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                    }
                });
    }

    private void getRead() {
        EasyHttp.post(this)
                .api(new MessageUserIsReadApi().setType(type))
                .request(new HttpCallback<HttpData<MessageUserIsReadApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MessageUserIsReadApi.Bean> data) {
                        // Resetting to page 1 makes getData rebuild the whole list with the
                        // updated read state instead of appending.
                        page = 1;
                        getData();
                    }
                });
    }

    @Override
    protected void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void onRightClick(View v) {
        // The bulk action runs only from the positive button; the negative button has no listener,
        // so it just closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle("提示");
        builder.setMessage("确认标记全部已读?");

        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getRead();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

}
