/** Stand-in for AMap's 3D map SDK (com.amap.api:3dmap; a renderer whose native engine cannot run here): a point by latitude and longitude. */
package com.amap.api.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
