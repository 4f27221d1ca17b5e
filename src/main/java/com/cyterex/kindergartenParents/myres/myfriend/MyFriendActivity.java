/*
 * Loads a list of FriendBean entries, lets the user remove or follow each one, and shares an
 * invite link. initActivity wires the views and adapter, then loads the list once; the query
 * result supplies both the adapter data and the invite URL that the invite button needs. Remove
 * and follow requests go to the server, and only on success do they flip the row's isDismiss flag
 * and refresh the adapter. A removal also posts a "removeConcern" event on the default EventBus
 * carrying the friend's id.
 */
package com.cyterex.kindergartenParents.myres.myfriend;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.proxy.UserProxy;
import com.cyterex.kindergartenParents.myres.common.proxy.listener.ProxyListener;
import com.cyterex.kindergartenParents.myres.myfriend.adapter.FriendAdapter;
import com.cyterex.kindergartenParents.myres.myfriend.bean.FriendBean;
import com.cyterex.kindergartenParents.myres.myfriend.bean.FriendResponseBean;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description : 我的好友列表
 */

public class MyFriendActivity extends BaseActivity implements View.OnClickListener,
        FriendAdapter.FriendListener {
    private View mBack;
    private View mInviteFriend;
    private RecyclerView mRecyclerView;
    private FriendAdapter mAdapter;
    /**
     * Null until the list query succeeds, and inviteFriend does nothing while it is null.
     */
    private String mInviteUrl;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        mBack = findViewById(R.id.activity_my_friend_back);
        mInviteFriend = findViewById(R.id.activity_my_friend_invite);
        mRecyclerView = ((RecyclerView) findViewById(R.id.activity_my_friend_data));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter = new FriendAdapter(this));

        // Calls setBackgroundAlpha with 1, which sets full opacity and clears the dim-behind flag.
        setBackgroundAlpha(this, 1f);

        mBack.setOnClickListener(this);
        mInviteFriend.setOnClickListener(this);

        mAdapter.setFriendListener(this);

        // The only load of the list, since nothing here reloads it; rows change only through their
        // isDismiss flags.
        queryInterestYou();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.activity_my_friend_back:
                finish();
                break;
            case R.id.activity_my_friend_invite:
                inviteFriend();
                break;
        }
    }

    @Override
    public void onRemove(final FriendBean bean) {

        UI.ConfirmOptions confirmOptions = new UI.ConfirmOptions();
        confirmOptions.title = "是否移除好友？";
        confirmOptions.btnYesText = "移除";
        confirmOptions.btnYesClick = new com.cyterex.kindergartenParents.myres.common.Callback() {
            @Override
            public void run() {
                onRefuseInterest(bean);
                UI.closeConfirm();
            }
        };
        UI.showConfirm(confirmOptions);
    }

    @Override
    public void onAddConcern(FriendBean bean) {
        addInterest(bean);
    }

    private void inviteFriend() {
        // Clicks before the list has loaded, or after a failed load, are ignored.
        if (mInviteUrl == null) {
            return;
        }
        String inviteText = "我正在使用拉拉勾记录孩子的成长，邀请你也来使用";
        String title = "我正在使用拉拉勾记录孩子的成长，邀请你也来使用";
        String desc = "这里都是会玩的家长，用心的爸妈，快来加入我们吧！";
        ShareWxQQCirclePopupWindow popupWindow =
                new ShareWxQQCirclePopupWindow(this, this, inviteText, "", mInviteUrl,
                        "0", "0", "0", "0", "", title, "FriendFragment", desc);
        popupWindow.setQQText("QQ好友");
        popupWindow.setWeiXinText("微信好友");
        // Sets the labels of the two share targets and hides the circle option before showing the
        // popup at the bottom, anchored to the list view.
        popupWindow.setCircleVisible(false);
        popupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
    }

    private void queryInterestYou() {
        // Asks for page 1 with a page size of 2000, so the whole list is expected in one page, and
        // no further pages are requested.
        Map<String, String> map = new HashMap<>();
        map.put("pageNum", "1");
        map.put("userType", "2");
        map.put("pageSize", "2000");
        UserProxy.queryInterestYou(map, queryInterestProxy());
    }

    private ProxyListener queryInterestProxy() {
        return new ProxyListener<FriendResponseBean>() {
            @Override
            public void onSuccess(FriendResponseBean responseBean) {
                // Any exception, such as a null data object, shows the no-network toast instead of
                // crashing. A non-zero errCode shows the server's message.
                try {
                    if (responseBean.errCode == 0) {
                        mInviteUrl = responseBean.data.inviteUrl;
                        mAdapter.setDataList(responseBean.data.list);
                    } else {
                        UI.showToast(responseBean.msg);
                    }
                } catch (Exception e) {
                    UI.showToast(Contents.NO_NETWORK);
                }
            }

            @Override
            public void onError(Exception e) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /**
     * Null beans are ignored, and the friend's targetId is sent as fromId.
     */
    private void onRefuseInterest(final FriendBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("fromId", String.valueOf(bean.targetId));
        UserProxy.refuseInterest(map, onRefuseInterestProxy(bean));
    }

    private ProxyListener onRefuseInterestProxy(final FriendBean bean) {
        return new ProxyListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                // getInt throws JSONException if errCode is missing or not a number, which falls
                // through to the no-network toast.
                try {
                    if (jsonObject.getInt("errCode") != 0) {
                        UI.showToast("取消关注失败");
                    } else {
                        // On success the row is marked dismissed and the whole list is redrawn.
                        // The event carries the friend's targetId as a string under the name
                        // "removeConcern".
                        bean.isDismiss = true;
                        mAdapter.notifyDataSetChanged();
                        MessageEvent messageEvent = new MessageEvent("removeConcern");
                        messageEvent.setConcernId(String.valueOf(bean.targetId));
                        EventBus.getDefault().post(messageEvent);
                    }
                } catch (JSONException e) {
                    UI.showToast(Contents.NO_NETWORK);
                }
            }

            @Override
            public void onError(Exception e) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /**
     * Null beans are ignored. Sends the friend's targetId and targetType with an empty Remark.
     */
    private void addInterest(final FriendBean bean) {
        if (bean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("targetId", String.valueOf(bean.targetId));
        map.put("targetType", String.valueOf(bean.targetType));
        map.put("Remark", "");
        UserProxy.addInterest(map, addInterestProxy(bean));
    }

    private ProxyListener addInterestProxy(final FriendBean bean) {
        return new ProxyListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject object) {
                // Any exception here, including a missing errCode, shows the no-network toast.
                try {
                    if (object.getInt("errCode") == 0) {
                        // On success the dismissed mark is cleared, so a row removed earlier is
                        // unmarked again before the redraw.
                        bean.isDismiss = false;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        UI.showToast("关注失败");
                    }
                } catch (Exception e) {
                    UI.showToast(Contents.NO_NETWORK);
                }
            }

            @Override
            public void onError(Exception e) {
                UI.showToast(Contents.NO_NETWORK);
            }
        };
    }

    /**
     * Applies Alpha to the window. Exactly 1f clears the dim-behind flag and any other value sets
     * it; for example, 0.5f dims what is behind this window.
     */
    public void setBackgroundAlpha(Activity context, float Alpha) {
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = Alpha;
        if (Alpha == 1f) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        context.getWindow().setAttributes(lp);
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_my_friend;
    }
}
