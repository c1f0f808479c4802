/*
 * Wraps an AMap location client. initLocation builds the client and starts it, and one listener
 * turns each result into four things: shared static coordinates and city, an address cached in
 * MMKV, a callback and an EventBus broadcast. startLocation, stopLocation and resetOption use the
 * client and option fields without null checks, so initLocation must have run and destroyLocation
 * must not have run since. city, lat and lon are static, so every instance writes the same values
 * and readers see the latest result.
 */
package com.valvotra.htjxuser.Utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.valvotra.htjxuser.EventBus.MessageEvent;
import com.valvotra.htjxuser.w.bean.AddressPositionBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;
import com.valvotra.htjxuser.w.utils.MMKVUtils;

import org.greenrobot.eventbus.EventBus;

public class LocationUtils {
    /**
     * Shared by all instances and overwritten by the listener: city is reset on every result (to
     * empty on failure), while lat and lon change only on successful results and otherwise keep
     * their last values.
     */
    public static String city;
    public static String lon;
    public static String lat;
    public changeLocation changeLocation;

    //声明定位客户端
    private AMapLocationClient locationClient = null;

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * 初始化
     */
    public void initLocation(Context context) {
        //初始化client
        locationClient = new AMapLocationClient(context.getApplicationContext());
        //获取默认定位参数
        locationOption = getDefaultOption();
        // 设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        startLocation();
    }


    /***
     * 获取默认的定位参数
     * @return 定位参数类
     */
    private AMapLocationClientOption getDefaultOption() {
        // A started client does not use these defaults as they stand: initLocation switches the
        // mode to Battery_Saving, then startLocation runs resetOption, which turns on single-shot
        // and GPS-first and sets a 1000 ms interval.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//设置不优先使用gps
        mOption.setHttpTimeOut(30000);//设置网络请求超时时间为30秒
        mOption.setInterval(2000);//设置定位间隔为2秒
        mOption.setNeedAddress(true);//设置返回逆地理地址信息
        mOption.setOnceLocation(false);//设置不单次定位
        mOption.setOnceLocationLatest(false);//设置不等待wifi刷新
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);//设置网络请求的协议为HTTP
        mOption.setSensorEnable(false);//设置不使用传感器
        mOption.setWifiScan(true); //设置开启wifi扫描
        mOption.setLocationCacheEnable(true); //设置使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//设置逆地理信息的语言为默认语言
        return mOption;
    }

    // 定位监听
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation loc) {
            // Stays empty unless the result succeeds, so a null or failed result clears the shared
            // city.
            String cityCode = "";
            if (null != loc) {
                //解析定位结果
                String result = "";
                if (loc.getErrorCode() == 0) {
                    // Every "市" is removed from the city name, for example "上海市" becomes "上海".
                    cityCode = loc.getCity().replace("市", "");
                    lat = String.valueOf(loc.getLatitude());
                    lon = String.valueOf(loc.getLongitude());
                    result += "定位成功，当前定位结果来源：" + loc.getLocationType() + "\n"
                            + "经度：" + loc.getLongitude() + "\n"
                            + "纬度：" + loc.getLatitude() + "\n"
                            + "精度信息：" + loc.getAccuracy() + "\n"
                            + "地址：" + loc.getAddress() + "\n"
                            + "国家信息：" + loc.getCountry() + "\n"
                            + "省信息：" + loc.getProvince() + "\n"
                            + "城市信息：" + loc.getCity() + "\n"
                            + "城区信息：" + loc.getDistrict() + "\n"
                            + "街道信息：" + loc.getStreet() + "\n"
                            + "城市code：" + loc.getCityCode() + "\n"
                            + "定位时间：" + loc.getTime() + "\n"
                            + "街道门牌号信息：" + loc.getStreetNum() + "\n"
                            + "获取当前定位点的AOI信息：" + loc.getAoiName();

                    // positionType becomes positionType2 when a stored type exists and differs
                    // from positionType1, and positionType1 otherwise, including when nothing is
                    // stored yet.
                    String positionType = "";
                    if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType)) && !MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                        positionType = LocalConstant.positionType2;
                    } else {
                        positionType = LocalConstant.positionType1;
                    }
                    if (MMKVUtils.getAddressPositionBean() != null) {
                        Log.d("LocationUtils", loc.getAdCode() + "_" + MMKVUtils.getAddressPositionBean().getAdCode());
                        // Since positionType is only positionType1 or positionType2, saving is
                        // skipped just when a cached address with the same adCode exists and the
                        // type is positionType1; a changed adCode or a positionType2 state
                        // rewrites the cache.
                        if (loc.getAdCode().equals(MMKVUtils.getAddressPositionBean().getAdCode()) && !positionType.equals(LocalConstant.positionType2)) {
//                          取消保存
                        } else {
                            saveAddress(loc, positionType);
                        }
                    } else {
                        saveAddress(loc, positionType);
                    }
                    Log.d("LocationUtils", result);
                }
            }

            city = cityCode;
            if (changeLocation != null) {
                // Called for every result, including a null loc or one with a non-zero error code,
                // so receivers must check loc themselves.
                changeLocation.successLocation(loc);
            }

            // Posted on every result, after the statics and the cache are updated, so subscribers
            // can read city, lat and lon when it arrives.
            EventBus.getDefault().post(MessageEvent.LOCATION);
        }
    };


    /**
     * Stores the type first, then the address bean; the snippet joins province, city, district,
     * street and street number with no separators.
     */
    public void saveAddress(AMapLocation loc, String positionType) {
        AddressPositionBean bean = new AddressPositionBean();
        bean.setAdCode(loc.getAdCode());
        bean.setLongitude(loc.getLongitude() + "");
        bean.setLatitude(loc.getLatitude() + "");
        bean.setProvince(loc.getProvince());
        bean.setCity(loc.getCity());
        bean.setDistrict(loc.getDistrict());
        bean.setStreet(loc.getStreet());
        bean.setStreetNum(loc.getStreetNum());
        bean.setAoiName(loc.getAoiName());
        bean.setSnippet(loc.getProvince() + loc.getCity() + loc.getDistrict() + loc.getStreet() + loc.getStreetNum());
        MMKVUtils.setStringText(LocalConstant.PositionType, positionType);
        MMKVUtils.setParcelable(LocalConstant.AddressPosition, bean);

    }

    public void setChangeLocation(changeLocation changeLocation) {
        this.changeLocation = changeLocation;
    }

    /**
     * Only changes the option object; it takes effect when startLocation passes it to the client.
     */
    public void resetOption() {
        locationOption.setNeedAddress(true);
        locationOption.setGpsFirst(true);
        locationOption.setOnceLocation(true);
        locationOption.setInterval(Long.valueOf(1000));
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        // Because resetOption runs on each start, every call requests a single GPS-first fix,
        // whatever options were set before.
        resetOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        // 停止定位
        locationClient.stopLocation();
    }

    /**
     * 销毁定位
     */
    public void destroyLocation() {
        // Nulling both fields makes a second call do nothing; after this, initLocation must run
        // again before start, stop or reset.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }


    }

    public interface changeLocation {
        void successLocation(AMapLocation loc);
    }

}
