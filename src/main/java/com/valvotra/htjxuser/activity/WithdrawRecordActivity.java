/*
 * Lists the payout records of one distributor. start() passes the distributor id, and initData
 * sets the title, shows loading, posts DistributorsPayoutRecordingApi, then prepares the
 * RecyclerView with a WithdrawRecordAdapter. The response array goes straight into the adapter; an
 * empty array switches the status layout to an empty message, otherwise the layout is dismissed. A
 * failed request shows an error state whose retry calls reload. The back row closes the screen
 * through onClick.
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
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.WithdrawRecordAdapter;
import com.valvotra.htjxuser.w.api.DistributorsPayoutRecordingApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public final class WithdrawRecordActivity extends AppActivity implements StatusAction {

    /**
     * Extra key that carries the distributor id; the request passes the same key to getString.
     */
    private static final String INTENT_KEY_IN_ID = "id";
    TextView mTvTitle;
    RecyclerView mRvWithdraw;
    WithdrawRecordAdapter withdrawRecordAdapter;
    private StatusLayout mStatusLayout;

    // 查询的关键字
    String searchName = "";
    int page = 1;

    /**
     * Opens the record list for a distributor id. FLAG_ACTIVITY_NEW_TASK is added because Android
     * needs it to start an activity from a context that is not an Activity.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, WithdrawRecordActivity.class);
        intent.putExtra(INTENT_KEY_IN_ID, id);
        // 如果当前 Context 不是 Activity 对象，就加入一个标记
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdaw_record;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        mRvWithdraw = findViewById(R.id.rv_withdraw);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        // Registers the back row so its clicks reach onClick below.
        setOnClickListener(R.id.lin_back);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.withdraw_record_title));
        showLoading();
        // The request is sent before withdrawRecordAdapter is assigned two lines later. onSucceed
        // reads that field, so the adapter must be set before the response is delivered.
        getDistributorsPayoutRecordingApi();
        mRvWithdraw.setLayoutManager(new LinearLayoutManager(getContext()));
        withdrawRecordAdapter = new WithdrawRecordAdapter();
        mRvWithdraw.setAdapter(withdrawRecordAdapter);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.lin_back) {
            finish();
        }
    }

    /**
     * Builds the record request with the distributor id and binds the result; both initData and
     * reload use it.
     */
    public void getDistributorsPayoutRecordingApi() {
        DistributorsPayoutRecordingApi distributorsPayoutRecordingApi = new DistributorsPayoutRecordingApi();
        distributorsPayoutRecordingApi.setDistributorsId(getString(INTENT_KEY_IN_ID));
        EasyHttp.post(this)
                .api(distributorsPayoutRecordingApi)
                .request(new HttpCallback<HttpDataArray<DistributorsPayoutRecordingApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpDataArray<DistributorsPayoutRecordingApi.Bean> data) {
                        // An empty list shows the no-record message. setNewData runs in both
                        // cases, so an empty response also clears the rows shown before.
                        if (data.getData().size() == 0) {
                            showEmptyString(R.string.status_layout_no_data_with_record);
                        } else {
                            showComplete();
                        }
                        withdrawRecordAdapter.setNewData(data.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Error state with a retry action that calls reload.
                        post(() ->
                                showError(listener ->
                                        reload()));

                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Retry path: back to loading, then the same request again.
     */
    private void reload() {
        showLoading();
        getDistributorsPayoutRecordingApi();
    }

}
