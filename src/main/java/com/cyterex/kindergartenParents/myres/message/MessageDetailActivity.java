/*
 * Shows one message in detail, with its likes and comments. initActivity reads msgId from the
 * Intent, binds views and listeners, then calls MessageCGI.messageDetail. The success callback
 * parses data.detail into messageBean with Gson and renders it. The menu popup sends a thumbs-up
 * or opens AddCommentActivity for a result; returned comments and successful thumbs are appended
 * to messageBean and redrawn through setCommentBox. Those local changes set isChange, which finish
 * reports to the caller as RESULT_CODE_CHANGE or RESULT_CODE_NO_CHANGE.
 */
package com.cyterex.kindergartenParents.myres.message;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.dao.bean.CommentBean;
import com.cyterex.kindergartenParents.dao.bean.MessageBean;
import com.cyterex.kindergartenParents.dao.bean.ThumbBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.view.ActionItem;
import com.cyterex.kindergartenParents.myres.common.view.TitlePopup;
import com.cyterex.kindergartenParents.myres.common.view.TitlePopup.OnItemOnClickListener;
import com.cyterex.kindergartenParents.myres.grow.Util;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.utils.CommentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailActivity extends BaseActivity implements OnClickListener, OnItemOnClickListener {
	
	protected static final String PRIVATE_ICON_TEXT = "<img src = '2131165669'/>&nbsp;";
	
	/**
	 * COMMENT_STR takes the commenter's name, shown in blue, then the text. REPLY_STR takes the
	 * replier's name, the replied-to name and then the text.
	 */
	protected static final String COMMENT_STR = "<font color='#7a9cba'>%s</font>: %s";
	protected static final String REPLY_STR = "<font color='#7a9cba'>%s</font>回复<font color='#7a9cba'>%s</font>: %s";
	
	/**
	 * The private variants put the image tag from PRIVATE_ICON_TEXT before the normal comment or
	 * reply markup.
	 */
	protected static final String PRIVATE_COMMENT_STR = PRIVATE_ICON_TEXT + COMMENT_STR;
	protected static final String BLUE_TEXT = "<font color='#7a9cba'>%s</font>";
	protected static final String PRIVATE_REPLY_STR = PRIVATE_ICON_TEXT + REPLY_STR;
	
	private static final int ERROR_HEAD_PIC = R.drawable.common_drawable_pictures_no_head_square;
	
	private View mBack;
	private ImageView mIcon;
	private TextView mName;
	private TextView mContent;
	private TextView mTime;
	private View mFunctionLayer;
	private View mTriangle;
	private View mCommentLayer;
	private TextView mZanText;
	private ViewGroup mCommentViewGroup;
	private View mLine;
	
	private View mMenu;
	private View mInput;
	
	/**
	 * onActivityResult treats both request codes the same way, by appending the returned comment.
	 */
	private static final int REQUEST_CODE_COMMENT_OTHER = 10010;
	private static final int REQUEST_CODE_COMMENT_BUTTON = 10011;
	private String msgId;
	private MessageBean messageBean;
	private CommentUtils commentUtils;
	private TextView mSchool;
	/**
	 * Set in setMessageBean. It chooses clap icons instead of thumb icons in the popup and in the
	 * likes line.
	 */
	private boolean isWelcome;
	public static final int RESULT_CODE_NO_CHANGE = 100000;
	public static final int RESULT_CODE_CHANGE = 100001;
	@Override
	protected void initActivity(Bundle savedInstanceState) {
		// Without msgId there is nothing to request. The activity closes at once, and finish
		// reports RESULT_CODE_NO_CHANGE because isChange is still false.
		if(!getIntent().hasExtra("msgId")) {
			finish();
			return;
		}
		msgId = getIntent().getStringExtra("msgId");
		
		// The order matters: the comment formatter and the views must exist before messageDetail,
		// because its asynchronous callback renders into them.
		initCommentUtils();
		
		initView();
		
		initListener();
		
		messageDetail();
	}
	
	private void initCommentUtils() {
		commentUtils = new CommentUtils();
		// 0xff7a9cba is the fully opaque form of the #7a9cba used in the HTML format strings, so
		// both name colours match those strings.
		commentUtils.setFromNameColor(0xff7a9cba);
		commentUtils.setToNameColor(0xff7a9cba);
	}
	
	/**
	 * Only dealComment and zanSuccess set this. A successful delete leaves it unchanged.
	 */
	private boolean isChange = false;
	
	@Override
	public void finish() {
		// Setting the result inside finish covers every path that closes the activity this way:
		// the back view and the missing-msgId case.
		setResult(isChange ? RESULT_CODE_CHANGE : RESULT_CODE_NO_CHANGE);
		super.finish();
	}
	
	private void initView() {
		mBack = findViewById(R.id.activity_message_detail_back);
		mIcon = (ImageView) findViewById(R.id.activity_message_detail_item_icon);
		mName = (TextView) findViewById(R.id.activity_message_detail_item_name);
		mSchool=(TextView) findViewById(R.id.activity_message_detail_item_school);
		mContent = (TextView) findViewById(R.id.activity_message_detail_item_msgContent);
		mFunctionLayer = findViewById(R.id.activity_message_detail_item_layer_function);
		mTime = (TextView) findViewById(R.id.activity_message_detail_item_layer_function_time);
		mMenu = findViewById(R.id.activity_message_detail_item_layer_function_menu);
		
		mTriangle = findViewById(R.id.activity_message_detail_item_triangle);
		
		mCommentLayer = findViewById(R.id.activity_message_detail_item_layer_comment);
		mZanText = (TextView) findViewById(R.id.activity_message_detail_item_layer_comment_zan);
		mLine = findViewById(R.id.activity_message_detail_item_layer_comment_line);
		mCommentViewGroup = (ViewGroup) findViewById(R.id.activity_message_detail_item_layer_comment_comment);
		mInput = findViewById(R.id.activity_message_detail_input);
	}
	
	@Override
	protected int getRootViewResourceId() {
		return R.layout.activity_message_detail;
	}
	
	private void initListener() {
		mBack.setOnClickListener(this);
		mMenu.setOnClickListener(this);
		mInput.setOnClickListener(this);
	}
	
	/**
	 * Requires messageBean to be non-null, so it is only called after a successful detail
	 * response.
	 */
	private void setMessageBean() {
		// message type 14 is a welcome message
		isWelcome = messageBean.msgType == 14;
		loadPic(mIcon, messageBean.cuserImageId, ERROR_HEAD_PIC);
		// Nick and duty are joined with no separator.
		mName.setText(messageBean.getCuserNick() + messageBean.getCuserDuty());
		mSchool.setText(messageBean.getSchoolName());
		// For a welcome message with no content, the title is copied into msgContent, so the body
		// shows the title instead of being hidden.
		if(isWelcome && TextUtils.isEmpty(messageBean.msgContent)) {
			messageBean.msgContent = messageBean.getMsgTitle();
		}
		if(TextUtils.isEmpty(messageBean.msgContent)) {
			mContent.setVisibility(View.GONE);
		} else {
			mContent.setVisibility(View.VISIBLE);
			Common.dealContentUrl(mContent, messageBean.msgContent);
		}
		
		mTime.setText(Common.getRegularTime(messageBean.createTime));
		
		setCommentBox();
		
	}
	
	/**
	 * An empty url shows the res placeholder directly. A url containing "_mp4" is treated as video
	 * and the small thumbnail path is used. Any other url goes through ImageUtil.getURL_big.
	 */
	private void loadPic(ImageView view, String url, int res) {
		if(TextUtils.isEmpty(url)) {
			view.setImageResource(res);
		} else {
			String url_s;
			if(url.contains("_mp4")) {
				// video: use the small thumbnail as a jpg
				Map<String, String> map = Common.getMaterialPath(1, url);
				if(map != null) {
					url_s = map.get("small");
				} else {
					url_s = "";
				}
				// String.replace changes every "mp4" in the path, not only a suffix. When
				// getMaterialPath returns null, url_s stays empty and the loader receives an empty
				// URL along with res.
				url_s = url_s.replace("mp4", "jpg");
			} else {
				url_s = ImageUtil.getURL_big(url);
			}
			ImageLoaderUtils.getInstance().loadImageFromUrl(this, url_s, view, res);
		}
	}
	
	private void showTitlePop() {
		// 150 by 34 dp is converted to pixels for the current screen density.
		int width = Util.dip2px(this, 150);
		int height = Util.dip2px(this, 34);
		TitlePopup titlePopup = new TitlePopup(this, width, height);
		titlePopup.setItemOnClickListener(this);
		// The order of the addAction calls fixes the positions that onItemClick uses: 0 is clap or
		// thumb, 1 is comment. The active icon is shown when Common.isZan reports an existing
		// thumb.
		boolean isZan = Common.isZan(messageBean.thumbsList);
		if(isWelcome) {
			titlePopup.addAction(new ActionItem(this, " 鼓掌", isZan ? R.drawable.photo_icon_clap_active : R.drawable.photo_icon_clap));
		} else {
			titlePopup.addAction(new ActionItem(this, " 赞", isZan ? R.drawable.grow_praised : R.drawable.grow_icon_dianzan));
		}
		titlePopup.addAction(new ActionItem(this, " 评论", R.drawable.icon_pinglun));
		titlePopup.setAnimationStyle(R.style.popWindowAnimationOne);
		titlePopup.show(mMenu);
	}

	/**
	 * type is passed to AddCommentActivity as a string. The input bar sends 1 and the popup's
	 * comment item sends 2.
	 */
	public void onComment(int type) {
		Bundle bundle = new Bundle();
		bundle.putString("titleText", "评论");
		bundle.putString("activityId", String.valueOf(messageBean.activityId));
		bundle.putString("subjectId", String.valueOf(messageBean.subjectId));
		bundle.putString("msgId", String.valueOf(messageBean.msgId));
		bundle.putString("type", String.valueOf(type));
		Common.locationActivityForResult(this, AddCommentActivity.class, bundle, REQUEST_CODE_COMMENT_BUTTON);
	}
	
	public void onReplyComment(CommentBean comment) {
		Bundle bundle = new Bundle();
		bundle.putString("titleText", "回复" + comment.getFromUserNick());
		bundle.putString("activityId", String.valueOf(messageBean.activityId));
		bundle.putString("subjectId", String.valueOf(messageBean.subjectId));
		bundle.putString("msgId", String.valueOf(messageBean.msgId));
		bundle.putString("toUserId", comment.fromUserId);
		bundle.putString("toUserName", comment.getFromUserNick());
		// A reply to a type-2 comment is sent as type "10". Any other type is passed through
		// unchanged, so type 1 gives "1".
		bundle.putString("type", comment.type == 2 ? "10" : String.valueOf(comment.type));
		Common.locationActivityForResult(this, AddCommentActivity.class, bundle, REQUEST_CODE_COMMENT_OTHER);
	}
	
	/**
	 * Null data, for example when AddCommentActivity returns no Intent, is ignored. Otherwise a
	 * CommentBean is built from the current User plus whatever extras were returned. Absent extras
	 * leave those fields at their defaults, and "type" is parsed with 1 as the fallback argument.
	 */
	private void dealComment(Intent data) {
		if(data == null) {
			return;
		}
		isChange = true;
		CommentBean bean = new CommentBean();
		bean.fromUserId = User.userId;
		bean.fromRealName = User.realName == null ? "" : User.realName;
		bean.fromUserNick = User.getUserNick() + User.getDuty();
		bean.fromUserImageId = User.cuserImageId;
		if(data.hasExtra("toUserId")) {
			bean.toUserId = data.getStringExtra("toUserId");
		}
		if(data.hasExtra("toUserName")) {
			bean.toRealName = data.getStringExtra("toUserName");
			bean.toUserNick = data.getStringExtra("toUserName");
		}
		if(data.hasExtra("commentId")) {
			bean.commentId = data.getStringExtra("commentId");
		}
		if(data.hasExtra("commentContent")) {
			bean.commentContent = data.getStringExtra("commentContent");
		}
		if(data.hasExtra("type")) {
			bean.type = Common.string2Int(data.getStringExtra("type"), 1);
		}
		// The detail response may carry no comment list, so one is created before the first local
		// append.
		if(messageBean.commentList == null) {
			messageBean.commentList = new ArrayList<CommentBean>();
		}
		messageBean.commentList.add(bean);
		setCommentBox();
	}
	
	/**
	 * Both helpers are called into variables before the test. Each one updates its own view, and a
	 * short-circuit || would skip the second. The divider line is shown only when both likes and
	 * comments are present.
	 */
	private void setCommentBox() {
		boolean isZanShow = setZanLayerShow();
		boolean isCommentShow = setCommentLayerShow();
		if(isCommentShow || isZanShow) {
			
			setCommentVisible(true);
			mLine.setVisibility(isZanShow && isCommentShow ? View.VISIBLE : View.GONE);
		} else {
			setCommentVisible(false);
		}
	}
	
	/**
	 * Returns whether the likes line is shown. Nicks are joined with a comma and no space; for
	 * example, likers A, B and C give "A,B,C".
	 */
	private boolean setZanLayerShow() {
		if(messageBean.getThumbsListSize() == 0) {
			mZanText.setVisibility(View.GONE);
			return false;
		}
		mZanText.setVisibility(View.VISIBLE);
		StringBuffer sb = new StringBuffer();
		sb.append(messageBean.thumbsList.get(0).getUserNick());
		for(int i=1, size=messageBean.thumbsList.size(); i<size; i++) {
			sb.append(",").append(messageBean.thumbsList.get(i).getUserNick());
		}
		String name = sb.toString();
		if(isWelcome) {
			Common.setTextAndImageView(this, mZanText, name, R.drawable.photo_icon_clap_tip);
			
		} else {
			Common.setTextAndImageView(this, mZanText, name, R.drawable.grow_icon_no_zan);
		}
		return true;
	}
	
	private boolean setCommentLayerShow() {
		// Clearing first lets this be called again after each add or delete without duplicating
		// rows.
		mCommentViewGroup.removeAllViews();
		// Common.getVisibleComment filters the comments using the message creator's cuserId. An
		// empty or null result hides the comment layer.
		List<CommentBean> commentList = Common.getVisibleComment(messageBean.cuserId, messageBean.commentList); 
		if(commentList == null || commentList.size() == 0) {
			return false;
		} 
		setCommentList(commentList);
		return true;
	}
	
	private void setCommentList(List<CommentBean> commentList) {
		for(int i=0, size=commentList.size(); i<size; i++) {
			// The parent is passed only for layout params (attachToRoot is false), and the row is
			// added explicitly afterwards.
			View view = LayoutInflater.from(this).inflate(R.layout.activity_message_detail_layer_comment_item, mCommentViewGroup, false);
			TextView commentText = (TextView) view.findViewById(R.id.activity_message_detail_layer_comment_item_text);
			CommentBean bean = commentList.get(i);
			commentUtils.setComment(bean, commentText);
			dealCommentOnClick(bean, view);
			mCommentViewGroup.addView(view);
		}
	}
	
	private void dealCommentOnClick(final CommentBean bean, View view) {
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping your own comment asks to confirm a delete; tapping anyone else's opens a
				// reply to that commenter.
				if(User.userId.equals(bean.fromUserId)) {
					UI.ConfirmOptions options = new UI.ConfirmOptions();
					options.content = "确认删除评论吗？";
					options.btnYesClick = new Callback() {
						@Override
						public void run() {
							UI.closeConfirm();
							// The confirm dialog is closed before the delete request is sent, with
							// hidden set to "0".
							deleteComment(bean, "0");
						}
					};
					UI.showConfirm(options);
				} else {
					onReplyComment(bean);
				}
			}
		});
	}
	
	private void setCommentVisible(boolean visible) {
		mTriangle.setVisibility(visible ? View.VISIBLE : View.GONE);
		mCommentLayer.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	@Override
	public void onClick(View v) {
		// Back always works. The other actions read messageBean fields, so they do nothing until
		// the detail has loaded.
		int id = v.getId();
		if(id == R.id.activity_message_detail_back) {
			finish();
			return;
		}
		if(messageBean == null) {
			return;
		}
		if(id == R.id.activity_message_detail_item_layer_function_menu) {
			showTitlePop();
		}
		if(id == R.id.activity_message_detail_input) {
			onComment(1);
		}
	}

	@Override
	public void onItemClick(ActionItem item, int position) {
		// Position 0 sends a thumbs-up unless the list already shows one. Position 1 opens a
		// comment with type 2, and any other position falls back to type 1.
		if(position == 0) {
			if(Common.isZan(messageBean.thumbsList)) {
				UI.showToast("你已经点赞了");
			} else {
				onZan();
			}
		} else if(position == 1) {
			onComment(2);
		} else {
			onComment(1);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) { 
		// resultCode is not checked, so any non-null Intent returned for these requests is
		// appended as a comment.
		if(requestCode == REQUEST_CODE_COMMENT_BUTTON || requestCode == REQUEST_CODE_COMMENT_OTHER) {
			dealComment(data);
		}
	}

	private void messageDetail() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msgId", msgId);
		MessageCGI.messageDetail(params, messageDetailSuccess(), error());
	}

	private Callback messageDetailSuccess() {
		return new Callback<JSONObject>() {
			public void run(JSONObject json) {
				try {
					// A missing errCode reads as -1, so that case and any other nonzero code leave
					// the screen empty with no toast. A missing data or detail object raises a
					// NullPointerException, which is caught here and shown as a network-error
					// toast.
					int errCode = json.optInt("errCode", -1);
					if(errCode == 0) {
						json = json.optJSONObject("data");
						JSONObject paramsObj = json.optJSONObject("detail");
						String data = paramsObj.toString();
						Gson gson = new Gson();
						messageBean = gson.fromJson(data, MessageBean.class);
						setMessageBean();
					}
				} catch(Exception e) {
					UI.showToast("网络错误");
				}
			}
		};
	}
	
	/**
	 * Only the request is sent here. The local thumbs list changes only when zanSuccess sees
	 * errCode 0.
	 */
	private void onZan() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("activityId", String.valueOf(messageBean.activityId));
		params.put("subjectId", String.valueOf(messageBean.subjectId));
		params.put("msgId", String.valueOf(messageBean.msgId));
		MessageCGI.thumbsUp(params, zanSuccess(), error());
		DefaultHttpClient client = new DefaultHttpClient();
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(0, false);
        client.setHttpRequestRetryHandler(retryHandler);
	}
	
	private Callback zanSuccess() {
		return new Callback<JSONObject>() {
			public void run(JSONObject json) {
				int errcode = json.optInt("errCode", -1);
				if(errcode == 0) {
					// Checked again because the list may already hold this user's thumb. This
					// prevents a duplicate entry and a duplicate name in the likes line.
					if(Common.isZan(messageBean.thumbsList)) {
						return;
					}
					if(messageBean.thumbsList == null) {
						messageBean.thumbsList = new ArrayList<ThumbBean>();
					}
					ThumbBean thumb = new ThumbBean();
					thumb.userId = User.userId;
					thumb.realName = User.realName;
					thumb.userNick = User.getUserNick() + User.getDuty();
					thumb.userImageId = User.cuserImageId;
					messageBean.thumbsList.add(thumb);
					isChange = true;
					setCommentBox();
				} else {
					UI.showToast("点赞失败");
					
				}
			}
		};
	}
	
	/**
	 * The caller supplies hidden; the only caller in this class passes "0".
	 */
	private void deleteComment(final CommentBean bean, String hidden) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msgId", String.valueOf(messageBean.msgId));
		params.put("subjectId", String.valueOf(messageBean.subjectId));
		params.put("activityId", String.valueOf(messageBean.activityId));
		params.put("commentId", String.valueOf(bean.commentId));
		params.put("hidden", hidden);
		MessageCGI.deleteComment(params, deleteCommentSuccess(bean), error());
	}
	
	private Callback deleteCommentSuccess(final CommentBean bean) {
		return new Callback<JSONObject>() {
			public void run(JSONObject json) {
				try {
					// getInt throws when errCode is absent, and that exception is swallowed with
					// no toast. On errCode 0 the clicked bean is removed and both layers are
					// redrawn, but isChange is not set.
					int errCode = json.getInt("errCode");
					if(errCode == 0) {
						messageBean.commentList.remove(bean);
						setCommentBox();
					} else {
						UI.showToast("删除失败");
					}
				} catch (JSONException e) {
				}
			}
		};
	}

	/**
	 * One error callback is shared by the detail, thumbs-up and delete requests, and it shows the
	 * same toast for each.
	 */
	private Callback error() {
		return new Callback<VolleyError>() {
			public void run(VolleyError err) {
				UI.showToast("网络出错");
			}
		};
	}
	
}
