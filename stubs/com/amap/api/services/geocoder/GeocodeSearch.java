/**
 * Stand-in for AMap's search SDK (com.amap.api:search; a remote service): names a point. The answer comes on the main thread: code 1000 with the region of the nearest known
 * place (PoiItem.PLACES) and the known places within the radius, or code 1901 when no known place lies within
 * 50 km.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        PoiItem nearest = null;
        List<PoiItem> around = new ArrayList<>();
        for (PoiItem place : PoiItem.PLACES) {
            double distance = place.getLatLonPoint().distanceTo(query.point);
            if (nearest == null || distance < nearest.getLatLonPoint().distanceTo(query.point)) {
                nearest = place;
            }
            if (distance <= query.radius) {
                around.add(place);
            }
        }
        boolean found = nearest != null && nearest.getLatLonPoint().distanceTo(query.point) <= 50000;
        RegeocodeResult result = found ? new RegeocodeResult(new RegeocodeAddress(nearest, around)) : null;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(result, found ? 1000 : 1901);
            }
        });
    }
}
