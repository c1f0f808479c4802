/** Stand-in for AMap's 3D map SDK (com.amap.api:3dmap; a renderer whose native engine cannot run here): a marker's picture (a resource id, or a default marker's hue). */
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final int resourceId;
    final float hue;

    BitmapDescriptor(int resourceId, float hue) {
        this.resourceId = resourceId;
        this.hue = hue;
    }
}
