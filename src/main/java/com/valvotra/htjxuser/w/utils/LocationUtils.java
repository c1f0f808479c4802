/*
 * Runs AMap positioning and persists the result. initLocation builds a client with default
 * options, registers the listener and starts it, and startLocation overrides those options for a
 * single GPS-first fix. On a successful fix the listener stores latitude and longitude in static
 * fields read app-wide. It saves an AddressPositionBean through MMKVUtils when the area code
 * changed or the saved type is positionType2. Whatever the outcome, it sets city and notifies the
 * registered callback. destroyLocation releases the client, so initLocation must run again before
 * startLocation or stopLocation.
 */
package com.valvotra.htjxuser.w.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.valvotra.htjxuser.w.bean.AddressPositionBean;
import com.valvotra.htjxuser.w.constant.LocalConstant;

public class LocationUtils {

    /**
     * Callback told about every location result, whether successful or failed. It may be null, in
     * which case no one is notified.
     */
    public changeLocation changeLocation;
    //声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    /**
     * These fields are static, so every instance shares them. city holds the located city with 市
     * removed, or is empty after a failed or null result. lat and lon keep the last successful fix
     * as text.
     */
    public static String city;
    public static String lat;
    public static String lon;

    /**
     * 初始化定位
     */
    public void initLocation(Context moActivity) {

        locationClient = new AMapLocationClient(moActivity.getApplicationContext());
        // Battery_Saving here replaces the Hight_Accuracy mode that getDefaultOption set.
        locationOption = getDefaultOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //注册定位监听
        locationClient.setLocationListener(locationListener);
        // startLocation calls resetOption first, so the client really runs GPS-first, takes one
        // fix and uses a 1000 ms interval.
        startLocation();
    }

    //声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = null;

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        //以下为默认参数
        AMapLocationClientOption mOption = new AMapLocationClientOption();

        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mOption.setGpsFirst(false);
        // The defaults ask for continuous updates every 2000 ms with a 30000 ms network timeout.
        // resetOption changes these before the client starts.
        mOption.setHttpTimeOut(30000);
        mOption.setInterval(2000);
        mOption.setNeedAddress(true);
        mOption.setOnceLocation(false);
        mOption.setOnceLocationLatest(false);
        // This is a static call, so the protocol setting is not tied to mOption alone.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        mOption.setSensorEnable(false);
        mOption.setWifiScan(true);
        mOption.setLocationCacheEnable(true);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            String province = "";
            if (null != location) {


                //errCode等于0代表定位成功，其他的为定位失败
                if (location.getErrorCode() == 0) {
                    // replace removes every 市 in the name, not only a trailing one. The result is
                    // copied into the static city field at the end.
                    province = location.getCity().replace("市", "");

                    lat = String.valueOf(location.getLatitude());
                    lon = String.valueOf(location.getLongitude());
                    // The buffer only builds a debug log message, and nothing else reads it.
                    StringBuffer sb = new StringBuffer();

                    sb.append("定位成功，当前定位结果来源：" + location.getLocationType() + "\n");
                    sb.append("经度：" + location.getLongitude() + "\n");
                    sb.append("纬度：" + location.getLatitude() + "\n");
                    sb.append("精度信息：" + location.getAccuracy() + "\n");
                    sb.append("地址：" + location.getAddress() + "\n");
                    sb.append("国家信息：" + location.getCountry() + "\n");
                    sb.append("省信息：" + location.getProvince() + "\n");
                    sb.append("城市信息：" + location.getCity() + "\n");
                    sb.append("城区信息：" + location.getDistrict() + "\n");
                    sb.append("街道信息：" + location.getStreet() + "\n");
                    sb.append("城市code：" + location.getCityCode() + "\n");
                    sb.append("定位时间：" + location.getTime() + "\n");
                    sb.append("街道门牌号信息：" + location.getStreetNum() + "\n");
                    sb.append("获取当前定位点的AOI信息：" + location.getAoiName());
                    String positionType;
                    // A saved type that is empty or equals positionType1 gives positionType1. Any
                    // other non-empty saved value counts as positionType2.
                    if (!TextUtils.isEmpty(MMKVUtils.getStringText(LocalConstant.PositionType)) && !MMKVUtils.getStringText(LocalConstant.PositionType).equals(LocalConstant.positionType1)) {
                        positionType = LocalConstant.positionType2;
                    } else {
                        positionType = LocalConstant.positionType1;
                    }
                    // If an address is saved, it is overwritten only when the area code differs or
                    // the type is positionType2. Example: same adCode with positionType1 means no
                    // save. If nothing is saved, the fix is always stored.
                    if (MMKVUtils.getAddressPositionBean() != null) {
                        Log.d("LocationUtils", location.getAdCode() + "_" + MMKVUtils.getAddressPositionBean().getAdCode());
                        if (!location.getAdCode().equals(MMKVUtils.getAddressPositionBean().getAdCode()) || positionType.equals(LocalConstant.positionType2)) {
                            saveAddress(location, positionType);
                        }
                    } else {
                        saveAddress(location, positionType);
                    }


                    Log.d("LocationUtils", sb.toString());

                }
            }
            // This also runs for null and failed results, so city becomes empty and the callback
            // receives the raw location, which may be null.
            city = province;
            if (changeLocation != null) {
                changeLocation.successLocation(location);
            }
        }
    };

    /**
     * Copies the fix into a new bean, with coordinates as decimal strings and snippet joining
     * province, city, district, street and street number. It then writes the type and the bean
     * under their MMKV keys.
     */
    public void saveAddress(AMapLocation location, String type) {
        AddressPositionBean bean = new AddressPositionBean();
        bean.setAdCode(location.getAdCode());
        bean.setLongitude(location.getLongitude() + "");
        bean.setLatitude(location.getLatitude() + "");
        bean.setProvince(location.getProvince());
        bean.setCity(location.getCity());
        bean.setDistrict(location.getDistrict());
        bean.setStreet(location.getStreet());
        bean.setStreetNum(location.getStreetNum());
        bean.setAoiName(location.getAoiName());
        bean.setSnippet(location.getProvince() + location.getCity() + location.getDistrict() + location.getStreet() + location.getStreetNum());
        MMKVUtils.setStringText(LocalConstant.PositionType, type);
        MMKVUtils.setParcelable(LocalConstant.AddressPosition, bean);
    }

    /**
     * Receives each location the listener gets, including failed or null ones.
     */
    public interface changeLocation {
        void successLocation(AMapLocation map);
    }

    public void setChangeLocation(changeLocation changeLocation) {
        this.changeLocation = changeLocation;
    }

    /**
     * 重置定位参数
     */
    public void resetOption() {
        //设置是否需要显示地址信息
        locationOption.setNeedAddress(true);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(true);
        // Switches the client from continuous updates to one fix each time startLocation runs.
        locationOption.setOnceLocation(true);
        //设置发起定位请求的时间间隔
        locationOption.setInterval(Long.parseLong("1000"));
    }


    /**
     * 开始定位
     */
    public void startLocation() {
        // 设置定位参数
        resetOption();
        // Reapplies the option object after resetOption has changed it, then starts the client.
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
        // The null check makes a repeated call do nothing. Both fields are cleared, so the client
        // must be rebuilt by initLocation before reuse.
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }


}
