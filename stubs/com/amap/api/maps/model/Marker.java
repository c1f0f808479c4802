/** Stand-in for AMap's 3D map SDK (com.amap.api:3dmap; a renderer whose native engine cannot run here): a marker on the map (kept, not drawn). */
package com.amap.api.maps.model;

public final class Marker {
    private MarkerOptions options;
    private LatLng position;
    private float zIndex;
    private boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
        this.position = options.position;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setMarkerOptions(MarkerOptions options) {
        this.options = options;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
