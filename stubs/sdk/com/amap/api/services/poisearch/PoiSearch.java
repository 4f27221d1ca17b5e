// Stand-in for the AMap search SDK (com.amap.api.services.poisearch): place search answered from the
// stand-in's place table (com.amap.api.services.core.Places). A place matches when its name or
// address contains the keyword (an empty keyword matches all) and, with a bound, it lies within the
// radius (nearest first), or else it is in the query's city (when one is given). Pages count from 1.
// searchPOIAsyn answers on the main thread with code 1000 (success).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PoiSearch {
    public static final int CODE_SUCCESS = 1000;

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String query;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum = 1;

        public Query(String query, String category, String city) {
            this.query = query;
            // The category is stored but never used in matching, whereas the real SDK filters
            // results by place type.
            this.category = category;
            this.city = city;
        }

        public Query(String query, String category) {
            this(query, category, null);
        }

        public String getQueryString() {
            return query;
        }

        public String getCity() {
            return city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public int getPageSize() {
            return pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }

        public int getPageNum() {
            return pageNum;
        }
    }

    public static class SearchBound {
        private final LatLonPoint center;
        private final int radius;

        public SearchBound(LatLonPoint center, int radiusInMeters) {
            this.center = center;
            this.radius = radiusInMeters;
        }

        public LatLonPoint getCenter() {
            return center;
        }

        public int getRange() {
            return radius;
        }
    }

    private Query query;
    private SearchBound bound;
    private OnPoiSearchListener listener;

    /**
     * The context is ignored in this stub, unlike the real SDK, which uses it to reach the search
     * service.
     */
    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setQuery(Query query) {
        this.query = query;
    }

    public void setBound(SearchBound bound) {
        this.bound = bound;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public PoiResult searchPOI() {
        final Query q = query;
        String keyword = q.getQueryString() == null ? "" : q.getQueryString().trim();
        List<PoiItem> matches = new ArrayList<PoiItem>();
        for (PoiItem item : Places.all()) {
            if (!keyword.isEmpty() && !item.getTitle().contains(keyword) && !item.getSnippet().contains(keyword)) {
                continue;
            }
            if (bound != null) {
                int d = bound.getCenter().distanceTo(item.getLatLonPoint());
                if (d > bound.getRange()) {
                    continue;
                }
                item.setDistance(d);
            } else if (q.getCity() != null && !q.getCity().isEmpty() && !q.getCity().equals(item.getCityName())) {
                continue;
            }
            matches.add(item);
        }
        if (bound != null) {
            Collections.sort(matches, new Comparator<PoiItem>() {
                @Override
                public int compare(PoiItem a, PoiItem b) {
                    return a.getDistance() - b.getDistance();
                }
            });
        }
        int size = Math.max(1, q.getPageSize());
        int from = (Math.max(1, q.getPageNum()) - 1) * size;
        ArrayList<PoiItem> page = new ArrayList<PoiItem>();
        for (int i = from; i < matches.size() && i < from + size; i++) {
            page.add(matches.get(i));
        }
        return new PoiResult(q, page, (matches.size() + size - 1) / size);
    }

    public void searchPOIAsyn() {
        // The search runs synchronously on the calling thread before the result is posted, unlike
        // the real SDK, which searches on a background thread.
        final PoiResult result = searchPOI();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPoiSearched(result, CODE_SUCCESS);
                }
            }
        });
    }
}
