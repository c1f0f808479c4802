/** Stand-in for AMap's search SDK (com.amap.api:search; a remote service): the address of a point: the region of the nearest known place, and the known places around it. */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

public class RegeocodeAddress {
    private final PoiItem nearest;
    private final List<PoiItem> pois;

    RegeocodeAddress(PoiItem nearest, List<PoiItem> pois) {
        this.nearest = nearest;
        this.pois = pois;
    }

    public String getCountry() {
        return "中国";
    }

    public String getProvince() {
        return nearest.getProvinceName();
    }

    public String getCity() {
        return nearest.getCityName();
    }

    public String getDistrict() {
        return nearest.getAdName();
    }

    public String getFormatAddress() {
        return nearest.getProvinceName() + nearest.getCityName() + nearest.getAdName() + nearest.getSnippet();
    }

    public List<PoiItem> getPois() {
        return pois;
    }
}
