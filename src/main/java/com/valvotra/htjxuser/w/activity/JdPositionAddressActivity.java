/*
 * Lets the user pick an address, either from a map or from a keyword search, and returns it to the
 * caller as a PoiAddressBean under the "positionAddress" extra. The map's location source takes
 * one high-accuracy fix. When the camera settles, its center is reverse-geocoded, and that center
 * plus the returned city drive a one-kilometre nearby POI search that fills the lower list. Typing
 * in the search box runs a keyword POI search scoped to the city kept in MMKV, which the city
 * picker (request 101) updates; its results fill an overlay list. Tapping a row in either list
 * ends the activity with RESULT_OK.
 */
package com.valvotra.htjxuser.w.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.http.EasyLog;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.tencent.mmkv.MMKV;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.R;
import com.valvotra.htjxuser.activity.LocationListActivity;
import com.valvotra.htjxuser.w.adapter.PoiKeywordSearchAllAdapter;
import com.valvotra.htjxuser.w.adapter.PoiKeywordSearchNearbyAdapter;
import com.valvotra.htjxuser.w.app.AppActivity;
import com.valvotra.htjxuser.w.bean.PoiAddressBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.permission.PermissionInterceptor;
import com.valvotra.htjxuser.w.utils.AppUtils;
import com.valvotra.htjxuser.w.utils.LocationUtils;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the map's LocationSource and as the listener for its own AMapLocationClient, so the
 * map layer starts and stops that client. A separate LocationUtils instance serves the city button
 * and reports back through changeLocation.
 */
public final class JdPositionAddressActivity extends AppActivity  implements
        LocationSource, //设置地图定位资源
        AMapLocationListener, //声明定位周期回调接口
        LocationUtils.changeLocation {

    /**
     * Needs the lifecycle calls forwarded in onCreate via initView, onResume, onPause,
     * onSaveInstanceState and onDestroy, as the AMap MapView requires.
     */
    MapView mapView;
    private AMap aMap;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;

    /**
     * Set by activate and cleared by deactivate; fixes are handed to the map only while it is
     * non-null.
     */
    private OnLocationChangedListener mListener; //定位监听器
    private AMapLocationClient mlocationClient; //声明AMapLocationClient类对象，定位发起端

    LocationUtils locationUtils;

    /**
     * Kept so initView can pass it to mapView.onCreate.
     */
    Bundle savedInstanceState;
    EditText editSearch;
    ImageView ivClean;
    TextView tvCancel;
    TextView tvCurrentCity;
    RecyclerView recyclerSearch;
    RecyclerView recyclerNearby;
    RelativeLayout relSearchResult;
    // 参数
    private int currentPage = 0;// 当前页面，从0开始计数
    /**
     * Latest keyword query; a keyword response is applied only if its query equals this object.
     */
    private PoiSearch.Query query;// Poi查询条件类
    /**
     * Latest nearby query; a nearby response is applied only if its query equals this object.
     */
    private PoiSearch.Query nearbyQuery;// 附近Poi查询条件类
    /**
     * Shared by both search kinds; every new search replaces it with a fresh instance.
     */
    private PoiSearch poiSearch;// POI搜索
    private Marker marker;
    /**
     * Reused for every icon change; each setMarkerOptions call swaps its icon and reapplies it to
     * the marker.
     */
    private MarkerOptions markerOption;
    View notDataView;
    PoiKeywordSearchAllAdapter poiKeywordSearchAllAdapter;
    PoiKeywordSearchNearbyAdapter poiKeywordSearchNearbyAdapter;

    /**
     * Last settled camera center, written only in onCameraChangeFinish.
     */
    private LatLng point;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_jd_position_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
    }

    @Override
    protected void initView() {
        setTitle("选择地址");
        mapView = (MapView) findViewById(R.id.mapview);
        mapView.onCreate(savedInstanceState);// 此方法必须重写  //初始化地图信息
        recyclerSearch = (RecyclerView) findViewById(R.id.recycler_search);
        recyclerNearby = (RecyclerView) findViewById(R.id.recycler_nearby);
        editSearch = (EditText) findViewById(R.id.edit_search);
        ivClean = (ImageView) findViewById(R.id.iv_clean);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        tvCurrentCity = (TextView) findViewById(R.id.tv_current_city);
        relSearchResult = (RelativeLayout) findViewById(R.id.rel_search_result);

        setOnClickListener(R.id.iv_clean, R.id.tv_cancel, R.id.tv_current_city);

        recyclerNearby.setLayoutManager(new LinearLayoutManager(this));
        poiKeywordSearchNearbyAdapter = new PoiKeywordSearchNearbyAdapter(R.layout.item_poi_keyword_search);
        recyclerNearby.setAdapter(poiKeywordSearchNearbyAdapter);
        //设置item增加和删除时的动画 这里使用默认动画
        recyclerNearby.setItemAnimator(new DefaultItemAnimator());
        //点击事件
        poiKeywordSearchNearbyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                // The cast requires the adapter's items to be Serializable; the caller reads the
                // chosen address back under "positionAddress".
                intent.putExtra("positionAddress", (Serializable) poiKeywordSearchNearbyAdapter.getData().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });


        recyclerSearch.setLayoutManager(new LinearLayoutManager(getContext()));
        //滚动监听
        recyclerSearch.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        poiKeywordSearchAllAdapter = new PoiKeywordSearchAllAdapter(R.layout.item_poi_all_keyword_search);
        recyclerSearch.setAdapter(poiKeywordSearchAllAdapter);
        //点击事件
        poiKeywordSearchAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("positionAddress", (Serializable) poiKeywordSearchAllAdapter.getData().get(position));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        //初始化定位工具
        locationUtils = new LocationUtils();
        // This second location helper is started only by the city button after permission is
        // granted. Registering this activity as its changeLocation listener lets successLocation
        // stop it after the first fix.
        locationUtils.initLocation(getActivity());
        locationUtils.setChangeLocation(this);
        initEmptyDataView();
        initPoiSearch();
        // Before anything is typed, the search list shows the "no data" view instead of being
        // blank.
        poiKeywordSearchAllAdapter.setEmptyView(notDataView);
    }

    /**
     * For a LOCATION event, the stored city wins unless it still equals DefaultCity. Example:
     * stored value is DefaultCity and LocationUtils.city is "X", so "X" is shown. If a city was
     * picked earlier, that city is shown instead. An empty located city shows the tap-to-locate
     * prompt.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent messageEvent) {
        if (messageEvent == MessageEvent.LOCATION) {
            if (!TextUtils.isEmpty(LocationUtils.city)) {
                if (MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity)
                        .equals(LocalConstant.MapString.DefaultCity)) {
                    tvCurrentCity.setText(LocationUtils.city);
                } else {
                    tvCurrentCity.setText(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
                }

            } else {
                tvCurrentCity.setText("点击获取地址");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        if (resultCode == RESULT_OK) {
            // 101 is the request code used when XXPermissionsPosition opens LocationListActivity.
            // The picked city is stored first, so the keyword search below reads the new city. An
            // empty search box only resets the list.
            if (requestCode == 101) {


                tvCurrentCity.setText(data.getStringExtra("city"));
                //储存选择当前的城市
                MMKVUtils.setStringText(LocalConstant.MapString.CITYIDWString, data.getStringExtra("city"));
                if (editSearch.getText().toString().length() == 0) {
                    poiKeywordSearchAllAdapter.setNewData(new ArrayList<PoiAddressBean>());
                    poiKeywordSearchAllAdapter.setEmptyView(notDataView);
                } else {
                    doSearchQuery(editSearch.getText().toString(), MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
                }

            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                AppUtils.hideSoftKeyboard(this);
                // Dropping focusability removes focus from the box; the click listener in
                // initPoiSearch turns focusability back on when the box is tapped again.
                editSearch.setFocusable(false);
                tvCancel.setVisibility(View.GONE);
                // The clear icon stays visible while text remains, so the text can still be
                // cleared after cancelling.
                if (editSearch.getText().toString().length() == 0) {
                    ivClean.setVisibility(View.GONE);
                }
                relSearchResult.setVisibility(View.GONE);
                break;
            case R.id.iv_clean:
                // Setting empty text triggers the empty branch of onTextChanged, which hides this
                // icon and resets the search list.
                editSearch.setText("");
                break;
            case R.id.tv_current_city:
                // Opens the city picker only after the location permission is granted.
                XXPermissionsPosition();
                break;
        }
    }

    private void initPoiSearch() {
        editSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both focusable flags must be restored because the cancel button turned focus
                // off; the keyboard is then shown for the box.
                editSearch.setFocusable(true);
                editSearch.setFocusableInTouchMode(true);
                editSearch.requestFocus();
                editSearch.findFocus();
                AppUtils.ShowKeyBoard(JdPositionAddressActivity.this, editSearch);
            }
        });

        editSearch.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus shows the result panel. Losing focus leaves it visible; only
                // the cancel button hides it.
                if (b) {
                    //显示内容
                    relSearchResult.setVisibility(View.VISIBLE);
                    tvCancel.setVisibility(View.VISIBLE);
                }

            }
        });
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                String s = String.valueOf(charSequence);
                // Cleared text empties the result list and restores the empty view, without
                // searching.
                if ("".equals(s)) {
                    ivClean.setVisibility(View.GONE);
                    poiKeywordSearchAllAdapter.setNewData(new ArrayList<PoiAddressBean>());
                    poiKeywordSearchAllAdapter.setEmptyView(notDataView);
                } else {
                    ivClean.setVisibility(View.VISIBLE);
                    relSearchResult.setVisibility(View.VISIBLE);
                    // Each keystroke with non-empty text starts a new keyword search. A response
                    // that arrives after a newer keystroke no longer matches the query field and
                    // is dropped.
                    doSearchQuery(s, MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void initEmptyDataView() {
        // Inflated against recyclerSearch for layout params but not attached, so the adapter can
        // host it as its empty view.
        notDataView = getLayoutInflater().inflate(R.layout.recycler_empty_view, recyclerSearch, false);
        TextView tv_tip = notDataView.findViewById(R.id.tv_tip);
        ImageView ivHead = notDataView.findViewById(R.id.iv_head);
        // INVISIBLE rather than GONE keeps the image's space in the layout while hiding it.
        ivHead.setVisibility(View.INVISIBLE);
        tv_tip.setText(getString(R.string.status_layout_position_address_no_data));
        // Setting a listener makes the empty view clickable, so taps on it are consumed even
        // though the handler does nothing.
        notDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }


    @Override
    protected void initData() {
        initMap();
    }

    /**
     * 初始化高德地图
     */
    private void initMap() {
        // 初始化地图
        if (aMap == null) {
            // The AMap is fetched once and reused if initMap runs again.
            aMap = mapView.getMap();
        }
        //让缩小比例是18
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        // Zoom is set before the location layer is enabled, so the first fix is shown at level 18.
        initLocation();
    }

    private void initLocation() {
        if (aMap != null) {
            //点的准备
            markerOption = new MarkerOptions()
                    .icon(BitmapDescriptorFactory
                            .defaultMarker(210.0F))
                    .position(point)
                    .draggable(true);
            // The icon passed here replaces the default hue-210 icon in markerOption before the
            // marker is added. The z-index of 100 draws the marker above overlays with a lower
            // index.
            marker = aMap.addMarker(markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.jd_position_choose_ic)));

            marker.setZIndex(100);
            MyLocationStyle myLocationStyle = new MyLocationStyle();

            //自定义定位蓝点图标
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.
                    fromResource(R.drawable.common_position_blue_ic));

            //自定义精度范围的圆形边框颜色
            myLocationStyle.strokeColor(Color.argb(0, 0, 0, 180));
            //设置圆形的填充颜色
            myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 180));

            // 将自定义的 myLocationStyle 对象添加到地图上
            aMap.setMyLocationStyle(myLocationStyle);


            // Registering this class as the source and enabling the location layer below makes the
            // map call activate, which starts the one-shot fix.
            aMap.setLocationSource(this);// 设置定位监听
            aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
            aMap.getUiSettings().setZoomControlsEnabled(false);// 是否显示缩放按钮

            aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            /**
             * 移动的监听
             */
            aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
                // While the camera moves, the marker follows the camera center and shows a
                // different drawable. No lookup happens until the move finishes.
                public void onCameraChange(CameraPosition cameraPosition) {
                    //当地图在移动时
                    marker.setPosition(new LatLng(cameraPosition.target.latitude,
                            cameraPosition.target.longitude));
                    marker.setMarkerOptions(markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.jd_position_unic)));
                }

                // On finish, the settled center becomes point, the original drawable is restored
                // and a reverse lookup with a 1000-unit range starts. The result then feeds the
                // nearby list.
                public void onCameraChangeFinish(CameraPosition cameraPosition) {
                    //当地图移动结束
                    Log.e("saddasdas", cameraPosition.target.latitude + "_" + cameraPosition.target.longitude);
                    String latitude = "" + cameraPosition.target.latitude;
                    String longitude = "" + cameraPosition.target.longitude;
                    // A settled position whose coordinates, turned into strings, exactly equal
                    // this one fixed pair is ignored: no marker change, no lookup, no nearby
                    // search. The comparison is on text, so a position differing in any printed
                    // digit is processed normally.
                    if (latitude.equals("39.92421106207774") && longitude.equals("116.39786327434547")) {
                        return;
                    } else {
                        point = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        marker.setMarkerOptions(markerOption.icon(BitmapDescriptorFactory.fromResource(R.drawable.jd_position_choose_ic)));
                        regeocodeSearch(cameraPosition.target.latitude, cameraPosition.target.longitude, 1000);
                        marker.showInfoWindow();
                    }

                }
            });
        }
    }

    /**
     * 查询具体位置的地址
     */

    private void regeocodeSearch(Double weidu, Double jingdu, int distances) {
        //设置中心点和查询范围
        LatLonPoint point = new LatLonPoint(weidu, jingdu);
        //GeocodeSearch,参数上下文对象
        GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());

        //构造 RegerocodeQuery 对象，中心点和查询范围
        RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, distances, "all");
        //以上方法进行逆向地理编码，根据经纬度查询地址
        geocodeSearch.getFromLocationAsyn(regeocodeQuery);

        // Each call builds its own GeocodeSearch and listener, so overlapping lookups each report
        // to their own callback. Nothing here discards the result of an older lookup.
        geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // Only result code 1000 is handled as success; any other code is just logged.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null) {
                        RegeocodeAddress address = result.getRegeocodeAddress();
                        String province = address.getProvince();
                        List<PoiItem> pois = address.getPois();

                        // The POIs returned with the address are only logged; the nearby list is
                        // filled by the search started below.
                        for (PoiItem poi : pois) {
                            String adName = poi.getTitle();
                            // 在这里处理 POI 信息
                            Log.d("NearbyAddress", "附近地址：" + adName);
                        }
                        // This point is the local LatLonPoint built from this method's arguments,
                        // not the LatLng field. With an empty keyword and the geocoded city, the
                        // search is purely by distance from that point.
                        doSearchQuery(point, address.getCity(), "");
                        // 在这里处理查询结果
                        Log.d("RegeocodeSearched", "逆地理编码成功");
                        Log.d("RegeocodeSearched", weidu + "," + jingdu);
                        Log.d("RegeocodeSearched", "格式化地址：" + address.getFormatAddress());
                        Log.d("RegeocodeSearched", "城市：" + address.getCity());
                        Log.d("RegeocodeSearched", "getProvince：" + address.getProvince());
                        Log.d("RegeocodeSearched", "getCountry：" + address.getCountry());
                        Log.d("RegeocodeSearched", "getDistrict：" + address.getDistrict());
                    } else {
                        Log.e("RegeocodeSearched", "逆地理编码结果为空");
                    }
                } else {
                    Log.e("RegeocodeSearched", "逆地理编码失败，错误码：" + rCode);
                }
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                // 地理编码（根据地址名称查询经纬度）结果回调
            }
        });


    }

    //附近查询
    private void doSearchQuery(LatLonPoint point, String city, String searchKey) {
        // Each nearby search restarts at page 0.
        currentPage = 0;
        // An empty type string means no POI category filter; the city narrows the area and the
        // bound below limits it by distance.
        nearbyQuery = new PoiSearch.Query(searchKey, "", city);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        nearbyQuery.setExtensions("all");
        // At most 15 items, and only the first page is ever requested.
        nearbyQuery.setPageSize(15);// 设置每页最多返回多少条poiitem
        nearbyQuery.setPageNum(currentPage);// 设置查第一页

        // Overwrites the shared poiSearch, even when a keyword search is still in flight.
        poiSearch = new PoiSearch(getActivity(), nearbyQuery);
        //设置搜索中心点(一公里)
        poiSearch.setBound(new PoiSearch.SearchBound(point, 1000));


        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                if (rCode == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        // The nearby search keeps its own query field, apart from the keyword
                        // query. A response whose query no longer equals it came from a superseded
                        // nearby search and is dropped so that it cannot overwrite newer results.
                        if (poiResult.getQuery().equals(nearbyQuery)) {// 是否是同一条
                            //收集数据
                            ArrayList<PoiAddressBean> list = new ArrayList<>();
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            List<SuggestionCity> suggestionCities = poiResult
                                    .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息
                             for (PoiItem data : poiItems) {
                                 LatLonPoint point = data.getLatLonPoint();
                                 double longitude = point.getLongitude();
                                 double latitude = point.getLatitude();
                                 String title = data.getTitle();
                                 String snippet = data.getSnippet();
                                 String provinceName = data.getProvinceName();
                                 String cityName = data.getCityName();
                                 String adName = data.getAdName();
                                 String adCode = data.getAdCode();

                                 // Argument order is longitude string, latitude string, province,
                                 // city, district name, three empty strings, title, snippet, ad
                                 // code. Example: longitude 116.4 is stored as "116.4".
                                 PoiAddressBean itemAddress = new PoiAddressBean(String.valueOf(longitude), String.valueOf(latitude),
                                         provinceName, cityName, adName, "", "", "", title, snippet, adCode);
                                 list.add(itemAddress);
                             }
                            //输出结果
                            EasyLog.json(new Gson().toJson(poiResult.getPois()));
                            // Replaces the nearby list in one step. No empty view is set here, so
                            // an empty result leaves the list blank.
                            poiKeywordSearchNearbyAdapter.setNewData(list);
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    //筛选查询
    private void doSearchQuery(String searchKey, String city) {
        currentPage = 0;
        // No bound is set, so results cover the stored city rather than the map area. The city is
        // the stored value or DefaultCity.
        query = new PoiSearch.Query(searchKey, "", city);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
        query.setExtensions("all");
        // Up to 30 items per response, twice the nearby page size; only page 0 is requested.
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        query.setPageNum(currentPage);// 设置查第一页
        poiSearch = new PoiSearch(getActivity(), query);
        poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearched(PoiResult poiResult, int rCode) {
                if (rCode == 1000) {
                    if (poiResult != null && poiResult.getQuery() != null) {// 搜索poi的结果
                        if (poiResult.getQuery().equals(query)) {// 是否是同一条
                            //收集数据
                            ArrayList<PoiAddressBean> list = new ArrayList<>();
                            List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                            List<SuggestionCity> suggestionCities = poiResult
                                    .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

                            for (PoiItem data : poiItems) {
                                LatLonPoint point = data.getLatLonPoint();
                                double longitude = point.getLongitude();
                                double latitude = point.getLatitude();
                                String title = data.getTitle();
                                String snippet = data.getSnippet();
                                String provinceName = data.getProvinceName();
                                String cityName = data.getCityName();
                                String adName = data.getAdName();
                                String adCode = data.getAdCode();

                                PoiAddressBean itemAddress = new PoiAddressBean(String.valueOf(longitude), String.valueOf(latitude),
                                        provinceName, cityName, adName, "", "", "", title, snippet, adCode);
                                list.add(itemAddress);
                            }
                            // The old list is replaced even when the new one is empty; the empty
                            // view is then re-attached.
                            poiKeywordSearchAllAdapter.setNewData(list);
                            if(list.size()<=0){
                                poiKeywordSearchAllAdapter.setEmptyView(notDataView);
                            }
                            //输出结果
                            EasyLog.json(new Gson().toJson(poiResult.getPois()));
                        }
                    }
                }
            }

            @Override
            public void onPoiItemSearched(PoiItem poiItem, int i) {

            }
        });
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading the stored city on every resume means a city picked in LocationListActivity is
        // shown on return, replacing whatever onEvent set earlier.
        mapView.onResume();
        tvCurrentCity.setText(MMKV.defaultMMKV().getString(LocalConstant.MapString.CITYIDWString, LocalConstant.MapString.DefaultCity));

    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Lets the MapView save its own state into the same bundle that initView later hands back
        // to mapView.onCreate.
        mapView.onSaveInstanceState(outState);
    }

    //方法必须重写
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map-driven client is released in deactivate; this releases only the LocationUtils
        // helper used by the city button.
        mapView.onDestroy();
        if (null != locationUtils) {
            locationUtils.stopLocation();
            locationUtils.destroyLocation();
        }
    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            //初始化定位
            try {
                // If construction throws, the method returns with mListener set but no client.
                // mlocationClient stays null, so the next activate retries.
                mlocationClient = new AMapLocationClient(getActivity().getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位回调监听
            mlocationClient.setLocationListener(this);
            //设置是否只定位一次,默认为false
            mLocationOption.setOnceLocation(true);
            //设置定位参数
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy); // 设置高精度定位模式
            // With once-location on, the client reports a single high-accuracy fix. Locating again
            // takes a deactivate and a fresh activate.
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }

    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        // Clearing both fields lets the next activate build a new client instead of reusing the
        // destroyed one.
        mlocationClient = null;
        mLocationOption = null;
    }

    /**
     * 搜索附近的地址
     */

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A fix is used only while the map's listener is active; a late fix after deactivate is
        // not passed on.
        if (amapLocation != null
                && mListener != null) {
            if (amapLocation != null
                    && amapLocation.getErrorCode() == 0) {
                mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
                // A successful fix draws the location dot and starts a reverse lookup at the fix,
                // so the nearby list fills before the user moves the map.
                regeocodeSearch(amapLocation.getLatitude(), amapLocation.getLongitude(), 1000);
            } else {
                Log.d("ceshi", "faild to located" + amapLocation.getErrorCode() + ":" + amapLocation
                        .getErrorInfo());
            }

        }
        // This error branch is separate from the block above, so the toast appears even when
        // mListener is null.
        if (null != amapLocation && amapLocation.getErrorCode() != 0) {
            toast("未开启定位");
            Log.e("AmapError", "location Error, ErrCode:"
                    + amapLocation.getErrorCode() + ", errInfo:"
                    + amapLocation.getErrorInfo());
        }


    }


    public void XXPermissionsPosition() {
        XXPermissions.with(this)
                .permission(Permission.ACCESS_FINE_LOCATION)
                .interceptor(new PermissionInterceptor())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean allGranted) {
                        // Work continues only when every requested permission was granted; a
                        // denial is ignored here.
                        if (allGranted) {
                            // Starts the helper's fix and opens the picker; the picker's result
                            // arrives in onActivityResult under request code 101.
                            locationUtils.startLocation();
                            Intent intent = new Intent(getContext(), LocationListActivity.class);
                            startActivityForResult(intent, 101);
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean doNotAskAgain) {

                    }
                });

    }


    @Override
    public void successLocation(AMapLocation aMapLocation) {
        // The helper is stopped as soon as it reports a fix; the fix itself is not used by this
        // activity.
        locationUtils.stopLocation();
    }
}
