/*
 * Shows a shop-mall page: a two-column goods grid under a header that holds a five-column category
 * grid, a label strip and a card for the user's selected local store. initData builds the adapters
 * and header, starts location, shows the loading state and requests the categories. When the
 * categories succeed, page 1 of goods loads, and pull-up loading fetches further pages through the
 * shared page counter. EventBus LOCATION events refresh the city text and then fetch the selected
 * store, whose id is kept in shopId for the card's click. The city-list screen returns a chosen
 * city that is saved to MMKV, and later location events prefer that saved city.
 */
package com.valvotra.htjxuser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyHttp;
import com.hjq.http.EasyLog;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.LocationUtils;
import com.valvotra.htjxuser.activity.ChannelListActivity;
import com.valvotra.htjxuser.activity.CommodityNewAllClassActivity;
import com.valvotra.htjxuser.activity.LocationListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.SearchAllActivity;
import com.valvotra.htjxuser.activity.ShopCarActivity;
import com.valvotra.htjxuser.bean.InstallShopBean;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.activity.CommodityDetailActivity;
import com.valvotra.htjxuser.w.activity.StoreHomeActivity;
import com.valvotra.htjxuser.w.adapter.ShopMallAdapter;
import com.valvotra.htjxuser.w.adapter.ShopMallAllClassAdapter;
import com.valvotra.htjxuser.w.adapter.ShopMallLabelAdapter;
import com.valvotra.htjxuser.w.api.GoodsSpuListApi;
import com.valvotra.htjxuser.w.api.GoodsTypeListApi;
import com.valvotra.htjxuser.w.api.GoodsTypeListNewApi;
import com.valvotra.htjxuser.w.api.ShopSelectStoreApi;
import com.valvotra.htjxuser.w.app.ImmersionFragment;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpDataArray;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.widget.GridSpacingItemDecoration;
import com.valvotra.htjxuser.w.widget.StatusLayout;
import com.valvotra.htjxuser.w.widget.search.SearchFlexboxLayoutManager;

import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements StatusAction by handing back mStatusLayout, so showLoading, showComplete and
 * showError draw their states in that view.
 */
public class ShopMallFragment  extends ImmersionFragment<HomeActivity> implements StatusAction {
    RefreshLayout refreshLayout;
    RecyclerView rvShopMall;
    TextView tv_address;
    private StatusLayout mStatusLayout;
    ShopMallAdapter shopMallAdapter;
    ShopMallAllClassAdapter shopMallAllClassAdapter;
    ShopMallLabelAdapter shopMallLabelAdapter;
    /**
     * Current 1-based goods page. It is set to 1 on refresh, incremented before each load-more
     * request and stepped back when a request other than page 1 fails.
     */
    int page=1;
    /**
     * Store id shown on the local store card. It stays empty until getShopSelectStoreApi returns
     * at least one row, and is passed to StoreHomeActivity when the card is clicked.
     */
    String shopId="";
    //本地商店
    RelativeLayout relLocalShop;
    ImageView ivShopLogo;
    TextView  tvShopName;
    TextView  tvShopAddress;
    TextView  tvTime;
    public static ShopMallFragment newInstance() {
        return new ShopMallFragment();
    }


    @Override
    protected int getLayoutId() {
        // Registration is guarded because EventBus throws if the same subscriber registers twice.
        // onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return R.layout.fragment_shop_mall;
    }

    @Override
    protected void initView(ViewGroup container) {

    }

    @Override
    protected void initView() {
        mStatusLayout = findViewById(R.id.hl_status_hint);
        tv_address=findViewById(R.id.tv_address);
        rvShopMall=findViewById(R.id.rv_shop_mall);
        refreshLayout=findViewById(R.id.refreshLayout);
        // Load-more asks for the next goods page only, while pull-to-refresh reloads the
        // categories first, which then chain to page 1 of goods.
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                getGoodsSpuListApi(false);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                GoodsTypeListApi();
            }
        });
    }

    /**
     * 适配器配置
     */
    @Override
    protected void initData() {
        shopMallAdapter=new ShopMallAdapter();

        int spanCount = 2; // 一行有2个item
        int spacing = getResources().getDimensionPixelSize(R.dimen.dp_4); // item间距
        GridLayoutManager manager = new GridLayoutManager(getActivity(), spanCount);
        // Every position reports a span of 1 out of 2, so each goods item fills half a row.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        rvShopMall.setLayoutManager(manager);
        rvShopMall.addItemDecoration(new GridSpacingItemDecoration(spacing));
        rvShopMall.setAdapter(shopMallAdapter);
        // Must run after shopMallAdapter exists, because the header is attached to that adapter
        // and its category and label adapters are created here.
        addHeaderView();
        // These ids come from the fragment layout; the header's store card registers its own
        // listener in addHeaderView. All of these clicks end up in onClick.
        setOnClickListener(R.id.lin_city,R.id.iv_service,R.id.rel_ss_background,R.id.iv_shop);
        locationUtils = new LocationUtils();
        locationUtils.initLocation(getActivity());
        // The loading state stays up until the goods success path calls showComplete or a failure
        // calls showError.
        showLoading();
        GoodsTypeListApi();
        shopMallAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CommodityDetailActivity.start(getContext(),shopMallAdapter.getData().get(position).getId());
            }
        });
    }
    private void addHeaderView() {
        // Inflated against rvShopMall without attaching, so it gets RecyclerView layout params
        // before being added as the adapter header.
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_shop_mall, rvShopMall, false);
        RecyclerView ryShopAllClass = headView.findViewById(R.id.ry_shop_all_class);//全部分类
        RecyclerView ryLabel = headView.findViewById(R.id.ry_label);//标签
        //本地商店
        relLocalShop = headView.findViewById(R.id.rel_local_shop);
        ivShopLogo=  headView.findViewById(R.id.iv_shop_logo);
        tvShopName=  headView.findViewById(R.id.tv_shop_name);
        tvShopAddress=  headView.findViewById(R.id.tv_shop_address);
        tvTime= headView.findViewById(R.id.tv_time);

         // Routes the card's clicks to the rel_local_shop case of onClick.
         relLocalShop.setOnClickListener(this);
        shopMallLabelAdapter=new ShopMallLabelAdapter(R.layout.item_history);
        // Vertical scrolling is turned off so the label strip never scrolls inside the outer list.
        SearchFlexboxLayoutManager searchFlexboxLayoutManager=new SearchFlexboxLayoutManager(getActivity(),0,1) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        ryLabel.setLayoutManager(searchFlexboxLayoutManager);
        ryLabel.setAdapter(shopMallLabelAdapter);

        shopMallAllClassAdapter=new ShopMallAllClassAdapter(R.layout.item_shop_mall_class);
        ryShopAllClass.setLayoutManager(new GridLayoutManager(getActivity(), 5));
        ryShopAllClass.setAdapter(shopMallAllClassAdapter);

        shopMallAllClassAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A category whose name contains "全部" opens the full category screen. Otherwise
                // the first child's id and the group name go to ChannelListActivity, and a null or
                // empty child list shows a "no goods yet" toast instead.
                if(shopMallAllClassAdapter.getData().get(position).getName().contains("全部")){
                    startActivity(CommodityNewAllClassActivity.class);
                }else{
                    if(shopMallAllClassAdapter.getData().get(position).getChildren()==null){
                        toast("该分类还没有商品哦");
                    }else{
                        if(shopMallAllClassAdapter.getData().get(position).getChildren().size()>0){
                            Intent intent=new Intent(getActivity(), ChannelListActivity.class);
                            intent.putExtra("id",shopMallAllClassAdapter.getData().get(position).getChildren().get(0).getId());
                            intent.putExtra("groupName",shopMallAllClassAdapter.getData().get(position).getName());
                            getActivity().startActivity(intent);
                        }else{
                            toast("该分类还没有商品哦");
                        }
                    }

                }
            }
        });

        shopMallAdapter.addHeaderView(headView);
    }
    //商品列表查询
    public void getGoodsSpuListApi(boolean isRefresh) {
        if (isRefresh){
            page=1;
        }else{
            page++;
        }
        GoodsSpuListApi goodsSpuListApi=new GoodsSpuListApi();
        goodsSpuListApi.setPageNo(""+page);
        goodsSpuListApi.setPageSize("10");
        EasyHttp.post(this)
                .api(goodsSpuListApi)
                .request(new HttpCallback<HttpData<GoodsSpuListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<GoodsSpuListApi.Bean> data) {
                        // A refresh replaces the list. A load-more that returns rows appends them,
                        // while an empty page ends loading in the no-more-data state without
                        // touching the list.
                        if (isRefresh){
                            shopMallAdapter.setNewData(data.getData().getRows());
                            refreshLayout.finishRefresh();
                        }else{
                            if (data.getData().getRows().size()==0){
                                refreshLayout.finishLoadMoreWithNoMoreData();
                            }else{
                                shopMallAdapter.addData(data.getData().getRows());
                                refreshLayout.finishLoadMore();
                            }
                        }
                        showComplete();
                    }

                    @Override
                    public void onFail(Exception e) {
                        super.onFail(e);
                        // A failed load-more steps the counter back, for example from 4 to 3, so
                        // the next pull asks for page 4 again. Both finish calls run because
                        // either indicator may be active.
                        if (page!=1){
                            page--;
                        }
                        refreshLayout.finishLoadMore();
                        refreshLayout.finishRefresh();
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }
                });
    }

    //商品分组查询
    private void GoodsTypeListApi() {
        EasyHttp.post(this)
                .api(new GoodsTypeListNewApi())
                .request(new HttpCallback<HttpDataArray<GoodsTypeListApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpDataArray<GoodsTypeListApi.Bean> data) {
                        shopMallAllClassAdapter.setNewData(data.getData());
                        getGoodsSpuListApi(true);//查询商品
                    }

                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        showError();
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onStart(Call call) {
                    }
                });
    }

    public void showError() {
        // The error view is set through post, and its retry action reruns the whole chain: loading
        // state, then categories, then page 1 of goods.
        post(() -> {

            showError(listener -> {
                // 重新加载
                showLoading();
                GoodsTypeListApi();
            });

        });
    }

    @Override
    public void onClick(View v) {
         // The service icon, cart and local store card each check the "is_login" preference first
         // and open LoginActivity when it is false. The city row and the search bar need no login.
         switch (v.getId()){
             case R.id.lin_city:
                 XXPermissionsPosition();
                 break;
             case R.id.rel_ss_background:
                 SearchAllActivity.start(getContext(), SearchAllActivity.SearchAllType2);
                 break;
             case R.id.iv_service:
                 if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login")){
                     Intent intent=new Intent(getContext(), LoginActivity.class);
                     startActivity(intent);
                 }else{
                     HtUtils.jumpMessage(getContext());

                 }
                 break;
             case R.id.iv_shop:
                 if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login")){
                     Intent intent=new Intent(getContext(), LoginActivity.class);
                     startActivity(intent);
                 }else{
                     Intent intent=new Intent(getContext(), ShopCarActivity.class);
                     startActivity(intent);
                 }
                 break;
             case R.id.rel_local_shop:
                 if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login")){
                     Intent intent=new Intent(getContext(), LoginActivity.class);
                     startActivity(intent);
                 }else{
                     StoreHomeActivity.start(getContext(),shopId);
                 }

                 break;
         }
    }

    LocationUtils locationUtils;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handles only request code 100 and looks only at the first result. If it was granted,
        // location starts and the city list opens for result code 101.
        if (requestCode == 100) {
            if (grantResults != null && grantResults.length > 0) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationUtils.startLocation();

                    Intent intent = new Intent(getContext(), LocationListActivity.class);
                    // Code 101 is the one onActivityResult handles to take the chosen city.
                    startActivityForResult(intent, 101);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Location is stopped and its client destroyed here along with the view, while the
        // EventBus subscription lasts until onDestroy.
        removeCallbacks();
        if (locationUtils != null) {
            //停止定位
            locationUtils.stopLocation();
            //销毁定位客户端
            locationUtils.destroyLocation();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the guarded registration in getLayoutId.
        EventBus.getDefault().unregister(this);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event){
        // With a located city, the saved city is shown unless it still equals the default, in
        // which case the located city is shown. So once a city has been picked in the list, it
        // wins over GPS. With no located city, a tap-to-get-address prompt appears. The store
        // lookup runs in every case.
        if(event==MessageEvent.LOCATION){
            if(!TextUtils.isEmpty(LocationUtils.city)){
                if(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity).equals(LocalConstant.MapString.DefaultCity) ) {
                    tv_address.setText(LocationUtils.city);
                }else{
                    tv_address.setText(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
                }
            }else{
                tv_address.setText("点击获取地址");
            }
            getShopSelectStoreApi();
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        getActivity();
        // Only RESULT_OK for request 101 does anything. It shows the returned city and saves it
        // under CITYIDWString, which onEvent reads on later location events.
        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    case 101:
                        tv_address.setText(intent.getStringExtra("city"));
                        MMKVUtils.setStringText(LocalConstant.MapString.CITYIDWString,intent.getStringExtra("city"));
                        break;
                }
                break;
            case Activity.RESULT_CANCELED:
                break;
        }
    }


    /*******************************查询自己选中的店铺************************************/

    public void getShopSelectStoreApi() {
        // No request is made when the user is logged out or no longitude is known yet. Latitude is
        // sent without its own check.
        if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login")||TextUtils.isEmpty(LocationUtils.lon)){
            return;
        }
        ShopSelectStoreApi shopSelectStoreApi=new ShopSelectStoreApi();
        // Asks for the first page of up to 10 rows, with isStore "1" and type "2", near the
        // current coordinates.
        shopSelectStoreApi.setPageNo("1");
        shopSelectStoreApi.setPageSize("10");
        shopSelectStoreApi.setIsStore("1");
        shopSelectStoreApi.setType("2");
        shopSelectStoreApi.setLongitude(LocationUtils.lon);
        shopSelectStoreApi.setLatitude(LocationUtils.lat);
        EasyHttp.post(this)
                .api(shopSelectStoreApi)
                .request(new HttpCallback<HttpData<InstallShopBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<InstallShopBean> data) {
                        // Only the first row fills the card: logo, name, address, id, and start
                        // and end times joined by "-". An empty result hides the card, and shopId
                        // keeps its previous value.
                        if (data.getData().getRows().size()>0){//当前选中的店
                            InstallShopBean.RowsBean rowsBean= data.getData().getRows().get(0);
                            EasyLog.json(new Gson().toJson(data.getData().getRows().get(0)));
                            GlideUtils.loadImageNet(getApplication(), rowsBean.getLogoUrl(),ivShopLogo);
                            tvShopName.setText(rowsBean.getName());
                            tvShopAddress.setText(rowsBean.getAddress());
                            shopId=rowsBean.getId();
                            tvTime.setText(rowsBean.getSatrtTime()+"-"+rowsBean.getOverTime());
                            relLocalShop.setVisibility(View.VISIBLE);
                        }else{
                            relLocalShop.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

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
     * Requests fine location through PermissionInterceptor. Only when every requested permission
     * is granted does it start location and open the city list for code 101; a partial grant or a
     * denial leaves the screen unchanged.
     */
    public void XXPermissionsPosition() {
        XXPermissions.with(this)
                .permission(  Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (!all) {
                            return;
                        }
                        locationUtils.startLocation();
                        Intent intent = new Intent(getContext(), LocationListActivity.class);
                        startActivityForResult(intent, 101);
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                    }
                });
    }

    @Override
    public boolean isStatusBarEnabled() {
        // Inverts the base class's status bar setting for this fragment.
        return !super.isStatusBarEnabled();
    }
}
