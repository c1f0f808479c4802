/*
 * Runs a car listing screen with two list tabs, a third tab holding a sell-car form, a banner
 * carousel and an unread-message badge. Tab taps set type and call setInit, which for the list
 * tabs resets the filters and page and loads the first page through getCarBug; that method's
 * success then fetches the banner images through getAds. Refresh, paging and every filter change
 * go through getCar instead. Filter state lives in shared fields (sortType, minPrice, maxPrice,
 * brandId, seriesId, object, page) that click handlers, the price slider and EventBus subscribers
 * update, setting page back to 1 before calling getCar. The sell form is checked field by field
 * before sellCar posts it, and the EventBus registration made in initView is undone in
 * onDestroyView.
 */
package com.valvotra.htjxuser.fragment.no;

import com.valvotra.htjxuser.w.other.AppConfig;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.borax.lib.utils.ToastUtils;
import com.borax.lib.utils.Utils;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.HttpCallback;
import com.orhanobut.logger.Logger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.bannerview.BaseViewHolder;
import com.zhpan.bannerview.utils.BannerUtils;
import com.valvotra.htjxuser.EventBus.BuyCarEvent;
import com.valvotra.htjxuser.EventBus.CarAssessEvent;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.EventBus.ScreenEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.Utils.GlideUtils;
import com.valvotra.htjxuser.Utils.HtUtils;
import com.valvotra.htjxuser.Utils.TimeSelector.CustomDatePicker;
import com.valvotra.htjxuser.activity.ScreenActivity;
import com.valvotra.htjxuser.activity.SearchActivity;
import com.valvotra.htjxuser.activity.SelectBrand2Activity;
import com.valvotra.htjxuser.adapter.PriceSortAdapter;
import com.valvotra.htjxuser.adapter.SortAdapter;
import com.valvotra.htjxuser.bean.AdsBean;
import com.valvotra.htjxuser.bean.AdsDetailBean;
import com.valvotra.htjxuser.bean.SortBean;
import com.valvotra.htjxuser.dialog.AddressDialog;
import com.valvotra.htjxuser.dialog.CarNumDialog;
import com.valvotra.htjxuser.photoview.PhotoViewActivity;
import com.valvotra.htjxuser.view.MyListView;
import com.valvotra.htjxuser.view.RangeSeekBar;
import com.valvotra.htjxuser.w.adapter.BuyCarFragmentAdapter;
import com.valvotra.htjxuser.w.api.BannerDetailApi;
import com.valvotra.htjxuser.w.api.BannerListApi;
import com.valvotra.htjxuser.w.api.MessageUserCountApi;
import com.valvotra.htjxuser.w.api.ResourceDetailApi;
import com.valvotra.htjxuser.w.api.SellCarAddApi;
import com.valvotra.htjxuser.w.api.ShoppingCarBuyCarApi;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.app.TitleBarNewFragment;
import com.valvotra.htjxuser.w.model.HttpData;
import com.valvotra.htjxuser.w.model.HttpListData;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The ButterKnife-bound view fields are set in initView and released by unbinder in onDestroyView,
 * so handlers that touch them depend on the view being alive.
 */
public class BuyCarFragment extends TitleBarNewFragment<AppActivity> {

    @BindView(R.id.tv_message_num)
    TextView tvMessageNum;
    @BindView(R.id.ly_message)
    LinearLayout lyMessage;
    /**
     * Returned by ButterKnife.bind in initView; onDestroyView calls unbind on it, so initView must
     * have run before the view is destroyed.
     */
    Unbinder unbinder;
    /**
     * Not bound by ButterKnife; looked up by id in initData. The lifecycle callbacks null-check it
     * because they can run before that lookup.
     */
    BannerViewPager bannerHead;
    @BindView(R.id.ly_notice)
    LinearLayout lyNotice;
    @BindView(R.id.tv_notice)
    TextView tvNotice;
    @BindView(R.id.tv_one)
    TextView tvOne;
    @BindView(R.id.iv_one)
    ImageView ivOne;
    @BindView(R.id.rl_one)
    RelativeLayout rlOne;
    @BindView(R.id.tv_two)
    TextView tvTwo;
    @BindView(R.id.iv_two)
    ImageView ivTwo;
    @BindView(R.id.rl_two)
    RelativeLayout rlTwo;
    @BindView(R.id.rl_three)
    RelativeLayout rlThree;
    @BindView(R.id.tv_three)
    TextView tvThree;
    @BindView(R.id.iv_three)
    ImageView ivThree;
    @BindView(R.id.ly_four)
    LinearLayout lyFour;
    @BindView(R.id.ly_sort)
    LinearLayout lySort;
    @BindView(R.id.ly_bg)
    LinearLayout lyBg;
    @BindView(R.id.list_two_view)
    MyListView listTwoView;
    @BindView(R.id.swipeLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.list_view)
    MyListView listView;
    @BindView(R.id.tv_car_brand)
    TextView tvCarBrand;
    @BindView(R.id.tv_car_city)
    TextView tvCarCity;
    @BindView(R.id.et_car_num)
    EditText etCarNum;
    @BindView(R.id.tv_car_time)
    TextView tvCarTime;
    @BindView(R.id.et_car_mileage)
    EditText etCarMileage;
    @BindView(R.id.tv_sell)
    TextView tvSell;
    @BindView(R.id.ly_buy_car)
    LinearLayout lyBuyCar;
    @BindView(R.id.rl_ad_root)
    RelativeLayout rlAdRoot;
    @BindView(R.id.tv_sort)
    TextView tvSort;
    @BindView(R.id.ly_two)
    LinearLayout lyTwo;
    @BindView(R.id.ly_one)
    LinearLayout lyOne;
    @BindView(R.id.ly_three)
    LinearLayout lyThree;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_price_result)
    TextView tvPriceResult;
    @BindView(R.id.range_seekbar)
    RangeSeekBar rangeSeekbar;
    @BindView(R.id.recycler_price_view)
    RecyclerView recyclerPriceView;
    @BindView(R.id.ly_price)
    LinearLayout lyPrice;
    @BindView(R.id.tv_price_sort)
    TextView tvPriceSort;
    @BindView(R.id.ly_price_bg)
    LinearLayout lyPriceBg;
    @BindView(R.id.tv_brand_sort)
    TextView tvBrandSort;
    @BindView(R.id.tv_screen)
    TextView tvScreen;
    /**
     * Doubles as the selected tab and the saleType sent with each list request: 2 for the first
     * tab, 1 for the second and 3 for the sell form, which loads no list.
     */
    int type;
    /**
     * Recreated on every page-1 response so the list starts empty. Later pages append to the same
     * instance.
     */
    BuyCarFragmentAdapter adapter;
    SortAdapter sortAdapter;
    Intent intent;
    /**
     * Current time as "yyyy-MM-dd HH:mm", taken once in setView. It is the upper bound of the date
     * picker and the initial value of time.
     */
    String now;
    List<String> list = new ArrayList<>();
    /**
     * Backs the sort dropdown; the entry whose type is "1" is the one drawn as chosen, and the
     * item click handler keeps at most one such entry.
     */
    List<SortBean> dataList = new ArrayList<>();
    /**
     * Price buckets shown in the grid, each with min and max strings; an empty string marks an
     * open end.
     */
    List<SortBean> priceList = new ArrayList<>();
    /**
     * Rebuilt on every tap of the registration-date field by initDatePicker, then shown.
     */
    private CustomDatePicker picker;

    public static BuyCarFragment newInstance() {
        BuyCarFragment fragment = new BuyCarFragment();
        return fragment;
    }

    /**
     * Restarts the carousel that onPause stopped and refreshes the badge each time the fragment
     * returns to the foreground.
     */
    @Override
    public void onResume() {
        super.onResume();
        // 开始轮播
        if (bannerHead != null) {
            bannerHead.startLoop();
        }
        messageCount(tvMessageNum);
    }

    /**
     * Does nothing unless the "is_login" preference is true. Otherwise it fetches the unread count
     * and shows it on textView, or hides textView when the count is zero or less.
     */
    public void messageCount(TextView textView) {
        if (!Utils.getSharedPreferencesBoolean(getActivity(), "is_login")) {
            return;
        }
        EasyHttp.get(this)
                .api(new MessageUserCountApi())
                .request(new HttpCallback<MessageUserCountApi.Bean>(this) {
                    @Override
                    public void onSucceed(MessageUserCountApi.Bean bean) {
                        // The count is turned into text first. A value such as 3.0 becomes "3.0",
                        // and the replace below turns it into "3" so Integer.valueOf can parse it.
                        String pricec = "" + bean.getData();
                        if (pricec.contains(".")) {
                            pricec = pricec.replace(".0", "");
                        }
                        Integer intentC = Integer.valueOf(pricec);
                        // Only a positive count makes the badge visible; 0 hides it instead of
                        // showing "0".
                        if (intentC > 0) {
                            textView.setVisibility(View.VISIBLE);
                            textView.setText(pricec);
                        } else {
                            textView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Releases the ButterKnife bindings and the EventBus subscription made in initView, so events
     * arriving after this point no longer reach the subscribers.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        EventBus.getDefault().unregister(this);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.buy_car_fragment;
    }

    @Override
    protected void initView(ViewGroup container) {

    }

    @Override
    protected void initView() {
        // Binding has to come before setView and every handler that reads the bound fields.
        unbinder = ButterKnife.bind(this, getView());
        // Registers the four @Subscribe methods below; this pairs with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // The agreement toggle starts selected, so the sell form passes its last check unless the
        // user deselects it.
        lyNotice.setSelected(true);
        setView();
    }

    /**
     * Sets up the carousel: indicator style and sizes, SimpleAdapter for page views, and the page
     * click handler.
     */
    @Override
    protected void initData() {

        bannerHead = findViewById(R.id.banner_view);
        bannerHead.setFilterTouchesWhenObscured(true);
        int selectedWidth = getResources().getDimensionPixelOffset(R.dimen.dp_14);
        int normalWidth = getResources().getDimensionPixelOffset(R.dimen.dp_5);
        // Indicator width is 5dp for normal dots and 14dp for the selected one, both 5dp high and
        // white in both states.
        bannerHead.setIndicatorStyle(4)
                .setIndicatorSliderGap(BannerUtils.dp2px(5))
                .setIndicatorSlideMode(4)
                .setIndicatorHeight(getResources().getDimensionPixelOffset(R.dimen.dp_5))
                .setIndicatorSliderColor(getResources().getColor(R.color.white), getResources().getColor(R.color.white))
                .setIndicatorSliderWidth(normalWidth, selectedWidth)
                .setAdapter(new SimpleAdapter())
                .create();
        // The clicked page's data is read back from the banner, cast to AdsBean.DataBean; getAds
        // is the only place that fills it.
        bannerHead.setOnPageClickListener(new BannerViewPager.OnPageClickListener() {
            @Override
            public void onPageClick(View clickedView, int position) {
                AdsBean.DataBean bean = (AdsBean.DataBean) bannerHead.getData().get(position);
                // A banner with a non-empty type opens its detail through bannerDetail. One
                // without a type shows its image full-screen in PhotoViewActivity.
                if (!TextUtils.isEmpty(bean.getType())) {
                    bannerDetail(bean.getId());
                } else {
                    List<String> list = new ArrayList<>();
                    // The full image address is the configured file host prefix followed by the
                    // banner's imgUrl. The viewer gets a one-item list and starts at index 0.
                    list.add(AppConfig.fileHost("https://cdn.example/") + bean.getImgUrl());
                    Intent intent = new Intent(getContext(), PhotoViewActivity.class);
                    intent.putExtra("piclist", (Serializable) list);
                    intent.putExtra("current", 0);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Posts the banner id and hands the returned detail to HtUtils.getData, which decides what to
     * open.
     */
    public void bannerDetail(String id) {
        EasyHttp.post(this)
                .api(new BannerDetailApi().setId(id))
                .request(new HttpCallback<HttpData<AdsDetailBean>>(this) {
                    @Override
                    public void onSucceed(HttpData<AdsDetailBean> listHttpData) {

                        AdsDetailBean bean = listHttpData.getData();

                        HtUtils.getData(getContext(), bean);
                    }
                });
    }

    /**
     * Loads a page of cars with the current filters. Only after a successful response does it
     * request ads for the region given in ad, so the banner is refreshed together with the list
     * when a tab is selected.
     */
    private void getCarBug(String ad) {
        ShoppingCarBuyCarApi api = new ShoppingCarBuyCarApi();
        api.setPageNo(page + "");
        api.setPageSize("20");
        api.setSaleType(type + "");
        api.setSortType(sortType);
        api.setMaxPrice(maxPrice);
        api.setMinPrice(minPrice);
        api.setBrandId(brandId);
        api.setSeriesId(seriesId);
        // The screen filter is sent only when it holds at least one key. After resetSort it is a
        // new, empty object and is left out.
        if (object.length() > 0) {
            api.setScreen(object);
        }
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpListData<ShoppingCarBuyCarApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ShoppingCarBuyCarApi.Bean> listHttpData) {
                        // Both refresh and load-more indicators are stopped, since either gesture
                        // may have started the request.
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        // Page 1 swaps in a new adapter, which drops previous rows, for example
                        // after a filter change. Higher pages append to the existing adapter.
                        if (page == 1) {
                            adapter = new BuyCarFragmentAdapter(getContext(), null);
                            listView.setAdapter(adapter);
                            adapter.refreshData(listHttpData.getData().getRows());
                        } else {
                            adapter.loadMore(listHttpData.getData().getRows());
                        }

                        getAds(ad);
                    }
                });
    }

    /**
     * Same request and success handling as getCarBug, without the ads fetch. It is used for
     * pull-to-refresh, load-more and every filter change.
     */
    private void getCar() {
        ShoppingCarBuyCarApi api = new ShoppingCarBuyCarApi();
        api.setPageNo(page + "");
        api.setPageSize("20");
        api.setSaleType(type + "");
        api.setSortType(sortType);
        api.setMaxPrice(maxPrice);
        api.setMinPrice(minPrice);
        api.setBrandId(brandId);
        api.setSeriesId(seriesId);
        if (object.length() > 0) {
            api.setScreen(object);
        }
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpListData<ShoppingCarBuyCarApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpListData<ShoppingCarBuyCarApi.Bean> listHttpData) {
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        if (page == 1) {
                            adapter = new BuyCarFragmentAdapter(getContext(), null);
                            listView.setAdapter(adapter);
                            adapter.refreshData(listHttpData.getData().getRows());
                        } else {
                            adapter.loadMore(listHttpData.getData().getRows());
                        }
                    }

                    // Stops both indicators so a failed request does not leave the spinner
                    // running, then lets the base callback handle the error.
                    @Override
                    public void onFail(Exception e) {
                        mSwipeRefreshLayout.finishRefresh();
                        mSwipeRefreshLayout.finishLoadMore();
                        // Rolls back the increment made by load-more; for example, a failed page 3
                        // sets page back to 2. Page 1 is never lowered.
                        if (page > 1) {
                            page -= 1;
                        }
                        super.onFail(e);
                    }
                });
    }

    /**
     * Fetches the carousel images for a region code: "2" and "3" come from the list tabs, "4" from
     * the sell tab.
     */
    private void getAds(final String type) {
        EasyHttp.post(this)
                .api(new BannerListApi().setRegion(type))
                .request(new HttpCallback<String>(this) {
                    // onStart and onEnd are overridden with empty bodies and no super call, so the
                    // callback's default start and end handling does not run for this request.
                    @Override
                    public void onStart(Call call) {
                    }

                    @Override
                    public void onEnd(Call call) {
                    }

                    @Override
                    public void onSucceed(String result) {
                        Logger.d("广告" + type + result);
                        // The raw string is parsed with fastjson into AdsBean.
                        AdsBean bean = JSON.parseObject(result, AdsBean.class);
                        // An empty ad list leaves the current banner pages in place instead of
                        // clearing them.
                        if (bean.getData().size() > 0) {
                            bannerHead.refreshData(bean.getData());
                        }
                    }
                });
    }

    /**
     * 我的卖车
     */

    private void sellCar() {
        // Builds the sell request from the region codes stored by setCode, the brand, series and
        // model ids from the last CarAssessEvent, and the raw form text. onViewClicked validates
        // these fields before calling here.
        SellCarAddApi api = new SellCarAddApi();
        api.setProvCode(code1 + "");
        api.setCityCode(code2 + "");
        api.setAreaCode(code3 + "");
        api.setCarNumber(etCarNum.getText().toString());
        api.setModelId(carModelId);
        api.setBrandId(brandId);
        api.setSeriesId(seriesId);
        // The date shown in the field (date part only, set by the picker handler) goes through
        // Utils.dataOne before it is sent.
        api.setFirstTime(Utils.dataOne(tvCarTime.getText().toString()));
        api.setMileage(etCarMileage.getText().toString());
        EasyHttp.post(this)
                .api(api)
                .request(new HttpCallback<HttpData<SellCarAddApi.Bean>>(this) {
                    @Override
                    public void onSucceed(HttpData<SellCarAddApi.Bean> listHttpData) {
                        toast("提交成功");
                    }
                });
    }

    /**
     * Requests the "userRead" resource when the notice text is tapped; the response is only
     * logged.
     */
    private void getResource() {
        EasyHttp.post(this)
                .api(new ResourceDetailApi().setIdentifies("userRead"))
                .request(new HttpCallback<String>(this) {
                    @Override
                    public void onSucceed(String result) {
                        Log.d("ewfefeef", result);

                    }
                });


    }

    /**
     * One-time screen setup: opens the first tab, wires refresh, paging and list clicks, fills the
     * sort and price choices, configures the price slider and records now.
     */
    private void setView() {
        // type 2 selects the first tab, and setInit loads its list and its ads.
        type = 2;
        setInit();

        lyOne.setSelected(false);
        lyBg.setVisibility(View.GONE);
        lyTwo.setSelected(false);
        lyPrice.setVisibility(View.GONE);
        // The plate field accepts no typing; tapping it opens CarNumDialog, which writes into it.
        etCarNum.setInputType(InputType.TYPE_NULL);
        etCarNum.setKeyListener(null);
        mSwipeRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A pull-to-refresh reloads from page 1 and clears every filter and its label
                // through resetSort.
                page = 1;
                resetSort();
                getCar();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // page is raised before the request. A page that fails to load is taken back in
                // getCar's failure handling, so the next load-more asks for it again.
                page += 1;
                getCar();
            }
        });

        // Selecting a sort option marks only that row, sets the label, closes the dropdown and
        // reloads from page 1 with the matching sortType.
        listTwoView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Single choice: the clicked row gets type "1" and every other row gets null,
                // which the adapter uses to draw the checked state.
                for (int i = 0; i < dataList.size(); i++) {
                    if (i == position) {
                        dataList.get(i).setType("1");
                    } else {
                        dataList.get(i).setType(null);

                    }
                }
                tvSort.setText(dataList.get(position).getName());
                tvSort.setTextColor(getContext().getResources().getColor(R.color.text007));
                sortAdapter.notifyDataSetChanged();
                lyBg.setVisibility(View.GONE);
                lyOne.setSelected(false);
                // Row positions do not map to sortType in order. Position 0 sends "", 1 sends "1",
                // 2 sends "3", 3 sends "4", 4 sends "5" and 5 sends "2". For example, tapping the
                // third option (position 2) sends "3".
                if (position == 0) {
                    sortType = "";
                } else if (position == 1) {
                    sortType = "1";
                } else if (position == 2) {
                    sortType = "3";
                } else if (position == 3) {
                    sortType = "4";
                } else if (position == 4) {
                    sortType = "5";
                } else if (position == 5) {
                    sortType = "2";
                }
                page = 1;
                getCar();
            }
        });

        // Tapping a car only logs its id.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                Log.d("车id","" +  adapter.getData().get(position).getId());

            }
        });
        // One SortBean per sortData label, none chosen yet. Clearing first prevents duplicate rows
        // if setView runs again.
        dataList.clear();
        for (int i = 0; i < sortData.length; i++) {
            SortBean sortBean = new SortBean();
            sortBean.setName(sortData[i]);
            sortBean.setType(null);
            dataList.add(sortBean);
        }
        sortAdapter = new SortAdapter(getContext());
        listTwoView.setAdapter(sortAdapter);
        listTwoView.setAdapter(sortAdapter);
        sortAdapter.refreshData(dataList);
        // Builds the nine price buckets from priceData, with bounds set by index in the switch
        // below.
        priceList.clear();
        for (int i = 0; i < priceData.length; i++) {
            SortBean sortBean = new SortBean();
            sortBean.setName(priceData[i]);
            sortBean.setType(null);
            // Each bucket's min and max line up with its label in priceData; index 0 has both
            // bounds empty, and index 8 has min "20" with an empty max.
            switch (i) {
                case 0:
                    sortBean.setMax("");
                    sortBean.setMin("");
                    break;
                case 1:
                    sortBean.setMax("3");
                    sortBean.setMin("0");
                    break;
                case 2:
                    sortBean.setMax("5");
                    sortBean.setMin("3");
                    break;
                case 3:
                    sortBean.setMax("7");
                    sortBean.setMin("5");
                    break;
                case 4:
                    sortBean.setMax("9");
                    sortBean.setMin("7");
                    break;
                case 5:
                    sortBean.setMax("12");
                    sortBean.setMin("9");
                    break;
                case 6:
                    sortBean.setMax("16");
                    sortBean.setMin("12");
                    break;
                case 7:
                    sortBean.setMax("20");
                    sortBean.setMin("16");
                    break;
                case 8:
                    sortBean.setMax("");
                    sortBean.setMin("20");
                    break;
            }
            priceList.add(sortBean);
        }
        // Price buckets are laid out four per row, so nine buckets fill three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
        recyclerPriceView.setLayoutManager(gridLayoutManager);
        PriceSortAdapter priceSortAdapter = new PriceSortAdapter(getContext(), priceList);
        recyclerPriceView.setAdapter(priceSortAdapter);
        // The slider covers 0 to 50 and starts at the full range; 50 at the right end stands for
        // no upper limit.
        rangeSeekbar.setRules(0f, 50f, 1, 1);
        // 要确定滑动区间值
        rangeSeekbar.setValue(0f, 50f);
        rangeSeekbar.setOnRangeChangedListener(new RangeSeekBar.OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue) {
                // Slider moves only stage the values as whole-number strings. Nothing is sent
                // until tv_price_result is tapped. For example, 12.7 and 50.0 become "12" and
                // "50".
                leftPrice = (int) leftValue + "";
                rightPrice = (int) rightValue + "";
                // With the right end at 50 the label reads "12 - 不限" for a left value of 12;
                // otherwise, for example, "12 - 30万".
                if ((int) rightValue == 50) {
                    tvPrice.setText((int) leftValue + " - " + "不限");
                } else {
                    tvPrice.setText((int) leftValue + " - " + (int) rightValue + "万");
                }
            }
        });

        // Formatted with the China locale to match the picker's "yyyy-MM-dd HH:mm" format.
        now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        time = now;
    }

    // 重顶置
    private void setInit() {
        // Types 1 and 2 clear page and filters, bold their own tab, show the list and sort bar,
        // and load the list with its ads. Type 3 hides the list and shows the sell form.
        switch (type) {
            case 1:
                page = 1;
                resetSort();
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.GONE);

                ivTwo.setVisibility(View.VISIBLE);

                ivThree.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                lyBuyCar.setVisibility(View.GONE);

                lySort.setVisibility(View.VISIBLE);

                // The second tab loads ads for region "3" once its first page succeeds.
                getCarBug("3");
                break;
            case 2:
                page = 1;
                resetSort();
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                ivOne.setVisibility(View.VISIBLE);

                ivTwo.setVisibility(View.GONE);

                ivThree.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);

                lyBuyCar.setVisibility(View.GONE);
                lySort.setVisibility(View.VISIBLE);

                // The first tab loads ads for region "2" once its first page succeeds.
                getCarBug("2");
                break;

            // The sell tab neither resets the filters nor requests cars; it only shows the form
            // and loads ads for region "4".
            case 3:
                tvOne.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvTwo.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvThree.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                ivOne.setVisibility(View.GONE);

                ivTwo.setVisibility(View.GONE);
                ivThree.setVisibility(View.VISIBLE);
                lyBuyCar.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                lySort.setVisibility(View.GONE);
                getAds("4");
                break;
        }
    }

    /**
     * Empty means no sort chosen. It is set from the sort dropdown and cleared by resetSort.
     */
    String sortType = "";
    /**
     * Upper price bound as a string. It comes from BuyCarEvent or the slider; empty when no bound
     * is chosen.
     */
    String maxPrice = "";
    String minPrice = "";
    /**
     * 1-based page number sent with each list request. Load-more raises it, and getCar's failure
     * path lowers it again.
     */
    int page = 1;

    /**
     * Labels of the sort dropdown. Their positions are translated to sortType codes in the item
     * click handler, not sent directly.
     */
    String[] sortData = {"智能排序", "最新上架", "价格最低", "价格最高", "车龄最短", "里程最少"};
    String[] priceData = {"不限", "3万以下", "3-5万", "5-7万", "7-9万", "9-12万", "12-16万", "16-20万", "20万以上"};
    /**
     * Slider values staged by onRangeChanged. Both stay empty until the slider first moves.
     */
    String leftPrice = "";
    String rightPrice = "";
    /**
     * Handles tab switches, the two dropdown toggles, opening search, screen and brand pickers,
     * the badge and the agreement toggle.
     */
    @OnClick({R.id.tv_one, R.id.ly_price_bg, R.id.rl_one, R.id.rl_two, R.id.rl_three, R.id.tv_notice, R.id.ly_message, R.id.ly_one, R.id.ly_two, R.id.ly_three, R.id.ly_four, R.id.ly_notice, R.id.ly_bg, R.id.ly_price, R.id.iv_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ly_message:
                HtUtils.jumpMessage(getContext());
                break;
            // The first tab view maps to type 2 and the second to type 1, matching setInit's
            // cases.
            case R.id.rl_one:
                type = 2;
                setInit();
                break;
            case R.id.rl_two:
                type = 1;
                setInit();
                break;
            case R.id.rl_three:
                type = 3;
                setInit();
                break;
            case R.id.tv_notice:
                getResource();
                break;
            case R.id.iv_search:
                //查询
                intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            // Tapping the dimmed backdrop or the price panel closes both dropdowns and clears both
            // toggles' selected state.
            case R.id.ly_bg:
            case R.id.ly_price:
                lyBg.setVisibility(View.GONE);
                lyPrice.setVisibility(View.GONE);
                lyOne.setSelected(false);
                lyTwo.setSelected(false);

                break;
            // Passes the current filters to ScreenActivity. Its result returns as a ScreenEvent,
            // handled by onEvent(ScreenEvent).
            case R.id.ly_four:
                //筛选
                intent = new Intent(getContext(), ScreenActivity.class);
                intent.putExtra("type", type + "");
                intent.putExtra("sortType", sortType);
                intent.putExtra("maxPrice", maxPrice);
                intent.putExtra("minPrice", minPrice);
                intent.putExtra("brandId", brandId);
                intent.putExtra("seriesId", seriesId);
                startActivity(intent);
                break;
            // The price panel toggles. Opening it closes the sort dropdown, so at most one panel
            // is open and lyOne and lyTwo record which.
            case R.id.ly_two:
                if (lyTwo.isSelected()) {
                    lyBg.setVisibility(View.GONE);
                    lyPrice.setVisibility(View.GONE);
                    lyOne.setSelected(false);
                    lyTwo.setSelected(false);
                } else {
                    lyBg.setVisibility(View.GONE);
                    lyOne.setSelected(false);
                    lyPrice.setVisibility(View.VISIBLE);
                    lyTwo.setSelected(true);
                }

                break;
            // Mirrors the price toggle: opening the sort dropdown closes the price panel.
            case R.id.ly_one:
                if (lyOne.isSelected()) {
                    lyBg.setVisibility(View.GONE);
                    lyPrice.setVisibility(View.GONE);
                    lyOne.setSelected(false);
                    lyTwo.setSelected(false);
                } else {
                    lyBg.setVisibility(View.VISIBLE);

                    lyOne.setSelected(true);
                    lyPrice.setVisibility(View.GONE);
                    lyTwo.setSelected(false);
                }
                break;
            case R.id.ly_three:
                //选择品牌车系
                carType = "1";
                // carType was set to "1" just above, so the CarAssessEvent that follows filters
                // the list instead of filling the sell form.
                intent = new Intent(getContext(), SelectBrand2Activity.class);
                intent.putExtra("type", "111");
                startActivityForResult(intent, 1);
                break;
            // Flips the agreement state checked before submitting the sell form.
            case R.id.ly_notice:
                if (lyNotice.isSelected()) {
                    lyNotice.setSelected(false);
                } else {
                    lyNotice.setSelected(true);
                }
                break;
        }
    }

    /**
     * Stops the carousel before super.onPause so it does not keep scrolling while hidden.
     */
    @Override
    public void onPause() {
        // 停止轮播
        if (bannerHead != null) {
            bannerHead.stopLoop();
        }
        super.onPause();
    }

    /**
     * Stops the carousel again for the case where the fragment is destroyed without passing
     * through onPause with a banner set.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // 停止轮播
        if (bannerHead != null) {
            bannerHead.stopLoop();
        }
    }

    /**
     * Binds each AdsBean.DataBean to the item_custom_view page by loading imgUrl into
     * banner_image.
     */
    class SimpleAdapter extends BaseBannerAdapter<AdsBean.DataBean> {

        @Override
        protected void bindData(BaseViewHolder<AdsBean.DataBean> holder, AdsBean.DataBean data, int position, int pageSize) {
            //这里数据根据自己需求自己刷新
            ImageView imageView = (ImageView) holder.findViewById(R.id.banner_image);
            // Loads imgUrl as given. The host prefix is added only for the full-screen viewer in
            // the click handler.
            GlideUtils.loadImageNet(getActivity(), data.getImgUrl(), imageView);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_custom_view;
        }
    }

    /**
     * Brand and series ids filter the list and are also sent with the sell form. All three are set
     * only by the CarAssessEvent handler; resetSort clears brandId and seriesId.
     */
    String brandId = "";
    String carModelId = "";
    String seriesId = "";
    /**
     * Screen filters from the last ScreenEvent; sent only when non-empty and replaced with an
     * empty object by resetSort.
     */
    JSONObject object = new JSONObject();

    /**
     * "1" lets CarAssessEvent update this screen, and "2" makes it ignore those events. It is
     * switched by the CAROUT and CARIN messages.
     */
    String carIn = "1";

    /**
     * Applies a price bucket chosen elsewhere. It copies min and max, reloads from page 1, closes
     * both panels and shows the bucket label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(BuyCarEvent event) {
        // Only BUYCAR events are handled; other event codes in the same class are ignored.
        if (event.event == MessageEvent.BUYCAR) {
            minPrice = event.min;
            maxPrice = event.max;
            // Page is reset before getCar, so the new price range starts a fresh list instead of
            // being appended.
            page = 1;
            getCar();
            tvPriceSort.setTextColor(getContext().getResources().getColor(R.color.text007));
            lyBg.setVisibility(View.GONE);
            lyPrice.setVisibility(View.GONE);
            lyOne.setSelected(false);
            lyTwo.setSelected(false);
            tvPriceSort.setText(event.string);
        }
    }

    /**
     * 品牌车系筛选
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(CarAssessEvent event) {
        // Ignored while carIn is "2". Otherwise the ids are stored whatever carType is; carType
        // then decides whether the list filter label changes and the list reloads, or the sell
        // form's brand text changes.
        if (event.event == MessageEvent.CARASSESS && carIn.equals("1")) {
            seriesId = event.carSeriesId;
            brandId = event.brandId;
            carModelId = event.carModelId;
            // carType "1" comes from the brand filter button: the label is updated and the list
            // reloads from page 1.
            if (carType.equals("1")) {
                tvBrandSort.setText(event.modelName);
                tvBrandSort.setTextColor(getContext().getResources().getColor(R.color.text007));
                page = 1;
                getCar();
            } else if (carType.equals("2")) {
                tvCarBrand.setText(event.modelName);
            }
            Logger.d(brandId + " " + seriesId);
        }
    }

    /**
     * 筛选
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(ScreenEvent event) {
        // Replaces the whole screen filter with the event's JSON and reloads from page 1.
        if (event.event == MessageEvent.SCREEN) {
            object = event.string;
            page = 1;
            getCar();
        }
    }

    /**
     * Toggles carIn on the CAROUT and CARIN messages; any other message leaves it unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)//在ui线程执行
    public void onEvent(MessageEvent message) {
        if (message == MessageEvent.CAROUT) {
            carIn = "2";
        }
        if (message == MessageEvent.CARIN) {
            carIn = "1";
        }
    }

    /**
     * Date the picker opens at. It is set to now in setView, and the picker handler does not
     * change it, because its parameter of the same name shadows this field.
     */
    String time = "";

    /**
     * 时间
     */
    private void initDatePicker(final TextView tvTime) {

        // 日期格式为yyyy-MM-dd HH:mm
        picker = new CustomDatePicker(getContext(), new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                // Keeps only the part before the space, so "yyyy-MM-dd HH:mm" becomes
                // "yyyy-MM-dd"; the form never shows a time.
                String[] time2 = time.split(" ");
                tvTime.setText(time2[0]);
            }
        }, "1970-01-01 00:00", now);
        // Allowed range runs from 1970-01-01 00:00 up to now, so future dates cannot be picked.
        picker.showSpecificTime(false); // 不显示时和分
        picker.setIsLoop(true); // 允许循环滚动
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default locale and returns epoch milliseconds as text.
     * It logs the value in seconds.
     */
    public static String DateFormat(String value) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        String format = "";
        try {
            Date date = sdf.parse(value);
            Logger.d(String.valueOf(date.getTime() / 1000));
            format = String.valueOf(date.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return format;
    }

    /**
     * 品牌车系
     */
    @OnClick({R.id.tv_car_brand, R.id.tv_car_city, R.id.tv_car_time, R.id.tv_sell,R.id.tv_price_result,R.id.et_car_num})
    public void onViewClicked(View view) {
        // Handles the sell form fields and the price slider's confirm button.
        switch (view.getId()) {
            // Opens the plate dialog on the plate field itself, since keyboard input there is
            // disabled in setView.
            case R.id.et_car_num:
                new CarNumDialog(getContext(), R.style.style_dialog, etCarNum).show();
                break;
            case R.id.tv_price_result:
                // Commits the slider range. The right end at its maximum sends no max and reads
                // as "不限" in the label.
                minPrice = leftPrice;
                maxPrice = "50".equals(rightPrice) ? "" : rightPrice;
                page = 1;
                getCar();
                tvPriceSort.setTextColor(getContext().getResources().getColor(R.color.text007));
                lyBg.setVisibility(View.GONE);
                lyPrice.setVisibility(View.GONE);
                lyOne.setSelected(false);
                lyTwo.setSelected(false);
                // Label cases: both bounds empty gives "不限"; min "12" with no max gives "12-不限";
                // min "3" and max "30" give "3-30万".
                tvPriceSort.setText(TextUtils.isEmpty(maxPrice) ? (TextUtils.isEmpty(minPrice) ? "不限" : minPrice + "-不限") : minPrice+"-"+maxPrice+"万");

                break;
            // The region dialog returns display text and three codes. The codes are kept through
            // setCode for sellCar, and the text replaces the placeholder that tv_sell checks.
            case R.id.tv_car_city:
                new AddressDialog(getActivity(), "2", R.style.style_dialog, new AddressDialog.CollBack() {
                    @Override
                    public void resultData(String txt, String code1, String code2, String code3) {
                        setCode(code1, code2, code3);
                        tvCarCity.setText(txt);
                    }
                }).show();
                break;
            // A new picker is built on each tap, then opened at time.
            case R.id.tv_car_time:
                initDatePicker(tvCarTime);
                picker.show(time);
                break;
            // carType "2" sends the next CarAssessEvent to the sell form's brand field instead of
            // the list filter.
            case R.id.tv_car_brand:
                carType = "2";
                intent = new Intent(getContext(), SelectBrand2Activity.class);
                startActivityForResult(intent, 1);
                break;
            // Checks run in form order, and the first one that fails shows its toast and returns.
            // City, brand and date count as missing while their text still contains the "请选择"
            // placeholder; plate and mileage count as missing while empty.
            case R.id.tv_sell:
                if (tvCarCity.getText().toString().contains("请选择")) {
                    ToastUtils.showShortToast(getContext(), "请选择卖车城市");
                    return;
                }
                if (etCarNum.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(getContext(), "请输入车辆牌照");
                    return;
                }
                if (tvCarBrand.getText().toString().contains("请选择")) {
                    ToastUtils.showShortToast(getContext(), "请选择品牌车系");
                    return;
                }
                if (tvCarTime.getText().toString().contains("请选择")) {
                    ToastUtils.showShortToast(getContext(), "请选择上牌时间");
                    return;
                }
                if (etCarMileage.getText().toString().length() == 0) {
                    ToastUtils.showShortToast(getContext(), "请输入行驶里程");
                    return;
                }
                // Submission also needs the agreement toggle, which starts selected in initView.
                if (!lyNotice.isSelected()) {
                    ToastUtils.showShortToast(getContext(), "请先阅读并同意《个人信息使用政策告知书》");
                    return;
                }
                //提交
                sellCar();
                break;
        }
    }

    /**
     * Clears every list filter and restores the four filter labels to their default text and grey
     * color; callers reset page themselves.
     */
    private void resetSort() {
        sortType = "";
        maxPrice = "";
        minPrice = "";
        brandId = "";
        seriesId = "";
        // A new empty object, so getCar drops the screen parameter.
        object = new JSONObject();
        tvSort.setText("排序");
        tvSort.setTextColor(getContext().getResources().getColor(R.color.text333));
        tvPriceSort.setText("价格");
        tvPriceSort.setTextColor(getContext().getResources().getColor(R.color.text333));
        tvBrandSort.setText("品牌");
        tvBrandSort.setTextColor(getContext().getResources().getColor(R.color.text333));
        tvScreen.setText("筛选");
        tvScreen.setTextColor(getContext().getResources().getColor(R.color.text333));
    }

    //地址
    private String code1;
    /**
     * Region codes from the address dialog, read only by sellCar. They stay null until a region is
     * chosen, which tv_sell's city check requires.
     */
    private String code2;
    private String code3;

    //car类型
    String carType = "";

    /**
     * Stores the three region codes from the address dialog callback and logs them.
     */
    public void setCode(String code1, String code2, String code3) {
        this.code1 = code1;
        this.code2 = code2;
        this.code3 = code3;
        Logger.d(code1 + " " + code2 + " " + code3);
    }
}
