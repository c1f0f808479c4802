/**
 * Stand-in for AMap's location SDK (com.amap.api:location; the device's location, which the host cannot give):
 * the callback that receives each location.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
