/*
 * Lets the user pick a place. On start it requests one high-accuracy location fix, then runs a
 * paged POI search around it, or an unbounded search if the fix failed. initActivity wires the
 * search box, list and buttons, then calls startLocation, whose listener calls searchPoi(1).
 * searchPoi records the page and starts an asynchronous query; onPoiSearched receives the result,
 * replaces or appends list data and toggles load-more. Refresh, load-more and the keyboard search
 * action all go through searchPoi, sharing mKeyword, mPoint and mPageNum.
 */
package com.cyterex.kindergartenParents.myres.location;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.location.adapter.LocationAdapter;
import com.cyterex.kindergartenParents.myres.location.bean.LocationBean;
import com.cyterex.kindergartenParents.myres.location.view.LocationFootView;
import com.cyterex.kindergartenParents.view.recyclerview.ARecyclerView;
import com.cyterex.kindergartenParents.view.recyclerview.listener.ARecyclerViewListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择所在位置：定位当前位置后搜索周边地点，分页列出，选中一项后返回给发布页
 */
public class LocationActivity extends BaseActivity implements View.OnClickListener, ARecyclerViewListener,
        PoiSearch.OnPoiSearchListener {

    /**
     * 选中位置后返回的 resultCode
     */
    public static int LOCATION_SELECT = 0x201;
    /**
     * 返回的位置文字的 extra 名
     */
    public static String SELECT_PLACE = "select_place";

    /**
     * Items per query; a page with fewer items than this is treated as the last one.
     */
    private static final int PAGE_SIZE = 20;
    // 周边搜索半径（米）
    private static final int SEARCH_RADIUS = 1000;

    private ARecyclerView mRecyclerView;
    private EditText mSearch;
    private LocationAdapter mAdapter;

    private AMapLocationClient mLocationClient;
    /**
     * Null until a successful fix; while it is null, queries carry no search bound.
     */
    private LatLonPoint mPoint;
    /**
     * Empty until the user searches, so the first query is sent with an empty keyword.
     */
    private String mKeyword = "";
    /**
     * Page of the latest request, set before its result arrives, so onPoiSearched knows whether to
     * replace or append and onLoad knows which page comes next.
     */
    private int mPageNum = 1;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_location;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        findViewById(R.id.activity_location_back).setOnClickListener(this);
        findViewById(R.id.activity_location_finish).setOnClickListener(this);
        mSearch = (EditText) findViewById(R.id.activity_location_search);
        mSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A new keyword always restarts at page 1; the trimmed text may be empty.
                    mKeyword = mSearch.getText().toString().trim();
                    searchPoi(1);
                    return true;
                }
                return false;
            }
        });

        mAdapter = new LocationAdapter(this);
        mRecyclerView = (ARecyclerView) findViewById(R.id.activity_location_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.setFootView(new LocationFootView(this));
        mRecyclerView.setARecyclerViewListener(this);

        // Location starts only after the adapter and listeners exist, because its callback fills
        // the list.
        startLocation();
    }

    /**
     * 单次定位，得到当前位置后搜索周边
     */
    private void startLocation() {
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // With a one-shot fix, the listener triggers the initial search once; later searches come
        // only from user actions.
        option.setOnceLocation(true);
        mLocationClient.setLocationOption(option);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                // 定位失败时不限范围按关键字搜索
                if (loc != null && loc.getErrorCode() == 0) {
                    mPoint = new LatLonPoint(loc.getLatitude(), loc.getLongitude());
                }
                // Runs whether or not the fix succeeded; on failure mPoint keeps its previous
                // value, which is null on the first fix.
                searchPoi(1);
            }
        });
        mLocationClient.startLocation();
    }

    private void searchPoi(int pageNum) {
        mPageNum = pageNum;
        PoiSearch.Query query = new PoiSearch.Query(mKeyword, "", "");
        query.setPageSize(PAGE_SIZE);
        query.setPageNum(pageNum);
        PoiSearch poiSearch = new PoiSearch(this, query);
        if (mPoint != null) {
            // Limits results to a 1000 m circle around the fix.
            poiSearch.setBound(new PoiSearch.SearchBound(mPoint, SEARCH_RADIUS));
        }
        poiSearch.setOnPoiSearchListener(this);
        // The result arrives later in onPoiSearched, not on return from this call.
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        List<LocationBean> list = new ArrayList<>();
        // 1000 is the only code treated as success; any other code leaves the list empty.
        boolean success = rCode == 1000;
        if (success && result != null && result.getPois() != null) {
            for (PoiItem item : result.getPois()) {
                list.add(new LocationBean(item, false));
            }
        }
        // Since mPageNum is the last requested page, page 1 stops the refresh indicator, while
        // later pages are appended and end the load state with the success flag.
        if (mPageNum == 1) {
            // 第一页重置列表，适配器会在首行加上“家”
            mAdapter.setData(list);
            mRecyclerView.refreshComplete();
        } else {
            mAdapter.setData(list, true);
            mRecyclerView.loadComplete(success);
        }
        // Load-more stays enabled only after a full page; for example, 20 results allow page 2,
        // while 13 results stop paging.
        mRecyclerView.setLoadMore(list.size() >= PAGE_SIZE);
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int rCode) {
    }

    @Override
    public void onRefresh() {
        searchPoi(1);
    }

    @Override
    public void onLoad() {
        // Requests the page after the last requested one.
        searchPoi(mPageNum + 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_location_back:
                finish();
                break;
            case R.id.activity_location_finish:
                PoiItem selected = mAdapter.getSelectBean();
                // Without a selection no result is set, so the caller receives the default
                // cancelled result.
                if (selected != null) {
                    Intent intent = new Intent();
                    intent.putExtra(SELECT_PLACE, selected.toString());
                    // The resultCode is LOCATION_SELECT rather than RESULT_OK, so the caller has
                    // to compare against that constant; the place is passed as the PoiItem's
                    // string form.
                    setResult(LOCATION_SELECT, intent);
                }
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        if (mLocationClient != null) {
            // Stops and releases the location client before the base class tears down, so it no
            // longer reports after the screen is destroyed.
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        super.onDestroy();
    }
}
