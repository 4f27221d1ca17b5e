/*
 * Shows a scrollable feed of posts with pull-to-refresh, load-more, pinned items, a top menu and
 * buttons for creating new posts. Lifecycle setup in onViewCreated builds the views, listeners and
 * menu, and onResume loads cached posts and starts a network refresh through getChannel. Network
 * replies arrive in ProxyListener or Callback objects, which update the shared adapter and then
 * end the refresh or load animation. Item actions come back from the adapter through the
 * OnShowBabyListener methods, while EventBus messages from other screens add, remove or update
 * posts. The fields mReplyBean and mRefreshCommentBean carry the post being commented on or
 * opened, so its state can be refreshed when the other screen returns.
 */
package com.cyterex.kindergartenParents.myres.showbaby;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.dao.bean.MaterialBean;
import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassMsgEvent;
import com.cyterex.kindergartenParents.myres.classes.manager.ClassManager;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.proxy.ChannelProxy;
import com.cyterex.kindergartenParents.myres.common.proxy.MessageProxy;
import com.cyterex.kindergartenParents.myres.common.proxy.UserProxy;
import com.cyterex.kindergartenParents.myres.common.proxy.listener.ProxyListener;
import com.cyterex.kindergartenParents.myres.common.widget.GuideDialog;
import com.cyterex.kindergartenParents.myres.grow.bean.MessageDetailBean;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.Uri2Path;
import com.cyterex.kindergartenParents.myres.localdata.bean.FileBean;
import com.cyterex.kindergartenParents.myres.myfriend.MyFriendActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.showbaby.activity.ShowBabyPartInActivity;
import com.cyterex.kindergartenParents.myres.showbaby.adapter.ShowBabyAdapter;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ChannelDetailResponseBean;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyResponseBean;
import com.cyterex.kindergartenParents.myres.showbaby.listener.AppBarStateChangeListener;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyListener;
import com.cyterex.kindergartenParents.myres.showbaby.popup.ShowBabyTopMenuPopupWindow;
import com.cyterex.kindergartenParents.myres.showbaby.view.ShowBabyFootView;
import com.cyterex.kindergartenParents.myres.showbaby.view.ShowBabyHeaderView2;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.utils.MaterialUtils;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.cyterex.kindergartenParents.utils.StatusUtils;
import com.cyterex.kindergartenParents.view.recyclerview.RefreshRecyclerView;
import com.cyterex.kindergartenParents.view.recyclerview.listener.OnHeaderListener;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ShowBabyFragment extends Fragment implements
		View.OnClickListener, RefreshRecyclerView.OnRefreshListener,
		OnShowBabyListener, PopupWindow.OnDismissListener {
	/**
	 * The list view that owns the refresh header and load footer; every fetch ends by calling
	 * refreshComplete or loadComplete on it.
	 */
	private RefreshRecyclerView mRecyclerView;
	private ShowBabyAdapter mAdapter;
	/**
	 * Animator that slides the refresh-count banner up; dismissRefreshCount keeps it here so a new
	 * call can check whether a slide is still pending or already running.
	 */
	private ValueAnimator valueAnimator;

	private View mNavigation;
	private ImageView mMenu;
	private AppBarLayout mAppBarLayout;
	private View mShow;
	private View mExp;
	private View mQuestion;
	private View mRootView;

	private View mRefreshCountBg;
	private TextView mRefreshCount;
	private View mRefreshCountLine;

	private ShowBabyTopMenuPopupWindow mShowBabyTopMenuPopupWindow;
	private ShowBabyHeaderView2 mHeaderView;
	/**
	 * Number of posts asked for on each fetch; the adapter's current count is sent with it as the
	 * offset.
	 */
	int pageSize = 20;

	/**
	 * Set to true in onResume after a login or first start. While true, the fetch sends "0" as its
	 * first argument and dealShowBabyData puts the non-major pinned posts at the top of the result
	 * list. The first refresh that succeeds clears it.
	 */
	private boolean isNewFragment;

	private final int REQUEST_CODE_GUIDE_SUCCESS = 1 << 20;
	private GuideDialog mGuideDialog;

	/**
	 * Starts as true, so the first onResume takes the same path as a return after logout: load
	 * cached posts, then refresh.
	 */
	private boolean isLoginOut = true;
	/**
	 * Set when a comment or reply screen is opened, so the "notifyCommentMsg" event knows which
	 * post gets the new comment.
	 */
	private ContentBean mReplyBean = null;//当前正在进行回复的bean
	/**
	 * Post opened from the feed; onResume fetches it again so changes made on the detail screen
	 * show in the list.
	 */
	private ContentBean mRefreshCommentBean = null;

	/**
	 * Count taken from each feed reply; when it is non-zero the menu button shows a badge icon.
	 */
	private int noReadCount = 0;//未读消息数

	/**
	 * Must run after onCreateView has set mRootView, because every lookup goes through it.
	 */
	private void initView() {
		mGuideDialog = new GuideDialog(getActivity());
		mNavigation = mRootView.findViewById(R.id.fragment_show_baby_navigation);
		mMenu = (ImageView)mRootView.findViewById(R.id.fragment_show_baby_camera);
		mAppBarLayout = (AppBarLayout)mRootView.findViewById(R.id.fragment_show_baby_appbar_layout);
		mShow = mRootView.findViewById(R.id.fragment_show_baby_show);
		mExp = mRootView.findViewById(R.id.fragment_show_baby_exp);
		mQuestion = mRootView.findViewById(R.id.fragment_show_baby_question);
		mRefreshCountLine = mRootView.findViewById(R.id.fragment_show_baby_line);
		mRefreshCountBg = mRootView.findViewById(R.id.fragment_show_baby_text_bg);
		mRefreshCount = (TextView)mRootView.findViewById(R.id.fragment_show_baby_text);

		initRecyclerView();
	}

	/**
	 * Loading more stays off until setShowBabyData receives a non-empty list, so an empty feed
	 * does not show a load footer.
	 */
	private void initRecyclerView() {
		mRecyclerView = (RefreshRecyclerView)mRootView.findViewById(R.id.fragment_show_baby_recycler);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		mRecyclerView.setAdapter(mAdapter = new ShowBabyAdapter(getContext()));
		mRecyclerView.setOnRefreshListener(this);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLoadEnable(false);
		mHeaderView = new ShowBabyHeaderView2(getActivity());
		mRecyclerView.setHeadView(mHeaderView);
		mRecyclerView.setFootView(new ShowBabyFootView(getActivity()));
		((SimpleItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
	}

	/**
	 * Runs after initView, since it uses the views and adapter that initView creates.
	 */
	private void initListener() {
		mAdapter.setOnDismissListener(this);
		mAdapter.setOnShowBabyListener(this);
		mMenu.setOnClickListener(this);
		mShow.setOnClickListener(this);
		mExp.setOnClickListener(this);
		mQuestion.setOnClickListener(this);

		// Pull-to-refresh is on only in the EXPANDED or COLLAPSED states, so a pull does not start
		// a refresh while the app bar is partly collapsed.
		mAppBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
			@Override
			public void onStateChanged(AppBarLayout appBarLayout, State state) {
				mRecyclerView.setOpenRefreshHeader(
						state == State.EXPANDED
								|| state == State.COLLAPSED
				);
			}
		});
	}

	private void initNavigation() {
		StatusUtils.initStatusBar(this, true, mNavigation);
	}

	/**
	 * The popup dims the window while it is open; changeWindowStatus sets alpha 0.8 when the popup
	 * is showing and 1.0 otherwise.
	 */
	private void initTopPopupWindow() {
		mShowBabyTopMenuPopupWindow = new ShowBabyTopMenuPopupWindow(getActivity()) {
			@Override
			protected void onClass() {
				openNewsClassDetail();
			}

			@Override
			protected void onFriend() {
				//清除未读数
				noReadCount = 0;
				//如果未读数目是0 告诉顶部浮层消除未读标签
				dealNoReadCount();

				// Clearing the count before opening the friends screen removes the badge at once,
				// without waiting for the next feed reply.
				Common.locationActivity(getActivity(), MyFriendActivity.class);
			}

			@Override
			protected void onConcern() {
				Bundle bundle = new Bundle();
				// Open mode 0 is used here, 1 for the daily question and 2 for the class list.
				bundle.putInt("openMode", 0);
				Common.locationActivity(getActivity(), ShowBabyPartInActivity.class, bundle);
			}

			@Override
			protected void changeWindowStatus() {
				if (mShowBabyTopMenuPopupWindow.isShowing()) {
					backgroundAlpha(0.8f);
				} else {
					backgroundAlpha(1.0f);
				}
			}
		};
	}

	/**
	 * Hides the no-network view first, so a retry does not leave it shown over new data. The
	 * adapter's current count is the offset: with 40 posts loaded, a load-more asks for 20 posts
	 * starting after those 40.
	 */
	private void getChannel(final boolean isRefresh) {
		mAdapter.showNoNetwork(false);
		int loadedCount = mAdapter.getDataCount();
		ChannelProxy.queryContents(isNewFragment ? "0" : null, isRefresh, loadedCount, pageSize, getChannelListener(isRefresh));
	}

	/**
	 * Any error code or exception while handling the reply, such as a missing data object, counts
	 * as a failure: the animation stops with failure and a toast appears.
	 */
	private ProxyListener getChannelListener(final boolean isRefresh) {
		return new ProxyListener<ShowBabyResponseBean>() {
			@Override
			public void onSuccess(ShowBabyResponseBean response) {
				try {
					if (response.errCode != 0) {
						stopRefreshOrLoadAnimation(0, isRefresh, false);
						UI.showToast(Contents.NO_NETWORK);
						return;
					}

					// The unread count is updated on every successful reply, both refresh and
					// load-more.
					noReadCount = response.data.noReadCount;
					dealNoReadCount();

					if (isRefresh) {//刷新操作才需要更新置顶和重大活动
						// Must run while isNewFragment is still true, so the non-major pinned
						// posts are put in front of resultList before the flag is cleared below.
						dealShowBabyData(response);
						//设置置顶的数据
						mAdapter.setStickData(response.data.stickList);
						//如果bean打开模式是最新模式reset,如果是已经浏览过,则是append模型
						isNewFragment = false;
					}
					// A refresh replaces the list and a load-more appends to it. The size returned
					// by the adapter feeds the refresh-count banner and decides whether loading
					// more stays enabled.
					int size = setShowBabyData(response.data.resultList, !isRefresh);
					stopRefreshOrLoadAnimation(size, isRefresh, true);
				} catch (Exception e) {
					stopRefreshOrLoadAnimation(0, isRefresh, false);
					UI.showToast(Contents.NO_NETWORK);
				}
			}

			@Override
			public void onError(Exception e) {
				// Only a transport error shows the no-network view in the list. Error codes and
				// parse failures only show a toast.
				mAdapter.showNoNetwork(true);
				UI.showToast(Contents.NO_NETWORK);
				stopRefreshOrLoadAnimation(0, isRefresh, false);
			}
		};
	}

	private void deleteDetailChannel(final ContentBean bean) {
		if (bean == null) {
			return;
		}
		ChannelProxy.deleteDetailChannel(bean.detailId, deleteDetailChannelListener(bean));
	}

	/**
	 * getInt throws when errCode is missing, and that case falls to the catch and shows the
	 * network toast instead of the delete-failure toast.
	 */
	private ProxyListener deleteDetailChannelListener(final ContentBean bean) {
		return new ProxyListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (response.getInt("errCode") == 0) {
						mAdapter.notifyBeanRemove(bean);
					} else {
						UI.showToast(getActivity(), "删除失败");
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

	/**
	 * optInt returns 0 for a missing errCode, so a reply without the field counts as success and
	 * the post is removed.
	 */
	private ProxyListener noInterestSuccess(final ContentBean bean) {
		return new ProxyListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (response.optInt("errCode") == 0) {//操作成功
						mAdapter.notifyBeanRemove(bean);
					} else {
						UI.showToast(getActivity(), "屏蔽失败");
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

	/**
	 * Fetches the post again by its message id and detail id, and merges the reply into the
	 * existing bean through the listener below.
	 */
	private void onRefreshItem(ContentBean bean) {
		if (bean == null) {
			return;
		}
		MessageProxy.messageDetail(String.valueOf(bean.msgId), bean.getDetailId(), onRefreshItemListener(bean));
	}

	/**
	 * Copies only content, media and comment fields into the bean the adapter already holds, so
	 * its place in the list stays the same. The emoji fields are copied only when present, so a
	 * reply without them keeps the old values. Failures are ignored and the old data stays.
	 */
	private ProxyListener onRefreshItemListener(final ContentBean bean) {
		return new ProxyListener<MessageDetailBean>() {
			@Override
			public void onSuccess(MessageDetailBean response) {
				if (response == null || response.data == null || response.data.detail == null) {
					return;
				}
				ContentBean responseBean = response.data.detail;
				bean.channelName = responseBean.channelName;
				bean.msgContent = responseBean.msgContent;
				bean.cuserImageId = responseBean.cuserImageId;
				bean.materialId = responseBean.materialId;
				bean.materials = responseBean.materials;
				bean.commentList = responseBean.commentList;
				if (responseBean.emojiMaterialId != null) {
					bean.emojiMaterialId = responseBean.emojiMaterialId;
				}

				if (responseBean.emojiDetail != null) {
					bean.emojiDetail = responseBean.emojiDetail;
				}

				mAdapter.notifyBeanChange(bean);
			}

			@Override
			public void onError(Exception e) {

			}
		};
	}

	/**
	 * The post is stored in the local database and added to the list only when the reply succeeds
	 * with exactly one result. Zero or several results are skipped, and parse errors are ignored.
	 */
	private ProxyListener channelDetailProxyListener() {
		return new ProxyListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					ChannelDetailResponseBean channelDetailResponseBean = new Gson().fromJson(
							response.toString(), ChannelDetailResponseBean.class);
					if (channelDetailResponseBean.errCode == 0 && channelDetailResponseBean.data.result.resultList.size() == 1) {
						ContentBean bean = channelDetailResponseBean.data.result.resultList.get(0);
						Application.dbProvider.addShowBabyBean(bean);
						Application.dbProvider.addContentBean(bean);
						Application.dbProvider.insertAndUpdateUser(bean);
						mAdapter.addPublishData(bean);
					}
				} catch (Exception e) {

				}
			}

			@Override
			public void onError(Exception e) {

			}
		};
	}

	/**
	 * Used for friend-play posts: joining the school's channel takes them out of the feed. On
	 * success every post for that school id is removed, not just the one tapped.
	 */
	private void joinChannel(int channelId, final int schoolId) {
		ChannelCGI.joinChannel(channelId, User.userId, schoolId,
				joinChannelSuccess(schoolId), joinChannelError());
	}

	private Callback joinChannelSuccess(final int schoolId) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					if (response.optInt("errCode") == 0) {//操作成功
						mAdapter.notifyBeanRemove(schoolId);
					} else {
						UI.showToast("移除失败");
					}
				} catch (Exception e) {
					UI.showToast("移除失败");
				}
			}
		};
	}

	private Callback joinChannelError() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError response) {
				UI.showToast(Contents.NO_NETWORK);
			}
		};
	}

	/**
	 * The comment leaves the post's list only after the server confirms, and the post's row is
	 * then redrawn.
	 */
	private void deleteComment(final ContentBean contentBean, final CommentBean commentBean) {
		MessageProxy.deleteComment(contentBean, commentBean, getDeleteCommentListener(contentBean, commentBean));
	}

	private ProxyListener getDeleteCommentListener(final ContentBean contentBean, final CommentBean commentBean) {
		return new ProxyListener<JSONObject>() {
			@Override
			public void onSuccess(JSONObject response) {
				try {
					if (response.optInt("errCode") == 0) {//操作成功
						contentBean.commentList.remove(commentBean);
						mAdapter.notifyBeanChange(contentBean);
					} else {
						UI.showToast("删除失败");
					}
				} catch (Exception e) {
					UI.showToast("删除失败");
				}
			}

			@Override
			public void onError(Exception e) {
				UI.showToast("删除失败");
			}
		};
	}

	private Callback error() {
		return new Callback<VolleyError>() {
		};
	}

	/**
	 * A refresh shows the count banner only when it worked. On load-more, a size of 0 turns
	 * loading more off for good until onResume turns it back on, and the footer is always told the
	 * outcome.
	 */
	private void stopRefreshOrLoadAnimation(int size, boolean isRefresh, boolean isRight) {
		if (isRefresh) {
			mRecyclerView.refreshComplete(isRight);
			if (isRight) {
				showRefreshCount(size);
			}
		} else {
			if (size == 0) {
				mRecyclerView.setLoadMore(false);
			}
			mRecyclerView.loadComplete(isRight);
		}
	}

	/**
	 * Changes the alpha of the whole activity window, so any leftover dimming affects other
	 * fragments in it too.
	 */
	private void backgroundAlpha(float alpha) {
		WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
		params.alpha = alpha;
		getActivity().getWindow().setAttributes(params);
	}

	/**
	 * Swaps the menu icon between the badge version and the plain version according to
	 * noReadCount.
	 */
	private void dealNoReadCount() {
		if (noReadCount != 0) {
			mMenu.setImageResource(R.drawable.photo_show_baby_menu_notify);
		} else {
			mMenu.setImageResource(R.drawable.photo_show_baby_menu);
		}
	}

	/**
	 * Any fling in progress stops first so it cannot override the jump. With animation and a first
	 * visible row beyond 10 (say 150), the list jumps to row 10 and then scrolls smoothly to 0,
	 * which keeps the smooth scroll short. The app bar is always expanded without animation.
	 */
	private void goHeader(boolean haveAnimation) {
		mRecyclerView.stopScroll();
		LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
		if (haveAnimation) {
			if (linearLayoutManager.findFirstVisibleItemPosition() > 10) {
				linearLayoutManager.scrollToPositionWithOffset(10, 0);
			}
			mRecyclerView.smoothScrollToPosition(0);
		} else {
			linearLayoutManager.scrollToPositionWithOffset(0, 0);
		}
		mAppBarLayout.setExpanded(true, false);
	}


	/**
	 * 处理动态数据
	 *
	 * @param responseBean
	 */
	private void dealShowBabyData(ShowBabyResponseBean responseBean) {
		// Splits the pinned list in place. Items whose stickType is not 2 move to topList, and
		// only type-2 items stay for the pinned area. For pinned types [1, 2, 3], topList becomes
		// [1, 3] and the pinned list becomes [2]. After a removal, i and count are both decreased
		// so the next item, which has shifted into the same index, is not skipped.
		if (responseBean == null || responseBean.data == null || responseBean.data.stickList == null) {
			return;
		}
		List<ContentBean> stickList = responseBean.data.stickList;
		List<ContentBean> topList = new ArrayList<>();
		int count = stickList.size();
		for (int i = 0; i < count; i++) {
			ContentBean contentBean = stickList.get(i);
			if (contentBean.stickType != 2) {//只有重大事件是显示在列表中的
				topList.add(contentBean);
				stickList.remove(i);
				i--;
				count--;
			}
		}
		// Pinned items go into the normal list only on the first refresh after login or start.
		// Later refreshes drop the non-major ones from view.
		if (isNewFragment) {//如果是新打开的fragment,现在getChannel中还没有将新的数据传入
			if (responseBean.data.resultList == null) {
				responseBean.data.resultList = topList;
			} else {
				responseBean.data.resultList.addAll(0, topList);
			}
		}
	}

	/**
	 * Enabling load only on non-empty data means an empty first page keeps the footer off. Turning
	 * it back off is left to stopRefreshOrLoadAnimation.
	 */
	private int setShowBabyData(List<ContentBean> list, boolean isAppend) {
		if (list != null && list.size() > 0) {
			mRecyclerView.setLoadEnable(true);
		}
		return mAdapter.setShowBabyData(list, isAppend);
	}

	/**
	 * With no classes this only refreshes the menu, which hides the class entry. With exactly one
	 * class the chat opens directly and that class is marked as clicked. With two or more, the
	 * class list screen opens in mode 2.
	 */
	private void openNewsClassDetail() {
		List<ClassBean> classChannelList = ClassManager.getInstance().getClassList();
		if (classChannelList == null || classChannelList.size() == 0) {
			dealShowClassIcon();
			return;
		}

		if (classChannelList.size() == 1) {//一个班级直接跳转到聊天室
			ClassBean classBean = classChannelList.get(0);
			ClassManager.getInstance().onClassClick(classBean.channelId);

			Bundle bundle = new Bundle();
			bundle.putLong("channelId", classBean.channelId);
			bundle.putString("channelName", classBean.channelName);
			Common.locationActivity(getActivity(), ClassDetailActivity.class, bundle);
			getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
		} else {//多个班级跳转到班级列表
			Bundle bundle = new Bundle();
			bundle.putInt("openMode", 2);
			Common.locationActivity(getActivity(), ShowBabyPartInActivity.class, bundle);
		}

	}

	/**
	 * 是否显示　班级按钮和消息按钮  是否有红点的逻辑
	 */
	private void dealShowClassIcon() {
		// The class entry is hidden when there are no classes, and gets the active icon when the
		// class manager reports any unread messages.
		List<ClassBean> classChannelList = ClassManager.getInstance().getClassList();
		if (classChannelList != null && classChannelList.size() != 0) {
			mShowBabyTopMenuPopupWindow.setClassVisible(true);
			if (ClassManager.getInstance().getNoReadTotal() > 0) {
				mShowBabyTopMenuPopupWindow.setClassIcon(R.drawable.photo_icon_class_active);
			} else {
				mShowBabyTopMenuPopupWindow.setClassIcon(R.drawable.photo_icon_class);
			}
		} else {
			mShowBabyTopMenuPopupWindow.setClassVisible(false);
		}

	}

	/**
	 * 显示刷新的条数
	 *
	 * @param count
	 */
	private void showRefreshCount(int count) {
		// The list jumps to the top without animation so the banner appears above the newest
		// items.
		goHeader(false);

		mRefreshCountBg.setVisibility(View.VISIBLE);
		mRefreshCount.setVisibility(View.VISIBLE);
		mRefreshCountLine.setVisibility(View.VISIBLE);

		if (count > 0) {
			mRefreshCount.setText(String.format("更新了%d条最新内容", count));
		} else {
			mRefreshCount.setText("休息一下，之后有更精彩内容呈现");
		}
		// The translation is reset to 0 before the animations start, so a banner that has already
		// slid away shows again and passes the check at the start of dismissRefreshCount.
		mRefreshCountBg.setTranslationY(0);
		mRefreshCount.setTranslationY(0);
		mRefreshCountLine.setTranslationY(0);
		ValueAnimator animator = ObjectAnimator.ofFloat(mRefreshCountBg, "scaleX", .9f, 1f).setDuration(300);
		animator.start();

		// The text scales from 0.5 up to 1 and settles at 0.96 over 300 ms, which gives a small
		// overshoot.
		animator = ObjectAnimator.ofFloat(.5f, 1f, .96f).setDuration(300);
		animator.setInterpolator(new AccelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (float)animation.getAnimatedValue();
				mRefreshCount.setScaleX(value);
				mRefreshCount.setScaleY(value);
			}
		});
		animator.start();

		// The banner stays for 1000 ms, then slides away over 300 ms.
		dismissRefreshCount(1000, 300);
	}

	/**
	 * 消失刷新计数
	 */
	private void dismissRefreshCount(int startDelay, long duration) {
		// A negative translation means the banner is already hidden, so no new slide starts.
		if (mRefreshCount.getTranslationY() < 0) {
			return;
		}

		// A slide still waiting in its start delay is cancelled and started again with a fresh
		// delay. A slide that is already moving is left to finish.
		if (valueAnimator != null && valueAnimator.isStarted()) {
			if (valueAnimator.isRunning()) {
				return;
			}
			valueAnimator.cancel();
		}

		// With one value, the animation runs from 0 to that value, so all three banner views move
		// together from their places up to 30dp above.
		valueAnimator = ObjectAnimator.ofFloat(-Common.dp2px(30f)).setDuration(duration);
		if (startDelay != 0) {
			valueAnimator.setStartDelay(startDelay);
		}
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float y = (float)animation.getAnimatedValue();
				mRefreshCountBg.setTranslationY(y);
				mRefreshCount.setTranslationY(y);
				mRefreshCountLine.setTranslationY(y);
			}
		});
		valueAnimator.start();
	}

	/**
	 * UI点击事件 　底部按钮
	 *
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// The click is reported before any screen opens. Clicks from views not listed in either
		// switch do nothing.
		report(v);
		switch (v.getId()) {
			case R.id.fragment_show_baby_exp://爆料
				Bundle bundleExp = new Bundle();
				bundleExp.putSerializable("PublishBean", PublishBean.createExp());
				Common.locationActivity(getActivity(), PublishDynamicActivity.class, bundleExp);
				getActivity().overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
				break;
			case R.id.fragment_show_baby_question://提问
				Bundle bundleQ = new Bundle();
				bundleQ.putSerializable("PublishBean", PublishBean.createQuestion());
				Common.locationActivity(getActivity(), PublishDynamicActivity.class, bundleQ);
				getActivity().overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
				break;
			case R.id.fragment_show_baby_camera://顶部的拍照
				// Opening the menu does not clear the unread badge; only choosing the friends
				// entry does.
				mShowBabyTopMenuPopupWindow.showAsDropDown(mMenu);
				break;
			case R.id.fragment_show_baby_show: //晒宝贝
				Bundle bundle = new Bundle();
				bundle.putString("fromAct", "ShowBabyFragment");
				bundle.putSerializable("PublishBean", PublishBean.createShow());
				// A new "show" post starts from the local media picker, not straight from the
				// publish screen; the fromAct value tells that screen where it came from.
				Common.locationActivity(getActivity(), LocalDataActivity.class, bundle);
				getActivity().overridePendingTransition(R.anim.activity_in_from_down, R.anim.activity_out_to_up);
				break;
		}
	}

	private void report(View v) {
		switch (v.getId()) {
			case R.id.fragment_show_baby_camera://顶部的拍照
				ReportingUtils.report(getActivity(), ReportingUtils.CHANNELS_MY_CHANNEL_CLICK);
				break;
			case R.id.fragment_show_baby_exp://爆料
				ReportingUtils.reportByUserId(getActivity(), ReportingUtils.CHANNELS_ADD_EXP_CLICK);
				break;
			case R.id.fragment_show_baby_question://提问
				ReportingUtils.reportByUserId(getActivity(), ReportingUtils.CHANNELS_ADD_ASK_CLICK);
				break;
			case R.id.fragment_show_baby_show: //晒宝贝
				ReportingUtils.reportByUserId(getActivity(), ReportingUtils.CHANNELS_ADD_SHOW_CLICK);
				break;

		}
	}

	/**
	 * 下拉刷新动作回调
	 */
	@Override
	public void onRefresh() {
		ReportingUtils.report(getContext(), ReportingUtils.CHANNELS_REFRESH_PULL);
		getChannel(true);
	}

	/**
	 * 上拉加载动作回调
	 */
	@Override
	public void onLoad() {
		ReportingUtils.report(getContext(), ReportingUtils.CHANNELS_LOAD_PULL);
		getChannel(false);
	}

	/**
	 * 加载失败 点击重新获取数据
	 */
	@Override
	public void onClickRefresh() {
		// The refresh starts only while the header state is below STATE_REFRESHING. goHeader runs
		// first so the list is at the top when the header starts refreshing.
		if (mHeaderView.getState() < OnHeaderListener.STATE_REFRESHING) {
			ReportingUtils.report(getContext(), ReportingUtils.CHANNELS_LAST_TIME_CLICK);
			goHeader(false);
			onRefresh();
			mHeaderView.startRefresh();
		}
	}

	/**
	 * itemView操作点击分享按钮
	 *
	 * @param bean
	 */
	@Override
	public void onShare(ContentBean bean) {
		ReportingUtils.report(getContext(), ReportingUtils.CHANNELS_SHARE_CLICK,
				String.valueOf(bean.msgId),
				String.valueOf(bean.activityId),
				String.valueOf(bean.channelId));
		// The link falls back from shareUrl to musicAlbumUrl and then to an empty string.
		String shareUrl = Common.isEmpty(bean.shareUrl) ? Common.isEmpty(bean.musicAlbumUrl) ? "" : bean.musicAlbumUrl : bean.shareUrl;
		String shareTitle = Common.isEmpty(bean.channelName) ? "精彩动态分享" : bean.channelName;
		String shareContent = "";
		// Without message text, the share body is the nickname and duty joined together, then a
		// fixed invitation line; either part is left out when it is null.
		if (!Common.isEmpty(bean.msgContent)) {
			shareContent = bean.msgContent;
		} else {
			if (bean.cuserNick != null) {
				shareContent = bean.cuserNick;
			}
			if (bean.cuserDuty != null) {
				shareContent = shareContent + bean.cuserDuty;
			}
			shareContent = shareContent + "\n我分享了一个精彩内容，快来看看吧！\n";
		}
		String shareImageUrl = "";

		// A post-level material id wins. Otherwise the first material with type 1 gives the small
		// cover image, and if there is none the image URL stays empty.
		if (!Common.isEmpty(bean.materialId)) {
			shareImageUrl = MaterialUtils.getImageUrlByMaterialId(bean.materialId, MaterialUtils.PicType.small);
		} else if (bean.materials != null) {
			for (MaterialBean tmp : bean.materials) {
				if (tmp.materialType == 1) {
					shareImageUrl = MaterialUtils.getImageUrlByMaterialId(tmp.materialId, MaterialUtils.PicType.small);
					break;//以第一张为封面
				}
			}
		}

		ShareBean shareBean = ShareBean.createChannelBean(shareTitle, shareImageUrl, shareUrl, shareContent, String.valueOf(bean.channelId));
		ShareWxQQCirclePopupWindow popupWindow = new ShareWxQQCirclePopupWindow(getContext(), getActivity(), shareBean);
		popupWindow.showAtLocation(mRootView, Gravity.BOTTOM, 0, 0);
	}

	/**
	 * 点击不感兴趣
	 *
	 * @param bean
	 */
	@Override
	public void onNoInterest(final ContentBean bean) {
		if (bean == null) {
			return;
		}
		// Friend-play posts (channel type 2, content type 5) are removed by joining the school
		// channel, with a null channel id sent as 0. All other posts are blocked by detail id.
		if (bean.channelType == 2 && bean.contentType == 5) {
			joinChannel((int)(bean.channelId == null ? 0 : bean.channelId.longValue()), (int)bean.schoolId);
		} else {//地方官方或者其他动作
			UserProxy.shieldingChannel(bean.detailId, noInterestSuccess(bean));
		}
	}

	/**
	 * 删除个人动态
	 *
	 * @param contentBean
	 */
	@Override
	public void onDelete(final ContentBean contentBean) {
		deleteDetailChannel(contentBean);
	}

	/**
	 * 参与每日一题
	 *
	 * @param contentBean
	 */
	@Override
	public void dayQuestion(ContentBean contentBean) {
		Bundle bundle = new Bundle();
		bundle.putInt("openMode", 1);
		Common.locationActivity(getActivity(), ShowBabyPartInActivity.class, bundle);
	}

	@Override
	public void onAddComment(final ContentBean contentBean) {
		if (contentBean == null) {
			return;
		}

		// Topic, class and friend-play posts open their detail screen instead of the comment box.
		if (contentBean.editType == 6 || contentBean.editType == 7//话题 不能评论
				|| contentBean.channelType == 7//班级不能评论
				|| (contentBean.channelType == 2 && contentBean.contentType == 5)) {//好友约玩
			openDetail(contentBean);
		} else {
			// Stored so that the "notifyCommentMsg" event sent back from the comment screen can
			// add the new comment to this post.
			mReplyBean = contentBean;
			Bundle bundle = new Bundle();
			bundle.putString("titleText", "评论");
			bundle.putString("activityId", String.valueOf(contentBean.activityId));
			bundle.putString("subjectId", String.valueOf(contentBean.subjectId));
			bundle.putString("msgId", String.valueOf(contentBean.msgId));
			bundle.putString("type", "1");
			bundle.putString("from", "ShowBabyFragment");
			Common.openActToUp(getActivity(), AddCommentActivity.class, bundle);
		}
	}

	@Override
	public void onReplyComment(final ContentBean contentBean, final CommentBean commentBean) {
		if (contentBean == null || commentBean == null || commentBean.fromUserId == null) {
			return;
		}
		// Tapping your own comment does nothing here; deleting it goes through onDeleteComment.
		if (!commentBean.fromUserId.equals(User.userId)) {
			mReplyBean = contentBean;

			String replyName = commentBean.fromRealName == null ? "" : commentBean.fromRealName;
			String fromUserName = "回复" + replyName;
			String fromUserId = commentBean.fromUserId == null ? "" : commentBean.fromUserId;
			String type = String.valueOf(commentBean.type);
			Bundle bundle = new Bundle();
			bundle.putString("titleText", fromUserName + "");
			bundle.putString("activityId", String.valueOf(contentBean.getActivityId()));
			bundle.putString("subjectId", contentBean.subjectId);
			bundle.putString("msgId", String.valueOf(contentBean.getMsgId()));
			bundle.putString("toUserId", fromUserId + "");
			bundle.putString("toUserName", replyName + "");
			bundle.putString("type", type + "");
			bundle.putString("from", "ShowBabyFragment");
			Common.openActToUp(getActivity(), AddCommentActivity.class, bundle);
		}

	}

	@Override
	public void onDeleteComment(final ContentBean contentBean, final CommentBean commentBean) {
		if (contentBean == null || commentBean == null || commentBean.fromUserId == null) {
			return;
		}
		// Only comments by the current user can be deleted, and only after the confirm dialog.
		if (commentBean.fromUserId.equals(User.userId)) {
			UI.ConfirmOptions options = new UI.ConfirmOptions();
			options.content = "确定删除自己的评论";
			options.btnYesClick = new Callback() {
				@Override
				public void run() {
					deleteComment(contentBean, commentBean);
					UI.closeConfirm();
				}
			};
			UI.showConfirm(getActivity(), options, true);
		}
	}

	@Override
	public void openDetail(ContentBean contentBean) {
		// The post is saved before any check, so onResume fetches it again even when the opening
		// below stops early.
		mRefreshCommentBean = contentBean;
		if (contentBean == null) {
			return;
		}
		// Only posts with isDel equal to 1 or 4 can be opened; any other value is treated as
		// deleted.
		if (contentBean.isDel != 1 && contentBean.isDel != 4) {
			UI.showToast("这条数据已经被删除");
			return;
		}

		ReportingUtils.report(getContext(), ReportingUtils.CHANNELS_CONTENT_CLICK,
				String.valueOf(contentBean.msgId),
				String.valueOf(contentBean.activityId),
				String.valueOf(contentBean.channelId));
		// Opening a class chat clears its unread count and has the adapter move it from the pinned
		// area into the common list.
		if (contentBean.channelType == 7) {//班级消息
			long channelId = contentBean.getChannelId();
			ClassManager.getInstance().onClassClick((int)channelId);

			contentBean.noReadCount = 0;
			mAdapter.stickMoveCommonList(contentBean);

			Bundle bundle = new Bundle();
			bundle.putLong("channelId", contentBean.getChannelId());
			bundle.putString("channelName", contentBean.getChannelName());
			Common.locationActivity(getActivity(), ClassDetailActivity.class, bundle);
			getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
		} else if (contentBean.channelType == 2 && contentBean.contentType == 5) {//地方好友约玩
			SchoolInfoBean schoolInfoBean = new SchoolInfoBean();
			schoolInfoBean.schoolId = (int)contentBean.schoolId;
			schoolInfoBean.schoolName = contentBean.schoolName;
			schoolInfoBean.schoolChannelId = (int)(contentBean.channelId == null ? 0 : contentBean.channelId.longValue());
			schoolInfoBean.schoolChannelName = contentBean.channelName;
			schoolInfoBean.ranking = contentBean.joinRanking;
			mGuideDialog.setSchoolInfo(schoolInfoBean);
			mGuideDialog.show();
		} else if (contentBean.msgType == 1) {//新闻短视频
			Bundle newsBundle = new Bundle();
			newsBundle.putString("channelId", "" + contentBean.channelId);
			newsBundle.putString("detailId", "" + contentBean.detailId);
			Common.locationActivity(getActivity(), ChannelDetailActivity.class, newsBundle);
			getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
		} else {
			Common.clickToActivity(getActivity(), contentBean, null, "ShowBabyFragment");
			getActivity().overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
		}
	}

	/**
	 * 菜单打开关闭
	 */
	@Override
	public void openMenu() {
		backgroundAlpha(0.8f);
	}

	@Override
	public void onDismiss() {
		backgroundAlpha(1f);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The view is inflated here and kept in mRootView, which all later setup reads from.
		mRootView = inflater.inflate(R.layout.fragment_show_baby, container, false);
		return mRootView;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// initView must run first, because the listeners and the popup use the views it creates.
		// dealShowClassIcon needs the popup from initTopPopupWindow.
		initView();
		initListener();
		initNavigation();
		initTopPopupWindow();
		dealShowClassIcon();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is registered here and unregistered in onDestroy, so events can arrive
		// while the view does not exist. The handlers use the adapter and views created in
		// onViewCreated.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Gets fresh data for the last opened post when coming back from its detail screen. The
		// field is then cleared so the fetch happens once.
		if (mRefreshCommentBean != null) {
			onRefreshItem(mRefreshCommentBean);
			mRefreshCommentBean = null;
		}
		//如果是退出登录后 再次登录 从缓存中加载动态数据
		if (isLoginOut) {
			// First start or re-login: show the first 20 cached posts at once, then start a real
			// refresh through onClickRefresh. The flag is cleared last so this runs once per
			// login.
			isNewFragment = true;
			mRecyclerView.setLoadMore(true);
			ShowBabyResponseBean nativeData = ChannelProxy.getShowBabyNativeData(0, 20);
			setShowBabyData(nativeData.data.resultList, false);
			onClickRefresh();
			// Starts a fresh class list fetch. The menu icon is updated later when the
			// "classListChange" event arrives.
			ClassManager.getInstance().getClassChannelList();
			isLoginOut = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Only a successful result with request code 123 is handled. The chosen image is wrapped as a
	 * one-item file list with its last-modified time and pixel size, then given to the guide
	 * dialog.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only paths ending in jpg, jpeg or png (case-sensitive) are passed to the guide dialog.
		if (resultCode == Activity.RESULT_OK && requestCode == 123) {
			Uri uri = data.getData();
			String path = Uri2Path.getImageAbsolutePath(getActivity(), uri);
			String lowerPath = path.toLowerCase(Locale.ROOT);
			if (lowerPath.endsWith("jpg") || lowerPath.endsWith("jpeg") || lowerPath.endsWith("png")) {
				List<FileBean> list = new ArrayList<>();
				FileBean fileBean = new FileBean();
				fileBean.setFile(new File(path));
				fileBean.setFileGatherTime(new File(path).lastModified());
				list.add(fileBean);
				int[] widthAndHeight = Common.getImageWidthHeight(path);
				if (mGuideDialog != null) {
					mGuideDialog.setData(list, widthAndHeight, path);
				}
			}
		}
	}

	/**
	 * 处理来自eventBus的消息
	 *
	 * @param messageEvent
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void dealEventBus(MessageEvent messageEvent) {
		// The message strings are checked one after another and are independent of each other.
		if (messageEvent != null) {
			if (messageEvent.getMessage() != null) {
				if ("notifyShowBabyFragmentRefresh".equals(messageEvent.getMessage())) {
					// Removes the posts for the school, then asks for exactly one post by
					// selectDetailId. channelDetailProxyListener adds it back to the list.
					int schoolId = messageEvent.getSchoolId();
					mAdapter.notifyBeanRemove(schoolId);

					Map<String, String> hashMap = new HashMap<>();
					hashMap.put("channelId", messageEvent.getChannelId());
					hashMap.put("pageSize", "1");
					hashMap.put("selectDetailId", messageEvent.getDetailId());
					ChannelProxy.channelDetails(hashMap, channelDetailProxyListener());
				}

				if ("notifyCommentMsg".equals(messageEvent.getMessage())) {
					if (messageEvent.getType() == 6) {//评论
						// Without a stored post nothing can take the comment, so the event is
						// dropped. The early return also skips the later checks, which cannot
						// match this message anyway.
						if (mReplyBean == null) {
							return;
						}
						// Builds the comment locally from the logged-in user's fields and the
						// event text instead of fetching the post again, then saves the post to
						// the database and redraws its row.
						CommentBean commentBean = new CommentBean();
						commentBean.fromUserId = User.userId;
						commentBean.fromRealName = User.realName;
						commentBean.fromUserImageId = User.cuserImageId;
						commentBean.fromUserNick = User.userNick;
						commentBean.commentContent = messageEvent.getMsg();
						commentBean.commentId = messageEvent.getCommentId();
						if (mReplyBean.commentList == null) {
							mReplyBean.commentList = new ArrayList<>();
						}
						mReplyBean.commentList.add(commentBean);
						//更新到数据库
						Application.dbProvider.updateContent(mReplyBean);
						if (mAdapter != null) {
							mAdapter.notifyBeanChange(mReplyBean);
						}
					}
				}

				if ("deleteContent".equals(messageEvent.getMessage())) {
					// A missing or non-numeric detail id becomes 0.
					int detailId = Common.string2Int(messageEvent.getDetailId(), 0);
					mAdapter.notifyBeanRemoveByDetailId(detailId);
				}

				if ("loginOut".equals(messageEvent.getMessage())) {
					// Clears the list and the class list now. The reload waits until onResume sees
					// isLoginOut set.
					mAdapter.clearData();
					ClassManager.getInstance().clearClassChannelList();
					isLoginOut = true;
				}
			}
		}
	}

	/**
	 * 处理来自eventBus的班级变化的消息
	 *
	 * @param classMsgEvent
	 */
	@Subscribe(threadMode = ThreadMode.MainThread)
	public void dealEventBus(ClassMsgEvent classMsgEvent) {
		// Only "classListChange" is handled; it refreshes the class entry and its unread icon in
		// the top menu.
		if (classMsgEvent != null) {
			if (classMsgEvent.getMessage() != null) {
				if ("classListChange".equals(classMsgEvent.getMessage())) {
					dealShowClassIcon();
				}
			}
		}
	}

	//对外提供的接口 复查第一条数据
	public void checkHead() {
		// Can be called before the view exists, in which case it does nothing.
		if (mRecyclerView == null) {
			return;
		}

		LinearLayoutManager linearLayoutManager = (LinearLayoutManager)mRecyclerView.getLayoutManager();
		// At the top (first visible row is 0 or 1) this starts a refresh. Further down it only
		// scrolls back to the top with animation.
		if (linearLayoutManager.findFirstVisibleItemPosition() <= 1) {
			onClickRefresh();
		} else {
			goHeader(true);
		}
	}
}
