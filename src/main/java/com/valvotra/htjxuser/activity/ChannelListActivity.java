/*
 * Shows a paged two-column grid of goods for one category, with a horizontal strip of sibling
 * categories above the grid and four sort options. A non-empty shopId extra selects one path:
 * getShopData, ShopGoodsTypeApi, manager and shopTypeListAdapter. An empty shopId selects the
 * other: getData, GoodsTypeApi, managers and homeShopAdapter. initView builds the grid and calls
 * setSort, which colours the sort labels for the current type and loads page one. Pull-to-refresh
 * does the same, and load-more asks for the next page. The fields id, shopId, page and type are
 * shared by every request and every retry.
 */
package com.valvotra.htjxuser.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.adapter.ChannelShopTopAdapter;
import com.valvotra.htjxuser.adapter.ChannelTopAdapter;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.adapter.ShopTypeListAdapter;
import com.valvotra.htjxuser.w.adapter.ShopTypeTwoListAdapter;
import com.valvotra.htjxuser.w.api.GoodsTypeApi;
import com.valvotra.htjxuser.w.api.ShopGoodsTypeApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.GridSpacingNoHeadItemDecoration;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import okhttp3.Call;

public class ChannelListActivity extends AppActivity implements StatusAction {

    @BindView(R.id.recycler_shop_view)
    RecyclerView recyclerShopView;
    @BindView(R.id.swipeLayout)
    RefreshLayout refreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    @BindView(R.id.ly_one)
    LinearLayout lyOne;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.ly_two)
    LinearLayout lyTwo;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.ly_three)
    LinearLayout lyThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.ly_four)
    LinearLayout lyFour;
    @BindView(R.id.tv_four)
    TextView tvFour;
    @BindView(R.id.ly_sort)
    LinearLayout lySort;
    /**
     * initView creates only one of the two grid adapters, chosen by shopId, and every later branch
     * tests shopId the same way, so the adapter left null is never used.
     */
    ShopTypeListAdapter shopTypeListAdapter;
    ShopTypeTwoListAdapter homeShopAdapter;
    ChannelTopAdapter adapter;
    ChannelShopTopAdapter channelAdapter;
    private StatusLayout mStatusLayout;
    GridLayoutManager manager;
    GridLayoutManager managers;
    /**
     * Category id sent with each request; initView replaces it with the "id" intent extra.
     */
    String id = "";
    /**
     * Stays empty when the extra is absent, so the length() checks never meet a null.
     */
    String shopId = "";
    /**
     * Number of the last page requested, starting at 1. It is raised before a load-more request
     * and lowered again if that request fails.
     */
    int page = 1;
    /**
     * Sort type sent as sortType: "1" to "3" for the first three options, and "4" or "5" for the
     * fourth option, which toggles between them.
     */
    String type = "1";

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_channellist;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        // This layout shows the loading, empty and error states that StatusAction controls.
        mStatusLayout = findViewById(R.id.hl_status_hint);
        if (getString("groupName") != null) {
            setTitle(getString("groupName"));
        }
        id = getIntent().getStringExtra("id");
        if (getIntent().getStringExtra("shopId") != null) {
            shopId = getIntent().getStringExtra("shopId");
        }
        // A non-empty shopId selects the shop grid; otherwise the general grid is set up.
        if (shopId.length() > 0) {
            shopTypeListAdapter = new ShopTypeListAdapter();
            recyclerShopView.setLayoutManager(manager);
            manager = new GridLayoutManager(getActivity(), 2);
            // Each item takes one of the two spans, so every row holds two goods.
            manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp_4);
            recyclerShopView.setLayoutManager(manager);
            // Adds a gap of dp_4 between grid items.
            recyclerShopView.addItemDecoration(new GridSpacingNoHeadItemDecoration(spacingInPixels));
            recyclerShopView.setAdapter(shopTypeListAdapter);
            shopTypeListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Opens the detail screen for the goods item at the tapped position, using
                    // that item's id.
                    CommodityDetailActivity.start(getContext(), shopTypeListAdapter.getData().get(position).getId());
                }
            });
        } else {
            homeShopAdapter = new ShopTypeTwoListAdapter();
            recyclerShopView.setLayoutManager(manager);
            managers = new GridLayoutManager(getActivity(), 2);
            managers.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            int spacingInPixels = getResources().getDimensionPixelSize(R.dimen.dp_4);
            recyclerShopView.setLayoutManager(managers);
            recyclerShopView.addItemDecoration(new GridSpacingNoHeadItemDecoration(spacingInPixels));
            recyclerShopView.setAdapter(homeShopAdapter);
            homeShopAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    CommodityDetailActivity.start(getContext(), homeShopAdapter.getData().get(position).getId());
                }
            });
        }
        // Loads the first page: setSort colours the labels and also sends the request.
        setSort();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh goes through setSort, so it reloads page one with the current sort type.
                setSort();
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Uses the same shopId test as initView, so the request feeds the adapter that was
                // created.
                if (shopId.length() > 0) {
                    getShopData(false, id);
                } else {
                    getData(false, id);
                }

            }
        });

    }

    @Override
    protected void initData() {

    }

    /**
     * When b is true this is a fresh load: it shows the loading state, scrolls the grid to the top
     * and resets page to 1. When b is false it fetches the next page; for example, after pages 1
     * and 2 it sends pageNo 3 with pageSize 10.
     */
    public void getData(boolean b, String id) {
        if (b) {
            showLoading();
            if (managers != null) {
                managers.scrollToPositionWithOffset(0, 0);
            }
            page = 1;
        } else {
            page++;
        }
        // The id is stored so that a later refresh or error retry asks for the same category.
        this.id = id;
        GoodsTypeApi api = new GoodsTypeApi();
        api.setId(id);
        api.setSortType(type);
        api.setGoodsName("");
        api.setPageNo(page + "");
        api.setPageSize("10");
        api.setShopId(shopId);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<GoodsTypeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsTypeApi.Bean> data) {
                        GoodsTypeApi.Bean data1 = data.getData();
                        // Marks each child category whose id equals the requested id with click
                        // "1" and clears the mark on the rest, so the strip highlights the current
                        // category.
                        for (int i = 0; i < data1.getGoodsTwoTypeVO().getChildren().size(); i++) {
                            if (id.equals(data1.getGoodsTwoTypeVO().getChildren().get(i).getId())) {
                                data1.getGoodsTwoTypeVO().getChildren().get(i).setClick("1");
                            } else {
                                data1.getGoodsTwoTypeVO().getChildren().get(i).setClick(null);
                            }
                        }
                        // The strip's layout manager and adapter are built again on every
                        // successful response, including load-more pages.
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        adapter = new ChannelTopAdapter(getContext(), data1.getGoodsTwoTypeVO().getChildren());
                        recyclerView.setAdapter(adapter);
                        // A fresh load replaces the grid's contents; load-more appends to them.
                        if (b) {
                            // An empty first page shows the empty-state message, but the adapter
                            // is still given the empty list so old rows disappear.
                            if (data.getData().getGoods().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_class_store_commodity);
                            } else {
                                showComplete();
                            }
                            homeShopAdapter.setNewData(data1.getGoods().getRows());
                            refreshLayout.finishRefresh();
                        } else {
                            // An empty later page ends paging: the footer shows that there is no
                            // more data, and no further pages are requested.
                            if (data.getData().getGoods().getRows().size() == 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                homeShopAdapter.addData(data1.getGoods().getRows());
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // Undoes the increment from a failed load-more, so the next attempt asks
                        // for the same page again. For example, if page 3 fails, page goes back to
                        // 2 and the next load-more sends 3. On page 1 there is nothing to undo.
                        if (page != 1) page--;
                        // Both finish calls are made, because the failed request may have been a
                        // refresh or a load-more.
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        showError();
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                    }

                    @Override
                    public void onStart(@NonNull Call call) {

                    }
                });

    }

    /**
     * Works like getData, but it scrolls manager, uses ShopGoodsTypeApi and fills
     * shopTypeListAdapter.
     */
    public void getShopData(boolean b, String id) {
        if (b) {
            showLoading();
            if (manager != null) {
                manager.scrollToPositionWithOffset(0, 0);
            }
            page = 1;
        } else {
            page++;
        }
        this.id = id;
        ShopGoodsTypeApi api = new ShopGoodsTypeApi();
        api.setId(id);
        api.setSortType(type);
        api.setGoodsName("");
        api.setPageNo(page + "");
        api.setPageSize("10");
        api.setShopId(shopId);
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<ShopGoodsTypeApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<ShopGoodsTypeApi.Bean> data) {
                        ShopGoodsTypeApi.Bean data1 = data.getData();
                        // The strip's categories come from getShopGoodsType here, not from
                        // getGoodsTwoTypeVO.
                        for (int i = 0; i < data1.getShopGoodsType().getChildren().size(); i++) {
                            if (id.equals(data1.getShopGoodsType().getChildren().get(i).getId())) {
                                data1.getShopGoodsType().getChildren().get(i).setClick("1");
                            } else {
                                data1.getShopGoodsType().getChildren().get(i).setClick(null);
                            }
                        }
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
                        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
                        recyclerView.setLayoutManager(linearLayoutManager);
                        channelAdapter = new ChannelShopTopAdapter(getContext(), data1.getShopGoodsType().getChildren());
                        recyclerView.setAdapter(channelAdapter);
                        if (b) {
                            if (data.getData().getGoods().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_class_store_commodity);
                            } else {
                                showComplete();
                            }
                            // A fresh load replaces the shop grid's rows with this first page.
                            shopTypeListAdapter.setNewData(data1.getGoods().getRows());
                            refreshLayout.finishRefresh();
                        } else {
                            if (data.getData().getGoods().getRows().size() == 0) {
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            } else {
                                shopTypeListAdapter.addData(data1.getGoods().getRows());
                                refreshLayout.finishLoadMore();
                            }
                        }
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // As in getData, a failed load-more lowers page again so the same page is
                        // retried.
                        if (page != 1) page--;
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        showError();
                    }

                    @Override
                    public void onEnd(@NonNull Call call) {
                    }

                    @Override
                    public void onStart(@NonNull Call call) {

                    }
                });


    }


    /**
     * The error view's retry action reloads page one with the current id and sort type, through
     * whichever path shopId selects.
     */
    public void showError() {
        post(() -> {
            showError(listener -> {
                if (shopId.length() > 0) {
                    getShopData(true, id);
                } else {
                    getData(true, id);
                }
            });
        });
    }


    /**
     * Colours the label for the current type home_blue and the others text666, then always reloads
     * page one. Types "4" and "5" both highlight tvFour because they share the fourth option. Any
     * other value leaves the colours as they are but still reloads.
     */
    private void setSort() {
        if (type.equals("1")) {
            tvOne.setTextColor(getResources().getColor(R.color.home_blue));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.text666));
        } else if (type.equals("2")) {

            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.home_blue));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.text666));
        } else if (type.equals("3")) {

            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.home_blue));
            tvFour.setTextColor(getResources().getColor(R.color.text666));
        } else if (type.equals("4")) {
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.home_blue));
        } else if (type.equals("5")) {
            tvOne.setTextColor(getResources().getColor(R.color.text666));
            tvTwo.setTextColor(getResources().getColor(R.color.text666));
            tvThree.setTextColor(getResources().getColor(R.color.text666));
            tvFour.setTextColor(getResources().getColor(R.color.home_blue));
        }

        // Reloads from page one, so any change of sort type replaces the grid rather than
        // appending to it.
        if (shopId.length() > 0) {
            getShopData(true, id);
        } else {
            getData(true, id);
        }
    }

    @OnClick({R.id.ly_one, R.id.ly_two, R.id.ly_three, R.id.ly_four})
    public void onViewClicked(View view) {
        // Each option sets type and then calls setSort, so every tap reloads page one, even a tap
        // on the option already selected.
        switch (view.getId()) {
            case R.id.ly_one:
                type = "1";
                setSort();
                break;
            case R.id.ly_two:
                type = "2";
                setSort();
                break;
            case R.id.ly_three:
                type = "3";
                setSort();
                break;
            case R.id.ly_four:
                // Tapping the fourth option again toggles between sort types 4 and 5
                if (type.equals("4")) {
                    // For example, "4" becomes "5", and any other value, including "5", becomes
                    // "4".
                    type = "5";
                } else {
                    type = "4";
                }
                setSort();
                break;
        }
    }
}
