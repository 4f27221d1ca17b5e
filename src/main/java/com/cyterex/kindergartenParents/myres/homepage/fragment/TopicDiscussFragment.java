/*
 * Lists channels in pages of 20 and lets the user create a new one through AddThemeDialog. Paging
 * follows BaseFragment: page 1 replaces the adapter's rows, later pages are appended, and a reply
 * shorter than a page ends scroll loading. The fragment stays registered with EventBus from
 * onCreate to onDestroy. That lets a channel removed elsewhere be dropped from the list without a
 * reload.
 */
package com.cyterex.kindergartenParents.myres.homepage.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.homepage.adapter.TopicDiscussAdapter;
import com.cyterex.kindergartenParents.myres.homepage.bean.topic.AddThemeDialog;
import com.cyterex.kindergartenParents.myres.homepage.bean.topic.TopicDiscussResponseBean;
import com.cyterex.kindergartenParents.myres.homepage.ui.HomePageHeader;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.view.recyclerview.LoadRecyclerView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

/**
 * 主题活动：我参与的频道（channel/myChannels），可新建主题
 */
public class TopicDiscussFragment extends BaseFragment implements TopicDiscussAdapter.TopicDiscussAdapterListener {
    private static final int PAGE_SIZE = 20;
    private TopicDiscussAdapter mAdapter;
    private LoadRecyclerView mRecyclerView;

    public TopicDiscussFragment(HomePageHeader headView) {
        super(headView);
    }

    public TopicDiscussFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_page_list, container, false);
        mRecyclerView = (LoadRecyclerView) rootView.findViewById(R.id.fragment_home_page_list);
        mAdapter = new TopicDiscussAdapter(getContext());
        mAdapter.setTopicDiscussAdapterListener(this);
        bindList(mRecyclerView, mAdapter);
        loadData(1);
        return rootView;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration covers the whole fragment lifetime, not only the view's, and is paired with
        // the unregister in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void loadData(final int pageNum) {
        if (!startLoading(pageNum)) {
            return;
        }
        Map<String, String> param = new HashMap<>();
        // Fixed filter values sent with every page.
        param.put("isRecent", "2");
        param.put("pageNum", String.valueOf(pageNum));
        param.put("pageSize", String.valueOf(PAGE_SIZE));
        param.put("channelType", "");
        ChannelCGI.channelList(param, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                // Called first, so every return path below ends the loading state.
                loadFinished();
                TopicDiscussResponseBean bean = new Gson().fromJson(jsonObject.toString(), TopicDiscussResponseBean.class);
                // A rejected reply is dropped silently, unlike the recommend feed; the current
                // rows and paging state stay.
                if (bean.errCode != 0 || bean.data == null || bean.data.result == null) {
                    return;
                }
                // Example: a refresh replaces all rows, while scrolling to the end with mPageNum 2
                // loads page 3 and appends it.
                if (pageNum == 1) {
                    mAdapter.setData(bean.data.result);
                } else {
                    mAdapter.addData(bean.data.result);
                }
                mPageNum = pageNum;
                // Example: 20 rows mean there may be more; 13 rows stop scroll loading until the
                // next refresh.
                mHasMore = bean.data.result.size() >= PAGE_SIZE;
            }
        }, new Callback<JSONObject>() {
            @Override
            public void run(JSONObject jsonObject) {
                loadFinished();
                // A failed refresh empties the list, while a failed later page keeps what is
                // already shown.
                if (pageNum == 1) {
                    mAdapter.setData(null);
                }
            }
        });
    }

    @Override
    public void onAddClick() {
        final AddThemeDialog dialog = new AddThemeDialog(getActivity());
        // show() comes first because it runs the dialog's onCreate, which binds mBt; before that,
        // mBt is null.
        dialog.show();
        dialog.mBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Names that are blank or only whitespace are rejected, and the dialog stays open.
                if (dialog.getText().trim().isEmpty()) {
                    UI.showToast("请输入主题名称");
                    return;
                }
                Map<String, String> param = new HashMap<>();
                param.put("channelName", dialog.getText().trim());
                ChannelCGI.createChannel(param, new Callback<JSONObject>() {
                    @Override
                    public void run(JSONObject jsonObject) {
                        // On success the dialog closes and page 1 reloads to include the new
                        // channel. Otherwise the server's msg is shown and the dialog stays open
                        // for another try.
                        if (jsonObject.optInt("errCode", -1) == 0) {
                            dialog.dismiss();
                            loadData(1);
                        } else {
                            UI.showToast(jsonObject.optString("msg"));
                        }
                    }
                }, null);
            }
        });
    }

    /**
     * Runs on the main thread because it touches the adapter; only one message string is handled,
     * and any other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MainThread)
    public void dealEventBus(MessageEvent messageEvent) {
        if ("ThemeSettingActivity2TopicDiscussFragment".equals(messageEvent.getMessage())) {
            mAdapter.notifyRemoveChannel(messageEvent.getChannelId());
        }
    }
}
