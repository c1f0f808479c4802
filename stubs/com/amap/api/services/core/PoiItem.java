/**
 * Stand-in for AMap's search SDK (com.amap.api:search; a remote service): a place. The stand-in's search knows only the small list PLACES (a few places in Beijing and
 * Shanghai), which it searches by keyword, by distance and by nearest point.
 */
package com.amap.api.services.core;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PoiItem {

    public static final List<PoiItem> PLACES = Collections.unmodifiableList(Arrays.asList(
            new PoiItem("中关村广场", "中关村大街15号", 39.983400, 116.310500, "北京市", "北京市", "海淀区", "110108"),
            new PoiItem("中关村图书大厦", "北四环西路68号", 39.982200, 116.308800, "北京市", "北京市", "海淀区", "110108"),
            new PoiItem("海淀黄庄地铁站", "中关村大街与知春路交叉口", 39.976000, 116.317600, "北京市", "北京市", "海淀区", "110108"),
            new PoiItem("北京大学", "颐和园路5号", 39.992500, 116.310500, "北京市", "北京市", "海淀区", "110108"),
            new PoiItem("清华大学", "双清路30号", 40.003400, 116.326400, "北京市", "北京市", "海淀区", "110108"),
            new PoiItem("三里屯太古里", "三里屯路19号", 39.934000, 116.455100, "北京市", "北京市", "朝阳区", "110105"),
            new PoiItem("国贸商城", "建国门外大街1号", 39.909200, 116.459700, "北京市", "北京市", "朝阳区", "110105"),
            new PoiItem("陆家嘴中心绿地", "陆家嘴环路", 31.239700, 121.503000, "上海市", "上海市", "浦东新区", "310115"),
            new PoiItem("世纪公园", "锦绣路1001号", 31.216600, 121.551500, "上海市", "上海市", "浦东新区", "310115")));

    private final String title;
    private final String snippet;
    private final LatLonPoint point;
    private final String provinceName;
    private final String cityName;
    private final String adName;
    private final String adCode;

    /**
     * The SDK's constructor takes an id, a LatLonPoint, a title and a snippet; this one takes no
     * id and also sets the region fields.
     */
    public PoiItem(String title, String snippet, double latitude, double longitude, String provinceName, String cityName,
                   String adName, String adCode) {
        this.title = title;
        this.snippet = snippet;
        this.point = new LatLonPoint(latitude, longitude);
        this.provinceName = provinceName;
        this.cityName = cityName;
        this.adName = adName;
        this.adCode = adCode;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public LatLonPoint getLatLonPoint() {
        return point;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getAdName() {
        return adName;
    }

    public String getAdCode() {
        return adCode;
    }
}
