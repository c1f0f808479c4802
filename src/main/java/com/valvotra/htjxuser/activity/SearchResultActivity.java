/*
 * Shows search results for a keyword under three tabs (goods, stores and car models), fetching
 * rows from a server list API and rebuilding the tab's view from each response. initView reads the
 * keyword passed in by the caller and wires pull-to-refresh, load-more and the keyboard search
 * action. It then calls setInit, which styles the chosen tab and calls getData. The fields type,
 * page and string are shared state: every path sets them first and then calls getData, which reads
 * them when it builds the request. Tab taps set type and go through setInit, so page goes back to
 * 1 on each switch.
 */
package com.valvotra.htjxuser.activity;

import android.graphics.Typeface;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.BuyCarAdapter;
import com.valvotra.htjxuser.adapter.HomeShopAdapter;
import com.valvotra.htjxuser.adapter.StoreAdapter;
import com.valvotra.htjxuser.bean.CarBean;
import com.valvotra.htjxuser.bean.SearchResultBean;
import com.valvotra.htjxuser.bean.ShopBean;
import com.valvotra.htjxuser.bean.StoreBean;
import com.valvotra.htjxuser.view.MyListView;
import com.valvotra.htjxuser.w.api.ActivityAreaSelectListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchResultActivity extends AppActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_text)
    EditText etText;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.tv_num_one)
    TextView tvNumOne;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.tv_num_two)
    TextView tvNumTwo;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.tv_num_three)
    TextView tvNumThree;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.list_view)//车型
            MyListView listView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    /**
     * Picks the tab: 1 fills the grid with goods rows, 2 fills it with store rows, and 3 fills the
     * car-model list. It is also sent as the request's type parameter.
     */
    int type = 1;
    /**
     * Page number, starting at 1, sent to the server. A new search, a pull-to-refresh and every
     * tab switch set it back to 1, and load-more raises it by one.
     */
    int page = 1;
    /**
     * Keyword sent as the request's name. It starts as the "string" intent extra and is replaced
     * when the user searches from the keyboard.
     */
    String string = "";
    /**
     * Holds the last parsed response and is overwritten by each successful request.
     */
    SearchResultBean bean;

    @Override
    public void initView() {
        // Binding must run first, because every view field above stays null until it does.
        ButterKnife.bind(this);
        string = getIntent().getStringExtra("string");
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh starts again at the first page, which is the only page getData draws.
                page = 1;
                getData();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Asks for the next page. getData redraws only when page is 1, so the response to
                // this request only stops the load-more indicator.
                page++;
                getData();
            }
        });
        etText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action runs a query. Returning false for other
                // actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is stored before getData runs, because the request takes its
                    // name from this field.
                    string = etText.getText().toString();
                    page = 1;
                    getData();
                    AppUtils.hideSoftKeyboard(SearchResultActivity.this);
                    return true;
                }
                return false;
            }
        });
        // Puts the incoming keyword in the search box. This does not fire the editor listener,
        // which reacts only to an IME action.
        etText.setText(string);
        // setInit makes the first request while type still holds its initial 1, so the goods tab
        // loads first.
        setInit();
    }

    /**
     * Posts one page of the search for the current tab and keyword. On success it ends the refresh
     * indicators and, for a first-page response, maps the rows into the tab's own bean type and
     * installs a new adapter.
     */
    public void getData() {
        // Captures the tab at send time. Example: a goods request goes out with reqType 1, then
        // the user taps the stores tab and type becomes 2. When the goods response arrives, 1 !=
        // 2, so it is dropped and the stores response does the drawing.
        final int reqType = type;
        // The page size is fixed at 10, and page and type are sent as strings.
        EasyHttp.post(this)
                .api(new ActivityAreaSelectListApi().setPageNo(page + "")
                        .setPageSize("10")
                        .setType(type + "").setName(string)
                )
                .request(new HttpCallback<String>(this) {

                    @Override
                    public void onSucceed(String result) {
                        Log.d("dewfwe",result);
                        Logger.d(result);
                        bean = JSON.parseObject(result, SearchResultBean.class);
                        // Both indicators are finished whichever one started the request, so
                        // neither keeps spinning after a success.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        // page is read when the response arrives, not when the request was sent.
                        if (page == 1 && reqType == type) {
                            if (type == 1) {
                                List<ShopBean.RowsBean> list = new ArrayList<>();
                                if (bean.getData().getRows() != null) {
                                    for (SearchResultBean.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                                        // Converts each search row into the shape HomeShopAdapter
                                        // takes: salesPrice goes into price and marketPrice into
                                        // scribingPrice.
                                        ShopBean.RowsBean rowsBean1 = new ShopBean.RowsBean();
                                        rowsBean1.setCoverPicture(rowsBean.getCoverPicture());
                                        rowsBean1.setPrice(rowsBean.getSalesPrice());
                                        rowsBean1.setScribingPrice(rowsBean.getMarketPrice());
                                        rowsBean1.setGoodsName(rowsBean.getGoodsName());
                                        rowsBean1.setId(rowsBean.getId());
                                        list.add(rowsBean1);
                                    }
                                }
                                // The layout manager and adapter are always replaced, so a null
                                // rows clears the previous goods from the screen.
                                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                                        StaggeredGridLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                                HomeShopAdapter homeShopAdapter = new HomeShopAdapter(getContext(), list);
                                recyclerView.setAdapter(homeShopAdapter);
                            } else if (type == 2) {
                                // As on the goods tab, a null rows still installs an adapter
                                // here, with an empty list, which clears the grid.
                                List<StoreBean.RowsBean> list = new ArrayList<>();
                                if (bean.getData().getRows() != null) {
                                    for (SearchResultBean.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                                        // Store rows keep only id, logo URL, name and
                                        // introduction.
                                        StoreBean.RowsBean rowsBean1 = new StoreBean.RowsBean();
                                        rowsBean1.setId(rowsBean.getId());
                                        rowsBean1.setLogoUrl(rowsBean.getLogoUrl());
                                        rowsBean1.setName(rowsBean.getName());
                                        rowsBean1.setIntroduce(rowsBean.getIntroduce());
                                        list.add(rowsBean1);
                                    }
                                }
                                StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2,
                                        StaggeredGridLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(staggeredGridLayoutManager);
                                StoreAdapter storeAdapter = new StoreAdapter(getContext(), list);
                                recyclerView.setAdapter(storeAdapter);
                            } else if (type == 3) {
                                List<CarBean.RowsBean> list = new ArrayList<>();
                                if (bean.getData().getRows() != null) {
                                    for (SearchResultBean.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                                        // Car rows carry their own fields (coverUrl, saleType,
                                        // modelName, salePrice, firstPrice, labels), so the single
                                        // search-row type serves all three tabs.
                                        CarBean.RowsBean rowsBean1 = new CarBean.RowsBean();
                                        rowsBean1.setId(rowsBean.getId());
                                        rowsBean1.setCoverUrl(rowsBean.getCoverUrl());
                                        rowsBean1.setSaleType(rowsBean.getSaleType());
                                        rowsBean1.setModelName(rowsBean.getModelName());
                                        rowsBean1.setSalePrice(rowsBean.getSalePrice());
                                        rowsBean1.setFirstPrice(rowsBean.getFirstPrice());
                                        rowsBean1.setLabels(rowsBean.getLabels());
                                        list.add(rowsBean1);
                                    }
                                }
                                // Car models go to the list view instead of the grid. A new
                                // adapter is made on each first-page response and then filled
                                // through refreshData.
                                BuyCarAdapter buyCarAdapter = new BuyCarAdapter(getContext(), "");
                                listView.setAdapter(buyCarAdapter);
                                buyCarAdapter.refreshData(list);
                            }
                        }
                    }
                });
    }

    /**
     * Resets to page 1, bolds the chosen tab's label and shows only that tab's indicator image. It
     * shows the grid for tabs 1 and 2 or the list for tab 3, then fetches. A type outside 1 to 3
     * changes no views but still sends a request.
     */
    private void setInit() {
        page = 1;
        switch (type) {
            case 1:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.VISIBLE);
                ivTwo.setVisibility(View.GONE);
                ivThree.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case 2:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.GONE);
                ivTwo.setVisibility(View.VISIBLE);
                ivThree.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                break;
            case 3:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivOne.setVisibility(View.GONE);
                ivTwo.setVisibility(View.GONE);
                ivThree.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                break;
        }
        getData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_searchresult;
    }

    @Override
    protected void initData() {

    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_cancel})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancel:
                finish();
                break;
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_one, R.id.rl_two, R.id.rl_three})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_one:
                type = 1;
                setInit();
                break;
            case R.id.rl_two:
                type = 2;
                setInit();
                break;
            case R.id.rl_three:
                type = 3;
                setInit();
                break;
        }
    }
}
