/*
 * Shows a paged, filterable list of commission records with totals for order count and commission.
 * initData wires the list adapter, three period labels and a search box, then loads page one.
 * Every load goes through getDistributorsBalanceCommissionDetailsApi, which builds the request
 * from the shared page, searchName and timeType fields. A successful first page also fetches the
 * totals for the same period, while later pages append rows. A failed load shows an error view
 * whose retry reloads from page one through the StatusLayout returned by getStatusLayout.
 */
package com.valvotra.htjxuser.activity;

import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.BrokerageAdapter;
import com.valvotra.htjxuser.w.api.DistributorsBalanceCommissionDetailsApi;
import com.valvotra.htjxuser.w.api.DstributorsBalanceCommissionOrderAndAmountApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.utils.AppUtils;
import com.valvotra.htjxuser.w.widget.LabelsView;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public final class BrokerageDetailActivity extends AppActivity implements StatusAction {
    TextView mTvTitle;
    LabelsView labels;
    TextView mTvAllOrderNum;
    TextView mTvAllPrice;
    RecyclerView mRvBrokerage;
    private StatusLayout mStatusLayout;
    EditText etSearchBrokerage;
    String searchName = "";
    /**
     * Period code sent with both requests; "2" matches the label at index 1 selected in initData,
     * because a label at position p sets the code to p+1.
     */
    String timeType = "2";
    BrokerageAdapter brokerageAdapter;
    /**
     * Page to request next; it is reset to 1 on refresh and incremented before each load-more
     * request.
     */
    int page=1;
    @Override
    protected int getLayoutId() {
        setStatusBarDarkFont(false);
        return R.layout.activity_brokerage_detail;
    }

    @Override
    protected void initView() {
        mTvTitle = findViewById(R.id.tv_title);
        labels = findViewById(R.id.labels);
        mTvAllOrderNum = findViewById(R.id.tv_all_order_num);
        mTvAllPrice = findViewById(R.id.tv_all_price);
        mRvBrokerage = findViewById(R.id.rv_brokerage);
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        etSearchBrokerage = findViewById(R.id.et_search_brokerage);
        setOnClickListener(R.id.lin_back);
    }

    @Override
    protected void initData() {
        // The loading view goes up before the first request, which ends by calling
        // showEmptyString, showComplete or showError.
        showLoading();
        mRvBrokerage.setLayoutManager(new LinearLayoutManager(getContext()));
        brokerageAdapter=new BrokerageAdapter();
        mRvBrokerage.setAdapter(brokerageAdapter);
        // Load-more asks for the next page without resetting, so its rows are appended to the
        // current list.
        brokerageAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDistributorsBalanceCommissionDetailsApi(false);
            }
        });
        mTvTitle.setText(getString(R.string.brokerage_detail_title));
        labels.setSelectType(LabelsView.SelectType.SINGLE_IRREVOCABLY);
        List<String> list=new ArrayList<>();
        list.add("近一月");
        list.add("近三月");
        list.add("近半年");
        labels.setLabels(list);
        // Selecting index 1 marks the middle period as active, matching the initial timeType of
        // "2".
        labels.setSelects(1);

        labels.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
            @Override
            public void onLabelClick(DrawableTextView label, Object data, int position) {
                mRvBrokerage.scrollToPosition(0);
                // Position 0, 1 or 2 becomes the code "1", "2" or "3"; scrolling to the top first
                // keeps the view at the start of the refreshed list.
                timeType = (position+1)+"";
                showLoading();
                getDistributorsBalanceCommissionDetailsApi(true);
            }
        });

        etSearchBrokerage.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                AppUtils.hideSoftKeyboard(this);
                // Turning off focus after a search keeps the field from holding the keyboard; the
                // click listener below restores focusability before reopening it.
                etSearchBrokerage.setFocusable(false);
                // The query is captured only here, so text that is typed but not submitted is not
                // sent with later refreshes or page loads.
                searchName=etSearchBrokerage.getText().toString();
                showLoading();
                getDistributorsBalanceCommissionDetailsApi(true);
                return true;
            }
            return false;
        });
        etSearchBrokerage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearchBrokerage.setFocusable(true);
                etSearchBrokerage.setFocusableInTouchMode(true);
                etSearchBrokerage.requestFocus();
                etSearchBrokerage.findFocus();
                AppUtils.ShowKeyBoard(BrokerageDetailActivity.this, etSearchBrokerage);
            }
        });

        getDistributorsBalanceCommissionDetailsApi(true);

    }



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                finish();
                break;
        }
    }

    /**
     * Builds and posts one page request from the shared fields. A true isRefresh restarts from
     * page 1 and disables load-more until that page arrives; false advances the page.
     */
    public void getDistributorsBalanceCommissionDetailsApi(boolean isRefresh) {
        if (isRefresh) {
            page = 1;
            brokerageAdapter.setEnableLoadMore(false);
        }else {
            page++;
        }
        // Records which page this request is for; onSucceed compares it with page and drops the
        // response once page has moved on, e.g. a page-3 load-more answered after a refresh has
        // reset page to 1.
        final int requestPage = page;
        DistributorsBalanceCommissionDetailsApi api=new DistributorsBalanceCommissionDetailsApi();
        api.setPageNo(page+"");
        api.setPageSize("10");
        api.setName(searchName);
        api.setTimeType(timeType);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpListData<DistributorsBalanceCommissionDetailsApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<DistributorsBalanceCommissionDetailsApi.Bean> result) {
                        if (requestPage != page) {
                            return;
                        }

                        // A first page replaces the adapter data and decides between the empty
                        // view and the content view.
                        if (page == 1) {
                            brokerageAdapter.setEnableLoadMore(true);
                            brokerageAdapter.setNewData(result.getData().getRows());
                            if(result.getData().getRows().size() <= 0){
                                showEmptyString(R.string.status_layout_no_data_bro_details);
                            }else {
                                showComplete();
                            }
                            // Fewer rows than a full page means there are no further pages, so
                            // load-more is closed at once; e.g. 4 rows end it, while a full page
                            // leaves it open.
                            if (result.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                brokerageAdapter.loadMoreEnd(true);
                            }
                            // Totals are fetched again only with a first page, so they follow
                            // changes of period and each search refresh.
                            getDstributorsBalanceCommissionOrderAndAmountApi();
                        } else {
                            brokerageAdapter.addData(result.getData().getRows());
                            // An empty later page ends load-more; otherwise the adapter is told
                            // this page finished so it can ask for the next one.
                            if (result.getData().getRows().size() != 0) {
                                brokerageAdapter.loadMoreComplete();
                            } else {
                                brokerageAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }



                    }
                    @Override
                    public void onFail(Exception e) {

                        // The error view is posted to the activity, and its retry calls reload,
                        // which restarts from page 1.
                        BrokerageDetailActivity.this.post(() -> showError(listener -> {

                            BrokerageDetailActivity.this.reload();
                        }));

                    }

                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }




                });
    }

    /**
     * Fetches the order count and commission total for the current timeType only; searchName is
     * not sent. A failure leaves the previous totals on screen.
     */
    public void getDstributorsBalanceCommissionOrderAndAmountApi() {
        DstributorsBalanceCommissionOrderAndAmountApi api=new DstributorsBalanceCommissionOrderAndAmountApi();
        api.setTimeType(timeType);
        EasyHttp.get(this)
                .api(api)
                .request(new HttpCallback<HttpData<DstributorsBalanceCommissionOrderAndAmountApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<DstributorsBalanceCommissionOrderAndAmountApi.Bean> result) {

                        mTvAllOrderNum.setText("总订单量："+result.getData().getOrderQuantity());
                        // An empty amount is shown as 0.00 instead of a blank value.
                        if (!TextUtils.isEmpty(result.getData().getOrderAmount())) {
                            mTvAllPrice.setText("总佣金(元)："+result.getData().getOrderAmount());
                        } else {
                            mTvAllPrice.setText("总佣金(元)："+"0.00");
                        }
                    }

                    @Override
                    public void onFail(Exception e) {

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
        // Gives this class's StatusAction calls the layout they switch between the loading, empty,
        // error and content views.
        return mStatusLayout;
    }

    /**
     * Retry path for the error view: shows loading again and refreshes from page 1 with the
     * current period and query.
     */
    private void reload() {
        showLoading();
        getDistributorsBalanceCommissionDetailsApi(true);
    }
}
