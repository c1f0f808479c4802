/**
 * Stand-in for AMap's search SDK (com.amap.api:search; a remote service): searches the known places (PoiItem.PLACES): those whose name or address holds the keyword (all when
 * it is empty), within the bound when one is set (nearest first), else those of the query's city first. The
 * answer comes on the main thread with code 1000.
 */
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Comparator;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The type is dropped here, so unlike in the SDK no search is narrowed to a kind of place.
         */
        public Query(String keyword, String type, String city) {
            this.keyword = keyword == null ? "" : keyword;
            this.city = city == null ? "" : city;
        }

        public void setExtensions(String extensions) {
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    public static class SearchBound {
        final LatLonPoint center;
        final int radius;

        public SearchBound(LatLonPoint center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }

    private final Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the whole search at once on the calling thread and posts only the answer; unlike the
     * SDK it never reports a failure, giving 1000 even for an empty page.
     */
    public void searchPOIAsyn() {
        ArrayList<PoiItem> found = new ArrayList<>();
        for (PoiItem place : PoiItem.PLACES) {
            boolean named = place.getTitle().contains(query.keyword) || place.getSnippet().contains(query.keyword)
                    || place.getAdName().contains(query.keyword);
            boolean inBound = bound == null || bound.center == null || place.getLatLonPoint().distanceTo(bound.center) <= bound.radius;
            if (named && inBound) {
                found.add(place);
            }
        }
        if (bound != null && bound.center != null) {
            found.sort(Comparator.comparingDouble(place -> place.getLatLonPoint().distanceTo(bound.center)));
        } else {
            found.sort(Comparator.comparingInt(place -> inCity(place) ? 0 : 1));
        }
        ArrayList<PoiItem> page = new ArrayList<>();
        for (int i = query.pageNum * query.pageSize; i < Math.min(found.size(), (query.pageNum + 1) * query.pageSize); i++) {
            page.add(found.get(i));
        }
        PoiResult result = new PoiResult(query, page);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onPoiSearched(result, 1000);
            }
        });
    }

    private boolean inCity(PoiItem place) {
        String city = query.city.replace("市", "");
        return !city.isEmpty() && place.getCityName().startsWith(city);
    }
}
