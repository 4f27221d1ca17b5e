/*
 * Shows two grids for one message: who liked it and who viewed it. initActivity wires the back
 * button and two RecyclerViews, each with its own ZanAdapter. It then copies the non-empty intent
 * extras into a parameter map and starts both requests at once. Each success callback parses the
 * JSON response with Gson and fills a count label and one adapter. Either failure shows the same
 * no-network toast.
 */
package com.cyterex.kindergartenParents.myres.grow;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.grow.adapter.ZanAdapter;
import com.cyterex.kindergartenParents.myres.grow.bean.BrowseDetailBean;
import com.cyterex.kindergartenParents.myres.grow.bean.ZanDetailBean;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 谁赞过、谁看过
 * extras: msgId, subjectId, activityId(可无), type(可无)
 */
public class ZanDetailActivity extends BaseActivity {

    private TextView mTv_zanCount;
    private TextView mTv_browseCount;
    private ZanAdapter mZanAdapter;
    private ZanAdapter mBrowseAdapter;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_zan_detail;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        findViewById(R.id.zan_detail_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTv_zanCount = (TextView) findViewById(R.id.zan_detail_tv_zancount);
        mTv_browseCount = (TextView) findViewById(R.id.zan_detail_tv_browsecount);

        RecyclerView rvZan = (RecyclerView) findViewById(R.id.zan_detail_rv_zan);
        // The like grid uses 5 columns and the browse grid uses 6. Each has a separate adapter
        // instance, created with 0 and 1 respectively.
        rvZan.setLayoutManager(new GridLayoutManager(this, 5));
        mZanAdapter = new ZanAdapter(this, 0);
        rvZan.setAdapter(mZanAdapter);

        RecyclerView rvBrowse = (RecyclerView) findViewById(R.id.zan_detail_rv_browse);
        rvBrowse.setLayoutManager(new GridLayoutManager(this, 6));
        mBrowseAdapter = new ZanAdapter(this, 1);
        rvBrowse.setAdapter(mBrowseAdapter);

        Bundle extras = getIntent().getExtras();
        Map<String, String> map = new HashMap<>();
        if (extras != null) {
            // Only these four keys are read, and empty or missing values are left out of the map,
            // so optional keys such as activityId are not sent at all.
            for (String key : new String[]{"msgId", "subjectId", "activityId", "type"}) {
                if (!Common.isEmpty(extras.getString(key))) {
                    map.put(key, extras.getString(key));
                }
            }
        }
        getZanList(map);
        getBrowseDetail(map);
    }

    private void getZanList(Map<String, String> param) {
        // The request is given its own copy of the parameters, so the shared map is left as it was
        // for getBrowseDetail.
        MessageCGI.activityZanList(new HashMap<>(param), new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                ZanDetailBean bean = new Gson().fromJson(data.toString(), ZanDetailBean.class);
                // A missing data or list node leaves the label and the grid as they were, with no
                // message.
                if (bean == null || bean.data == null || bean.data.list == null) {
                    return;
                }
                // The count is the size of the returned list, so 3 entries show as "3人赞过".
                mTv_zanCount.setText(bean.data.list.size() + "人赞过");
                mZanAdapter.setData(bean.data.list, null);
            }
        }, errorCallback());
    }

    private void getBrowseDetail(Map<String, String> param) {
        // The browse request is built from msgId, plus activityId and type when present. subjectId
        // is not part of it.
        Map<String, String> map = new HashMap<>();
        map.put("msgId", Common.trim(param.get("msgId")));
        if (param.containsKey("activityId")) {
            map.put("activityId", param.get("activityId"));
        }
        if (param.containsKey("type")) {
            map.put("type", param.get("type"));
        }
        MessageCGI.queryBrowseDetail(map, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject data) {
                BrowseDetailBean bean = new Gson().fromJson(data.toString(), BrowseDetailBean.class);
                if (bean == null || bean.data == null) {
                    return;
                }
                // Both numbers come straight from the response: userCount 4 and browseCount 9 show
                // as "4人看过，共浏览9次".
                mTv_browseCount.setText(bean.data.userCount + "人看过，共浏览" + bean.data.browseCount + "次");
                if (bean.data.records != null) {
                    mBrowseAdapter.setData(null, bean.data.records);
                }
            }
        }, errorCallback());
    }

    /**
     * Returns a new callback on each call. Both requests use it, so either one failing shows the
     * same toast.
     */
    private Callback errorCallback() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }
}
