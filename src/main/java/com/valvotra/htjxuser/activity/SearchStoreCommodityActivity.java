/*
 * Searches the goods of one store, whose id arrives as an intent extra, showing a history and
 * hot-term panel while typing and a paged result list afterwards. Each of the four search triggers
 * (keyboard search key, search button, hot term, history item) copies the text into name, records
 * it in the SQLite-backed history, hides the panel and calls ActivityAreaSelectListApi(true). That
 * call resets to page 1 and posts a request built from the shared fields type, name and page,
 * which the sort tabs, pull-to-refresh, load-more and the response callback all read or change.
 * The panel comes back whenever the soft keyboard opens, and the history is reloaded from the
 * database each time.
 */
package com.valvotra.htjxuser.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.fragment.search.SearchCarlListFragment;
import com.valvotra.htjxuser.fragment.search.SearchShopListFragment;
import com.valvotra.htjxuser.fragment.search.SearchStoreListFragment;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.adapter.HistoryAdapter;
import com.valvotra.htjxuser.w.adapter.SearchHotAdapter;
import com.valvotra.htjxuser.w.adapter.SearchStoreCommodityAdapter;
import com.valvotra.htjxuser.w.api.ShopShopGoodsApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.dao.data.HistoryData;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.other.KeyboardWatcher;
import com.valvotra.htjxuser.w.utils.AppUtils;
import com.valvotra.htjxuser.w.utils.SQLiteUtils;
import com.valvotra.htjxuser.w.widget.StatusLayout;
import com.valvotra.htjxuser.w.widget.search.SearchFlexboxLayoutManager;
import com.valvotra.htjxuser.w.widget.search.SpacesItemDecorationGridLayoutManager;

import okhttp3.Call;

/**
 * The car, shop, store and keyboard-closed callbacks have empty bodies here. StatusAction draws
 * the loading, empty, error and complete states into the layout returned by getStatusLayout.
 */
public class SearchStoreCommodityActivity extends AppActivity implements
        HistoryAdapter.onHistoryDelete, SearchCarlListFragment.CarLoadingSend, SearchShopListFragment.ShopLoadingSend, SearchStoreListFragment.StoreLoadingSend, KeyboardWatcher.SoftKeyboardStateListener, StatusAction {
    TextView tvCancel,tv_search, tvOne, tvTwo, tvThree, tvFour, tv_edit_f;
    LinearLayout linCleanAll, linSouShuo;
    EditText seartch;
    ImageView shanchu;
    /**
     * view is the inflated header that holds the hot-term grid and the clear-all row; it is placed
     * above the history items.
     */
    View view, view_stat;
    LinearLayout lin_data, lyOne, lyTwo, lyThree, lyFour;
    RecyclerView recycleris;
    RecyclerView recyclerHot;
    StatusLayout mStatusLayout;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    private SearchHotAdapter searchHotAdapter;
    private HistoryAdapter historyAdapter;
    private SearchStoreCommodityAdapter storeCommodityAdapter;
    /**
     * The same key is written by start and read back by getString when the request is built.
     */
    private static final String STORE_ID = "storeId";

    /**
     * Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, so the flag
     * is added only in that case.
     */
    public static void start(Context context, String storeId) {
        Intent intent = new Intent(context, SearchStoreCommodityActivity.class);
        intent.putExtra(STORE_ID, storeId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_store_commodity;
    }


    @Override
    protected void initView() {
        //延迟注册软键盘状态监听
        postDelayed(() -> KeyboardWatcher.with(this).setListener(this), 500);
        tvOne = findViewById(R.id.tv_one);
        lyOne = findViewById(R.id.ly_one);
        tvTwo = findViewById(R.id.tv_two);
        lyTwo = findViewById(R.id.ly_two);
        tvThree = findViewById(R.id.tv_three);
        lyThree = findViewById(R.id.ly_three);
        tvFour = findViewById(R.id.tv_four);
        lyFour = findViewById(R.id.ly_four);
        lin_data = findViewById(R.id.lin_data);
        view_stat = findViewById(R.id.viewpager);
        recycleris = findViewById(R.id.recycler_his);
        tv_edit_f = findViewById(R.id.tv_edit_f);
        recycleris = findViewById(R.id.recycler_his);
        linSouShuo = findViewById(R.id.lin_soushuo);
        seartch = findViewById(R.id.seartch);
        tv_search = findViewById(R.id.tv_search);
        tvCancel = findViewById(R.id.tv_cancel);
        shanchu = findViewById(R.id.shanchu);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        refreshLayout = findViewById(R.id.refresh_layout);
        recyclerView = findViewById(R.id.recy_fragment_order);
        // tv_cancel and both back ids close the screen in onClick; the four ly_ ids are the sort
        // tabs.
        setOnClickListener(R.id.tv_cancel,R.id.iv_back_s,R.id.iv_back, R.id.ly_one, R.id.ly_two, R.id.ly_three, R.id.ly_four);
    }

    /**
     * One-based page number: a refresh resets it to 1 and each load-more raises it before sending.
     */
    int page = 1;
    /**
     * Keyword sent as the goods name. It is empty until a search is made, and initData sends no
     * request, so the list stays empty until a search, a sort tap or a pull-to-refresh.
     */
    String name = "";
    /**
     * Sort type sent to the server, from "1" to "5"; the fourth tab switches between "4" and "5".
     */
    String type = "1";

    @Override
    protected void initData() {
        // The box starts unfocusable, so a tap reaches its click listener, which turns focus on
        // and opens the keyboard. Opening the keyboard in turn shows the panel through
        // onSoftKeyboardOpened.
        seartch.setFocusable(false);
        // tv_edit_f shows the last searched text; tapping it returns to editing in the real box.
        tv_edit_f.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seartch.setFocusable(true); // 设置输入框可聚集
                seartch.setFocusableInTouchMode(true); // 设置触摸聚焦
                seartch.requestFocus();
                seartch.findFocus();
                // Puts the cursor after the last character so the user keeps typing at the end of
                // the previous query.
                seartch.setSelection(seartch.getText().toString().length());
                AppUtils.ShowKeyBoard(SearchStoreCommodityActivity.this, seartch);
            }
        });
        // Same steps as the keyboard search action below.
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftKeyboard(SearchStoreCommodityActivity.this);
                linSouShuo.setVisibility(View.GONE);
                // Focus is turned off again so the next tap on the box goes through its click
                // listener and reopens the keyboard.
                seartch.setFocusable(false);
                AddDelete(seartch.getText().toString());
                tv_edit_f.setText(seartch.getText().toString());
                // Results use dark status-bar icons, while the panel uses light ones.
                ImmersionBar.with(SearchStoreCommodityActivity.this)
                        .statusBarDarkFont(true)
                        .init();
                // Empty text is not filtered out, so an empty query is stored in history and sent
                // like any other.
                name = seartch.getText().toString();
                ActivityAreaSelectListApi(true);
            }
        });

        seartch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seartch.setFocusable(true); // 设置输入框可聚集
                seartch.setFocusableInTouchMode(true); // 设置触摸聚焦
                seartch.requestFocus();
                seartch.findFocus();
                AppUtils.ShowKeyBoard(SearchStoreCommodityActivity.this, seartch);
            }
        });
        // 设置搜索键的监听
        seartch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions leaves
                // them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideSoftKeyboard(SearchStoreCommodityActivity.this);
                    linSouShuo.setVisibility(View.GONE);
                    seartch.setFocusable(false);
                    AddDelete(seartch.getText().toString());
                    tv_edit_f.setText(seartch.getText().toString());
                    ImmersionBar.with(SearchStoreCommodityActivity.this)
                            .statusBarDarkFont(true)
                            .init();
                    name = seartch.getText().toString();
                    ActivityAreaSelectListApi(true);
                    return true;
                }
                return false;
            }
        });
        seartch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the box holds text.
                if (s.length() > 0) {
                    shanchu.setVisibility(View.VISIBLE);
                } else {
                    shanchu.setVisibility(View.GONE);
                }
            }
        });
        shanchu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                seartch.setFocusable(true); // 设置输入框可聚集
                seartch.setFocusableInTouchMode(true); // 设置触摸聚焦
                seartch.requestFocus();
                seartch.findFocus();
                AppUtils.ShowKeyBoard(SearchStoreCommodityActivity.this, seartch);
                // Emptying the text runs afterTextChanged, which hides the clear icon again.
                seartch.setText("");
            }
        });
        // 设置状态栏深色或者亮色
        ImmersionBar.with(this)
                .statusBarDarkFont(false)//状态栏图标是否是深色
                .flymeOSStatusBarFontColor(R.color.black)//修改flyme OS状态栏字体颜色
                .keyboardEnable(false)
                .init();
        // Inflated with no parent and set as the history adapter's header, so the hot terms and
        // the clear-all row sit above the history items in the same list.
        view = LayoutInflater.from(this).inflate(R.layout.include_soushuo, null);
        recyclerHot = view.findViewById(R.id.recycler_hot);
        linCleanAll = view.findViewById(R.id.lin_clean_all);
        linCleanAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All stored rows are deleted, then the list is reloaded from the database, so the
                // adapter always mirrors what is stored.
                SQLiteUtils.getInstance().deleteAllContact();
                historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
            }
        });
        searchHotAdapter = new SearchHotAdapter(R.layout.item_hot);
        // Vertical scrolling is switched off for the hot-term grid, as it is for the history list.
        recyclerHot.setLayoutManager(new SpacesItemDecorationGridLayoutManager() {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerHot.setAdapter(searchHotAdapter);
        historyAdapter = new HistoryAdapter(R.layout.item_history);
        historyAdapter.setHeaderView(view);
        historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
        historyAdapter.setOnHistoryDelete(this);
        // This four-column grid is replaced at once by the flexbox manager below; only the last
        // setLayoutManager call takes effect.
        recycleris.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Row direction with wrapping lets history chips of different widths flow onto new lines.
        SearchFlexboxLayoutManager flexboxLayoutManager = new SearchFlexboxLayoutManager(this, FlexDirection.ROW, FlexWrap.WRAP) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleris.setLayoutManager(flexboxLayoutManager);

        recycleris.setAdapter(historyAdapter);

        // 绑定点击监听器
        searchHotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The term is read from the adapter's data by position and used as the box text,
                // the keyword and the history entry. The request is sent before the history is
                // updated.
                seartch.setText(searchHotAdapter.getData().get(position));
                AppUtils.hideSoftKeyboard(SearchStoreCommodityActivity.this);
                name = searchHotAdapter.getData().get(position);
                ActivityAreaSelectListApi(true);
                linSouShuo.setVisibility(View.GONE);
                seartch.setFocusable(false);
                AddDelete(searchHotAdapter.getData().get(position));
                tv_edit_f.setText(seartch.getText().toString());
                ImmersionBar.with(SearchStoreCommodityActivity.this)
                        .statusBarDarkFont(true)
                        .init();
            }
        });
        // 绑定点击监听器
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // History rows carry their text in getHistoryString, which feeds the box, the
                // keyword and the history update.
                seartch.setText(historyAdapter.getData().get(position).getHistoryString());
                AppUtils.hideSoftKeyboard(SearchStoreCommodityActivity.this);
                name = historyAdapter.getData().get(position).getHistoryString();
                ActivityAreaSelectListApi(true);
                linSouShuo.setVisibility(View.GONE);
                seartch.setFocusable(false);
                AddDelete(historyAdapter.getData().get(position).getHistoryString());
                tv_edit_f.setText(seartch.getText().toString());
                ImmersionBar.with(SearchStoreCommodityActivity.this)
                        .statusBarDarkFont(true)
                        .init();
            }
        });
        storeCommodityAdapter = new SearchStoreCommodityAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(storeCommodityAdapter);
        storeCommodityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the detail screen with the tapped row's id.
                CommodityDetailActivity.start(getContext(), storeCommodityAdapter.getData().get(position).getId());
            }
        });
        // Highlights the tab for the default type "1".
        setSort();
        refreshLayout.setOnRefreshListener(() -> ActivityAreaSelectListApi(true));
        // Load-more is bound to the result list and fetches the next page without resetting.
        storeCommodityAdapter.setOnLoadMoreListener(() -> ActivityAreaSelectListApi(false), recyclerView);
    }

    /**
     * Builds and sends one page request; the response either replaces the list (page 1) or appends
     * to it.
     */
    private void ActivityAreaSelectListApi(boolean isRefresh) {
        if (isRefresh) {
            showLoading();
            page = 1;
            // Load-more is disabled while page 1 loads, so it cannot fire during a refresh; the
            // success branch turns it back on.
            storeCommodityAdapter.setEnableLoadMore(false);
        } else {
            // A failed load-more does not undo this increment, so the next load-more asks for the
            // page after it.
            page = page + 1;

        }
        ShopShopGoodsApi api = new ShopShopGoodsApi();
        api.setSortType(type);
        // The store id comes from the extra stored under STORE_ID by start.
        api.setId(getString(STORE_ID));
        api.setGoodsName(name);
        api.setPageNo(page + "");
        // The server is asked for 10 rows per page, while the short-page check below compares
        // against LocalConstant.PAGE_SIZE.
        api.setPageSize("10");
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShopShopGoodsApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onSucceed(HttpData<ShopShopGoodsApi.Bean> data) {

                        // page is 1 only after a refresh, because every load-more raises it first.
                        if (page == 1) {
                            storeCommodityAdapter.setEnableLoadMore(true);
                            storeCommodityAdapter.setNewData(data.getData().getGoods().getRows());
                            // An empty first page shows the no-goods text; any rows show the list.
                            if (data.getData().getGoods().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_shop);
                            } else {
                                showComplete();
                            }
                            // A first page shorter than PAGE_SIZE ends paging at once, so no
                            // load-more follows.
                            if (data.getData().getGoods().getRows().size() < LocalConstant.PAGE_SIZE) {
                                storeCommodityAdapter.loadMoreEnd(true);
                            }
                        } else {
                            // Later pages are appended. Any non-empty batch keeps paging open,
                            // even a short one. For example, with pages of 10, 10 and 3 rows, page
                            // 3 completes normally, the next load-more asks for page 4, and its 0
                            // rows end paging.
                            storeCommodityAdapter.addData(data.getData().getGoods().getRows());
                            if (data.getData().getGoods().getRows().size() != 0) {
                                storeCommodityAdapter.loadMoreComplete();
                            } else {
                                storeCommodityAdapter.loadMoreEnd();
                            }
                            showComplete();
                        }
                        // The pull-to-refresh spinner is stopped after every success, whichever
                        // branch ran; onFail stops it too.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        refreshLayout.setRefreshing(false);
                        // Replaces the list with the error state, whose retry reloads from page 1.
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }
                });
    }

    /**
     * Posted to the UI thread; the retry handler ignores the tapped view, shows loading and runs a
     * full refresh.
     */
    public void showError() {
        post(() -> showError(v -> {
            showLoading();
            ActivityAreaSelectListApi(true);
        }));
    }

    @Override
    public void sendCarLoadingFinish() {

    }

    @Override
    public void sendCarLoadingError() {

    }

    @Override
    public void sendShopLoadingFinish() {

    }

    @Override
    public void sendShopLoadingError() {

    }

    @Override
    public void sendStoreLoadingFinish() {

    }

    @Override
    public void sendStoreLoadingError() {

    }

    /**
     * Gives StatusAction the layout that showLoading, showComplete, showEmptyString and showError
     * draw into.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    /**
     * Every time the keyboard opens, the history is reloaded, the panel is shown and the
     * status-bar icons turn light. Closing the keyboard does not hide the panel; only a search
     * does.
     */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
        linSouShuo.setVisibility(View.VISIBLE);
        ImmersionBar.with(this)
                .statusBarDarkFont(false)
                .init();
    }

    @Override
    public void onSoftKeyboardClosed() {

    }

    /**
     * The stored row is named by the tapped item's id, paired with the current search-box text
     * rather than the item's own string. The list is then reloaded from the database.
     */
    @Override
    public void onHistoryDelete(int pos) {
        HistoryData data = new HistoryData(historyAdapter.getData().get(pos).getId(), seartch.getText().toString());
        SQLiteUtils.getInstance().deleteContacts(data);
        historyAdapter.setNewData(SQLiteUtils.getInstance().queryHistoryList());
    }

    /**
     * Each sort tab sets type, repaints the tabs and reloads from page 1. Starting from any other
     * type, the fourth tab gives "4", then "5" on the next tap, then "4" again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
            case R.id.iv_back:
            case R.id.iv_back_s:
                finish();
                break;
            case R.id.ly_four:
                if(type.equals("4")){
                    type = "5";
                }else{
                    type = "4";
                }
                setSort();
                ActivityAreaSelectListApi(true);
                break;
            case R.id.ly_one:
                type = "1";
                setSort();
                ActivityAreaSelectListApi(true);
                break;
            case R.id.ly_three:
                type = "3";
                setSort();
                ActivityAreaSelectListApi(true);
                break;
            case R.id.ly_two:
                type = "2";
                setSort();
                ActivityAreaSelectListApi(true);
                break;
        }
    }

    /**
     * Colours the tab for the current type with text007 and the other three with text666. Types
     * "4" and "5" both highlight the fourth tab; any other value leaves the colours unchanged.
     */
    private void setSort() {
        if (type.equals("1")) {
            tvOne.setTextColor(getResources().getColor(R.color.text007));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.text666));
        } else if (type.equals("2")) {
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text007));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.text666));
        } else if (type.equals("3")) {
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text007));
            tvFour.setTextColor(getResources().getColor(R.color.text666));
        } else if (type.equals("4")) {
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.text007));
        } else if (type.equals("5")) {
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.text007));
        }
    }

    /**
     * Records a search term. A term already stored is deleted and re-added as a new row with a
     * null id rather than kept in place; a new term is simply inserted. This code therefore never
     * adds a second row for a term that thereAre finds.
     */
    public void AddDelete(String his) {
        if (SQLiteUtils.getInstance().thereAre(his)) {
            // The existing row is looked up twice, once for its id and once for its text, to build
            // the HistoryData passed to deleteContacts.
            HistoryData data = new HistoryData(SQLiteUtils.getInstance().thereAreData(his).getId(), SQLiteUtils.getInstance().thereAreData(his).getHistoryString());
            SQLiteUtils.getInstance().deleteContacts(data);
            HistoryData data1 = new HistoryData(null, his);
            SQLiteUtils.getInstance().addContacts(data1);
        } else {
            HistoryData data = new HistoryData(null, his);
            SQLiteUtils.getInstance().addContacts(data);
        }
    }

}
