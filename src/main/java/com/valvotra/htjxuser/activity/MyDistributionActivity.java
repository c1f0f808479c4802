/*
 * Shows the user's distribution summary: accumulated commission, downline count, withdrawable and
 * frozen balances, and the user number. The data is loaded from DistributorsDetailApi, and taps go
 * to the detail, withdraw and commodity screens or copy the user number. initData shows loading
 * and fetches; onSucceed fills the text views and stores bean, which onClick needs. A failure
 * shows an error state whose retry reloads. The activity registers with EventBus in getLayoutId
 * and unregisters in onDestroy, and each DistributionPriceEvent triggers a fresh fetch.
 */
package com.valvotra.htjxuser.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.http.request.GetRequest;
import com.hjq.toast.Toaster;
import com.valvotra.htjxuser.EventBus.DistributionPriceEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.DistributorsDetailApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * desc   : 我的分销
 */
public final class MyDistributionActivity extends AppActivity implements
        StatusAction {
    private StatusLayout mStatusLayout;
    TextView mTvTitle;
    TextView mTvAccumulativePrice;
    TextView mTvPeopleNum;
    TextView mTvWithdrawPrice;
    TextView mTvFreezePrice;
    TextView mTvUserId;
    /**
     * Null until the first successful load. onClick refuses every button except back while it is null.
     */
    DistributorsDetailApi.Bean bean;

    @Override
    protected int getLayoutId() {
        // Uses light status bar icons on this screen.
        setStatusBarDarkFont(false);
        // EventBus throws when the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.activity_distribution;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in getLayoutId, so events stop reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mTvTitle = findViewById(R.id.tv_title);
        mTvAccumulativePrice = findViewById(R.id.tv_accumulative_price);
        mTvPeopleNum = findViewById(R.id.tv_people_num);
        mTvWithdrawPrice = findViewById(R.id.tv_withdraw_price);
        mTvFreezePrice = findViewById(R.id.tv_freeze_price);
        mTvUserId = findViewById(R.id.tv_user_id);
        // All eight ids go to onClick, where anything but lin_back is blocked until bean is
        // loaded.
        setOnClickListener(R.id.lin_back,
                R.id.tv_accumulative_commission,
                R.id.tv_down_line_number,
                R.id.tv_no,
                R.id.tv_withdraw_record,
                R.id.tv_withdraw_button,
                R.id.rel_distribution_commodity,
                R.id.iv_copy);
    }

    @Override
    protected void initData() {
        mTvTitle.setText(getString(R.string.my_distribution_title));
        showLoading();
        getDistributorsDetailApi();
    }

    @Override
    public void onClick(View view) {
        // Every click except back is blocked until the details load. The toast asks the user
        // to reopen the page.
        if (bean == null && view.getId() != R.id.lin_back) {
            Toaster.show("数据加载失败,请重新访问此页面");
            return;
        }
        switch (view.getId()) {
            case R.id.lin_back:
                finish();
                break;
            case R.id.tv_accumulative_commission://累计佣金
                startActivity(BrokerageDetailActivity.class);
                break;
            case R.id.tv_down_line_number://下级人数
                // The downline screen gets the user number, while the withdraw record and
                // commodity screens below get the id.
                DownLineDetailActivity.start(getContext(), bean.getNumber());
                break;
            case R.id.tv_withdraw_record://提现记录
                WithdrawRecordActivity.start(getContext(), bean.getId());
                break;
            case R.id.tv_withdraw_button://申请提现
                startActivity(WithdrawActivity.class);
                break;
            case R.id.rel_distribution_commodity://分销商品
                DistributionCommodityActivity.start(getContext(), bean.getId());
                break;
            case R.id.iv_copy://复制
                // Copies the user number as currently shown, not a value read from bean.
                copyStr(mTvUserId.getText().toString());
                break;
        }
    }

    /**
     * Puts the text on the clipboard under the label "Label". Any exception shows a failure toast
     * and returns false; success returns true.
     */
    private boolean copyStr(String copyStr) {
        try {
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("Label", copyStr);
            clipboard.setPrimaryClip(clip);
            toast("复制成功");
            return true;
        } catch (Exception e) {
            toast("复制失败");
            return false;
        }
    }

    /**
     * 获取分销详情
     */
    public void getDistributorsDetailApi() {
        EasyHttp.get(this)
                .api(new DistributorsDetailApi())
                .request(new HttpCallback<HttpData<DistributorsDetailApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DistributorsDetailApi.Bean> data) {
                        // Set before the views are filled, which unblocks onClick for every
                        // button.
                        bean = data.getData();
                        mTvUserId.setText(data.getData().getNumber());
                        // Each amount falls back to "0.00" and the count to "0" when the field is
                        // null or empty, since TextUtils.isEmpty covers both cases.
                        if (!TextUtils.isEmpty(data.getData().getCommission())) {
                            mTvAccumulativePrice.setText(data.getData().getCommission() + "");
                        } else {
                            mTvAccumulativePrice.setText("0.00");
                        }
                        if (!TextUtils.isEmpty(data.getData().getDownlines())) {
                            mTvPeopleNum.setText(data.getData().getDownlines());
                        } else {
                            mTvPeopleNum.setText("0");
                        }
                        if (!TextUtils.isEmpty(data.getData().getStoreBalance())) {
                            mTvWithdrawPrice.setText(data.getData().getStoreBalance() + "");
                        } else {
                            mTvWithdrawPrice.setText("0.00");
                        }
                        if (!TextUtils.isEmpty(data.getData().getFreezeBalance())) {
                            mTvFreezePrice.setText(data.getData().getFreezeBalance() + "");
                        } else {
                            mTvFreezePrice.setText("0.00");
                        }
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the error through post. Its retry goes through reload, which shows
                        // loading first.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                showError(listener -> {
                                    reload();
                                });

                            }
                        });
                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }
                });
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Shows the loading state, then fetches again. This is the retry path from the error view.
     */
    private void reload() {
        showLoading();
        getDistributorsDetailApi();
    }

    /**
     * Delivered on the main thread, so onSucceed can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DistributionPriceEvent simpleEvent) {
        // Refetches without showLoading, so the current figures stay visible until the reply
        // replaces them.
        getDistributorsDetailApi();
    }
}
