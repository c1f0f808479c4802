/*
 * Shows the notice categories as one unpaged list that is reloaded whenever the screen resumes.
 * getData fetches the response as a raw JSON string, parses it with fastjson into NoticeBean and
 * installs a new MyNoticeAdapter over its data. Tapping a row opens MyMessageActivity with that
 * row's type and title as the extras it reads. The right-hand icon confirms, sends a read request
 * with an empty type and reloads the list on success.
 */
package com.valvotra.htjxuser.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.MyNoticeAdapter;
import com.valvotra.htjxuser.bean.NoticeBean;
import com.valvotra.htjxuser.w.api.MessageUserFindListApi;
import com.valvotra.htjxuser.w.api.MessageUserIsReadApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;

import java.util.ArrayList;
import java.util.List;

public class MyNoticeActivity extends AppActivity {


    @BindView(R.id.list_view)
    ListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout swipeLayout;

    List<String> list = new ArrayList<>();
    MyNoticeAdapter adapter;

    @Override
    public void initView() {
        ButterKnife.bind(this);
        setRightIcon(R.drawable.ic_read);
        setTitle("我的通知");
        // With both gestures off, the list reloads only from onResume and after the read request.
        swipeLayout.setEnableLoadMore(false);
        swipeLayout.setEnableRefresh(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                Intent intent = new Intent(getContext(), MyMessageActivity.class);
                // Concatenating with "" turns whatever getType returns into its string form, such
                // as 2 into "2", as MyMessageActivity reads it with getStringExtra.
                intent.putExtra("type", "" + adapter.getData().get(position).getType());
                intent.putExtra("title", adapter.getData().get(position).getTitle());
                startActivity(intent);
            }
        });
    }

    private void getData() {
        EasyHttp.post(this)
                .api(new MessageUserFindListApi())
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String json) {
                        // Logs the raw response before parsing.
                        Logger.d(json);
                        NoticeBean bean = JSON.parseObject(json, NoticeBean.class);
                        // A new adapter is built on every load, and the click listener reads the
                        // adapter field, so taps always index the latest rows.
                        adapter = new MyNoticeAdapter(getContext());
                        listView.setAdapter(adapter);
                        adapter.refreshData(bean.getData());
                    }
                });
    }

    private void getRead() {
        EasyHttp.post(this)
                .api(new MessageUserIsReadApi().setType(""))
                .request(new HttpCallback<HttpData<MessageUserIsReadApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<MessageUserIsReadApi.Bean> data) {
                        // Reloading shows the rows in their state after the read request.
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
    protected void onResume() {
        super.onResume();
        // Loading here rather than in initData also refreshes the list on return from
        // MyMessageActivity, where messages may have been marked read.
        getData();
    }

    @Override
    public void onRightClick(View v) {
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
