/*
 * Shows a paged list of channels with a header and a footer view, and supports both
 * pull-to-refresh and load-more. Every fetch goes through getChannelList with a page number. The
 * success callback passes the page and its number to the adapter, records the number in pageNum,
 * and ends the matching refresh or load animation. Failures go through stopAnimationError. onLoad
 * asks for pageNum + 1, and pageNum changes only after a page succeeds, so a failed page is asked
 * for again on the next load. Tapping an item opens one of two detail screens, chosen by channel
 * type.
 */
package com.cyterex.kindergartenParents.myres.myfriend.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.homepage.ui.HotRecommendFootView;
import com.cyterex.kindergartenParents.myres.showbaby.adapter.ShowBabyPartInAdapter;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyPartyInBean;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyPartyInResponseBean;
import com.cyterex.kindergartenParents.myres.showbaby.view.ShowBabyHeaderView;
import com.cyterex.kindergartenParents.view.recyclerview.RefreshLoadRecyclerView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PartInFragment extends Fragment implements RefreshLoadRecyclerView.OnRefreshLoadListener, ShowBabyPartInAdapter.OnShowBabyPartInListener {

    /**
     * Every request asks for this many items, and a page shorter than this is taken to be the last
     * one.
     */
    private static int pageSize = 20;
    private RefreshLoadRecyclerView mRecyclerView;
    private ShowBabyPartInAdapter mAdapter;
    /**
     * Number of the last page that loaded successfully; 0 means no page has loaded yet, which
     * stopAnimationError checks.
     */
    int pageNum = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        // mRecyclerView is the inflated root from onCreateView, so the layout's root must be a
        // RefreshLoadRecyclerView, and this method must run after onCreateView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter = new ShowBabyPartInAdapter(getActivity()));
        mRecyclerView.setHeadView(new ShowBabyHeaderView(getActivity()));
        mRecyclerView.setFootView(new HotRecommendFootView(getActivity()));
    }

    private void initListener() {
        mRecyclerView.setOnRefreshLoadListener(this);
        mAdapter.setOnShowBabyPartInListener(this);
    }

    private void initData() {
        getChannelList(1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRecyclerView = (RefreshLoadRecyclerView) inflater.inflate(R.layout.fragment_part_in, container, false);
        return mRecyclerView;
    }

    @Override
    public void onRefresh() {
        getChannelList(1);
    }

    @Override
    public void onLoad() {
        getChannelList(pageNum + 1);
    }

    @Override
    public void onPartIn(ShowBabyPartyInBean bean) {
        if (bean == null) {
            return;
        }
        Bundle bundle = new Bundle();
        // Items of type 7 open ClassDetailActivity with channelId as a long plus the channel name.
        // All other items open ChannelDetailActivity with channelId as a string, so each screen
        // must read the key in its own type.
        if (bean.channelType == 7) {
            bundle.putLong("channelId", bean.channelId);
            bundle.putString("channelName", bean.channelName);
            Common.locationActivity(getActivity(), ClassDetailActivity.class, bundle);
        } else {
            bundle.putString("channelId", String.valueOf(bean.channelId));
            Common.locationActivity(getActivity(), ChannelDetailActivity.class, bundle);
        }
    }

    private void getChannelList(int pages) {
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", String.valueOf(pages));
        map.put("pageSize", String.valueOf(pageSize));
        map.put("isRecent", "2");
        // Both callbacks capture the requested page, so each response is handled for the page it
        // asked for, whatever pageNum holds by then.
        ChannelCGI.channelList(map, getChannelListSuccess(pages), getChannelListError(pages));
    }

    private Callback getChannelListError(final int pages) {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError error) {
                stopAnimationError(pages, Contents.NO_NETWORK);
            }
        };
    }

    private Callback getChannelListSuccess(final int pages) {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject result) {
                try {
                    ShowBabyPartyInResponseBean responseBean = new Gson().fromJson(result.toString(), ShowBabyPartyInResponseBean.class);
                    if (responseBean.errCode == 0) {
                        List<ShowBabyPartyInBean> listData = responseBean.data.result;
                        mAdapter.setData(listData, pages);
                        // pageNum advances only here. After page 1 succeeds, onLoad asks for page
                        // 2; if page 2 fails, pageNum stays 1 and the next load asks for page 2
                        // again.
                        pageNum = pages;
                        if (pages == 1) {
                            mRecyclerView.refreshComplete();
                            // A first page turns load-more back on, since an earlier short page
                            // may have turned it off.
                            mRecyclerView.setLoadMore(true);
                        } else {
                            mRecyclerView.loadComplete();
                        }
                        // Checked after the re-enable above, so for example a first page of 13
                        // items turns load-more off again because 13 is below 20.
                        if (listData == null || listData.size() < pageSize) {
                            mRecyclerView.setLoadMore(false);
                        }
                    } else {
                        stopAnimationError(pages, responseBean.msg);
                    }
                } catch (Exception e) {
                    stopAnimationError(pages, Contents.NO_NETWORK);
                }

            }
        };
    }

    private void stopAnimationError(int pages, String message) {
        // A failed first page ends the refresh; if no page has ever loaded, the load state is
        // ended as well.
        if (pages == 1) {
            mRecyclerView.refreshComplete();
            if (pageNum == 0) {
                mRecyclerView.loadComplete();
            }
        } else {
            mRecyclerView.loadComplete();
        }
        // The toast is skipped when the fragment has no context, as when it is no longer attached.
        if (getContext() != null) {
            UI.showToast(getContext(), message);
        }
    }
}
