/**
 * Stand-in for AMap's location SDK (com.amap.api:location; the device's location, which the host cannot give).
 * The device's position is a setting: the system property "htjx.location" holds
 * "longitude,latitude,province,city,district,adCode[,street[,streetNum[,aoiName]]]". startLocation() hands the
 * listener that position on the main thread (again every interval unless onceLocation); with the setting
 * absent or unreadable it hands a failed location (error 12, "location not available").
 */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {

    public static final String SETTING = "htjx.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started || listener == null) {
                return;
            }
            listener.onLocationChanged(current());
            if (!option.isOnceLocation() && option.getInterval() > 0) {
                handler.postDelayed(this, option.getInterval());
            } else {
                started = false;
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option == null ? new AMapLocationClientOption() : option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        handler.removeCallbacks(deliver);
        started = true;
        handler.post(deliver);
    }

    public void stopLocation() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    /** The position the setting gives, or a failed location. */
    static AMapLocation current() {
        AMapLocation location = new AMapLocation("gps");
        String[] parts = System.getProperty(SETTING, "").split(",", -1);
        try {
            if (parts.length < 6) {
                throw new NumberFormatException();
            }
            location.setLongitude(Double.parseDouble(parts[0].trim()));
            location.setLatitude(Double.parseDouble(parts[1].trim()));
        } catch (NumberFormatException e) {
            location.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION);
            location.setErrorInfo("location not available");
            return location;
        }
        location.setProvince(parts[2].trim());
        location.setCity(parts[3].trim());
        location.setDistrict(parts[4].trim());
        location.setAdCode(parts[5].trim());
        location.setStreet(parts.length > 6 ? parts[6].trim() : "");
        location.setStreetNum(parts.length > 7 ? parts[7].trim() : "");
        location.setAoiName(parts.length > 8 ? parts[8].trim() : "");
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
