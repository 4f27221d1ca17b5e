/*
 * Shows a paged list of text templates fetched from the server and returns the chosen one to the
 * calling screen. initActivity reads the filter extra, builds the views, requests page 1, then
 * wires pull-to-refresh and load-more, which both go through queryWordTemplates. The success
 * callback parses the JSON with Gson, moves pageNum only on a good response and hands the rows to
 * TipsAdapter. Every outcome, good, bad or failed, ends the matching refresh or load animation
 * through stopAnimtion. The send button returns the adapter's selected content under result code
 * 104.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailEmptyView;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.showbaby.view.ShowBabyHeaderView;
import com.cyterex.kindergartenParents.myres.subjectedit.adapter.TipsAdapter;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.TipsResponseBean;
import com.cyterex.kindergartenParents.view.recyclerview.RefreshRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/***
 * tip 的选择
 */

public class TipsActivity extends BaseActivity {
    private Activity activity;
    private TipsAdapter mAdapter;

    private RefreshRecyclerView mRecyclerView;
    private RelativeLayout ral_back;
    private RelativeLayout ral_send;
    /**
     * Filter string from the launching intent, passed unchanged to the adapter; it is null when
     * the extra is absent.
     */
    private String needToFilter;

    /**
     * pageNum is the last page loaded successfully: it starts at 1 and only the success callback
     * changes it.
     */
    private int pageSize = 15;
    private int pageNum = 1;
    /**
     * Whether the most recent request asked for page 1; the error listener copies it when it is
     * created.
     */
    private boolean lastRequestRefresh = true;

    @Override
    protected int getRootViewResourceId() {
        return R.layout.detail_layout_tips;
    }

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        this.activity = this;
        // Read before initView, which hands the value to the adapter.
        needToFilter = getIntent().getStringExtra("needToFilter");
        initView();
        initData();
        initRecyclerViewListener();
    }


    private void initRecyclerViewListener() {
        mRecyclerView.setLoadMore(true);
        mRecyclerView.setRefreshEnable(true);
        mRecyclerView.setLoadEnable(true);
        mRecyclerView.setHeadView(new ShowBabyHeaderView(activity));
        mRecyclerView.setFootView(new ChannelDetailEmptyView(activity));
        mRecyclerView.setOnRefreshListener(new RefreshRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                queryWordTemplates(1);
            }

            @Override
            public void onLoad() {
                // A failed load leaves pageNum unchanged, so the next load asks for the same page
                // again; after pages 1 and 2 load, pageNum is 2 and this requests page 3.
                queryWordTemplates(pageNum + 1);
            }
        });
    }

    private void initView() {
        mRecyclerView = (RefreshRecyclerView) findViewById(R.id.recyclerView);
        ral_back = (RelativeLayout) findViewById(R.id.ral_back);
        ral_send = (RelativeLayout) findViewById(R.id.ral_send);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setReverseLayout(false);
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new TipsAdapter(this);
        mAdapter.setNeedToFilter(needToFilter);
        mRecyclerView.setAdapter(mAdapter);

        ral_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mAdapter != null) {
                    Intent i = new Intent();
                    // A null selection becomes an empty string, so the caller always gets a
                    // non-null extra.
                    i.putExtra("tipsContent", mAdapter.getSelectContent() == null ? "" : mAdapter.getSelectContent());
                    // The caller has to check for result code 104 to read tipsContent.
                    TipsActivity.this.setResult(104, i);
                    activity.finish();
                }
            }
        });
        ral_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    private void initData() {
        queryWordTemplates(1);
    }


    private void queryWordTemplates(int pageNum) {
        Map<String, String> params = new HashMap<>();
        params.put("contentType", "1");
        params.put("pageSize", "" + pageSize);
        params.put("pageNum", "" + pageNum);
        // Must be set before the argument list below runs, because
        // queryWordTemplatesErrorListener() copies this flag when it is called.
        lastRequestRefresh = pageNum == 1;
        ActivityCGI.queryWordTemplates(
                params,
                queryWordTemplatesSuccessListener(pageNum == 1),
                queryWordTemplatesErrorListener());
    }

    /**
     * refresh is fixed per request, so each response ends the animation of the request that
     * produced it.
     */
    private Callback queryWordTemplatesSuccessListener(final boolean refresh) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject t) {
                super.run(t);
                try {
                    String tipsBeenJsonString = t.toString();
                    Gson gson = new Gson();
                    TipsResponseBean tipsResponseBean = gson.fromJson(tipsBeenJsonString, TipsResponseBean.class);
                    // A non-zero errCode shows a toast and stops the animation but leaves pageNum
                    // and the adapter as they were.
                    if (tipsResponseBean.errCode != 0) {
                        UI.showToast("网络出错");
                        stopAnimtion(refresh);
                    } else {
                        // A page-1 response resets the counter and any other success advances it
                        // by one; after page 3 loads, pageNum goes from 3 to 4.
                        if (refresh) {
                            pageNum = 1;
                        } else {
                            pageNum++;
                        }
                        stopAnimtion(refresh);
                        // Null data leaves the load-more state as it is; an empty list turns
                        // load-more off, and a non-empty one turns it back on.
                        if (tipsResponseBean.data != null) {
                            if (tipsResponseBean.data.size() > 0) {
                                mAdapter.setData(tipsResponseBean.data, !refresh);
                                mRecyclerView.setLoadMore(true);
                            } else {
                                mRecyclerView.setLoadMore(false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    stopAnimtion(refresh);
                }
            }
        };
    }

    private Callback queryWordTemplatesErrorListener() {
        // Copied at creation time, so the callback uses the flag of the request it belongs to, not
        // the latest one.
        final boolean refresh = lastRequestRefresh;
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError t) {
                super.run(t);
                stopAnimtion(refresh);
            }
        };
    }

    /**
     * The completion call has to match the gesture that started it: refreshComplete for page 1,
     * loadComplete for later pages.
     */
    private void stopAnimtion(boolean refresh) {
        if (refresh) {
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadComplete();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        return super.onKeyDown(keyCode, event);
    }
}
