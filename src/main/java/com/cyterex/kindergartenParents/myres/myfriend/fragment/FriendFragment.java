/*
 * Shows the user's friend list, lets the user invite others through a share popup, and lets them
 * remove a friend or add one back. After the view is created, initView builds the RecyclerView and
 * adapter, initListener wires the invite button and makes this fragment the adapter's listener,
 * and queryInterestYou loads the list. That order matters because initListener uses the adapter
 * created in initView. A successful load also stores the invite URL that inviteFriend needs.
 * Removing a friend or adding one back leaves the list unchanged: each flips isDismiss on the bean
 * and refreshes the adapter, which swaps that row's buttons.
 */
package com.cyterex.kindergartenParents.myres.myfriend.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Callback;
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

public class FriendFragment extends Fragment implements View.OnClickListener, FriendAdapter.FriendListener {
    /**
     * Set in onCreateView and read by initView, so initView needs onCreateView to have run first.
     */
    private View mRootView;
    private View mInviteFriend;
    private RecyclerView mRecyclerView;
    private FriendAdapter mAdapter;
    /**
     * Null until a friend query succeeds; while it is null, a tap on the invite button is ignored.
     */
    private String mInviteUrl;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        initListener();
        queryInterestYou();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_friend, container, false);
        return mRootView;
    }

    private void initView() {
        mInviteFriend = mRootView.findViewById(R.id.fragment_friend_invite);
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.fragment_friend_recycler);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mAdapter = new FriendAdapter(getActivity()));
    }

    private void initListener() {
        mInviteFriend.setOnClickListener(this);
        mAdapter.setFriendListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.fragment_friend_invite) {
            inviteFriend();
        }
    }

    private void inviteFriend() {
        // Returning early here means no share popup opens before a successful query supplies the
        // link.
        if (mInviteUrl == null) {
            return;
        }
        ShareWxQQCirclePopupWindow shareWxQQCirclePopupWindow = new ShareWxQQCirclePopupWindow(getActivity(), getActivity(),
                "我正在使用拉拉勾记录孩子的成长，邀请你也来使用", "", mInviteUrl, "0", "0", "0", "0", "",
                "我正在使用拉拉勾记录孩子的成长，邀请你也来使用", "FriendFragment", "这里都是会玩的家长，用心的爸妈，快来加入我们吧！");
        shareWxQQCirclePopupWindow.setQQText("QQ好友");
        shareWxQQCirclePopupWindow.setWeiXinText("微信好友");
        // Hides the circle option so only the QQ and WeChat targets remain, then anchors the popup
        // to the bottom of the window that holds the list.
        shareWxQQCirclePopupWindow.setCircleVisible(false);
        shareWxQQCirclePopupWindow.showAtLocation(mRecyclerView, Gravity.BOTTOM, 0, 0);
    }

    private void queryInterestYou() {
        Map<String, String> map = new HashMap<>();
        // Asks for one page of up to 2000 entries, so this screen never pages; all values are sent
        // as strings.
        map.put("pageNum", "1");
        map.put("userType", "2");
        map.put("pageSize", "2000");
        UserProxy.queryInterestYou(map, queryInterestProxy());
    }

    private ProxyListener queryInterestProxy() {
        return new ProxyListener<FriendResponseBean>() {
            @Override
            public void onSuccess(FriendResponseBean responseBean) {
                try {
                    // A nonzero errCode shows the server's message. Any exception in this block,
                    // such as one from a null data field, shows the network toast instead.
                    if (responseBean.errCode == 0) {
                        mInviteUrl = responseBean.data.inviteUrl;
                        // The adapter keeps this list by reference, so later isDismiss changes on
                        // its beans appear after notifyDataSetChanged.
                        mAdapter.setDataList(responseBean.data.list);
                    } else {
                        UI.showToast(getActivity(), responseBean.msg);
                    }
                } catch (Exception e) {
                    UI.showToast(getActivity(), Contents.NO_NETWORK);
                }
            }

            @Override
            public void onError(Exception e) {
                UI.showToast(getActivity(), Contents.NO_NETWORK);
            }
        };
    }

    private void onRefuseInterest(FriendBean friendBean) {
        // A null bean is ignored and no request is sent.
        if (friendBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // The friend's targetId is sent under the fromId key.
        map.put("fromId", String.valueOf(friendBean.targetId));
        UserProxy.refuseInterest(map, onRefuseInterestProxy(friendBean));
    }

    private ProxyListener onRefuseInterestProxy(final FriendBean friendBean) {
        return new ProxyListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                try {
                    if (responseObj.getInt("errCode") == 0) {
                        // The row stays in the list: setting isDismiss and refreshing the adapter
                        // swaps its delete button for the concern button.
                        friendBean.isDismiss = true;
                        mAdapter.notifyDataSetChanged();

                        // Posts a removeConcern event carrying the targetId as a string, so that
                        // EventBus subscribers elsewhere can react to the removal.
                        MessageEvent messageEvent = new MessageEvent("removeConcern");
                        messageEvent.setConcernId(String.valueOf(friendBean.targetId));
                        EventBus.getDefault().post(messageEvent);
                    } else {
                        UI.showToast(getActivity(), "取消关注失败");
                    }
                } catch (JSONException e) {
                    UI.showToast(getActivity(), Contents.NO_NETWORK);
                }
            }

            @Override
            public void onError(Exception e) {
                UI.showToast(getActivity(), Contents.NO_NETWORK);
            }
        };
    }

    @Override
    public void onRemove(final FriendBean friendBean) {
        // Asks for confirmation first. The request is sent only when the yes button is pressed,
        // and the dialog closes as soon as the request starts, before any result arrives.
        UI.ConfirmOptions options = new UI.ConfirmOptions();
        options.title = "是否移除好友？";
        options.btnYesText = "移除";
        options.btnYesClick = new Callback() {
            @Override
            public void run() {
                onRefuseInterest(friendBean);
                UI.closeConfirm();
            }
        };
        UI.showConfirm(getActivity(), options);
    }

    @Override
    public void onAddConcern(FriendBean friendBean) {
        addInterest(friendBean);
    }

    private void addInterest(FriendBean friendBean) {
        if (friendBean == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        // Sends the bean's targetId and targetType with an empty Remark.
        map.put("targetId", String.valueOf(friendBean.targetId));
        map.put("targetType", String.valueOf(friendBean.targetType));
        map.put("Remark", "");
        UserProxy.addInterest(map, addInterestProxy(friendBean));
    }

    private ProxyListener addInterestProxy(final FriendBean friendBean) {
        return new ProxyListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject responseObj) {
                try {
                    if (responseObj.getInt("errCode") == 0) {
                        // Undoes the refuse step, so the row shows the delete button again.
                        friendBean.isDismiss = false;
                        mAdapter.notifyDataSetChanged();
                    } else {
                        UI.showToast(getActivity(), "关注失败");
                    }
                } catch (Exception e) {
                    UI.showToast(getActivity(), Contents.NO_NETWORK);
                }
            }

            @Override
            public void onError(Exception e) {
                UI.showToast(getActivity(), Contents.NO_NETWORK);
            }
        };
    }
}
