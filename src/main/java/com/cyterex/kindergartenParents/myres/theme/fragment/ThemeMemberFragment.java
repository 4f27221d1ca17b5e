/*
 * Shows a channel's members in a paged pull-to-refresh list. When the hosting screen marks the
 * user as admin, it also lets them remove members or grant and revoke admin after a confirm
 * dialog. onCreateView builds the view, then the list, then requests page 1, then wires listeners.
 * channelUserList sends page requests, and its success callback clears userList on page 1, appends
 * on later pages, and sets refreshOver when a page comes back short. Each successful member or
 * admin change calls initData to reload from page 1, and the list, paging and target-id fields are
 * shared between the UI listeners and the network callbacks.
 */
package com.cyterex.kindergartenParents.myres.theme.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.theme.ThemeSettingActivity;
import com.cyterex.kindergartenParents.myres.theme.adapter.ThemeMemberAdapter;
import com.cyterex.kindergartenParents.myres.theme.bean.UserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Desc:设置-群成员
 */

public class ThemeMemberFragment extends Fragment {

    /**
     * Set in onCreate, which runs before onCreateView, so the layout manager and adapter built
     * from it have a context.
     */
    private Activity mActivity;
    private LayoutInflater inflater;
    private View view;
    private XRecyclerView mReyclerView;
    private ThemeMemberAdapter mAdapter;
    /**
     * Backing list handed to the adapter. The first-page response clears it and later pages
     * append, and the delete and admin dialogs index it by adapter position.
     */
    private List<UserBean> userList = new ArrayList<UserBean>();
    /**
     * Filled from the activity intent in initData; if the extra is absent it stays empty and is
     * sent as-is with every request.
     */
    private String channelId = "";
    private String isAdmin="";
    /**
     * The page size is sent with every request, and the end-of-list check in the success callback
     * compares against it.
     */
    private int pageSize = 20;
    /**
     * 1-based page index: onLoadMore increments it before requesting, the list error callback
     * steps it back when above 1, and initData resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Set once a page comes back shorter than pageSize and cleared by any first-page response;
     * while set, onLoadMore sends no request.
     */
    private boolean refreshOver = false;//刷新是否不再有数据
    /**
     * Id sent with the most recent remove-member or admin-change request; each confirm overwrites
     * it.
     */
    private String targetUserId;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        inflater = LayoutInflater.from(mActivity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; every init step below reads this view or
        // mReyclerView, so they must follow.
        view = inflater.inflate(R.layout.theme_setting_member_layout, container, false);
        initView();
        initRecyclerView();
        initData();
        // Installs adapter callbacks, so it depends on mAdapter having been created in
        // initRecyclerView.
        initListener();
        return view;
    }

    private void initView() {
        mReyclerView = (XRecyclerView) view.findViewById(R.id.theme_member_xrv);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mReyclerView.setLayoutManager(linearLayoutManager);
        mReyclerView.setRefreshProgressStyle(7);
        mReyclerView.setLoadingMoreProgressStyle(7);
        mReyclerView.setHasFixedSize(true);
        mReyclerView.setLoadingMoreEnabled(true);

        mAdapter = new ThemeMemberAdapter(mActivity);
        mReyclerView.setAdapter(mAdapter);
        // The adapter receives the same list instance the success callback later fills, before any
        // data has arrived.
        mAdapter.setData(userList);
        mReyclerView.scrollToPosition(0);
    }

    private void initData() {
        // This also runs from network callbacks, when the fragment may already be detached;
        // returning early avoids reading the intent of a missing activity.
        if (getActivity() == null) return;
        // The intent's isAdmin is stored here, while the listener setup below checks
        // ThemeSettingActivity.isAdmin.
        if (getActivity().getIntent().hasExtra("isAdmin")) {
            isAdmin = getActivity().getIntent().getStringExtra("isAdmin");
        }

        if (getActivity().getIntent().hasExtra("channelId")) {
            channelId = getActivity().getIntent().getStringExtra("channelId");
        }
        // reload always starts from the first page so the list is replaced, not appended
        pageNum = 1;
        channelUserList(channelId, pageSize, pageNum);
    }

    private void initListener(){

        mReyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reuses initData, which re-reads the intent extras and requests
                // page 1.
                initData();
                mReyclerView.scrollToPosition(0);
            }

            @Override
            public void onLoadMore() {
                // Advanced before the request so it asks for the next page; the list error
                // callback undoes this on failure.
                pageNum++;
                if (refreshOver) {
                    UI.showToast("没有更多数据了");
                    // Ends the loading indicator even though no request is sent in this branch.
                    mReyclerView.refreshComplete();
                } else {
                    channelUserList(channelId, pageSize, pageNum);
                }
            }
        });

        // Delete and admin-change callbacks are registered only when the activity's static isAdmin
        // is "1"; otherwise the adapter has no such listeners.
        if ("1".equals(ThemeSettingActivity.isAdmin)) {
            mAdapter.setOnDeleteListener(new ThemeMemberAdapter.OnDeleteListener() {
                @Override
                public void del(final int position) {
                    // The id is captured at tap time, so with userId 42 the confirm sends "42"
                    // even if the list reloads before the user taps yes.
                    final String tappedUserId = String.valueOf(userList.get(position).getUserId());
                    UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
                    confirmOptions.content = "确定删除此成员";
                    confirmOptions.btnYesClick = new Callback() {
                        @Override
                        public void run() {
                            removeChannelUser(tappedUserId);
                            UI.closeConfirm();
                        }
                    };
                    UI.showConfirm(confirmOptions);
                }
            });

            mAdapter.setOnManagerListener(new ThemeMemberAdapter.OnManagerListener() {
                @Override
                public void setManager(final int position, boolean isAdmin) {
                    String realName = "";
                    // The flag describes the tapped row: true leads to removeAdmin, false to
                    // addAdmin, each behind its own confirm text.
                    if (isAdmin) {
                        // The name only fills the dialog text and stays empty for an empty list.
                        if (userList != null && userList.size() != 0) {
                            realName = userList.get(position).getRealName();
                        }
                        final String tappedUserId = String.valueOf(userList.get(position).getUserId());
                        UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
                        confirmOptions.content = "是否将“" + realName + "”取消管理员？";
                        confirmOptions.btnYesClick = new Callback() {
                            @Override
                            public void run() {
                                // The user id was taken when the row was tapped, so a reload in
                                // between does not change the target.
                                targetUserId = tappedUserId;
                                Map<String, String> map = new HashMap<>();
                                map.put("channelId", channelId);
                                map.put("targetUserId", targetUserId);
                                // On success, removeAdminSuccessListener reloads the list from
                                // page 1 so the row shows its new role.
                                ChannelCGI.removeAdmin(map, removeAdminSuccessListener(), removeAdminErrorListener());
                                UI.closeConfirm();
                            }
                        };
                        UI.showConfirm(confirmOptions);

                    } else {
                        if (userList != null && userList.size() != 0) {
                            realName = userList.get(position).getRealName();
                        }
                        final String tappedUserId = String.valueOf(userList.get(position).getUserId());
                        UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
                        confirmOptions.content = "是否将“" + realName + "”设为管理员？";
                        confirmOptions.btnYesClick = new Callback() {
                            @Override
                            public void run() {
                                targetUserId = tappedUserId;
                                Map<String, String> map = new HashMap<>();
                                map.put("channelId", channelId);
                                map.put("targetUserId", targetUserId);
                                // Same flow as removal: on success the list reloads from page 1.
                                ChannelCGI.addAdmin(map, addAdminSuccessListener(), addAdminErrorListener());
                                UI.closeConfirm();
                            }
                        };
                        UI.showConfirm(confirmOptions);
                    }

                }
            });
        }
    }

    /**
     * The response arrives asynchronously, so the success callback checks the pageNum field as it
     * is at response time, not this parameter.
     */
    private void channelUserList(String channelId,int pageSize,int pageNum) {
        Map<String, String> channelUserListMap = new HashMap<String, String>();
        channelUserListMap.put("channelId", channelId);
        channelUserListMap.put("pageSize", String.valueOf(pageSize));
        channelUserListMap.put("pageNum", String.valueOf(pageNum));
        ChannelCGI.channelUserList(channelUserListMap, channelUserListSuccessListener(), channelUserListErrorListener());
    }

    /**
     * The target id was taken from userList when the row was tapped.
     */
    private void removeChannelUser(String userId) {
        Log.d("delete666", "进入网络请求方法");
        targetUserId = userId;
        Map<String, String> channelUserListMap = new HashMap<String, String>();
        channelUserListMap.put("channelId", channelId);
        channelUserListMap.put("targetUserId", targetUserId);
        // On success initData reloads page 1, so the removed member drops out of the list.
        ChannelCGI.removeChannelUser(channelUserListMap, removeChannelUserSuccessListener(), removeChannelUserErrorListener());
    }

    /************
     * 网络请求
     ***************/

    //获取群成员列表
    private Callback channelUserListSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject resp) {
                try {
                    // A missing errCode counts as failure and shows the network toast; a
                    // non-numeric errCode throws JSONException, which is caught below.
                    if (resp.has("errCode") && resp.getInt("errCode") == 0) {
                        JSONObject dataObject = resp.getJSONObject("data");
                        JSONArray resultListArray = dataObject.getJSONArray("resultList");
                        // Page 1 replaces the list and clears the end flag; later pages append to
                        // what is already shown.
                        if (pageNum <= 1) {
                            userList.clear();
                            refreshOver = false;
                        }
                        for (int i = 0; i < resultListArray.length(); i++) {
                            JSONObject object = resultListArray.getJSONObject(i);

                            UserBean userBean = new UserBean();
                            userBean.setImageId(object.optString("imageId"));
                            // isAdmin and userId use getInt, so a missing value throws and skips
                            // the rest of this block, including setData and refreshComplete, after
                            // earlier rows were already added.
                            userBean.setIsAdmin(object.getInt("isAdmin"));
                            userBean.setRealName(object.optString("realName"));
                            userBean.setUserId(object.getInt("userId"));
                            userList.add(userBean);
                        }

                        mAdapter.setData(userList);
                        mReyclerView.refreshComplete();
                        // With pageSize 20, a page of 13 rows marks the end, while exactly 20 rows
                        // leaves it open; the next request then returns 0 rows and sets the flag.
                        if (resultListArray.length() < pageSize)
                            refreshOver = true;
                    } else {
                        UI.showToast("网络不给力，请检查网络");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

    }

    private Callback channelUserListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError resp) {
                mReyclerView.refreshComplete();
                UI.showToast("网络不给力，请检查网络");
                // Undoes onLoadMore's increment so the next load-more retries the same page; a
                // failed page-1 load keeps 1.
                if (pageNum > 1)
                    pageNum--;
            }
        };
    }

    //删除群成员
    private Callback removeChannelUserSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject resp) {
                try {
                    if (resp.has("errCode") && resp.getInt("errCode") == 0) {
                        // The list is reloaded from the first page instead of being edited
                        // locally.
                        initData();
                    } else {
                        // The server's msg is shown as the toast text.
                        UI.showToast(resp.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    private Callback removeChannelUserErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError resp) {
            }
        };
    }

    //添加管理员
    private Callback addAdminSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject resp) {
                try {
                    if (resp.has("errCode") && resp.getInt("errCode") == 0) {
                        // A granted admin shows after a full reload from page 1.
                        initData();
                    } else {
                        UI.showToast(resp.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    private Callback addAdminErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError resp) {
            }
        };
    }

    //移除管理员
    private Callback removeAdminSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject resp) {
                try {
                    if (resp.has("errCode") && resp.getInt("errCode") == 0) {
                        // A revoked admin shows after a full reload from page 1.
                        initData();
                    } else {
                        UI.showToast(resp.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

    }

    private Callback removeAdminErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError resp) {
            }
        };
    }
}
