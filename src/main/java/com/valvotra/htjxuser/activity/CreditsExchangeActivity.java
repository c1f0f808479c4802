/*
 * Shows a two-column grid of redeemable goods fetched page by page from GoodsSpuFindListApi,
 * filtered by the last submitted search text, together with the user's points balance. The balance
 * is fetched on every resume, but only when the "is_login" preference is set. getData(true)
 * restarts at page 1 and bumps searchSeq, and each load-more request calls getData(false) for the
 * next page. A response is dropped when the sequence it captured no longer matches searchSeq.
 * Tapping a product opens its detail screen, or the login screen for logged-out users, and the two
 * header links open CreditsQueryActivity on its first or second tab.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.aop.LoginPage;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.CommodityIntegralDetailActivity;
import com.valvotra.htjxuser.w.adapter.ScoreExchangeAdapter;
import com.valvotra.htjxuser.w.api.GoodsSpuFindListApi;
import com.valvotra.htjxuser.w.api.UserBasicMessageApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.utils.AppUtils;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 兑换中心
 */
public class CreditsExchangeActivity extends AppActivity implements StatusAction {
    ImageView iv_back;

    TextView tvTitle;
    private StatusLayout mStatusLayout;

    LinearLayout lin_toolbar;

    ImageView ivBack;
    TextView tvHead;

    TextView tvRight;
    EditText et_good_name;

    TextView tvScore;
    View view;
    RecyclerView recyclerView;

    ScoreExchangeAdapter adapter;
    View errorView;
    View notDataView;
    /**
     * 1-based page number sent as pageNo; getData(true) resets it to 1 and getData(false)
     * increments it before requesting.
     */
    int page = 1;
    // Incremented by every getData(true), so responses from an earlier search can be told apart.
    int searchSeq = 0;

    List<GoodsSpuFindListApi.Bean> list = new ArrayList<>();
    String goodsName = "";//商品名称
    int totalDy = 0;//总滑动距离

    @Override
    public void initView() {

        et_good_name = findViewById(R.id.et_good_name);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        tvTitle = findViewById(R.id.tv_title);
        iv_back = findViewById(R.id.iv_back);
        lin_toolbar = findViewById(R.id.lin_toolbar);
        // mutate() gives the toolbar its own copy of the background drawable, so setting alpha to
        // 0 (fully transparent) does not change other views that share the same drawable state.
        lin_toolbar.getBackground().mutate().setAlpha(0);

        ivBack = findViewById(R.id.iv_back);
        tvHead = findViewById(R.id.tv_head);

        tvRight = findViewById(R.id.tv_right);
        tvScore = findViewById(R.id.tv_score);
        view = findViewById(R.id.status_bar_view);
        recyclerView = findViewById(R.id.recycler_view);

        // Binds the status-bar placeholder view to the system status bar and turns on the
        // library's soft-keyboard handling for this window.
        ImmersionBar.with(this)
                .statusBarView(view)//指定状态栏View
                .keyboardEnable(true)
                .init();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new ScoreExchangeAdapter();
        recyclerView.setAdapter(adapter);
        initEmptyDataView();
        // The loading state is shown before the first request, and its success or failure callback
        // replaces it.
        showLoading();
        getData(true);
        // getData(true) above has already disabled load-more; onSucceed turns it back on once page
        // 1 arrives.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getData(false);
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Logged-out users (is_login false or absent) are sent to LoginActivity instead of
                // the detail screen.
                if (!Utils.getSharedPreferencesBoolean(getContext(), "is_login")) {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                // position indexes the adapter's current rows, so the id comes from whatever list
                // is shown now, including appended pages.
                CommodityIntegralDetailActivity.start(getContext(), CreditsExchangeActivity.this.adapter.getData().get(position).getId());
            }
        });
        et_good_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a query; returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //收起键盘设置失去焦点
                    AppUtils.hideSoftKeyboard(CreditsExchangeActivity.this);
                    // Dropping focusability clears the cursor after a search; the click listener
                    // below makes the field focusable again and reopens the keyboard.
                    et_good_name.setFocusable(false);
                    // The text is stored in goodsName before getData(true), so both the new first
                    // page and every later load-more page use the same filter.
                    goodsName = et_good_name.getText().toString();
                    showLoading();
                    getData(true);
                    return true;
                }
                return false;
            }
        });
        et_good_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                et_good_name.setFocusable(true);
                et_good_name.setFocusableInTouchMode(true);
                et_good_name.requestFocus();
                et_good_name.findFocus();
                AppUtils.ShowKeyBoard(CreditsExchangeActivity.this, et_good_name);
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the balance each time the user comes back, for example from the
        // detail or query screens.
        getUser_2();
    }

    @Override
    protected void initData() {
        // Clicks on these three ids are routed to onClick below.
        setOnClickListener(R.id.iv_back, R.id.lin_score_exchange, R.id.lin_score_detail);
    }

    private void getUser_2() {
        // When not logged in, no request is made and tvScore keeps whatever text it already had.
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) {
            return;
        }
        EasyHttp.post(this).api(new UserBasicMessageApi()).request(new HttpCallback<HttpData<UserBasicMessageApi.Bean>>(this) {
            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onSucceed(HttpData<UserBasicMessageApi.Bean> data) {
                UserBasicMessageApi.Bean data1 = data.getData();
                tvScore.setText(data1.getIntegral());
            }

            @Override
            public void onEnd(Call call) {

            }
        });
    }

    /**
     * Example: the first call sends page 1 with searchSeq 1, and a load-more sends page 2 still
     * tagged 1. A new search then sends page 1 tagged 2, so a late page-2 reply tagged 1 is
     * ignored at the check in onSucceed.
     */
    public void getData(boolean b) {
        if (b) {
            page = 1;
            searchSeq++;
            // Load-more is switched off while page 1 is pending, so scrolling to the bottom cannot
            // start a getData(false) against the old list.
            adapter.setEnableLoadMore(false);
        } else
            page++;
        // The sequence is captured into a final local so the callback can compare it with the
        // field when the reply arrives.
        final int seq = searchSeq;
        EasyHttp.post(this).api(new GoodsSpuFindListApi()
                        .setPageNo(page + "")
                        .setPageSize("20")
                        .setGoodsName(goodsName)
        ).request(new HttpCallback<HttpListData<GoodsSpuFindListApi.Bean>>(this) {
            @Override
            public void onSucceed(HttpListData<GoodsSpuFindListApi.Bean> data) {
                // A reply from before the latest search or retry is discarded without touching the
                // adapter or the status layout.
                if (seq != searchSeq) {
                    return;
                }

                if (page == 1) {
                    adapter.setEnableLoadMore(true);
                    // On page 1 the rows replace the list rather than being appended to it, so
                    // results from an earlier search are cleared.
                    adapter.setNewData(data.getData().getRows());
                    if (data.getData().getRows().size() <= 0) {
                        showEmptyString(R.string.status_layout_no_data_credits_exchange);
                    } else {
                        showComplete();
                    }
                    // A first page shorter than LocalConstant.PAGE_SIZE means nothing more to
                    // load; passing true to loadMoreEnd also hides the end-of-list footer.
                    if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                        //数量不够，禁止上拉加载更多
                        adapter.loadMoreEnd(true);
                    }
                } else {
                    // Later pages are appended. An empty page ends loading, while a non-empty one
                    // re-arms the listener for the next page.
                    adapter.addData(data.getData().getRows());
                    if (data.getData().getRows().size() != 0) {

                        adapter.loadMoreComplete();
                    } else {
                        adapter.loadMoreEnd();
                    }
                    showComplete();
                }
            }

            @Override
            public void onStart(Call call) {

            }

            @Override
            public void onEnd(Call call) {
            }

            @Override
            public void onFail(Exception e) {
                // Any failure, whether on the first page or on a later one, switches the screen to
                // the error state.
                showError();

            }
        });
    }

    /**
     * The retry callback shows loading again and reloads from page 1 with a new search sequence.
     */
    public void showError() {
        // 延迟获取的目的是：保证在执行这行代码的时候，Activity已经初始化完毕
        // 如果在 Activity 还没有初始化完成的时候就去使用 StatusLayout 会出现异常
        post(() -> showError(listener -> {
            // 显示加载中
            showLoading();
            getData(true);

        }));
    }

    /**
     * Inflates the empty-list and network-error views with their messages; the empty click
     * listeners keep taps from reaching views underneath.
     */
    private void initEmptyDataView() {

        notDataView = getLayoutInflater().inflate(R.layout.recycler_empty_no_heigh_view, recyclerView, false);
        TextView noData = notDataView.findViewById(R.id.tv_tis);
        noData.setText("你暂时还没有能兑换的商品，去首页逛逛吧");
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        //网络错误
        errorView = getLayoutInflater().inflate(R.layout.error_no_height_view, recyclerView, false);
        TextView tv_error = errorView.findViewById(R.id.tv_tis);
        tv_error.setText("网络出问题了，请检查网络");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Score detail passes "1" and score exchange passes "2", matching CreditsQuery_Type1 and
        // CreditsQuery_Type2, which select tab 0 and tab 1 on the query screen.
        switch (view.getId()) {

            case R.id.iv_back:
                finish();
                break;
            case R.id.lin_score_detail:
                startCreditsQueryActivity(CreditsExchangeActivity.this, "1");
                break;
            case R.id.lin_score_exchange:
                startCreditsQueryActivity(CreditsExchangeActivity.this, "2");

                break;
        }
    }

    /**
     * 打开积分兑换页，@LoginPage 要求用户已登录，未登录时跳转到登录页
     */
    @LoginPage
    public static void start(Context context) {
        // FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, which Android requires
        // in order to start an activity from them.
        Intent intent = new Intent(context, CreditsExchangeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_credits_xcgange;
    }

    /**
     * 跳转到积分查询
     */
    public void startCreditsQueryActivity(Context context, String creditsQueryType) {
        // The context only builds the intent and decides the flag; the launch itself goes through
        // this activity's startActivity.
        Intent intent = new Intent(context, CreditsQueryActivity.class);
        Log.e("dwedw", "dwefe" + creditsQueryType);
        intent.putExtra(CreditsQueryActivity.CreditsQuery_Type, creditsQueryType);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        startActivity(intent);

    }

}
