/*
 * Shows the downline records for the number passed to start as one unpaged list, fetched with a
 * single post. initData shows the loading state and sends the request, then creates the adapter
 * and sets the title. The callback fills the adapter and switches the StatusLayout to empty or
 * complete. On failure it switches to an error view whose retry calls reload.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.PostRequest;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.DownLineDetailAdapter;
import com.valvotra.htjxuser.w.api.DistributorsOfflineDetailApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public final class DownLineDetailActivity extends AppActivity implements StatusAction {

    /**
     * Extra key under which start stores the number that getDistributorsOfflineDetailApi sends.
     */
    public static final String NUMBER = "number";
    TextView mTvTitle;
    RecyclerView mRvBrokerage;
    DownLineDetailAdapter downLineDetailAdapter;
    String searchName = "";
    int page = 1;
    private StatusLayout mStatusLayout;


    public static void start(Context context, String number) {
        Intent intent = new Intent(context, DownLineDetailActivity.class);
        intent.putExtra(NUMBER, number);
        // Android requires FLAG_ACTIVITY_NEW_TASK when the activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_down_line_detail;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mRvBrokerage = findViewById(R.id.rv_brokerage);
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        setOnClickListener(R.id.lin_back
        );
    }

    @Override
    protected void initData() {
        showLoading();
        getDistributorsOfflineDetailApi();
        mRvBrokerage.setLayoutManager(new LinearLayoutManager(getContext()));
        downLineDetailAdapter = new DownLineDetailAdapter();
        mRvBrokerage.setAdapter(downLineDetailAdapter);
        mTvTitle.setText(getString(R.string.down_line_title));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }

    /**
     * Sends the number extra and replaces the whole adapter list with the reply. An empty reply
     * shows the no-data string instead of the list.
     */
    public void getDistributorsOfflineDetailApi() {
        DistributorsOfflineDetailApi distributorsOfflineDetailApi = new DistributorsOfflineDetailApi();
        distributorsOfflineDetailApi.setNumber(getString(NUMBER));
        ((PostRequest) EasyHttp.post(this).api(distributorsOfflineDetailApi))
                .request(new HttpCallback<HttpDataArray<DistributorsOfflineDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpDataArray<DistributorsOfflineDetailApi.Bean> data) {
                        downLineDetailAdapter.setNewData(data.getData());
                        if (data.getData().size() == 0) {
                            showEmptyString(R.string.status_layout_no_data_people);
                        } else {
                            showComplete();
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        // The error view is shown through post, and its retry action runs reload.
                        post(() -> {
                            showError(listener -> {
                                reload();
                            });
                        });
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * 重新加载
     */
    private void reload() {
        // Shows loading again and repeats the same request with the same number extra.
        showLoading();
        page = 1;
        getDistributorsOfflineDetailApi();
    }

}
