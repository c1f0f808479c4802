/*
 * Shows a two-pane category browser: a left list of top-level categories and a three-column right
 * grid where each category appears as a full-width header followed by its grandchild items.
 * initView wires both lists and starts two POST requests. The category response fills both
 * adapters and ends the loading state, while the cart response fills the count badge, item count
 * and total. Tapping a left row scrolls the grid to that category's header and sets
 * mPrimaryClicked. When the grid stops scrolling, its first visible row picks the left selection,
 * unless that flag says the scroll came from a tap.
 */
package com.valvotra.htjxuser.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.bean.ShoppingBean;
import com.valvotra.htjxuser.entity.AllClassMultipleItem;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.CommodityAllClassLeftAdapter;
import com.valvotra.htjxuser.w.adapter.CommodityAllClassRightAdapter;
import com.valvotra.htjxuser.w.api.GoodsTypeListApi;
import com.valvotra.htjxuser.w.api.ShoppingCartListApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.linkage.RecyclerViewScrollHelper;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.widget.StatusLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * Implements StatusAction so that the loading, complete and error states are drawn into
 * mStatusLayout.
 */
public class CommodityNewAllClassActivity extends AppActivity implements StatusAction
{
    CommodityAllClassLeftAdapter commodityAllClassLeftAdapter;
    CommodityAllClassRightAdapter commodityAllClassRightAdapter;
    TextView tvNum;
    TextView tvCarNum;
    RecyclerView rv_left;
    RecyclerView rv_right;
    TextView tvMoney;
    /**
     * Offset in pixels for scrollToPositionWithOffset; with 0 the target header lands flush with
     * the top of the right grid.
     */
    private static final int SCROLL_OFFSET = 0;
        /**
         * Shared by the span setup, the non-animated jump and the scroll listener, which reads the
         * first visible row from it.
         */
        GridLayoutManager gridLayoutManager;
    /**
     * Category tree from the last successful type request; it fills both the left list and the
     * flattened right grid.
     */
    ShoppingBean shoppingBean;
    private StatusLayout mStatusLayout;
    /**
     * Chooses between an animated scroll and an immediate jump when a left row is tapped; it stays
     * true in this class.
     */
    private boolean mScrollSmoothly = true;
    /**
     * Set when a left row is tapped, so the right-side scroll that the tap starts does not pull
     * the left selection around; it is cleared whenever the right list goes idle.
     */
    private boolean mPrimaryClicked = false;


    @Override
    public int getLayoutId() {
        return R.layout.activity_commodity_new_class;
    }

    @Override
    protected void initView() {

        setTitle("全部");
        tvNum = findViewById(R.id.tv_num);
        tvCarNum = findViewById(R.id.tv_car_num);
        mStatusLayout = findViewById(R.id.hl_status_hint);

        rv_left = findViewById(R.id.rv_left);
        tvMoney = findViewById(R.id.tv_money);
        rv_right = findViewById(R.id.rv_right);

        // The loading state shows first; showComplete on success or showError on failure replaces
        // it.
        showLoading();
        GoodsTypeListApi();
        getShopCar();
        commodityAllClassRightAdapter = new CommodityAllClassRightAdapter(new ArrayList<>());
        rv_right.setAdapter(commodityAllClassRightAdapter);
        //设置网格布局管理器
        gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        rv_right.setLayoutManager(gridLayoutManager);

        rv_right.setAdapter(commodityAllClassRightAdapter);
        commodityAllClassRightAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Header rows are only labels, so only item rows open the channel list, passing
                // the item's id and the name of the top-level category it sits under.
                if (commodityAllClassRightAdapter.getData().get(position).getItemType() != AllClassMultipleItem.headType){
                    Intent intent = new Intent(getContext(), ChannelListActivity.class);
                    intent.putExtra("id",commodityAllClassRightAdapter.getData().get(position).getScreenBDClassBean().getId());
                    intent.putExtra("groupName",commodityAllClassRightAdapter.getData().get(position).getHead());
                    startActivity(intent);
                }
            }
        });

        //设置左侧部分的相关内容
        commodityAllClassLeftAdapter = new CommodityAllClassLeftAdapter();
        LinearLayoutManager mManager = new LinearLayoutManager(getActivity());
        rv_left.setLayoutManager(mManager);
        rv_left.setAdapter(commodityAllClassLeftAdapter);

        commodityAllClassLeftAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Both branches target the header row whose title matches the tapped category, as
                // found by headPositionRight.
                if (isScrollSmoothly()){
                    RecyclerViewScrollHelper.smoothScrollToPosition(rv_right,-1,headPositionRight(commodityAllClassLeftAdapter.getData().get(position).getName()));
                }else {
                    gridLayoutManager.scrollToPositionWithOffset(headPositionRight(commodityAllClassLeftAdapter.getData().get(position).getName()), SCROLL_OFFSET);
                }
                commodityAllClassLeftAdapter.setSelectedPosition(position);
                // Marks the tap so the next idle callback of the right list skips syncing the left
                // list back.
                mPrimaryClicked = true;
            }
        });
        rightRecycler();

    }

    public boolean isScrollSmoothly() {
        return mScrollSmoothly;
    }

    /**
     * Linear search for the first header row titled i; it returns 0 when nothing matches or the
     * list is empty, so the grid goes to the top. Example: rows [header A, a1, a2, header B, b1]
     * with i "B" give 3.
     */
    public int headPositionRight(String i) {
        int position = 0;
        for (int j=0;j<commodityAllClassRightAdapter.getData().size();j++){
            if(commodityAllClassRightAdapter.getData().get(j).getItemType()==AllClassMultipleItem.headType && commodityAllClassRightAdapter.getData().get(j).getHead().equals(i)){
                position = j;
                break;
            }
        }
        return position;
    }

    public void rightRecycler() {
        rv_right.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 0 is RecyclerView.SCROLL_STATE_IDLE, so drag and settle events are ignored and
                // the left list updates once per finished scroll.
                if (newState !=0) return;//只在停止滚动时处理
                if(!mPrimaryClicked) {
                    // The first visible row decides which category the left side highlights; an
                    // empty grid yields -1, the get below throws IndexOutOfBoundsException, and
                    // the catch leaves everything unchanged.
                    int index = gridLayoutManager.findFirstVisibleItemPosition();
                    try {
                        Log.e("mPrimaryClicked2", mPrimaryClicked+"");
                        AllClassMultipleItem multipleItem = (AllClassMultipleItem) commodityAllClassRightAdapter.getData().get(index);
                        headPositionLeft(multipleItem);
                    }catch (IndexOutOfBoundsException e1){

                    }
                }
                // Reset after every idle event, so one left tap suppresses syncing for exactly one
                // settled scroll.
                mPrimaryClicked = false;
            }

        });
    }


    /**
     * Maps a right-grid row to the left row of its top-level category by matching each left name
     * against the row's head, then scrolls the left list there and selects it.
     */
    public void headPositionLeft(AllClassMultipleItem i) {
        // Item rows stop at the first matching left row. While mPrimaryClicked is set, the method
        // only clears the flag if that row is already selected, and it returns without moving
        // anything.
        if(i.getItemType()!=AllClassMultipleItem.headType) {
            for (int j = 0; j < commodityAllClassLeftAdapter.getData().size(); j++) {
                if (commodityAllClassLeftAdapter.getData().get(j).getName().equals(i.getHead())) {
                    if (mPrimaryClicked) { //点击状态
                        if (commodityAllClassLeftAdapter.getSelectedPosition() == j) {
                            mPrimaryClicked = false;
                            Log.d("woshibuzhou", "1");
                        }
                        Log.d("woshibuzhou", "2");
                        return;
        }

                    RecyclerViewScrollHelper.smoothScrollToPosition(rv_left, -1, j);
                    commodityAllClassLeftAdapter.setSelectedPosition(j);
                    break;
                }
            }
        }else {
            // Header rows walk the whole left list without stopping, so with duplicate names each
            // match is scrolled to in turn and the last one ends up selected.
            for (int j = 0; j < commodityAllClassLeftAdapter.getData().size(); j++) {
                if (commodityAllClassLeftAdapter.getData().get(j).getName().equals(i.getHead())) {
                    if (mPrimaryClicked) { //点击状态
                        if (commodityAllClassLeftAdapter.getSelectedPosition() == j) {
                            mPrimaryClicked = false;
                            Log.d("woshibuzhou", "1");
                        }
                        Log.d("woshibuzhou", "2");
                    }
                    else {
                        RecyclerViewScrollHelper.smoothScrollToPosition(rv_left, -1, j);
                        commodityAllClassLeftAdapter.setSelectedPosition(j);
                    }
                }
            }
        }
        }


    @Override
    protected void initData() {
        // Registers the cart button that onClick handles.
        setOnClickListener(R.id.tv_look);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.tv_look){
            // Users whose shared-preferences login flag is false are sent to login instead of the
            // cart.
            if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login")){
                startActivity(new Intent(getContext(), LoginActivity.class));
            }else {
                startActivity(new Intent(getContext(), ShopCarActivity.class));
            }
        }
    }

    private void getShopCar() {
        // When logged out, no request is made and the badge, count and total keep their layout
        // values.
        if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login")){
            return;
        }

        ShoppingCartListApi shoppingCartListApi = new ShoppingCartListApi();

        EasyHttp.post(this)
                .api(shoppingCartListApi)
                .request(new HttpCallback<HttpData<ShoppingCartListApi.Bean>>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(HttpData<ShoppingCartListApi.Bean> data) {
                        ShoppingCartListApi.Bean bean = data.getData();
                        // The count is a string compared with "0": zero hides the badge, and any
                        // other value shows the badge with that count. The count and price views
                        // are set either way.
                        if (bean.getAllNumber().equals("0")){
                            tvCarNum.setVisibility(View.GONE);
                        }else {
                            tvCarNum.setText(bean.getAllNumber());
                            tvCarNum.setVisibility(View.VISIBLE);

                        }
                        tvNum.setText(bean.getAllNumber());
                        tvMoney.setText(bean.getAllPrice());
                    }
                    @Override
                    public void onFail(Exception e) {

                    }
                });
    }

    private void GoodsTypeListApi() {

        GoodsTypeListApi goodsThemeListApi = new GoodsTypeListApi();

        EasyHttp.post(this)
                .api(goodsThemeListApi)
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onStart(Call call) {

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onSucceed(String data) {

                        // The body arrives as a raw string and is parsed with fastjson into the
                        // category tree, not through HttpData.
                        shoppingBean = JSON.parseObject(data, ShoppingBean.class);
                        // Sets the first category's click field to "1" before the list goes to the
                        // left adapter.
                        shoppingBean.getData().get(0).setClick("1");
                        commodityAllClassLeftAdapter.setNewData(shoppingBean.getData());

                        // Flattens three levels into one list. Each top-level category becomes a
                        // header row spanning 3, followed by every grandchild under all its
                        // children, each spanning 1; the middle level gets no row. Example: A with
                        // children X [p, q] and Y [r] gives header A, then p, q, r.
                        List<AllClassMultipleItem> list = new ArrayList<>();
                        for (int i =0;i<shoppingBean.getData().size();i++){
                            List<ShoppingBean.DataBean.ChildrenBeanX> childrenBeanXList = shoppingBean.getData().get(i).getChildren();

                            list.add(new AllClassMultipleItem(shoppingBean.getData().get(i).getName(),AllClassMultipleItem.headType,3));
                            for (int j = 0;j<childrenBeanXList.size();j++) {
                                List<ShoppingBean.DataBean.ChildrenBeanX.ChildrenBean>childrenBeanList = childrenBeanXList.get(j).getChildren();
                                for (int k = 0;k<childrenBeanList.size();k++){
                                    list.add(new AllClassMultipleItem(shoppingBean.getData().get(i).getName(),AllClassMultipleItem.gridType, childrenBeanList.get(k),1));
                                }
                            }
                        }
                        // The lookup reads the same list passed to setNewData below, so its
                        // positions line up with the adapter rows.
                        commodityAllClassRightAdapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
                            @Override
                            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                                return list.get(position).getSpanSize();//按条目设置Span size
                            }
                        });
                        commodityAllClassRightAdapter.setNewData(list);
                        // Replaces the loading view only after both adapters hold the new data.
                        showComplete();
                    }
                    @Override
                    public void onFail(Exception e) {
                        showError();
                    }
                });
    }


    /**
     * The retry action on the error view shows loading again and reissues only the category
     * request, not the cart request.
     */
    public void showError() {
        post(() -> {
            showError(listener -> {
                showLoading();
                GoodsTypeListApi();
            });
        });
    }



    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }
}
