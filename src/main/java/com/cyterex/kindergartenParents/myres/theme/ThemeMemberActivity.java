/*
 * Shows a theme's member list in a pull-to-refresh, load-more list, and lets a user for whom
 * ThemeSettingActivity.isAdmin is "1" remove members or grant and revoke admin rights. onCreate
 * binds the views, hands the adapter userList, starts loading page 1 and wires the listeners. Each
 * page reply from ChannelCGI.channelUserList is merged so admins stay ahead of ordinary members,
 * and refreshOver stops further load-more requests once the last page is in. Removing a member or
 * changing admin status goes through a confirm dialog, then a ChannelCGI call whose success
 * reloads from page 1 through initData. pageNum, refreshOver and the two lists are shared by all
 * these callbacks.
 */
package com.cyterex.kindergartenParents.myres.theme;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.HTTP;
import com.cyterex.kindergartenParents.myres.common.MyArrowRefreshHeader;
import com.cyterex.kindergartenParents.myres.common.MyXRecyclerView;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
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
 * 主题成员列表
 */

public class ThemeMemberActivity extends Activity {
    private MyXRecyclerView mReyclerView;
    private RelativeLayout mRl_back;
    /**
     * Rows in display order: every admin loaded so far, then every entry of nonAdminList; the
     * adapter is handed this same list.
     */
    private List<UserBean> userList = new ArrayList<>();
    /**
     * All ordinary members loaded across pages, kept apart so each new page's admins can be
     * inserted ahead of them.
     */
    private List<UserBean> nonAdminList = new ArrayList<>();
    private ThemeMemberAdapter mAdapter;
    private String channelId = "";
    private String targetUserId;
    private String isAdmin = ""; //当前用户是否为管理员
    /**
     * Rows asked for per request; a reply shorter than this marks the last page.
     */
    private int pageSize = 20;
    /**
     * Page of the latest request, starting at 1; a reply handled while this is 1 rebuilds both
     * lists from scratch.
     */
    private int pageNum = 1;
    /**
     * Set once the last page has arrived; onLoadMore then only shows a toast, and a page-1 reply
     * clears it.
     */
    private boolean refreshOver = false; //刷新是否结束

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.theme_setting_member_layout);
        // initView must run first because the later steps use mReyclerView and mRl_back;
        // initRecyclerView creates mAdapter, which initListener needs.
        initView();
        initRecyclerView();
        initData();
        initListener();
    }

    private void initView() {
        mReyclerView = (MyXRecyclerView) findViewById(R.id.theme_member_xrv);
        mRl_back = (RelativeLayout) findViewById(R.id.ral_back);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        final MyArrowRefreshHeader myRefreshHeader = new MyArrowRefreshHeader(getApplicationContext());

        mReyclerView.setLayoutManager(linearLayoutManager);
        mReyclerView.setRefreshHeader(myRefreshHeader);
        mReyclerView.setRefreshProgressStyle(22);
        mReyclerView.setLoadingMoreProgressStyle(22);
        mReyclerView.setHasFixedSize(true);
        mReyclerView.setLoadingMoreEnabled(true);

        mAdapter = new ThemeMemberAdapter(this);
        mReyclerView.setAdapter(mAdapter);
        // The adapter starts with the still empty userList; the load callback passes it again
        // after each merge.
        mAdapter.setData(userList);
        mReyclerView.scrollToPosition(0);
    }

    private void initData() {
        if (getIntent().hasExtra("isAdmin")) {
            // The extra is read through Application.getActivity() rather than this activity's own
            // getIntent().
            isAdmin = Application.getActivity().getIntent().getStringExtra("isAdmin");
        }
        if (getIntent().hasExtra("channelId")) {
            channelId = Application.getActivity().getIntent().getStringExtra("channelId");
        }
        // If an extra is missing, the field keeps its default, so channelId may be sent as "".
        // Every (re)load starts again from page 1, so the success callback clears both lists.
        pageNum = 1;
        channelUserList(channelId, pageSize, pageNum);
    }

    private void initListener() {
        //返回
        mRl_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //下拉刷新，上拉加载
        mReyclerView.setLoadingListener(new MyXRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // initData also resets pageNum, rereads the extras and requests page 1.
                pageNum = 1;
                initData();
                mReyclerView.scrollToPosition(0);
            }

            @Override
            public void onLoadMore() {
                // The page is raised before refreshOver is checked, so it also grows on load-more
                // attempts that send nothing; a refresh sets it back to 1.
                pageNum ++;
                if (refreshOver) {
                    UI.showToast("没有更多数据了");
                    mReyclerView.refreshComplete();
                } else {
                    channelUserList(channelId, pageSize, pageNum);
                }
            }
        });

        //删除和设置成员操作
        if ("1".equals(ThemeSettingActivity.isAdmin)) {
            mAdapter.setOnDeleteListener(new ThemeMemberAdapter.OnDeleteListener() {

                @Override
                public void del(final int position) {
                    // The id is read at tap time, so the confirm callback acts on this row even if
                    // userList is reloaded before the user confirms.
                    final String tappedUserId = String.valueOf(userList.get(position).getUserId());
                    UI.ConfirmOptions options = new UI.ConfirmOptions();
                    options.content = "确定删除此成员";
                    options.btnYesClick = new Callback() {
                        @Override
                        public void run() {
                            removeChannelUser(tappedUserId);
                            UI.closeConfirm();
                        }
                    };
                    UI.showConfirm(options);
                }
            });

            mAdapter.setOnManagerListener(new ThemeMemberAdapter.OnManagerListener() {
                @Override
                public void setManager(final int position, boolean isAdmin) {
                    String mName = "";
                    if (isAdmin) {
                        if (userList == null || userList.size() == 0) {
                            mName = "";
                        } else {
                            // realName only fills the confirm text; the request itself uses the
                            // user id.
                            mName = userList.get(position).getRealName();
                        }
                        final String tappedUserId = String.valueOf(userList.get(position).getUserId());
                        UI.ConfirmOptions options = new UI.ConfirmOptions();
                        options.content = "是否将“" + mName + "”取消管理员？";
                        options.btnYesClick = new Callback() {
                            @Override
                            public void run() {
                                // The user id was taken when the row was tapped, so a reload in
                                // between does not change the target.
                                targetUserId = tappedUserId;
                                Map<String, String> params = new HashMap<>();
                                params.put("channelId", channelId);
                                params.put("targetUserId", targetUserId);

                                // The dialog closes right after sending; the result arrives later
                                // through removeAdminSuccessListener.
                                ChannelCGI.removeAdmin(params, removeAdminSuccessListener(), removeAdminErrorListener());
                                UI.closeConfirm();
                            }
                        };
                        UI.showConfirm(options);
                    } else {
                        if (userList == null || userList.size() == 0) {
                            mName = "";
                        } else {
                            mName = userList.get(position).getRealName();
                        }
                        final String tappedUserId = String.valueOf(userList.get(position).getUserId());
                        UI.ConfirmOptions options = new UI.ConfirmOptions();
                        options.content = "是否将“" + mName + "”设为管理员？";
                        options.btnYesClick = new Callback() {
                            @Override
                            public void run() {
                                targetUserId = tappedUserId;
                                Map<String, String> params = new HashMap<>();
                                params.put("channelId", channelId);
                                params.put("targetUserId", targetUserId);
                                // On success the list reloads from page 1; network failures of
                                // this call show nothing.
                                ChannelCGI.addAdmin(params, addAdminSuccessListener(), addAdminErrorListener());
                                UI.closeConfirm();
                            }
                        };
                        UI.showConfirm(options);
                    }
                }
            });
        }
    }



    //获取主题用户列表
    private void channelUserList(String channelId, int pageSize, int pageNum) {
        // All values go to the server as strings, e.g. pageSize 20 and pageNum 2 become "20" and
        // "2".
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("pageSize", String.valueOf(pageSize));
        params.put("pageNum", String.valueOf(pageNum));

        ChannelCGI.channelUserList(params, channelUserListSuccessListener(), channelUserListErrorListener());
    }

    //删除主题里面的成员
    private void removeChannelUser(String userId) {
        // The user id was taken from userList when the row was tapped.
        LogUtil.Log_D("delete666","进入网络请求方法");
        // Also stored in targetUserId, which the admin actions write as well before sending.
        targetUserId = userId;
        Map<String, String> params = new HashMap<>();
        params.put("channelId", channelId);
        params.put("targetUserId", targetUserId);

        ChannelCGI.removeChannelUser(params, removeChannelUserSuccessListener(), removeChannelUserErrorListener());
    }

    /**
     * Builds a new callback per request; each reads the shared pageNum field when the reply
     * arrives, not the page the request was sent with.
     */
    private Callback channelUserListSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    // A reply counts as success only when errCode is present and equals 0;
                    // anything else takes the else branch.
                    boolean success = obj.has("errCode") && (obj.getInt("errCode") == 0);
                    if (success) {
                        JSONObject dataObject = obj.getJSONObject("data");
                        JSONArray resultListArray = dataObject.getJSONArray("resultList");

                        // A missing totalCount becomes 0.
                        int totalCount = dataObject.has("totalCount") ? dataObject.optInt("totalCount") : 0;

                        // On page 1 both lists are emptied and refreshOver is cleared, so a
                        // refresh or reload rebuilds the list instead of appending to it.
                        if (pageNum <= 1) {
                            userList.clear();
                            nonAdminList.clear();
                            refreshOver = false;
                        }
                        // 管理员在前，普通成员在后；先移除上一页追加的普通成员
                        userList.removeAll(nonAdminList);
                        // This page's admins go directly after the admins already shown and its
                        // ordinary members join nonAdminList. Example: page 1 gives admin A and
                        // members m1, m2, so userList is [A, m1, m2]; page 2 gives admin B and
                        // member m3, removeAll leaves [A], the loop makes [A, B] and nonAdminList
                        // [m1, m2, m3], and addAll gives [A, B, m1, m2, m3].
                        for (int i = 0; i < resultListArray.length(); i++) {
                            JSONObject userObject = resultListArray.getJSONObject(i);
                            UserBean userBean = new UserBean();
                            userBean.setImageId(userObject.optString("imageId"));
                            // getInt throws JSONException if isAdmin or userId is missing, which
                            // ends processing of the whole page in the catch below.
                            userBean.setIsAdmin(userObject.getInt("isAdmin"));
                            userBean.setRealName(userObject.optString("realName"));
                            userBean.setUserId(userObject.getInt("userId"));

                            if (userObject.getInt("isAdmin") == 1) {
                                userList.add(userBean);
                            } else {
                                nonAdminList.add(userBean);
                            }
                        }
                        userList.addAll(nonAdminList);
                        mAdapter.setData(userList);
                        mReyclerView.refreshComplete();

                        // Paging ends when a page returns fewer than 20 rows, or when the
                        // non-admin members collected in nonAdminList equal totalCount. After that,
                        // onLoadMore sends no more requests.
                        if (resultListArray.length()< pageSize || nonAdminList.size() == totalCount) {
                            refreshOver = true;
                        }

                    } else {
                        UI.showToast("服务器异常，请稍后重试");
                        mReyclerView.refreshComplete();
                        // A rejected load-more page is asked for again by the next load-more.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                    }
                } catch (JSONException e) {
                    // A parse failure is only logged; refreshComplete is not called on this path.
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Stops both the refresh and the load-more indicators, since either action may have sent the
     * failed request.
     */
    private Callback channelUserListErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
                UI.showToast("无法连接网络，请稍后重试");
                mReyclerView.refreshComplete();
                mReyclerView.loadMoreComplete();
                // The failed page is asked for again by the next load-more. Offline, HTTP keeps the
                // request and sends it again on reconnect, so the page number stays for its reply.
                if (pageNum > 1 && HTTP.isNet()) {
                    pageNum--;
                }
            }
        };
    }

    private Callback removeChannelUserSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    boolean isSuccess = obj.has("errCode") && (obj.getInt("errCode") == 0);
                    if (isSuccess) {
                        // This reloads after a successful change, from page 1.
                        initData();
                    } else {
                        // The server's msg text is shown as is.
                        UI.showToast(obj.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Transport failures of the delete request show no toast and trigger no reload, so the member
     * stays listed until the next refresh.
     */
    private Callback removeChannelUserErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
            }
        };
    }

    /**
     * Same reply check as the delete callback; on success initData reloads page 1, so the promoted
     * member moves into the admin section.
     */
    private Callback addAdminSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                    boolean isSuccess = obj.has("errCode") && (obj.getInt("errCode") == 0);
                    if (isSuccess) {
                        initData();
                    } else {
                        UI.showToast(obj.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Network failures of addAdmin show nothing and leave the list as it was.
     */
    private Callback addAdminErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
            }
        };
    }

    /**
     * On success the reload places the demoted member among the ordinary members, after all
     * admins.
     */
    private Callback removeAdminSuccessListener() {
        return new Callback<JSONObject>() {
            @Override
            public void run(JSONObject obj) {
                try {
                   boolean isSuccess = obj.has("errCode") && (obj.getInt("errCode") == 0);
                    if (isSuccess) {
                        initData();
                    } else {
                        UI.showToast(obj.optString("msg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * Failures of removeAdmin are ignored, like the delete and add-admin errors.
     */
    private Callback removeAdminErrorListener() {
        return new Callback<VolleyError>() {
            @Override
            public void run(VolleyError volleyError) {
            }
        };
    }

}
