/*
 * Shows one store's commodities in a paged RecyclerView list that can be re-sorted and switched
 * between grid and list layouts. The sortType field controls the sort-tab highlighting in
 * setScreen and is sent as the request parameter. The same sortType is added to the request tag,
 * so a tab click can cancel the request still running for the old sort before switching. setScreen
 * always reloads from page one, and load-more calls add later pages. The switchover flag sets the
 * span size of every item, whether the items are rebuilt by the layout toggle or arrive from a new
 * page.
 */
package com.valvotra.htjxuser.w.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.exception.CancelException;
import com.hjq.http.listener.HttpCallback;
import com.hjq.widget.view.DrawableTextView;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.adapter.StoreCommodityAdapter;
import com.valvotra.htjxuser.w.adapter.multple.StoreHomeMultipleItem;
import com.valvotra.htjxuser.w.api.StoreHomeCommodityApi;
import com.valvotra.htjxuser.w.app.ImmersionFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.GridSpacingItemStoreDecoration;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 门店--基础--商品
 */
public final class StoreCommodityFragment extends ImmersionFragment<StoreHomeActivity> implements StatusAction {
    RecyclerView mRvMall;
    TextView mTvRecommend;
    TextView mTvSalesVolume;
    DrawableTextView mDbTvPrice;
    TextView mTvNewProduct;
    /**
     * Returned from getStatusLayout, so every StatusAction call here (showLoading,
     * showEmptyString, showComplete, showError) acts on this view.
     */
    private StatusLayout mStatusLayout;
    GridLayoutManager gridLayoutManager;
    LinearLayoutManager linearLayoutManager;

    ImageView mIvSwitchover;

    /**
     * When true, each item takes 1 of the grid's 2 spans, so two items sit in each row. When
     * false, each item takes both spans, so there is one item per row.
     */
    private boolean switchover = true;
    /**
     * One-based page number of the latest request. It is set back to 1 for a fresh load and
     * increased by one before each load-more request.
     */
    int page = 1;
    StoreCommodityAdapter storeCommodityAdapter;
    /**
     * Sort parameter for the request and suffix of its HTTP tag. Cancel the running request using
     * the old value before this field is reassigned.
     */
    String sortType = StoreHomeCommodityApi.SortType.SortType1;
    /**
     * Bundle key that newInstance writes the store id under; getCommoditySpuListApi reads the id
     * back with getString.
     */
    private static final String StoreId = "StoreId";
    private int firstVisibleItemPosition = 0;
    private int recyclerViewScrollPosition=0;
    /**
     * Passes the store id through the fragment arguments, so the id stays available whenever the
     * fragment is created this way.
     */
    public static StoreCommodityFragment newInstance(String storeId) {
        StoreCommodityFragment fragment = new StoreCommodityFragment();
        Bundle bundle = new Bundle();
        bundle.putString(StoreId, storeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_store_commodity;
    }

    @Override
    protected void initView(ViewGroup container) {

    }

    @Override
    protected void initView() {
        mRvMall = (RecyclerView) findViewById(R.id.rv_mall);
        mTvRecommend = (TextView) findViewById(R.id.tv_recommend);
        mTvSalesVolume = (TextView) findViewById(R.id.tv_sales_volume);
        mDbTvPrice = (DrawableTextView) findViewById(R.id.db_tv_price);
        mTvNewProduct = (TextView) findViewById(R.id.tv_new_product);
        mStatusLayout = (StatusLayout) findViewById(R.id.hl_store_hint);
        mIvSwitchover = (ImageView) findViewById(R.id.iv_switchover);
        setOnClickListener(R.id.tv_recommend, R.id.tv_sales_volume, R.id.lin_price, R.id.tv_new_product
                , R.id.rel_switchover);
        // Two spans match the span sizes of 1 and 2 that StoreHomeMultipleItem is given in layout
        // and onSucceed.
        int spanCount = 2;
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_8);
        storeCommodityAdapter = new StoreCommodityAdapter(new ArrayList<>());
        linearLayoutManager = new LinearLayoutManager(getContext());
        gridLayoutManager = new GridLayoutManager(getContext(), spanCount);
        //获取第一个可见view的位置

        firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                //获取recyclerView滑动的距离

        recyclerViewScrollPosition =   mRvMall.computeVerticalScrollOffset();
        mRvMall.setLayoutManager(gridLayoutManager);
        mRvMall.addItemDecoration(new GridSpacingItemStoreDecoration(spacing));
        mRvMall.setAdapter(storeCommodityAdapter);
        // Scrolling to the end asks for the next page of the current sort; passing false makes
        // getCommoditySpuListApi increase page instead of resetting it.
        storeCommodityAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCommoditySpuListApi(false);
            }
        });
           /* 点击事件 */
        storeCommodityAdapter.setOnItemClickListener((adapter, view, position) ->
                CommodityDetailActivity.start(getContext(), storeCommodityAdapter.getData().get(position).getBean().getId())
        );
    }

    @Override
    protected void initData() {
        setScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_recommend:
                EasyHttp.cancel("getCommoditySpuListApi" + sortType);
                sortType = StoreHomeCommodityApi.SortType.SortType1;
                setScreen();
                break;
            case R.id.tv_sales_volume:
                EasyHttp.cancel("getCommoditySpuListApi" + sortType);
                sortType = StoreHomeCommodityApi.SortType.SortType2;
                setScreen();
                break;
            case R.id.tv_new_product:
                EasyHttp.cancel("getCommoditySpuListApi" + sortType);
                sortType = StoreHomeCommodityApi.SortType.SortType3;
                setScreen();
                break;
            case R.id.lin_price:
                // Price cycles between two sorts. From SortType4 it goes to 5, from 5 it goes to
                // 4, and from any other sort it goes to 5. Example: recommend → price gives
                // SortType5 with the descending icon, and a second click gives SortType4 with the
                // ascending icon.
                if (sortType.equals(StoreHomeCommodityApi.SortType.SortType4)) {
                    EasyHttp.cancel("getCommoditySpuListApi" + sortType);
                    sortType = StoreHomeCommodityApi.SortType.SortType5;
                } else if (sortType.equals(StoreHomeCommodityApi.SortType.SortType5)) {
                    EasyHttp.cancel("getCommoditySpuListApi" + sortType);
                    sortType = StoreHomeCommodityApi.SortType.SortType4;
                } else {
                    EasyHttp.cancel("getCommoditySpuListApi" + sortType);
                    sortType = StoreHomeCommodityApi.SortType.SortType5;
                }
                setScreen();
                break;
            // The layout toggle does not fetch anything; it only rebuilds the items already
            // loaded.
            case R.id.rel_switchover:
                layout();
                break;
        }
    }

    public void layout() {
        // Flips the mode, then wraps every loaded bean again with the matching item type and span
        // size, and replaces the adapter data. Example: in the default grid mode each item has
        // span 1; after one toggle switchover is false, each item gets span 2 and fills both
        // columns.
        switchover = !switchover;
        List<StoreHomeMultipleItem> multipleItems = new ArrayList<>();
        for (int i = 0; i < storeCommodityAdapter.getData().size(); i++) {
            multipleItems.add(new StoreHomeMultipleItem(switchover ? StoreHomeMultipleItem.lineTure : StoreHomeMultipleItem.lineFalse, storeCommodityAdapter.getData().get(i).getBean(), switchover ? 1 : 2));
        }
        storeCommodityAdapter.setNewData(multipleItems);
        // The grid asks the adapter for each position's span, and this lookup returns the span
        // stored on the item itself.
        storeCommodityAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                return storeCommodityAdapter.getData().get(i).getSpanSize();
            }
        });
        // The background color and toggle icon follow the new mode.
        if (switchover) {
            mRvMall.setBackgroundColor(getResources().getColor(R.color.main_background));
            mIvSwitchover.setBackground(getResources().getDrawable(R.drawable.common_grid_ic));
        } else {
            mRvMall.setBackgroundColor(getResources().getColor(R.color.white));
            mIvSwitchover.setBackground(getResources().getDrawable(R.drawable.common_lin_ic));
        }
    }

    public void setScreen() {
        // Colors the active sort control with the highlight color and the other three with the
        // neutral color. The price drawable shows the middle icon for non-price sorts, the
        // ascending icon for SortType4 and the descending icon for SortType5.
        if (sortType.equals(StoreHomeCommodityApi.SortType.SortType1)) {
            mTvRecommend.setTextColor(getResources().getColor(R.color.color_store_home_text));
            mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_4E5969));
            mDbTvPrice.setTextColor(getResources().getColor(R.color.color_4E5969));
            Drawable drawable = getResources().getDrawable(R.drawable.common_screen_middle_ic);
            mDbTvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//画在右边
            mTvNewProduct.setTextColor(getResources().getColor(R.color.color_4E5969));
        } else if (sortType.equals(StoreHomeCommodityApi.SortType.SortType2)) {
            mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_store_home_text));
            mTvRecommend.setTextColor(getResources().getColor(R.color.color_4E5969));
            mDbTvPrice.setTextColor(getResources().getColor(R.color.color_4E5969));
            Drawable drawable = getResources().getDrawable(R.drawable.common_screen_middle_ic);
            mDbTvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//画在右边
            mTvNewProduct.setTextColor(getResources().getColor(R.color.color_4E5969));
        } else if (sortType.equals(StoreHomeCommodityApi.SortType.SortType3)) {
            mTvNewProduct.setTextColor(getResources().getColor(R.color.color_store_home_text));
            mTvRecommend.setTextColor(getResources().getColor(R.color.color_4E5969));
            mDbTvPrice.setTextColor(getResources().getColor(R.color.color_4E5969));
            Drawable drawable = getResources().getDrawable(R.drawable.common_screen_middle_ic);
            mDbTvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//画在右边
            mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_4E5969));
        } else if (sortType.equals(StoreHomeCommodityApi.SortType.SortType4)) {
            mDbTvPrice.setTextColor(getResources().getColor(R.color.color_store_home_text));
            Drawable drawable = getResources().getDrawable(R.drawable.common_screen_ascending_order_ic);
            mDbTvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//画在右边
            mTvRecommend.setTextColor(getResources().getColor(R.color.color_4E5969));
            mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_4E5969));
            mTvNewProduct.setTextColor(getResources().getColor(R.color.color_4E5969));
        } else if (sortType.equals(StoreHomeCommodityApi.SortType.SortType5)) {
            mDbTvPrice.setTextColor(getResources().getColor(R.color.color_store_home_text));
            Drawable drawable = getResources().getDrawable(R.drawable.common_screen_descending_order_ic);
            mDbTvPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);//画在右边
            mTvRecommend.setTextColor(getResources().getColor(R.color.color_4E5969));
            mTvSalesVolume.setTextColor(getResources().getColor(R.color.color_4E5969));
            mTvNewProduct.setTextColor(getResources().getColor(R.color.color_4E5969));
        }
        // showLoading is called only when the status layout is not already showing a state.
        if (!mStatusLayout.isShow()) {
            showLoading();
        }
        // Every change of sort reloads from page one.
        getCommoditySpuListApi(true);
    }

    /**
     * 获取店铺商品列表
     */
    public void getCommoditySpuListApi(boolean boolLeave) {
        // boolLeave true starts over at page 1; false moves on to the next page.
        if (boolLeave) {
            page = 1;
        } else {
            page++;
        }
        StoreHomeCommodityApi getUploadTokenApi = new StoreHomeCommodityApi();
        getUploadTokenApi.setSortType(sortType);
        getUploadTokenApi.setId(getString(StoreId));
        getUploadTokenApi.setPageNo(page + "");
        getUploadTokenApi.setPageSize(LocalConstant.PAGE_SIZE + "");
        // The tag is built from sortType at the time of the request, so onClick's cancel string
        // matches it only while sortType still holds that value.
        EasyHttp.post(this).tag("getCommoditySpuListApi" + sortType).api(getUploadTokenApi)
                .request(new HttpCallback<HttpData<StoreHomeCommodityApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<StoreHomeCommodityApi.Bean> data) {
                        // The page field is read when the response arrives, so page 1 means a
                        // fresh load. A first page shorter than PAGE_SIZE marks the end right
                        // away. An empty result shows the store-specific empty message instead of
                        // the list.
                        if (page == 1) {
                            if (data.getData().getGoods().getRows().size() < LocalConstant.PAGE_SIZE) {
                                storeCommodityAdapter.loadMoreEnd(true);
                            }
                            List<StoreHomeMultipleItem> multipleItems = new ArrayList<>();
                            for (int i = 0; i < data.getData().getGoods().getRows().size(); i++) {
                                multipleItems.add(new StoreHomeMultipleItem(switchover ? StoreHomeMultipleItem.lineTure : StoreHomeMultipleItem.lineFalse, data.getData().getGoods().getRows().get(i), switchover ? 1 : 2));
                            }
                            storeCommodityAdapter.setNewData(multipleItems);
                            // Load-more is turned back on after the list is replaced, so a later
                            // scroll to the end can request page 2.
                            storeCommodityAdapter.setEnableLoadMore(true);
                            if (data.getData().getGoods().getRows().size() <= 0) {
                                showEmptyString(R.string.status_layout_no_data_store_commodity);
                            } else {
                                showComplete();
                            }
                        } else {
                            // For a later page, rows that are not empty are appended and that
                            // load-more round is finished. An empty page ends paging. Example: if
                            // the last page was full, paging stops on the next, empty request.
                            List<StoreHomeMultipleItem> multipleItems = new ArrayList<>();
                            for (int i = 0; i < data.getData().getGoods().getRows().size(); i++) {
                                multipleItems.add(new StoreHomeMultipleItem(switchover ? StoreHomeMultipleItem.lineTure : StoreHomeMultipleItem.lineFalse, data.getData().getGoods().getRows().get(i), switchover ? 1 : 2));
                            }

                            if (data.getData().getGoods().getRows().size() != 0) {
                                storeCommodityAdapter.addData(multipleItems);
                                storeCommodityAdapter.loadMoreComplete();
                            } else {
                                storeCommodityAdapter.loadMoreEnd();
                            }

                        }
                        // The span lookup is installed again after each response, with the same
                        // logic as in layout.
                        storeCommodityAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int i) {
                                return storeCommodityAdapter.getData().get(i).getSpanSize();
                            }
                        });
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // 如果这个请求是自己手动取消的，就不设置为错误状态
                        if (!(e instanceof CancelException)) {
                            showError();
                        }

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
     * Posts the status change so it runs through the fragment's post call. The error view's retry
     * shows loading and reloads page one with the current sortType.
     */
    public void showError() {
        post(() -> showError(listener -> {
            showLoading();
            getCommoditySpuListApi(true);
        }));
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
