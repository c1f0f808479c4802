/** Stand-in for AMap's 3D map SDK (com.amap.api:3dmap; a renderer whose native engine cannot run here): which of the map's own buttons show (the stand-in draws none). */
package com.amap.api.maps;

public class UiSettings {
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
