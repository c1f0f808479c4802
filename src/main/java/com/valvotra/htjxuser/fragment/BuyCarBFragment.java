/*
 * Shows a paged list of cars (saleType 2) and lets the user narrow it with sort, price,
 * age-and-mileage, brand and full-screen filter popups. Every active filter is a ScreenListBean
 * chip held in the single BuyCarCleanAdapter, which feeds both the chip row in the list header and
 * a second chip row outside the list; chip changes made here go through ShowHideAdapter, which
 * reloads page 1. getCar and getCarRef turn the chips into a ScreenBean inside a JSON body and
 * fill the car adapter, while getData sends the same body shape for a popup's unsaved selection
 * and only reports the total count back to that popup. The screen flag decides whether a brand
 * picked in WangSelectBrandActivity becomes chips directly or goes to the open full-screen popup.
 * EventBus events reset the sort and show the located city; registration happens when the layout
 * id is requested and ends in onDestroy.
 */
package com.valvotra.htjxuser.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.borax.lib.utils.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.base.action.HandlerAction;
import com.hjq.http.EasyHttp;
import com.hjq.http.body.JsonBody;
import com.hjq.http.listener.HttpCallback;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.EventBus.SortEvent;
import com.valvotra.htjxuser.HomeActivity;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.LocationUtils;
import com.valvotra.htjxuser.activity.JSCarTopDetailWebViewActivity;
import com.valvotra.htjxuser.activity.LocationListActivity;
import com.valvotra.htjxuser.activity.LoginActivity;
import com.valvotra.htjxuser.activity.MyCollectActivity;
import com.valvotra.htjxuser.activity.SearchAllActivity;
import com.valvotra.htjxuser.activity.WangSelectBrandActivity;
import com.valvotra.htjxuser.bean.CarBean;
import com.valvotra.htjxuser.bean.ScreenBean;
import com.valvotra.htjxuser.entity.MultipleItem;
import com.valvotra.htjxuser.w.action.StatusAction;
import com.valvotra.htjxuser.w.adapter.BuyBCarBrandAdapter;
import com.valvotra.htjxuser.w.adapter.BuyCarBFragmentAdapter;
import com.valvotra.htjxuser.w.adapter.BuyCarCleanAdapter;
import com.valvotra.htjxuser.w.api.ShoppingCarBuyCarApi;
import com.valvotra.htjxuser.w.app.ImmersionFragment;
import com.valvotra.htjxuser.w.bean.ParameterDataLocal;
import com.valvotra.htjxuser.w.bean.ScreenDataLocal;
import com.valvotra.htjxuser.w.bean.ScreenListBean;
import com.valvotra.htjxuser.w.bean.SortBean;
import com.valvotra.htjxuser.w.bean.screen.NProgressBean;
import com.valvotra.htjxuser.w.bean.screen.OnclickTextTypeBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.custom.AutoShadowPopupView;
import com.valvotra.htjxuser.w.custom.NewScreenFullScreenPopup;
import com.valvotra.htjxuser.w.custom.PriceShadowPopupView;
import com.valvotra.htjxuser.w.custom.SortPartShadowPopupView;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;
import com.valvotra.htjxuser.w.utils.HtmlHead;
import com.valvotra.htjxuser.w.utils.MMKVUtils;
import com.valvotra.htjxuser.w.widget.StatusLayout;
import com.valvotra.htjxuser.w.widget.seekbar.SeekBarUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements StatusAction, whose loading, complete and error states are drawn on mStatusLayout,
 * and HandlerAction for getHandler, post and removeCallbacks used around loading and teardown.
 */
public class BuyCarBFragment extends ImmersionFragment<HomeActivity> implements StatusAction , HandlerAction{


    private StatusLayout mStatusLayout;
    RefreshLayout refreshLayout;
    /**
     * Sent as saleType in every list and count request; nothing in this class changes it.
     */
    int type = 2;
    /**
     * Page number sent as pageNo; getCar and getCarRef reset it to 1 or increment it, and getData
     * reuses whatever value it holds at that moment.
     */
    int page = 1;
    BuyCarBFragmentAdapter buyCarBFragmentAdapter;
    BuyBCarBrandAdapter buyBCarBrandAdapter;
    /**
     * Holds the active filter chips. The same instance backs recycler_clear_sx in the header and
     * recycler_clear_sx_wai outside the list, so both rows always show the same chips, and every
     * list request body is built from its data.
     */
    BuyCarCleanAdapter buyCarCleanAdapter;
    /**
     * Current sort options handed to the sort popup; cleanSort and the SortEvent handler rebuild
     * it to move the preselected entry.
     */
    List<SortBean> sortBeanList;
    private SortPartShadowPopupView sortPartShadowPopupView;
    /**
     * Sort id sent as sortType; the empty string matches the first option of sortBeanList, so a
     * fresh fragment starts on that option.
     */
    String sortType = "";
    /**
     * recycler_pp and recycler_clear_sx live inside the list header and scroll away with it;
     * recycler_clear_sx_wai sits outside the list and is shown only once the header's brand grid
     * has scrolled out of view.
     */
    RecyclerView recycler_car,recycler_clear_sx_wai,recycler_pp,recycler_clear_sx;
    /**
     * Attached by the car adapter as its empty view when page 1 comes back with no rows.
     */
    View notDataView;
    View errorView;
    //位置信息
    LocationUtils locationUtils;
    TextView tv_address;

    TextView tv_jg,tv_px,tv_lc,tv_pp;
    private AutoShadowPopupView autoAgeMileageShadowPopupView;
    private PriceShadowPopupView priceShadowPopupView;
    /**
     * Created anew each time the filter button is tapped; also read by the count callback and by
     * the request 110 result.
     */
    NewScreenFullScreenPopup newScreenFullScreenPopup;
    String carIn = "carIn";
    ImageView iv_jg_arrow;
    ImageView iv_lc_arrow;
    ImageView iv_px_arrow;
    String carType = "";
    /**
     * Position in the full-screen popup whose brand row asked for WangSelectBrandActivity; -1
     * until such a request is made, and the result is only forwarded when it is not -1.
     */
    int modelPosition = -1;
    Toolbar toolbar;
    public static BuyCarBFragment newInstance() {
        return new BuyCarBFragment();
    }

    /**
     * Entries for the header brand grid; initView fills it before addHeaderView hands it to
     * buyBCarBrandAdapter.
     */
    List<String> list = new ArrayList<>();
    @Override
    protected int getLayoutId() {
        // Registration is tied to layout inflation, which can repeat when the view is recreated,
        // so the isRegistered guard keeps it from registering twice, which EventBus rejects with
        // an exception; unregistering waits until onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
        return R.layout.buy_car_bfragment;
    }

    /**
     * Binds views and builds the list, header and chip rows; initData relies on all of these being
     * in place.
     */
    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.refreshLayout);
        tv_address = findViewById(R.id.tv_address);
        mStatusLayout = findViewById(R.id.hl_status_hint);
        tv_jg = findViewById(R.id.tv_jg);
        tv_px = findViewById(R.id.tv_px);
        tv_lc = findViewById(R.id.tv_lc);
        iv_jg_arrow = findViewById(R.id.iv_jg_arrow);
        iv_lc_arrow = findViewById(R.id.iv_lc_arrow);
        iv_px_arrow = findViewById(R.id.iv_px_arrow);
        tv_pp = findViewById(R.id.tv_pp);
        recycler_car = findViewById(R.id.recycler_car);
        recycler_clear_sx_wai = findViewById(R.id.recycler_clear_sx_wai);
        toolbar = findViewById(R.id.overall_toolbar);
        buyCarBFragmentAdapter = new BuyCarBFragmentAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recycler_car.setLayoutManager(layoutManager);
        recycler_car.setAdapter(buyCarBFragmentAdapter);
        //  查询位置
        locationUtils = new LocationUtils();
        // startLocation is only called later, from the permission callbacks; the city it finds
        // reaches the fragment through MessageEvent.LOCATION.
        locationUtils.initLocation(getActivity());
        // Must run before any request can complete, because an empty first page attaches
        // notDataView.
        initEmptyDataView();
      // Ten identical entries fill the brand grid; with its five columns that makes two rows, and
      // that grid's height is what the scroll listener compares against.
      list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        list.add("1");
        // Created before addHeaderView because the header's chip row reuses this same adapter
        // instance.
        buyCarCleanAdapter = new BuyCarCleanAdapter(R.layout.item_buy_car_clean,BuyCarCleanAdapter.BuyCarCleanAdapterType1);
        LinearLayoutManager layoutManagerCron = new LinearLayoutManager(getActivity());
        layoutManagerCron.setOrientation(LinearLayoutManager.HORIZONTAL);

        recycler_clear_sx_wai.setLayoutManager(layoutManagerCron);
        recycler_clear_sx_wai.setAdapter(buyCarCleanAdapter);
        recycler_clear_sx_wai.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Starts visible, but the scroll listener added in initData resets its visibility on every
        // scroll callback, hiding it until the brand grid has scrolled past or whenever there are
        // no chips.
        recycler_clear_sx_wai.setVisibility(View.VISIBLE);
        //addHead
        addHeaderView();
        //单个item点击监听
        buyCarBFragmentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes getData directly; the detail page URL combines that car's
                // id with the userId kept in shared preferences.
                JSCarTopDetailWebViewActivity.start(getActivity(), HtmlHead.getCarDetails(buyCarBFragmentAdapter.getData().get(position).getId(),Utils.getSharedPreferences(getContext(), "userId")), "2");
            }
        });
        //滑动到达底部 跳加载更多
        buyCarBFragmentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Advances page and appends the next batch; load-more is disabled during a reset,
                // so this cannot fire while page is being set back to 1.
                getCar(false);
            }
        });

        // Paging is handled by the adapter's load-more footer, so the refresh layout is used only
        // for pull-to-refresh.
        refreshLayout.setEnableLoadMore(false);
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
               // Unlike getCar, this path shows no loading overlay, since the pull header is
               // already showing progress.
               getCarRef(true);
            }
        });

    }

    /**
     * Builds the header that scrolls with the list: a five-column brand grid followed by a chip
     * row that shares buyCarCleanAdapter with the outer row.
     */
    private void addHeaderView() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.item_head_buy_car,recycler_car,false);
         recycler_pp = headView.findViewById(R.id.recycler_pp);
         recycler_clear_sx = headView.findViewById(R.id.recycler_clear_sx);
        buyBCarBrandAdapter = new BuyBCarBrandAdapter(R.layout.item_buy_bcar_brand);
        // Vertical scrolling is turned off so the grid takes its full height inside the list
        // instead of scrolling on its own.
        recycler_pp.setLayoutManager(new GridLayoutManager(getActivity(),5){
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recycler_pp.setAdapter(buyBCarBrandAdapter);
        buyBCarBrandAdapter.setNewData(list);
        //清空筛选
        LinearLayoutManager layoutManagerCron = new LinearLayoutManager(getActivity());
        layoutManagerCron.setOrientation(LinearLayoutManager.HORIZONTAL);
        recycler_clear_sx.setLayoutManager(layoutManagerCron);
        recycler_clear_sx.setAdapter(buyCarCleanAdapter);
        recycler_clear_sx.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Added as a header of the car adapter, so it scrolls away with the list; that is why the
        // outer chip row exists to keep chips reachable.
        buyCarBFragmentAdapter.addHeaderView(headView);

        ViewGroup.LayoutParams layoutParams = headView.getLayoutParams();

        ViewGroup.LayoutParams layoutParams1 = toolbar.getLayoutParams();
    }

    /**
     * Returns a fresh list with the first option (empty id) preselected. Ids do not follow list
     * order: the mileage option carries "2" and sits last, while the price options carry "3" and
     * "4".
     */
    public  List<SortBean>sortBeanList(){
        List<SortBean> list = new ArrayList();
        list.add(new SortBean("", "智能排序",true));
        list.add(new SortBean("1", "最新上架"));
        list.add(new SortBean("3", "价格最低"));
        list.add(new SortBean("4", "价格最高"));
        list.add(new SortBean("5", "车龄最短"));
        list.add(new SortBean("2", "里程最少"));
        return list;
    }
    /**
     * Same options with the second entry (id "1") preselected, matching the sortType the SortEvent
     * handler sets.
     */
    public  List<SortBean>sortBeanNewList(){
        List<SortBean> list = new ArrayList();
        list.add(new SortBean("", "智能排序"));
        list.add(new SortBean("1", "最新上架",true));
        list.add(new SortBean("3", "价格最低"));
        list.add(new SortBean("4", "价格最高"));
        list.add(new SortBean("5", "车龄最短"));
        list.add(new SortBean("2", "里程最少"));
        return list;
    }


    /**
     * Runs after initView: wires clicks, makes the first load, and installs scroll listeners that
     * need recycler_pp and both chip rows to exist.
     */
    @Override
    protected void initData() {

        // Must be set before the sort popup is first built, since showSortPartShadow hands this
        // list to it.
        sortBeanList = sortBeanList();
        setOnClickListener(R.id.lin_px,R.id.lin_pp,R.id.lin_jg,R.id.lin_lc,R.id.lin_sx,R.id.iv_service,R.id.rel_ss_background,R.id.iv_con,R.id.lin_city);
        // First load with the loading overlay; the chip list is still empty, so only paging,
        // saleType and sortType constrain it.
        getCar(true);
        recycler_car.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Vertical offset built up from scroll deltas rather than read from the list, so it is
            // only as accurate as the deltas received.
            int totalDy = 0;
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView,dx,dy);  totalDy += dy;
                // 滑动距离不小于0
                if (totalDy < 0) {
                    totalDy = 0;
                }
                // Example: with a 300px grid, after scrolling 320px down the outer chip row
                // appears if chips exist; scrolling 50px back up gives 270, which hides it again.
                int HHeight = recycler_pp.getHeight();
                Log.d("dwede","HHeight:"+HHeight+"ss:"+totalDy);
                if(totalDy>=HHeight){
                    if (buyCarCleanAdapter.getData().size() > 0) {
                        recycler_clear_sx_wai.setVisibility(View.VISIBLE);
                    } else {
                        recycler_clear_sx_wai.setVisibility(View.GONE);
                    }
                }else{
                    recycler_clear_sx_wai.setVisibility(View.GONE);
                }


            }
        });
        // Keeps the two chip rows at the same horizontal offset: a scroll on the visible outer row
        // is replayed on the header row.
        recycler_clear_sx_wai.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                    // Only the visible row forwards its scroll. When the header row replays it,
                    // the header's own listener sees the outer row visible and does not send it
                    // back, so no loop forms.
                    if(recycler_clear_sx_wai.getVisibility()==View.VISIBLE){
                        // Posting defers scrollBy until the current scroll callback has returned
                        // instead of scrolling from inside it.
                        recycler_clear_sx.post(new Runnable() {
                            @Override
                            public void run() {
                                recycler_clear_sx.scrollBy(dx,0);
                            }
                        });
                    }


                }

        });
        recycler_clear_sx.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


                Log.d("wddwfw",""+dx);
                // Mirror of the other listener: while the outer row is hidden, header-row scrolls
                // are replayed on it, so it appears at the matching offset when shown; the GONE
                // check stops the replay echoing back.
                if(recycler_clear_sx_wai.getVisibility()==View.GONE){
                    recycler_clear_sx_wai.post(new Runnable() {
                        @Override
                        public void run() {
                            Log.d("wddwfw2",""+dx);
                            recycler_clear_sx_wai.scrollBy(dx,0);
                        }
                    });
                }


            }

        });

        // Child clicks on chips come from both rows, since they share this adapter; each removal
        // path ends in a page 1 reload.
        buyCarCleanAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.rel_clean:

                        CleanAll();


                        break;
                    case R.id.rel_d:
                        // Guards against the no-position value -1, which a click on an item no
                        // longer bound to the adapter can report.
                        if(position!=-1){

                            CleanItem(position);
                        }

                        break;
                }
            }
        });


    }

    /**
     * Removing one chip widens the search, so the list reloads from page 1 through
     * ShowHideAdapter.
     */
    public void CleanItem(int position){
        buyCarCleanAdapter.remove(position);
       ShowHideAdapter();
    }

    /**
     * Replaces the data with a new empty list rather than clearing it in place; ShowHideAdapter
     * then hides both chip rows and reloads.
     */
    public void CleanAll(){
          buyCarCleanAdapter.setNewData(new ArrayList<>());
           ShowHideAdapter();
    }
    /**
     * Applies the full-screen popup's selection: its list becomes the whole chip set, replacing
     * rather than merging, then the popup closes and page 1 reloads.
     */
    public void checkAll(List<ScreenListBean>screenLists){
        buyCarCleanAdapter.setNewData(screenLists);
        newScreenFullScreenPopup.dismiss();
        ShowHideAdapter();
    }


    /**
     * Resets sort to the first option. When the sort popup already exists its list is refreshed
     * through setREf; otherwise the new list is picked up when the popup is first created. It does
     * not reload, so callers pair it with a chip change that does.
     */
    public void cleanSort(){
        if(sortPartShadowPopupView!=null){
            tv_px.setText("智能排序");
            sortType="";
            sortBeanList = sortBeanList();
            sortPartShadowPopupView.setREf(sortBeanList);

        }else{
            tv_px.setText("智能排序");
            sortType="";
           sortBeanList = sortBeanList();

        }
    }
        /**
         * Linear search by exact parameter string with no early exit, so the last match wins and
         * -1 means none. The add-or-update helpers use it to replace a chip with the same
         * parameter string instead of adding a duplicate.
         */
        public static int Screen(String  ParameterString,BuyCarCleanAdapter buyCarCleanAdapter){
        int po=-1;
            for(int i=0;i<buyCarCleanAdapter.getData().size();i++){
                if(buyCarCleanAdapter.getData().get(i).getParameterString().equals(ParameterString)){
                    po= i;
                }
            }
            return po;
        }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_con:
                // Login state comes from the boolean shared preference is_login; without it the
                // user is sent to LoginActivity instead.
                if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login"))
                {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }else {
                    startActivity(new Intent(getContext(), MyCollectActivity.class));
                }
                break;
            case R.id.lin_city:
                // Asks for location permission first; the city list opens only once it is granted.
                XXPermissionsPosition();

                break;
            case R.id.iv_service:

                // Same is_login gate as iv_con, leading to HtUtils.jumpMessage once logged in.
                if (!Utils.getSharedPreferencesBoolean(getContext(),"is_login"))
                {
                    startActivity(new Intent(getContext(), LoginActivity.class));
                }else {
                    HtUtils.jumpMessage(getContext());
                }
                break;
            case R.id.rel_ss_background:
                SearchAllActivity.start(getContext(),SearchAllActivity.SearchAllType1);
                break;
            case R.id.lin_px:
                    showSortPartShadow(view);
                break;
            case R.id.lin_jg:
                    showPriceShadowPopupView(view);

                break;
            case R.id.lin_lc:
               showAutoAgeMileageShadow(view);
                break;
            case R.id.lin_pp:

                Intent intent = new Intent(getContext(), WangSelectBrandActivity.class);
                intent.putExtra(WangSelectBrandActivity.WangSelectBrandActivityType, WangSelectBrandActivity.WangSelectBrandActivityType3);
                // Request code 110 is handled in onActivityResult; since screen is true while no
                // full-screen popup is shown, the chosen brand becomes chips directly.
                startActivityForResult(intent, 110);

                break;
            case R.id.lin_sx:
                // A new popup is built on every tap from the current chips, so it always opens
                // showing the active filters.
                newScreenFullScreenPopup = new NewScreenFullScreenPopup(getContext(),buyCarCleanAdapter.getData());
                newScreenFullScreenPopup.setNewScreenFullScreen(new NewScreenFullScreenPopup.NewScreenFullScreen() {
                    @Override
                    public void changeOnclickText(int pos) {
                        // Remembers which popup row asked for a brand, so the request 110 result
                        // can be handed back to that row.
                        modelPosition = pos;
                        Intent intent = new Intent(getContext(), WangSelectBrandActivity.class);
                        intent.putExtra(WangSelectBrandActivity.WangSelectBrandActivityType, WangSelectBrandActivity.WangSelectBrandActivityType3);
                        startActivityForResult(intent, 110);
                    }
                    @Override
                    public void reSet() {
                        // Reset clears sort and chips; CleanAll's ShowHideAdapter issues the
                        // single reload, and the popup is then closed.
                        cleanSort();
                        CleanAll();
                        newScreenFullScreenPopup.dismiss();
                    }

                    @Override
                    public void check(List<ScreenListBean> screenLists) {
                        checkAll(screenLists);

                    }

                    @Override
                    public void refCarNum(List<ScreenListBean> screenLists, String checkType) {
                        // Count preview only: the popup's unsaved selection is sent and the total
                        // is shown in the popup, leaving the car list untouched.
                        getData(screenLists,checkType);
                    }
                });
                new XPopup.Builder(getContext())
                        .hasShadowBg(false)
                        .isLightStatusBar(true)
                        .setPopupCallback(new SimpleCallback() {
                            @Override
                            public void onShow(BasePopupView popupView) {
                                // While this popup is open, screen is false so a brand result goes
                                // to the popup rather than straight to the chips.
                                screen = false;
                            }

                            @Override
                            public void onDismiss(BasePopupView popupView) {
                                screen = true;
                            }
                        }).asCustom(newScreenFullScreenPopup).show();

                break;


        }
    }
    /**
     * Both views are inflated against recycler_car without attaching, so they get that parent's
     * layout params when the adapter shows them; their click listeners are empty.
     */
    private void initEmptyDataView() {
        notDataView = getLayoutInflater().inflate(R.layout.recycler_empty_view, recycler_car, false);
        TextView tvTip = notDataView.findViewById(R.id.tv_tip);
        tvTip.setText(getString(R.string.status_layout_no_data));
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        errorView = getLayoutInflater().inflate(R.layout.error_view, recycler_car, false);
        TextView tv_tis = errorView.findViewById(R.id.tv_tis);
        tv_tis.setText("网络出问题了，请检查网络");
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


            }
        });
    }
    /**
     * Loads one page of cars using the current sortType and chips. isRest true shows the loading
     * overlay, resets page to 1 and disables load-more until the response arrives; false moves to
     * the next page and appends its rows.
     */
    private void getCar(boolean isRest) {
        if (isRest) {
            /* 执行加载中动画 */
            getHandler().post(new Runnable() {
                @Override
                public void run() {
                    // Posted through the handler, so the overlay appears after the current call
                    // returns; onDestroyView's removeCallbacks drops it if still pending.
                    showLoading();
                }
            });

            page = 1;
            buyCarBFragmentAdapter.setEnableLoadMore(false);
        }else{
            page++;
        }
        ShoppingCarBuyCarApi api = new ShoppingCarBuyCarApi();
        HashMap<String, Object> map = new HashMap<>();
        // Numbers are sent as strings, e.g. page 3 gives pageNo "3"; pageSize is always "10".
        map.put("pageNo",""+page);
        map.put("pageSize","10");
        map.put("saleType",""+type);
        map.put("sortType",""+sortType);
        ScreenBean listBean = new ScreenBean();
        List<String> carVehicleModelList = new ArrayList<>();
        List<String> carSeatNumList = new ArrayList<>();
        List<String> carEnergyType = new ArrayList<>();
        List<String> carGearbox = new ArrayList<>();
        List<String> carDriveType = new ArrayList<>();
        // Each chip is mapped by its parameter string: range chips set a min and/or max on
        // ScreenBean, multi-choice chips append to one list per category, and the brand chips set
        // ids.
        for(ScreenListBean screenListBean : buyCarCleanAdapter.getData()){
            //判断是否是所有
            if(screenListBean.getParameterString().equals(ParameterDataLocal.carPrice)){
                // Range chips carry an id of the form left-right; an empty id adds no bound.
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    // Each side is compared with the SeekBarUtils markers for an open end: both
                    // open adds no bound, an open left sets only the maximum, an open right only
                    // the minimum. Example: id "5-20" with neither side a marker sets minPrice "5"
                    // and maxPrice "20".
                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){
                        //所有
                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxPrice(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinPrice(left+"");
                    }else{
                        // 最小
                        listBean.setMinPrice(left+"");
                        //最大
                        listBean.setMaxPrice(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carVehicleModel)){
                // A chip whose child name is 跑车 also sends three related body styles, so that one
                // chip matches four model values in the request.
                if(screenListBean.getScreenChildBean().getChildName().equals("跑车")){
                    carVehicleModelList.add(screenListBean.getScreenChildBean().getParameterKey());
                    carVehicleModelList.add("硬顶跑车");
                    carVehicleModelList.add("掀背车");
                    carVehicleModelList.add("软顶棚跑车");
                }else{
                    carVehicleModelList.add(screenListBean.getScreenChildBean().getParameterKey());
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carSeatNum)){
                carSeatNumList.add(screenListBean.getScreenChildBean().getParameterKey());
            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carNear)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxCarAge(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinCarAge(left+"");
                    }else{
                        // 最小
                        listBean.setMinCarAge(left+"");
                        //最大
                        listBean.setMaxCarAge(right+"");
                    }
                }

            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carLi)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxMileage(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinMileage(left+"");
                    }else{
                        // 最小
                        listBean.setMinMileage(left+"");
                        //最大
                        listBean.setMaxMileage(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carEnergyType)){
                carEnergyType.add(screenListBean.getScreenChildBean().getParameterKey());
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carGearbox)){
                // Gearbox and drive type send the chip's child name, while model, seats and energy
                // type send its parameter key.
                carGearbox.add(screenListBean.getScreenChildBean().getChildName());
            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carDisplacement)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxDisplacement(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinDisplacement(left+"");
                    }else{
                        // 最小
                        listBean.setMinDisplacement(left+"");
                        //最大
                        listBean.setMaxDisplacement(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carDriveType)){
                carDriveType.add(screenListBean.getScreenChildBean().getChildName());
            }else if(screenListBean.getParameterString().equals(ParameterDataLocal.carBrand)){
                // The brand id comes from the OnclickTextTypeBean attached when the brand chip was
                // created in onActivityResult.
                listBean.setBrandId(screenListBean.getOnclickTextTypeBean().getBrandId());
            }
            // Tested separately from the else-if chain above; the carBrandG chip is created
            // together with the brand chip and supplies the series id.
            if(screenListBean.getParameterString().equals(ParameterDataLocal.carBrandG)){
                listBean.setSeriesId(screenListBean.getOnclickTextTypeBean().getSeriesId());
            }

        }

        // Each list is set even when it stayed empty, so these categories are always present in
        // the request.
        listBean.setModel(carVehicleModelList);
        listBean.setSeating(carSeatNumList);
        listBean.setFuelType(carEnergyType);
        listBean.setTransmission(carGearbox);
        listBean.setDriveType(carDriveType);
        // The ScreenBean is nested under screen, and the whole map is serialized with Gson into
        // the JSON body.
        map.put("screen",listBean);
        String mapJson = new Gson().toJson(map);
        JsonBody jsonBody = new JsonBody(mapJson);
        EasyHttp.post(this)
                .api(api)
                .body(jsonBody)
                .request(new HttpCallback<HttpListData<ShoppingCarBuyCarApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ShoppingCarBuyCarApi.Bean> data) {

                        // page 1 replaces the list, whether it came from a reset or a
                        // pull-to-refresh; later pages append.
                        if (page== 1) {
                            // Re-enabled here after the reset disabled it, so load-more cannot
                            // trigger before the first page has arrived.
                            buyCarBFragmentAdapter.setEnableLoadMore(true);
                            buyCarBFragmentAdapter.setNewData(data.getData().getRows());
                            if(data.getData().getRows().size()==0){
                                buyCarBFragmentAdapter.setEmptyView(notDataView);
                            }
                            // A first page shorter than LocalConstant.PAGE_SIZE means nothing more
                            // to load; the check uses that constant, not the pageSize string sent.
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                buyCarBFragmentAdapter.loadMoreEnd(true);
                            }

                            showComplete();
                        } else {
                            buyCarBFragmentAdapter.addData(data.getData().getRows());
                            // On later pages only an empty batch ends paging; a short but
                            // non-empty batch still allows one more request, which then returns
                            // empty.
                            if (data.getData().getRows().size() != 0) {
                                buyCarBFragmentAdapter.loadMoreComplete();
                            } else {
                                buyCarBFragmentAdapter.loadMoreEnd();
                            }
                        }
                        // Called on every success so a pull-to-refresh spinner stops whichever
                        // path started the request.
                        refreshLayout.finishRefresh();

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }


                    @Override
                    public void onFail(Exception e) {
                        // Failure stops the refresh spinner and swaps in the error layout, whose
                        // retry restarts from page 1.
                        refreshLayout.finishRefresh();
                        showError();
                    }
                });
    }
    /**
     * Same request building and response handling as getCar, without the loading overlay;
     * pull-to-refresh calls it with isRest true.
     */
    private void getCarRef(boolean isRest) {
        if (isRest) {
            page = 1;
            buyCarBFragmentAdapter.setEnableLoadMore(false);
        }else{
            page++;
        }
        ShoppingCarBuyCarApi api = new ShoppingCarBuyCarApi();
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo",""+page);
        map.put("pageSize","10");
        map.put("saleType",""+type);
        map.put("sortType",""+sortType);
        ScreenBean listBean = new ScreenBean();
        List<String> carVehicleModelList = new ArrayList<>();
        List<String> carSeatNumList = new ArrayList<>();
        List<String> carEnergyType = new ArrayList<>();
        List<String> carGearbox = new ArrayList<>();
        List<String> carDriveType = new ArrayList<>();
        for(ScreenListBean screenListBean : buyCarCleanAdapter.getData()){
            //判断是否是所有
            if(screenListBean.getParameterString().equals(ParameterDataLocal.carPrice)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){
                        //所有
                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxPrice(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinPrice(left+"");
                    }else{
                        // 最小
                        listBean.setMinPrice(left+"");
                        //最大
                        listBean.setMaxPrice(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carVehicleModel)){
                if(screenListBean.getScreenChildBean().getChildName().equals("跑车")){
                    carVehicleModelList.add(screenListBean.getScreenChildBean().getParameterKey());
                    carVehicleModelList.add("硬顶跑车");
                    carVehicleModelList.add("掀背车");
                    carVehicleModelList.add("软顶棚跑车");
                }else{
                    carVehicleModelList.add(screenListBean.getScreenChildBean().getParameterKey());
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carSeatNum)){
                carSeatNumList.add(screenListBean.getScreenChildBean().getParameterKey());
            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carNear)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxCarAge(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinCarAge(left+"");
                    }else{
                        // 最小
                        listBean.setMinCarAge(left+"");
                        //最大
                        listBean.setMaxCarAge(right+"");
                    }
                }

            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carLi)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxMileage(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinMileage(left+"");
                    }else{
                        // 最小
                        listBean.setMinMileage(left+"");
                        //最大
                        listBean.setMaxMileage(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carEnergyType)){
                carEnergyType.add(screenListBean.getScreenChildBean().getParameterKey());
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carGearbox)){
                carGearbox.add(screenListBean.getScreenChildBean().getChildName());
            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carDisplacement)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxDisplacement(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinDisplacement(left+"");
                    }else{
                        // 最小
                        listBean.setMinDisplacement(left+"");
                        //最大
                        listBean.setMaxDisplacement(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carDriveType)){
                carDriveType.add(screenListBean.getScreenChildBean().getChildName());
            }else if(screenListBean.getParameterString().equals(ParameterDataLocal.carBrand)){
                listBean.setBrandId(screenListBean.getOnclickTextTypeBean().getBrandId());
            }
            if(screenListBean.getParameterString().equals(ParameterDataLocal.carBrandG)){
                listBean.setSeriesId(screenListBean.getOnclickTextTypeBean().getSeriesId());
            }
        }


        listBean.setModel(carVehicleModelList);
        listBean.setSeating(carSeatNumList);
        listBean.setFuelType(carEnergyType);
        listBean.setTransmission(carGearbox);
        listBean.setDriveType(carDriveType);
        map.put("screen",listBean);
        String mapJson = new Gson().toJson(map);
        JsonBody jsonBody = new JsonBody(mapJson);
        EasyHttp.post(this)
                .api(api)
                .body(jsonBody)
                .request(new HttpCallback<HttpListData<ShoppingCarBuyCarApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ShoppingCarBuyCarApi.Bean> data) {

                        if (page== 1) {
                            buyCarBFragmentAdapter.setEnableLoadMore(true);
                            buyCarBFragmentAdapter.setNewData(data.getData().getRows());
                            if(data.getData().getRows().size()==0){
                                buyCarBFragmentAdapter.setEmptyView(notDataView);
                            }
                            if (data.getData().getRows().size() < LocalConstant.PAGE_SIZE) {
                                buyCarBFragmentAdapter.loadMoreEnd(true);
                            }

                            showComplete();
                        } else {
                            buyCarBFragmentAdapter.addData(data.getData().getRows());
                            if (data.getData().getRows().size() != 0) {
                                buyCarBFragmentAdapter.loadMoreComplete();
                            } else {
                                buyCarBFragmentAdapter.loadMoreEnd();
                            }
                        }
                        refreshLayout.finishRefresh();

                    }

                    @Override
                    public void onEnd(Call call) {

                    }

                    @Override
                    public void onStart(Call call) {

                    }


                    @Override
                    public void onFail(Exception e) {
                        refreshLayout.finishRefresh();
                        showError();
                    }
                });
    }
    /**
     * Overload that shows the status layout's error view with a retry listener; retry shows the
     * loading overlay and restarts from page 1 through getCar.
     */
    public void showError() {
        // post defers the switch to the error view until the current callback has returned.
        post(() -> {
            showError(listener -> {
                showLoading();
                getCar(true);
            });
        });
    }

    /**
     * Builds the same body as getCar but from the list passed in, not from the chips, using the
     * current page and sortType. The reply's totalRows is turned into a string and sent to
     * whichever popup checkType names; any other checkType leaves the reply unused.
     */
    private  void getData(List<ScreenListBean> netScreenLists,String checkType){
        ShoppingCarBuyCarApi api = new ShoppingCarBuyCarApi();
        HashMap<String, Object> map = new HashMap<>();
        map.put("pageNo",""+page);
        map.put("pageSize","10");
        map.put("saleType",""+type);
        map.put("sortType",""+sortType);
        ScreenBean listBean = new ScreenBean();
        List<String> carVehicleModelList = new ArrayList<>();
        List<String> carSeatNumList = new ArrayList<>();
        List<String> carEnergyType = new ArrayList<>();
        List<String> carGearbox = new ArrayList<>();
        List<String> carDriveType = new ArrayList<>();
        for(ScreenListBean screenListBean : netScreenLists){
            //判断是否是所有
            if(screenListBean.getParameterString().equals(ParameterDataLocal.carPrice)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){
                        //所有
                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxPrice(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinPrice(left+"");
                    }else{
                        // 最小
                        listBean.setMinPrice(left+"");
                        //最大
                        listBean.setMaxPrice(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carVehicleModel)){
                if(screenListBean.getScreenChildBean().getChildName().equals("跑车")){
                    carVehicleModelList.add(screenListBean.getScreenChildBean().getParameterKey());
                    carVehicleModelList.add("硬顶跑车");
                    carVehicleModelList.add("掀背车");
                    carVehicleModelList.add("软顶棚跑车");
                }else{
                    carVehicleModelList.add(screenListBean.getScreenChildBean().getParameterKey());
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carSeatNum)){
                carSeatNumList.add(screenListBean.getScreenChildBean().getParameterKey());
            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carNear)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxCarAge(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinCarAge(left+"");
                    }else{
                        // 最小
                        listBean.setMinCarAge(left+"");
                        //最大
                        listBean.setMaxCarAge(right+"");
                    }
                }

            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carLi)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxMileage(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinMileage(left+"");
                    }else{
                        // 最小
                        listBean.setMinMileage(left+"");
                        //最大
                        listBean.setMaxMileage(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carEnergyType)){
                carEnergyType.add(screenListBean.getScreenChildBean().getParameterKey());
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carGearbox)){
                carGearbox.add(screenListBean.getScreenChildBean().getChildName());
            }
            else if(screenListBean.getParameterString().equals(ParameterDataLocal.carDisplacement)){
                if(!TextUtils.isEmpty(screenListBean.getId())){

                    String ss[] = screenListBean.getId().split("-");
                    String left =  ss[0];
                    String right = ss[1];
                    if(left.equals(SeekBarUtils.rangeNameLeft)&&right.equals(SeekBarUtils.rangeNameRight)){

                    }else if(left.equals(SeekBarUtils.rangeNameLeft)){//不限制
                        // 最大
                        listBean.setMaxDisplacement(right+"");
                    }else if(right.equals(SeekBarUtils.rangeNameRight)){
                        //  最小
                        listBean.setMinDisplacement(left+"");
                    }else{
                        // 最小
                        listBean.setMinDisplacement(left+"");
                        //最大
                        listBean.setMaxDisplacement(right+"");
                    }
                }
            }
            else if(screenListBean.getParameterString().contains(ParameterDataLocal.carDriveType)){
                carDriveType.add(screenListBean.getScreenChildBean().getChildName());
            }else if(screenListBean.getParameterString().equals(ParameterDataLocal.carBrand)){
                listBean.setBrandId(screenListBean.getOnclickTextTypeBean().getBrandId());
            }
            if(screenListBean.getParameterString().equals(ParameterDataLocal.carBrandG)){
                listBean.setSeriesId(screenListBean.getOnclickTextTypeBean().getSeriesId());
            }

        }

        listBean.setModel(carVehicleModelList);
        listBean.setSeating(carSeatNumList);
        listBean.setFuelType(carEnergyType);
        listBean.setTransmission(carGearbox);
        listBean.setDriveType(carDriveType);


        map.put("screen",listBean);
        String mapJSon = new Gson().toJson(map);
        JsonBody jsonBody = new JsonBody(mapJSon);
        EasyHttp.post(this)
                .api(api)
                .body(jsonBody)
                .request(new HttpCallback<HttpData<CarBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<CarBean> data) {
                        // Example: a price popup preview matching 42 cars calls
                        // priceShadowPopupView.checkColor("42"); a popup that is null is skipped.
                        if(checkType.equals(ScreenDataLocal.CHECK_CAR_AUTO)){
                            CarBean carBean = data.getData();
                            if(autoAgeMileageShadowPopupView!=null){
                                autoAgeMileageShadowPopupView.checkColor(""+carBean.getTotalRows());
                            }

                        }else if(checkType.equals(ScreenDataLocal.CHECK_CAR_PRICE)){
                            CarBean carBean = data.getData();
                            if(priceShadowPopupView!=null){
                                priceShadowPopupView.checkColor(""+carBean.getTotalRows());
                            }
                        }else if (checkType.equals(ScreenDataLocal.CHECK_CAR_NEW_SCREEN)){
                            CarBean carBean = data.getData();
                            if(newScreenFullScreenPopup!=null){
                                newScreenFullScreenPopup.checkColor(""+carBean.getTotalRows());
                            }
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
    //智能排序
    private void showSortPartShadow(View view) {
        // The sort popup is built once and kept; later taps only call show() on it, so the
        // callbacks and tab colour changes set here keep applying.
        if(sortPartShadowPopupView==null){
            sortPartShadowPopupView = new SortPartShadowPopupView(getContext());
            sortPartShadowPopupView.setList(sortBeanList);
            sortPartShadowPopupView.setOnSortOnclick(new SortPartShadowPopupView.OnSortOnclick() {
                        @Override
                        public void onResetClick() {

                        }

                        @Override
                        public void onCompleteClick(String sortName,String typeId) {

                            tv_px.setText(sortName);
                            // The chosen id replaces sortType and page 1 reloads with the overlay,
                            // keeping all chips.
                            sortType = typeId;
                            getCar(true);

                        }
                    }
            );
            new XPopup.Builder(getContext())
                    .atView(view)
                    .animationDuration(250)
                    .shadowBgColor(getColor(R.color.color_bg_xpopup))
                    .isLightStatusBar(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            changeColorYes(tv_px, iv_px_arrow);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            changeColorNO(tv_px, iv_px_arrow);
                        }
                    }).asCustom(sortPartShadowPopupView).show();


        }else{
            sortPartShadowPopupView.show();
        }

    }
    /**
     * Central step after chip changes. A non-empty list shows only the header row, leaving the
     * outer row to the scroll listener; an empty list hides both rows. Both cases reload page 1
     * with the overlay, so the list follows the chips.
     */
    public void ShowHideAdapter(){
        if(buyCarCleanAdapter.getData().size()>0){
            recycler_clear_sx.setVisibility(View.VISIBLE);
        }else  if(buyCarCleanAdapter.getData().size()==0){
            recycler_clear_sx_wai.setVisibility(View.GONE);

            recycler_clear_sx.setVisibility(View.GONE);
        }

        getCar(true);
    }

    /**
     * Adds a chip for a chosen option or, when one with the same parameter string exists, replaces
     * it in place so the chip keeps its position. It does not reload; onActivityResult calls
     * ShowHideAdapter after its two updates.
     */
    public void OnclickModelItemAddUpdate(String ParameterString,String cleanAdapterName,String id,OnclickTextTypeBean onclickTextTypeBean){
        int po = Screen(ParameterString,buyCarCleanAdapter);
        if(po==-1){
            buyCarCleanAdapter.addData(new ScreenListBean(ParameterString,cleanAdapterName,id,onclickTextTypeBean));
        }else{
           buyCarCleanAdapter.setData(po,new ScreenListBean(ParameterString,cleanAdapterName,id,onclickTextTypeBean));
        }
    }

    /**
     * Same add-or-replace rule for slider chips, storing the NProgressBean so progressReset can
     * later find them by parameter value.
     */
    public void ProgressItemAddUpdate(String ParameterString,String cleanAdapterName,String id,NProgressBean nProgressBean){
        int po = Screen(ParameterString,buyCarCleanAdapter);
        if(po==-1){
            buyCarCleanAdapter.addData(new ScreenListBean(ParameterString,cleanAdapterName,id,nProgressBean));
        }else{
            buyCarCleanAdapter.setData(po,new ScreenListBean(ParameterString,cleanAdapterName,id,nProgressBean));
        }
    }
    //车龄里程
    private void showAutoAgeMileageShadow(View view) {

            // Rebuilt on each tap from the current chips, unlike the sort popup, so it always
            // opens with the active ranges.
            autoAgeMileageShadowPopupView = new AutoShadowPopupView(getContext(),buyCarCleanAdapter.getData());

            autoAgeMileageShadowPopupView.setOnAgeMileageOnclick(new AutoShadowPopupView.OnAgeMileageOnclick() {
                @Override
                public void onCompleteClick(List<ScreenListBean> screenListBeans) {
                    // Applies the slider values as chips, with one reload inside chooseProgress,
                    // before closing.
                    chooseProgress(screenListBeans);

                    autoAgeMileageShadowPopupView.dismiss();
                }

                @Override
                public void onResetClick(List<MultipleItem> listMultipleItem) {

                    // Removes the chips for the reset sliders and reloads, then closes.
                    progressReset(listMultipleItem);
                    autoAgeMileageShadowPopupView.dismiss();
                }

                @Override
                public void refCarNum(List<ScreenListBean> screenLists, String checkType) {
                    // Count preview for the sliders' current values through getData.
                    getData(screenLists,checkType);
                }
            });
            new XPopup.Builder(getContext())
                    .atView(view)
                    .animationDuration(250)
                    .shadowBgColor(getColor(R.color.color_bg_xpopup))
                    .isLightStatusBar(true)
                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            changeColorYes(tv_lc, iv_lc_arrow);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {
                            changeColorNO(tv_lc, iv_lc_arrow);
                        }
                    }).asCustom(autoAgeMileageShadowPopupView).show();
    }
    //价格
    private void showPriceShadowPopupView(View view) {

            // Also rebuilt on each tap from the current chips; its callbacks mirror the age and
            // mileage popup.
            priceShadowPopupView = new PriceShadowPopupView(getContext(), buyCarCleanAdapter.getData());
            priceShadowPopupView.setOnAgeMileageOnclick(new PriceShadowPopupView.OnAgeMileageOnclick() {
                @Override
                public void onCompleteClick(List<ScreenListBean> screenListBeans) {
                    chooseProgress(screenListBeans);
                    priceShadowPopupView.dismiss();
                }

                @Override
                public void onResetClick(List<MultipleItem> resetListMultipleItem) {
                    progressReset(resetListMultipleItem);
                    priceShadowPopupView.dismiss();
                }

                @Override
                public void refCarNum(List<ScreenListBean> screenLists, String checkType) {
                    getData(screenLists,checkType);
                }
            });
            new XPopup.Builder(getContext())
                    .atView(view)
                    .animationDuration(250)
                    .shadowBgColor(getColor(R.color.color_bg_xpopup))
                    .isLightStatusBar(true)

                    .setPopupCallback(new SimpleCallback() {
                        @Override
                        public void onShow(BasePopupView popupView) {
                            changeColorYes(tv_jg, iv_jg_arrow);
                        }

                        @Override
                        public void onDismiss(BasePopupView popupView) {

                            changeColorNO(tv_jg, iv_jg_arrow);

                        }
                    }).asCustom(priceShadowPopupView).show();




    }
    /**
     * Turns each slider selection into a chip. changeRangName builds the chip label; when that
     * label equals SeekBarUtils.rangeNameRight the slider covers its whole range, so chips with
     * that parameter value are removed instead. Otherwise the chip is added or replaced, with an
     * id built by changeRangPriceParameter from the two ends.
     */
    public void chooseProgress(List<ScreenListBean> screenListBeans){


        for(int i=0;i<screenListBeans.size();i++){
            // Beans without an NProgressBean are skipped, so only slider entries affect the chips.
            if(screenListBeans.get(i).getnProgressBean()!=null){
                NProgressBean nProgressBean = screenListBeans.get(i).getnProgressBean();
                String rangName = SeekBarUtils.changeRangName(nProgressBean.getRangeNameLeft(),nProgressBean.getRangeNameRight(),nProgressBean.getUnits());
                if(rangName.equals(SeekBarUtils.rangeNameRight)){//没动
                    for(int m=0;m<buyCarCleanAdapter.getData().size();m++){
                        if(nProgressBean.getParameterValue().equals(buyCarCleanAdapter.getData().get(m).getParameterString())){
                            buyCarCleanAdapter.remove(m);
                        }
                    }
                }else{

                    ProgressItemAddUpdate(nProgressBean.getParameterValue(),rangName,SeekBarUtils.changeRangPriceParameter(nProgressBean.getRangeNameLeft(),nProgressBean.getRangeNameRight()),nProgressBean);



                }
            }
        }
        // One reload for the whole batch, after every slider has been processed.
        ShowHideAdapter();
    }
    /**
     * Removes each slider chip whose parameter value matches one of the popup's reset items, then
     * reloads once.
     */
    public void progressReset(List<MultipleItem> resetListMultipleItem){

        // Iterating from the end lets remove(i) run without shifting indexes still to be visited;
        // break stops the inner loop once the chip at i is gone.
        for(int i=buyCarCleanAdapter.getData().size()-1;i>=0;i--){
            if(buyCarCleanAdapter.getData().get(i).getnProgressBean()!=null){
                for(int a=0;a<resetListMultipleItem.size();a++){
                    if(buyCarCleanAdapter.getData().get(i).getnProgressBean().getParameterValue()==resetListMultipleItem.get(a).getScreenBDClassBean().getnProgressBean().getParameterValue()){
                        buyCarCleanAdapter.remove(i);
                        break;
                    }
                }
            }
        }
        ShowHideAdapter();
    }

    //颜色
    public void changeColorYes(TextView textView, ImageView imageView) {
        textView.setTextColor(getColor(R.color.home_blue));

        imageView.setBackground(getResources().getDrawable(R.mipmap.sx_ic_xiala_l));


    }
    public void changeColorNO(TextView textView, ImageView imageView) {
        textView.setTextColor(getColor(R.color.buycar_sx));
        imageView.setBackground(getResources().getDrawable(R.mipmap.sx_ic_xiala));
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters here rather than in onDestroyView, matching the guarded registration that
        // lasts across view recreation.
        EventBus.getDefault().unregister(this);
    }


    /**
     * Supplies the layout on which StatusAction's loading, complete and error states are drawn.
     */
    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SortEvent event) {
        if(sortPartShadowPopupView!=null){
            tv_px.setText("最新上架");
            sortType="1";
            sortBeanList = sortBeanNewList();
            sortPartShadowPopupView.setREf(sortBeanList);

        }else{
            tv_px.setText("最新上架");
            sortType="1";
            sortBeanList = sortBeanNewList();

        }
        getCar(true);

    }





    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // Only the first result is checked; a grant starts location and opens the city
                // list for result 101, as the XXPermissions path does.
                if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationUtils.startLocation();// 开始定位
                    Intent intent = new Intent(getContext(), LocationListActivity.class);
                    startActivityForResult(intent, 101);
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        //销毁消息处理器
        removeCallbacks();
        //停止并销毁定位
        if (locationUtils!=null){
            // Stopped before being destroyed, and only when initView has created it.
            locationUtils.stopLocation();// 停止定位
            locationUtils.destroyLocation();// 销毁定位
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if(messageEvent==MessageEvent.LOCATION){
            if (!TextUtils.isEmpty(LocationUtils.city)){
                //未选择城市时显示定位到的城市
                if(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity).equals(LocalConstant.MapString.DefaultCity)){
                    tv_address.setText(LocationUtils.city);
                }else{
                    // A city chosen earlier from the list, stored under CITYIDWString, takes
                    // precedence over the located one.
                    tv_address.setText(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
                }

            }else{
                // No located city yet: the label prompts a tap, which the lin_city handler turns
                // into a permission request.
                tv_address.setText("点击获取地址");
            }

        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        getActivity();
        // Cancelled or failed results are ignored entirely.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 101:
                    // The chosen city is shown and saved to MMKV, so later location events show
                    // this choice instead of the located city.
                    tv_address.setText(data.getStringExtra("city"));
                    //保存城市
                    MMKVUtils.setStringText(LocalConstant.MapString.CITYIDWString, data.getStringExtra("city"));
                    break;
                case 110:
                    Log.e("ewseefe",""+data.getStringExtra("brandId"));
                    Log.e("ewseefe",""+data.getStringExtra("seriesId"));
                    Log.e("ewseefe",""+data.getStringExtra("seriesName"));
                    Log.e("ewseefe",""+data.getStringExtra("brandName"));

                    // screen is true unless the full-screen popup is showing. Then, when a brand
                    // name came back, both a brand chip and a series chip are added or replaced
                    // and one reload follows; with no brand name nothing changes.
                    if(screen){
                        //品牌
                        if(!TextUtils.isEmpty(data.getStringExtra("brandName"))){

                            OnclickModelItemAddUpdate(ParameterDataLocal.carBrand,data.getStringExtra("brandName"),data.getStringExtra("brandId"),
                                    new OnclickTextTypeBean(ParameterDataLocal.carBrand,data.getStringExtra("brandName"),data.getStringExtra("brandId"),data.getStringExtra("seriesId")));
                            OnclickModelItemAddUpdate(ParameterDataLocal.carBrandG,data.getStringExtra("seriesName"),data.getStringExtra("seriesId"),
                                    new OnclickTextTypeBean(ParameterDataLocal.carBrandG,data.getStringExtra("seriesName"),data.getStringExtra("brandId"),data.getStringExtra("seriesId")));

                            ShowHideAdapter();
                        }
                    }else{
                        // With the popup open, the choice is sent to the row that asked for it,
                        // and the chips stay as they are until the popup reports back.
                        if(modelPosition!=-1 ){
                            if(newScreenFullScreenPopup!=null){
                                newScreenFullScreenPopup.changeOnclickTextType(modelPosition,data.getStringExtra("brandName"),data.getStringExtra("seriesName"),data.getStringExtra("brandId"),data.getStringExtra("seriesId"));
                            }
                        }
                    }


                    break;

            }

        }
    }

    /**
     * True while the full-screen filter popup is closed; that popup's show and dismiss callbacks
     * flip it.
     */
    boolean screen = true;
    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Location starts and the city list opens only when every requested permission is granted; a
     * denial does nothing.
     */
    public void XXPermissionsPosition() {
        XXPermissions.with(this)
                .permission("android.permission.ACCESS_FINE_LOCATION")
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            locationUtils.startLocation();// 开始定位
                            Intent intent = new Intent(getContext(), LocationListActivity.class);
                            startActivityForResult(intent, 101);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {

                    }
                });

    }

    @Override
    public boolean isStatusBarEnabled() {
        // Returns the opposite of the base class's setting for this fragment.
        return !super.isStatusBarEnabled();
    }

    /**
     * Left empty; views are bound in the no-argument initView.
     */
    @Override
    protected void initView(ViewGroup rootView) {

    }
}
