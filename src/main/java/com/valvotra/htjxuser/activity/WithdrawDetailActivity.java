/*
 * Shows the detail of one payout request. start() opens the screen with an id, and initData builds
 * the list with a header that holds the bank image. It then shows the loading state and posts
 * DistributorsPayoutsDetailApi with that id. On success, the response becomes a list of
 * WithdrawDetailBean rows, one of which holds a nested list of three progress steps; the list goes
 * to WithdrawDetailAdapter and the status layout is cleared. On failure, the status layout shows
 * an error whose retry runs reload, which repeats the loading-then-request steps. The header image
 * view is shared state, so addHeader must run before any response arrives.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.adapter.WithdrawDetailAdapter;
import com.valvotra.htjxuser.entity.WithdrawDetailBean;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.api.DistributorsPayoutsDetailApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class WithdrawDetailActivity extends AppActivity implements StatusAction {

    /**
     * Extra key under which start stores the payout id; the request passes the same key to
     * getString.
     */
    private static final String INTENT_KEY_IN_ID = "id";
    private StatusLayout mStatusLayout;
    RecyclerView mRvWithdraw;
    WithdrawDetailAdapter withdrawDetailAdapter;
    /**
     * Bank image inside the list header; it is assigned in addHeader and read in onSucceed.
     */
    ImageView withdraw_back_ic;

    /**
     * Opens the detail screen for a payout id. Android needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity from a context that is not an Activity, such as an application context, which is
     * why the flag is added there.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, WithdrawDetailActivity.class);
        intent.putExtra(INTENT_KEY_IN_ID, id);
        // 如果当前 Context 不是 Activity 对象，就加入一个标记
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_detail;
    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        mRvWithdraw = findViewById(R.id.rv_withdraw);
    }

    @Override
    protected void initData() {
        mRvWithdraw.setLayoutManager(new LinearLayoutManager(getContext()));
        withdrawDetailAdapter = new WithdrawDetailAdapter();
        mRvWithdraw.setAdapter(withdrawDetailAdapter);
        // Order matters here. The adapter must exist before addHeader attaches the header to it,
        // and addHeader must run before the request so that withdraw_back_ic is set when onSucceed
        // loads the bank image.
        addHeader();
        showLoading();
        getDistributorsPayoutsDetailApi();
        setTitle(getString(R.string.withdraw_detail_title));
    }

    /**
     * Builds the request from the payout id and fills the list from the response; both initData
     * and reload call it.
     */
    public void getDistributorsPayoutsDetailApi() {
        DistributorsPayoutsDetailApi distributorsPayoutsDetailApi = new DistributorsPayoutsDetailApi();
        distributorsPayoutsDetailApi.setId(getString(INTENT_KEY_IN_ID));
        EasyHttp.post(this)
                .api(distributorsPayoutsDetailApi)
                .request(new HttpCallback<HttpData<DistributorsPayoutsDetailApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<DistributorsPayoutsDetailApi.Bean> data) {
                        // Loads the bank image into the header view created by addHeader.
                        GlideUtils.loadImageStandard(WithdrawDetailActivity.this, data.getData().getBankUrl(), withdraw_back_ic);
                        // Three timeline entries for the progress row, in this order: creation
                        // time, review time and financial review time.
                        List<WithdrawDetailBean> lines = new ArrayList<>();
                        lines.add(new WithdrawDetailBean("提交申请", data.getData().getCreateTime(), false));
                        lines.add(new WithdrawDetailBean("后台审核", data.getData().getReviewTime(), false));
                        lines.add(new WithdrawDetailBean("银行到账", data.getData().getFinancialReviewTime(), false));
                        // Top-level rows in display order: order number, creation time, amount,
                        // payout method, the progress timeline and the progress note.
                        List<WithdrawDetailBean> data_in = new ArrayList<>();
                        data_in.add(new WithdrawDetailBean("订单编号", data.getData().getOrderNumber(), false));
                        data_in.add(new WithdrawDetailBean("创建时间", data.getData().getCreateTime(), false));
                        data_in.add(new WithdrawDetailBean("到账金额", data.getData().getApplicationPrice(), false));
                        // The type selects the payout method text. Types 1 and 2 use fixed labels,
                        // type 3 builds a bank description, and any other value falls back to a
                        // generic label. The third argument is true only on this method row.
                        if (data.getData().getType().equals("1")) {
                            data_in.add(new WithdrawDetailBean("到账方式", "微信", true));
                        } else if (data.getData().getType().equals("2")) {
                            data_in.add(new WithdrawDetailBean("到账方式", "支付宝", true));
                        } else if (data.getData().getType().equals("3")) {
                            // When the card number has at least four characters, only the last
                            // four are shown. For example, bank X with card 6222021234567890 and
                            // name Y gives X(7890) Y.
                            if (!TextUtils.isEmpty(data.getData().getCardNumber()) && data.getData().getCardNumber().length() >= 4) {
                                data_in.add(new WithdrawDetailBean("到账方式", data.getData().getOpeningBank()
                                        + "(" + data.getData().getCardNumber().substring(data.getData().getCardNumber().length() - 4, data.getData().getCardNumber().length()) + ")"
                                        + " " + data.getData().getName(), true));
                            } else {
                                // Shorter or empty card numbers are shown whole, so 123 gives
                                // X(123) Y. A null number is concatenated as the text null.
                                data_in.add(new WithdrawDetailBean("到账方式", data.getData().getOpeningBank()
                                        + "(" + data.getData().getCardNumber() + ")"
                                        + " " + data.getData().getName(), true));
                            }
                        } else {
                            data_in.add(new WithdrawDetailBean("到账方式", "其他方式", true));
                        }
                        // The progress row passes the three-step list built above in place of a
                        // text value.
                        data_in.add(new WithdrawDetailBean("处理进度", lines, false));
                        data_in.add(new WithdrawDetailBean("进度说明", data.getData().getContent(), false));
                        // Replaces the adapter rows with the new list before the loading state is
                        // dismissed.
                        withdrawDetailAdapter.setNewData(data_in);
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        // Shows the error state with a retry action that calls reload.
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
     * Inflates the header with the RecyclerView as parent but not attached, so the header gets
     * list layout params, then registers it with the adapter. It must run after the adapter is
     * created.
     */
    private void addHeader() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_withdraw_detail, mRvWithdraw, false);
        withdraw_back_ic = view.findViewById(R.id.withdraw_back_ic);
        withdrawDetailAdapter.addHeaderView(view);
    }

    /**
     * {@link StatusAction}
     */

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Retry path: shows loading again and sends the same request again.
     */
    private void reload() {
        showLoading();
        getDistributorsPayoutsDetailApi();
    }
}
