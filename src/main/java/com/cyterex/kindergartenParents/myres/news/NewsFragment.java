/*
 * Shows a paged feed of posts with their likes and comments, and lets the user like, comment,
 * reply, delete and open attached pictures, voice and video. A page is fetched by
 * getInterestMessageList or getAllMessageList, and MessageDetail flattens each entry into a row
 * object. That row then passes along a chain of requests: activity or subject detail when the
 * entry carries an id, then the like list, then the comment list, with each callback adding fields
 * before starting the next. The last callback stores the finished row in tplList at its myIndex,
 * notifies MyListviewAdapter and counts finished rows in msgIndex against dataLength to advance
 * pageNum. The adapter picks a row layout from the visibility flags on each row, while the popup,
 * reply and delete actions reach back into the tapped view's hierarchy and
 * TemplateFactory/PullView data to refresh likes and comments.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.actedit.OnFrameAnimationListener;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.addconcern.AddConcernByCodoActivity;
import com.cyterex.kindergartenParents.myres.common.Cache;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.SubjectCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.VideoUtil;
import com.cyterex.kindergartenParents.myres.common.view.GridView;
import com.cyterex.kindergartenParents.myres.common.view.PullView;
import com.cyterex.kindergartenParents.myres.common.view.RoundImageView;
import com.cyterex.kindergartenParents.myres.indextwo.IindextwoCommentAchieve;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apmem.tools.layouts.FlowLayout;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IindextwoCommentAchieve through initCommentBoxView, which builds a comment box from a
 * row's commentTplList. The remaining members form the feed screen itself, and most of its mutable
 * state lives in instance fields shared by the asynchronous callbacks.
 */
public class NewsFragment extends Fragment implements IindextwoCommentAchieve {
	private static final String NEWSFRAGMENT = "NewsFragment";
	private Activity activity;
	private LinearLayout noTeachersLayout;
	private LinearLayout content;
	private TextView news_id_msgCount;
	/**
	 * Marks a list request as pending. getAll and the pull handlers check it before starting
	 * another. It is cleared when a list response or a list request error arrives.
	 */
	private boolean singleFlag = false;
	private SwipeToLoadLayout swipeToLoadLayout;
	/**
	 * One-based page number sent with the next list request. It is reset to 1 by onResume's follow
	 * check, by tab switches and by pull-down. It is incremented by onPullUp before a request, and
	 * by the comment-list callback once every row of the current page has finished.
	 */
	private int pageNum = 1;
	private final int REQUEST_CODE_COMMENT_BUTTON = 101;
	private final int REQUEST_CODE_COMMENT_OTHER = 102;
	private final int REQUEST_CODE_SHARE_SUCCESS = 103;
	private final int REQUEST_CODE_NO_READ = 104;
	/**
	 * Rows requested per page. msgIds is sized from this value when the fragment is built, and the
	 * list callback writes msgIds[i] for every entry it receives. A response holding more than
	 * pageSize entries would therefore index past the array.
	 */
	private int pageSize = 6;
	/**
	 * Either "interest" or "all". It selects which list request a refresh sends, whether activity
	 * details are expanded, which comment-row layout is compiled and which child positions are
	 * used when walking a row's views.
	 */
	private String dataFlag = "interest";
	private TextView m_newsContent;
	private ImageView noDataPic;
	private String datetime;
	/**
	 * Rows of the current page still expected to reach the end of the request chain. It starts at
	 * the page's entry count and drops by one for each entry that MessageDetail cannot build, so
	 * the comment-list callback knows when the page is complete.
	 */
	private int dataLength = 0;
	private TextView audioTv;
	private TextView audio_tv;
	AudioManager mAudioManager = null;

	/**
	 * Raw entries of the most recent list response. It is replaced only when the response has a
	 * "list" key, so a response without one reprocesses whatever page was stored before.
	 */
	JSONArray messageList = new JSONArray();

	/**
	 * Finished rows shown by the adapter, one JSONObject per position. Rows arrive out of order,
	 * so each is written at its own myIndex, and JSONArray.put(index, value) pads any gap before
	 * it with nulls until the missing rows arrive.
	 */
	private JSONArray tplList = new JSONArray();
	private int totalCount;
	/**
	 * Number of rows of the current page whose comment-list callback has run. It is reset to 0 per
	 * page and incremented under lock, and it is compared with dataLength to detect the end of the
	 * page.
	 */
	private int msgIndex = 0;

	private String[] msgIds = new String[pageSize];

	ListView listView;
	private Timer timer = new Timer();
	private int recLen = 0;

	private static final int REFRESH_COMPLETE = 0x00;
	private boolean isFirst = false;
	MyListviewAdapter myListviewAdapter = null;
	/**
	 * Non-fair lock that serialises the per-row counter update, adapter notification and
	 * page-completion check in the comment-list callback.
	 */
	private ReentrantLock lock = new ReentrantLock(false);

	/**
	 * Set to true when a load-more gesture starts, so the handler's message 1 ends the load-more
	 * indicator. Nothing here sets it back to false.
	 */
	private boolean isMoving = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this.getActivity();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume re-checks the follow list, which restarts loading from page 1 of the
		// current tab when the user follows anyone.
		queryWhoYouInterest();
	}

	@Override
	public void onDestroy() {
		UI.closeLoading();
		// Releases the shared player so no audio keeps playing after the fragment is gone. The
		// null assignment stops later code from touching the released instance.
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The cache is cleared before the template is compiled, so the first requests after the
		// view is created are not answered from stale entries.
		Cache.clearCache();
		return TemplateFactory.compile(this,
				R.layout.news_template_newsfragment);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initView();
	}

	private void initView() { 
		// All views are looked up through the activity rather than the fragment's root view. They
		// can only be found after onCreateView has added the compiled template to the activity's
		// hierarchy, which is why this runs from onViewCreated.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		news_id_msgCount = (TextView) activity
				.findViewById(R.id.news_id_msgCount);

		content = (LinearLayout) activity.findViewById(R.id.news_id_content);

		noTeachersLayout = (LinearLayout) activity
				.findViewById(R.id.news_id_no_teachers_layout);
		noDataPic = (ImageView) activity.findViewById(R.id.news_id_no_data_pic);

		listView = (ListView) activity.findViewById(R.id.swipe_target);
		// The adapter is created here but attached to the list only by the comment-list callback
		// once a whole page has finished.
		myListviewAdapter = new MyListviewAdapter();
		swipeToLoadLayout = (SwipeToLoadLayout) activity
				.findViewById(R.id.swipeToLoadLayout);

		this.inintSwipeToloadListenter();

	}

	private void inintSwipeToloadListenter() {
		// Pull-to-refresh just ends the refresh animation. Reloading happens on resume, on tab
		// switches or through onPullDown.
		swipeToLoadLayout.setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeToLoadLayout.setRefreshing(false);

			}
		});
		// Load-more always requests through the interest list using the current pageNum. That
		// value was advanced when the previous page completed, so the next page is fetched and its
		// rows are appended after the existing ones.
		swipeToLoadLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void onLoadMore() {
				isMoving = true;
				getInterestMessageList(null, null);
				myListviewAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Asks for up to 2000 followed targets in one page. Only the returned totalCount is used, to
	 * decide between the empty-state layout and loading the feed.
	 */
	private void queryWhoYouInterest() {
		Map<String, String> param = new HashMap<String, String>();
		param.put("targetType", "1");
		param.put("pageNum", "1");
		param.put("pageSize", "2000");
		UserCGI.queryWhoYouInterest(param, reqSuccessListener(),
				reqErrorListener());
	}

	/**
	 * On errCode "0", a totalCount of "0" shows the layout for users who follow no one. Any other
	 * count shows the loading dialog, restarts at page 1 of the active tab, refreshes the unread
	 * counter and reveals the content. A non-zero errCode is ignored without any message.
	 */
	private Callback reqSuccessListener() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					String errCode = response.getString("errCode");
					if ("0".equals(errCode)) {
						JSONObject data = response.getJSONObject("data");
						String totalCount = data.getString("totalCount");
						if ("0".equals(totalCount)) {
							noTeachersLayout.setVisibility(View.VISIBLE);
						} else {
							UI.showLoading(activity);
							pageNum = 1;
							if ("interest".equals(dataFlag)) {
								getInterestMessageList(null, null);
							} else
								getAllMessageList(null, null);
							noReadCommentCount();
							content.setVisibility(View.VISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback reqErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError error) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
				// After the toast, UI.clear is called; what it resets is decided in UI.
				UI.clear();
			}
		};
	}

	private void noReadCommentCount() {
		Map<String, String> param = new HashMap<String, String>();
		// The request is sent with an empty parameter map.
		MessageCGI.noReadCommentCount(param,
				noReadCommentCounttSuccessListener(),
				noReadCommentCountErrorListener());
	}

	/**
	 * A positive count shows the "N new messages" banner, for example 3 gives "3条新信息". A zero or
	 * negative count hides the banner if it is showing.
	 */
	private Callback noReadCommentCounttSuccessListener() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					if (response.getString("errCode").equals("0")) {
						JSONObject data = response.getJSONObject("data");
						int count = data.getInt("count");
						if (count > 0) {
							news_id_msgCount.setText(count + "条新信息");
							news_id_msgCount.setVisibility(RelativeLayout.VISIBLE);
						} else {
							if (news_id_msgCount.getVisibility() == RelativeLayout.VISIBLE)
								news_id_msgCount
										.setVisibility(RelativeLayout.GONE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback noReadCommentCountErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	/**
	 * Tab handler for the followed feed. The tapped button and its sibling must be children 0 and
	 * 1 of the same LinearLayout for the colour swap to work. It does nothing while a list request
	 * is pending.
	 */
	private void getInterest(View v) {
		if (singleFlag)
			return;

		Button bt1 = (Button) v;
		LinearLayout ll = (LinearLayout) bt1.getParent();
		Button bt2 = (Button) ll.getChildAt(1);
		bt1.setTextColor(0xFF6BC591);
		bt1.setBackgroundResource(R.drawable.news_drawable_tab_button_active);
		bt2.setTextColor(0xFFFFFFFF);
		bt2.setBackgroundColor(0xFF6BC591);
		pageNum = 1;
		getInterestMessageList(null, null);
	}

	/**
	 * Tab handler for the full feed. It mirrors getInterest with the button roles reversed: the
	 * tapped button is child 1 and its sibling is child 0.
	 */
	private void getAll(View v) {
		if (singleFlag)
			return;
		Button bt2 = (Button) v;
		LinearLayout ll = (LinearLayout) bt2.getParent();
		Button bt1 = (Button) ll.getChildAt(0);
		bt2.setTextColor(0xFF6BC591);
		bt2.setBackgroundResource(R.drawable.news_drawable_tab_button_active);
		bt1.setTextColor(0xFFFFFFFF);
		bt1.setBackgroundColor(0xFF6BC591);
		pageNum = 1;
		getAllMessageList(null, null);
	}

	/**
	 * Sets dataFlag to "all" before the pending check, so a call rejected because a request is in
	 * flight still switches the tab flag used by later refreshes.
	 */
	private void getAllMessageList(final PullView pullView, final String direction) {
		dataFlag = "all";
		if (singleFlag)
			return;
		singleFlag = true;

		Map<String, String> param = new HashMap<String, String>();
		param.put("pageNum", "" + pageNum);
		param.put("pageSize", "" + pageSize);
		MessageCGI.messageList(param,
				getMessageListSuccessListener(pullView, direction),
				getMessageListErrorListener(pullView, direction));
		//判断是否是上下拉功能,不是就显示正在加载
		if(pullView==null){
			UI.showLoading(activity);
		}
	}

	/**
	 * Unlike getAllMessageList, this does not check singleFlag; its callers (getInterest,
	 * onPullDown, onPullUp, reqSuccessListener, load-more) decide whether a second request may
	 * start. "interest" is sent as "2" with the page parameters.
	 */
	private void getInterestMessageList(final PullView pullView, final String direction) {
		dataFlag = "interest";
		singleFlag = true;
		Map<String, String> param = new HashMap<String, String>();
		param.put("pageNum", "" + pageNum);
		param.put("pageSize", "" + pageSize);
		param.put("interest", "2");
		MessageCGI.messageList(param,
				getMessageListSuccessListener(pullView, direction),
				getMessageListErrorListener(pullView, direction));
	}

	/**
	 * Handles one page of the list. "up" marks a load-more so later steps know the page is being
	 * appended. A non-zero errCode clears singleFlag and stops. Otherwise each entry is flattened
	 * and sent down the request chain, and rows that reach the end of the chain are written into
	 * tplList later.
	 */
	private Callback getMessageListSuccessListener(final PullView pullView, final String direction) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				boolean moveFlag = false;
				if (direction != null && direction.equals("up")) {
					moveFlag = true;
				}
				try {
					if (!response.getString("errCode").equals("0")) {
						singleFlag = false;
						return;
					}
					JSONObject data = response.getJSONObject("data");
					totalCount = data.getInt("totalCount"); // 总的信息数
					if (data.has("list")) {
						messageList = data.getJSONArray("list");
					}
					dataLength = messageList.length();
					msgIndex = 0;
					// The first page starts a fresh tplList and tells the adapter at once, so old
					// rows disappear while the new page is still loading.
					if (pageNum == 1) {
						tplList = new JSONArray();
						myListviewAdapter.notifyDataSetChanged();
					}
					int length = messageList.length();
					for (int i = 0; i < length; i++) {
						String msgId = Common.trim(messageList.getJSONObject(i)
								.getString("msgId"));
						msgIds[i] = msgId;
						// Entries that MessageDetail cannot build are not counted in dataLength
						// and never get a row. Their myIndex slot, if later entries fill positions
						// after it, is left null in tplList.
						JSONObject tplData = MessageDetail(i, pullView, moveFlag);
						if (tplData == null) {
							dataLength--;
							continue;
						}
						// Positions are offset by the rows already held when the loop runs. For
						// example, with 6 rows already shown, entry 2 of the next page gets
						// myIndex 8.
						tplData.put("myIndex", i + tplList.length());
						// Entries with neither an activity id nor a subject id skip the detail
						// request and go straight to the like list; the others fetch their detail
						// first.
						if (tplData.getString("activityId").equals("")
								&& tplData.getString("subjectId").equals("")) {
							getActivityZanList(tplData, pullView, moveFlag);
						} else {
							getActivityDetail(tplData, pullView, moveFlag);
						}

					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The loading dialog is closed here only when the page is empty; otherwise the
					// comment-list callback closes it when the first row finishes. singleFlag is
					// cleared as soon as the list itself is handled, while the per-row requests
					// may still be running.
					if (totalCount == 0)
						UI.closeLoading();
					singleFlag = false;
				}

			}
		};
	}

	private Callback getMessageListErrorListener(final PullView pullView, final String direction) {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				singleFlag = false;
				if (pullView != null) {
					pullView.refresh();
				} else
					UI.closeLoading();
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	/**
	 * Turns entry i of messageList into the flat row object that the adapter and setLayoutByData
	 * read. It holds display text, media lists, ids, the module name and visibility flags, with
	 * defaults for the fields that later callbacks may override. It returns null when any required
	 * key is missing or the JSON tail cannot be parsed.
	 */
	private JSONObject MessageDetail(int i, final PullView pullView,
			boolean moveFlag) {
		JSONObject tplData = null;
		try {
			JSONObject detail = messageList.getJSONObject(i);
			String cuserImageId = Common.trim(detail.getString("cuserImageId")); // 头像路径
			Map<String, String> headpic = Common.getMaterialPath(1,
					cuserImageId);
			String headPic = ""; // 头像
			if (headpic != null)
				headPic = headpic.get("small");
			String crealName = Common.trim(detail.getString("crealName")); // 用户姓名
			String schoolName = "";
			if (detail.has("schoolName")) {
				schoolName = Common.trim(detail.getString("schoolName")); // 身份
			}

			int msgType = detail.getInt("msgType"); // 专题说说类型
			String msgContent = Common.trim(detail.getString("msgContent")); // 内容
			// Entities are decoded before the brace search, so an encoded &quot; in the JSON tail
			// becomes a real quote before parsing.
			msgContent = htmltoStr(msgContent);
			// msgContentText is an instance field reused as the text accumulator for the entry
			// being built, so it must be cleared before each entry.
			msgContentText = "";
			String msgId = Common.trim(detail.getString("msgId")); // 说说ID
			String datetime = Common.trim(detail.getString("lastUpdateTime"));

			// lastUpdateTime must be epoch milliseconds as a decimal string. A non-numeric value
			// throws NumberFormatException, which the JSONException handler here does not catch.
			datetime = longToMM_dd_HHmm(Long.parseLong(datetime));
			String cuserId = Common.trim(detail.getString("cuserId")); // 发布人id

			String activityId = ""; // 活动id
			String subjectId = ""; // 专题id

			int deleteVis;
			// The delete control is shown only on posts whose author id equals the logged-in
			// user's id.
			if (cuserId.equals(User.userId)) {
				deleteVis = View.VISIBLE;
			} else {
				deleteVis = View.GONE;
			}

			tplData = new JSONObject();

			int messageImgListVis = View.GONE;
			int messageVideoListVis = View.GONE;
			int messageAudioListVis = View.GONE;

			tplData.put("msgType", msgType + "");

			String urlStr = "";
			String module = "";
			// 内容中带有JSON时,前半部分为文字,后半部分为模块数据
			if (msgContent.indexOf("{") >= 0) {
				msgContentText += msgContent.substring(0,
						msgContent.indexOf("{"));
				JSONObject joMsgContent = new JSONObject(msgContent.substring(
						msgContent.indexOf("{")).toString());
				if (joMsgContent.has("module")) {
					module = joMsgContent.getString("module");
				}

				if (joMsgContent.has("data")) {
					if (joMsgContent.getJSONObject("data").has("activityId")) {
						activityId = joMsgContent.getJSONObject("data")
								.getString("activityId"); // 活动id
					}
					if (joMsgContent.getJSONObject("data").has("subjectId")) {
						subjectId = joMsgContent.getJSONObject("data")
								.getString("subjectId"); // 专题id
					}
				}

			} else {
				// Only the plain-text branch sets these two text visibility fields; the JSON
				// branch leaves whatever values they already hold.
				if ((msgContent == null || msgContent.trim().equals(""))) {
					atten_msgcontent_style1 = View.GONE;
					news_msgcontent = View.GONE;
				} else {
					news_msgcontent = View.VISIBLE;
					atten_msgcontent_style1 = View.VISIBLE;
				}

				msgContentText = msgContent;
			}

			// 活动/专题,分享链接
			if (msgType == 3) {
				attensubjectLayoutVis = View.VISIBLE;

				int subjectPic = R.drawable.news_drawable_dynamic_audit_img;
				String subjectTitle = "现在就去";
				tplData.put("msgType", msgType + "");
				tplData.put("subjectPic", subjectPic);
				tplData.put("subjectTitle", subjectTitle);
			}
			// Materials are split by type: "1" images with their pixel size, "2" audio with name
			// and URL, "3" video with a cover picture, and "5" a web link. Any other type is
			// skipped.
			if (detail.has("materials")) {
				JSONArray materials = detail.getJSONArray("materials"); // 素材集合

				JSONArray imgMaterial = new JSONArray();
				JSONArray videoMaterial = new JSONArray();
				JSONArray audioMaterial = new JSONArray();

				for (int j = 0; j < materials.length(); j++) {

					JSONObject material = materials.getJSONObject(j);
					JSONObject imgMaterialJo = new JSONObject();
					JSONObject videoMaterialJo = new JSONObject();
					JSONObject audioMaterialJo = new JSONObject();

					String materialType = material.getString("materialType"); // 素材类型

					if ("1".equals(materialType)) {
						String materialId = material.getString("materialId");
						Map<String, String> data = Common.getMaterialPath(1,
								materialId);
						String materialPic = "";
						if (data != null) {
							materialPic = data.get("small");
						}
						imgMaterialJo.put("materialPic", materialPic);
						int mHeight = material.getInt("height");
						int mWidth = material.getInt("width");

						imgMaterialJo.put("picHeight", mHeight);
						imgMaterialJo.put("picWidth", mWidth);

						imgMaterial.put(imgMaterialJo);
					} else if ("2".equals(materialType)) {
						String materialId = material.getString("materialId");
						String materialName = material
								.getString("materialName");

						Map<String, String> data = Common.getMaterialPath(2,
								materialId);

						// For audio the path map is used without the null check applied to images,
						// so Common.getMaterialPath must return a map for type 2.
						audioMaterialJo.put("url", data.get("url"));
						audioMaterialJo.put("materialName", materialName);

						audioMaterial.put(audioMaterialJo);
					} else if ("3".equals(materialType)) {
						String materialId = material.getString("materialId");

						Map<String, String> data = Common.getMaterialPath(3,
								materialId);

						Map<String, String> materialData = Common
								.getMaterialPath(1, materialId);
						String materialBigPic = "";
						if (materialData != null) {
							materialBigPic = materialData.get("big");
						}
						// The video cover is the "big" path of the material with "mp4" replaced by
						// "jpg", pointing at the picture stored next to the video.
						materialBigPic = materialBigPic.replace("mp4", "jpg");
						videoMaterialJo.put("videoMaterialPic", materialBigPic);
						videoMaterialJo.put("videoMaterialJo", data.get("url"));

						videoMaterial.put(videoMaterialJo);
					} else if ("5".equals(materialType)) {
						// A link material turns the row into a link card: module becomes
						// "webPage", its materialId is the URL opened by clickSubjectLayout and
						// its materialName is the card title.
						module = "webPage";
						if (material.has("materialId"))
							urlStr = material.getString("materialId");
						String urlTitle = "";
						if (material.has("materialName"))
							urlTitle = material.getString("materialName");
						int subjectPic = R.drawable.news_drawable_link_url;
						tplData.put("subjectPic", subjectPic);
						tplData.put("subjectTitle", urlTitle);
						attensubjectLayoutVis = View.VISIBLE;

					}
				}

				// Two or more pictures use the picture grid. Exactly one uses the single-picture
				// layout with its "big" variant and keeps its width and height for sizing. Video
				// or audio found below switches the single picture off again.
				if (imgMaterial.length() > 1) {
					messageImgListVis = View.VISIBLE;
					attensubjectLayoutVis = View.GONE;
					singleImgVis = View.GONE;
					tplData.put("messageImgList", imgMaterial);
				} else if (imgMaterial.length() == 1) {
					singleImgVis = View.VISIBLE;
					attensubjectLayoutVis = View.GONE;
					tplData.put("messagePicHeight", imgMaterial
							.getJSONObject(0).getInt("picHeight"));
					tplData.put("messagePicWidth", imgMaterial.getJSONObject(0)
							.getInt("picWidth"));
					tplData.put("messagePic", imgMaterial.getJSONObject(0)
							.getString("materialPic").replace("small", "big"));
				}
				// Video or audio turns off the single-picture and subject layouts. setLayoutByData
				// checks those first, so without this a post with media would be shown as a
				// picture or subject row.
				if (videoMaterial.length() > 0) {
					if (msgContentText == null
							|| msgContentText.trim().equals("")) {
						atten_msgcontent_style1 = View.GONE;
					}
					messageVideoListVis = View.VISIBLE;
					singleImgVis = View.GONE;
					attensubjectLayoutVis = View.GONE;
					tplData.put("messageVideoList", videoMaterial);
				}

				if (audioMaterial.length() > 0) {
					if (msgContentText == null
							|| msgContentText.trim().equals("")) {
						atten_msgcontent_style1 = View.GONE;
					}
					messageAudioListVis = View.VISIBLE;
					singleImgVis = View.GONE;
					attensubjectLayoutVis = View.GONE;
					tplData.put("messageAudioList", audioMaterial);
				}
			}

			if (msgContentText == null || msgContentText.equals("")) {
				tplData.put("atten_msgcontent_style1", View.GONE);
			}
			tplData.put("urlStr", urlStr);
			tplData.put("module", module);

			// Defaults for the like and comment parts start hidden. The like-list and comment-list
			// callbacks turn them on when they find data.
			tplData.put("subjectLayoutVis", View.GONE);
			tplData.put("attentitlePicVis", attentitlePicVis);
			tplData.put("singleImgVis", singleImgVis);
			tplData.put("attensubjectLayoutVis", attensubjectLayoutVis);
			tplData.put("attenthreePicVis", attenthreePicVis);
			tplData.put("atten_msgcontent_style1", atten_msgcontent_style1);
			tplData.put("news_msgcontent", news_msgcontent);
			tplData.put("messageImgListVis", messageImgListVis);
			tplData.put("messageVideoListVis", messageVideoListVis);
			tplData.put("messageAudioListVis", messageAudioListVis);

			tplData.put("datetime", datetime);
			tplData.put("deleteVis", deleteVis);
			tplData.put("msgId", msgId);
			tplData.put("userId", cuserId);
			tplData.put("msgContentText", msgContentText);
			tplData.put("crealName", crealName);
			// The school name is wrapped in parentheses, so a missing name is shown as "()".
			tplData.put("schoolName", "(" + schoolName + ")");
			tplData.put("headPic", headPic);
			tplData.put("activityId", activityId);
			tplData.put("subjectId", subjectId);

			tplData.put("praiseTriangleVis", View.GONE);
			tplData.put("commentLayoutVis", View.GONE);
			tplData.put("praiseContentLayoutVis", View.GONE);

			tplData.put("commentBoxVis", View.GONE);
			tplData.put("praiseLineVis", View.GONE);

			// Both keys start at "0". clickSubjectLayout reads idDel for activities and isDel for
			// subjects, and treats "2" as deleted.
			tplData.put("idDel", "0");
			tplData.put("isDel", "0");

		} catch (JSONException e) {
			e.printStackTrace();
			tplData = null;
		}
		return tplData;
	}

	/**
	 * 
	 * @param tplData
	 *            ListView item
	 * @param pullView
	 * @param moveFlag
	 *            是否是加载更多
	 * @throws JSONException
	 */
	private void getActivityDetail(final JSONObject tplData,
			final PullView pullView, boolean moveFlag) throws JSONException {
		final String activityId = tplData.getString("activityId"); // 活动id
		final String subjectId = tplData.getString("subjectId"); // 专题id

		if (!"subjectDetail".equals(tplData.getString("module"))) {
			Map<String, String> param = new HashMap<String, String>();
			param.put("activityId", "" + activityId);
			SubjectCGI.msgActivityDetail(param,
					getActivityDetailSuccessListener(tplData, pullView,
							moveFlag),
					getActivityDetailErrorListener());
		} else {
			Map<String, String> param = new HashMap<String, String>();
			param.put("subjectId", "" + subjectId);
			SubjectCGI.msgSubjectDetail(param,
					getActivityDetailSuccessListener(tplData, pullView,
							moveFlag),
					getActivityDetailErrorListener());
		}
	}

	/**
	 * Adds the fetched detail to the row and then always continues to the like list, even when the
	 * response has no detail. A JSONException inside stops the chain for that row, so it never
	 * reaches tplList or the page counter.
	 */
	private Callback getActivityDetailSuccessListener(
			final JSONObject tplData, final PullView pullView,
			final boolean moveFlag) {
		return new Callback<JSONObject>() {
			// Per-callback scratch fields; each row gets its own callback instance, so rows do not
			// share these values.
			private String activityTitle;
			private String content;
			private String materialId;

			@Override
			public void run(JSONObject response) {
				try {
					JSONObject data = new JSONObject();
					if (response.has("data")) {
						data = response.getJSONObject("data");
					}
					JSONObject detail = new JSONObject();
					if (data.has("detail")) {
						detail = data.getJSONObject("detail");
						// A subject detail forces the subject layout with the subject's picture,
						// title and deletion flag, and switches the title-picture and
						// three-picture layouts off.
						if ("subjectDetail".equals(tplData
								.getString("module"))) {
							String isDel = detail.getString("isDel");
							String subjectTitle = detail
									.getString("subjectTitle");
							String materialId = detail.getString("materialId");

							Map<String, String> headpic = Common
									.getMaterialPath(1, materialId);
							String pic = "";
							if (headpic != null)
								pic = headpic.get("small");
							if ("".equals(pic)) {
								tplData.put("subjectPic", "");
							} else {
								tplData.put("subjectPic", pic);
							}
							tplData.put("subjectTitle", subjectTitle);
							tplData.put("isDel", isDel);
							tplData.put("atten_msgcontent_style1", View.VISIBLE);
							tplData.put("attensubjectLayoutVis",
									View.VISIBLE);
							tplData.put("attentitlePicVis", View.GONE);
							tplData.put("attenthreePicVis", View.GONE);
							tplData.put("subjectLayoutVis", View.VISIBLE);

						} else if ("subjectActivityDetail".equals(tplData
								.getString("module"))) {

							// Activity details are expanded only on the followed tab. On the full
							// tab the row keeps the layout flags chosen in MessageDetail.
							if ("interest".equals(dataFlag)) {
								// With no cover material the row uses the title-picture layout
								// with a fixed fallback picture, the activity title and the
								// activity text.
								if (detail.getString("materialId").equals("")) {
									if (detail.has("content")) {
										content = detail.getString("content");
									}
									if (detail.has("activityTitle")) {
										activityTitle = detail
												.getString("activityTitle");
									}

									if (detail.has("materialId")
											&& !detail.getString("materialId")
													.equals("")) {
										materialId = detail
												.getString("materialId");
										Map<String, String> activityPic = Common
												.getMaterialPath(1, materialId);
										String pic = "";
										if (activityPic != null)
											pic = activityPic.get("small");
										if ("".equals(pic)) {
											tplData.put(
													"activityPic",
													"http://203.0.113.10:82/static/212/1468846624855954397_big.jpg");
										}

										else {
											tplData.put("activityPic", pic);
										}
									} else {
										tplData.put(
												"activityPic",
												"http://203.0.113.10:82/static/212/1468846624855954397_big.jpg");
									}

									tplData.put("activityTitle", activityTitle);
									tplData.put("msgSubContentText", content);
									tplData.put("attentitlePicVis",
											View.VISIBLE);
									tplData.put("atten_msgcontent_style1",
											View.GONE);
									tplData.put("attensubjectLayoutVis",
											View.GONE);
									tplData.put("attenthreePicVis", View.GONE);

								}

								else if (detail.has("materialId")) {

									if (detail.has("content")) {
										content = detail.getString("content");
									}

									if (detail.has("activityTitle")) {
										activityTitle = detail
												.getString("activityTitle");
									}

									if (detail.has("materialId")) {
										materialId = detail
												.getString("materialId");

									}

									// A non-empty materialId requires a "materialIds" array in the
									// detail. Without it, getJSONArray throws and the row is
									// dropped from the chain.
									JSONArray materials = detail
											.getJSONArray("materialIds"); // 照片地址集合
									// An empty picture list still uses the title-picture layout
									// but stores no activityPic, so the adapter leaves that image
									// unloaded.
									if (materials.length() < 1) {
										materialId = detail
												.getString("materialId");
										Map<String, String> activityPic = Common
												.getMaterialPath(1, materialId);
										String pic = "";
										if (activityPic != null)
											pic = activityPic.get("small");
										tplData.put("activityTitle",
												activityTitle);
										tplData.put("attentitlePicVis",
												View.VISIBLE);
										tplData.put("atten_msgcontent_style1",
												View.GONE);
										tplData.put("attensubjectLayoutVis",
												View.GONE);
										tplData.put("attenthreePicVis",
												View.GONE);
										tplData.put("singleImgVis", View.GONE);
										tplData.put("messageImgListVis",
												View.GONE);
										tplData.put("messageVideoListVis",
												View.GONE);

										tplData.put("messageAudioListVis",
												View.GONE);
									} else {
										JSONArray imgMaterial = new JSONArray();
										for (int i = 0; i < materials.length(); i++) {
											JSONObject material = materials
													.getJSONObject(i);
											JSONObject imgJo = new JSONObject();
											materialId = material
													.getString("materialId");
											Map<String, String> activityPic = Common
													.getMaterialPath(1,
															materialId);
											String pic = "";
											if (activityPic != null)
												pic = activityPic.get("small");
											imgJo.put("activityPic", pic);

											imgMaterial.put(imgJo);

										}

										// One picture uses the title-picture layout with its large
										// variant. Two or more use the three-picture layout, which
										// reads up to the first three entries: the first picture large,
										// the other two small.
										if (imgMaterial.length() == 1) {
											tplData.put("activityTitle",
													activityTitle);
											tplData.put(
													"msgSubContentText",
													content);
											tplData.put(
													"activityPic",
													imgMaterial.getJSONObject(0)
															.getString(
																	"activityPic")
															.replace("small",
																	"big"));
											tplData.put("attentitlePicVis",
													View.VISIBLE);
											tplData.put(
													"atten_msgcontent_style1",
													View.GONE);
											tplData.put(
													"attensubjectLayoutVis",
													View.GONE);
											tplData.put("attenthreePicVis",
													View.GONE);
											tplData.put("singleImgVis",
													View.GONE);
											tplData.put("messageImgListVis",
													View.GONE);
											tplData.put("messageVideoListVis",
													View.GONE);
											tplData.put("messageAudioListVis",
													View.GONE);
										} else if (imgMaterial.length() > 1) {
											tplData.put(
													"activityPic1",
													imgMaterial
															.getJSONObject(0)
															.getString(
																	"activityPic")
															.replace("small",
																	"big"));
											tplData.put(
													"activityPic2",
													imgMaterial
															.getJSONObject(1)
															.getString(
																	"activityPic")
															.replace("small",
																	"small"));
											if (imgMaterial.length() > 2)
												tplData.put(
													"activityPic3",
													imgMaterial
															.getJSONObject(2)
															.getString(
																	"activityPic")
															.replace("small",
																	"small"));
											// Three-picture rows show the activity title in the
											// normal text line, which is why the text visibility
											// flag is switched on here.
											tplData.put("msgContentText",
													activityTitle);

											tplData.put(
													"atten_msgcontent_style1",
													View.VISIBLE);
											tplData.put("attenthreePicVis",
													View.VISIBLE);
											tplData.put("attentitlePicVis",
													View.GONE);
											tplData.put(
													"attensubjectLayoutVis",
													View.GONE);
											tplData.put("singleImgVis",
													View.GONE);
											tplData.put("messageImgListVis",
													View.GONE);
											tplData.put("messageVideoListVis",
													View.GONE);
											tplData.put("messageAudioListVis",
													View.GONE);

										}
									}

								}

							}
						} else if ("subjectActivityRecord".equals(tplData
								.getString("module"))) {
							attensubjectLayoutVis = View.GONE;
							attenthreePicVis = View.GONE;
							attentitlePicVis = View.GONE;
							tplData.put("attensubjectLayoutVis",
									attensubjectLayoutVis);
							tplData.put("attenthreePicVis", attenthreePicVis);
							tplData.put("attentitlePicVis", attentitlePicVis);
							tplData.put("subjectLayoutVis", View.GONE);
						}
					} else {
						// No detail in the response leaves the subject card empty, and idDel ""
						// means clickSubjectLayout will not report the activity as deleted.
						tplData.put("subjectTitle", "");
						tplData.put("subjectPic", "");
						tplData.put("idDel", "");
					}

					// Continues the chain for this row; the detail error listener only shows a
					// toast, so a failed detail request ends the chain for that row.
					getActivityZanList(tplData, pullView, moveFlag);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback getActivityDetailErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	/**
	 * 点赞详情
	 * 
	 * @param tplData
	 *            ,当前说说明细
	 * @param pullView
	 * @param moveFlag
	 *            是否为上拉加载
	 * @throws JSONException
	 */
	private void getActivityZanList(final JSONObject tplData,
			final PullView pullView, final boolean moveFlag) throws JSONException {
		String msgId = tplData.getString("msgId"); // 说说id

		Map<String, String> param = new HashMap<String, String>();
		param.put("msgId", "" + msgId);
		MessageCGI.activityZanList(param,
				getActivityZanListSuccessListener(tplData, pullView, moveFlag),
				getActivityZanListErrorListener());
	}

	private Callback getActivityZanListSuccessListener(
			final JSONObject tplData, final PullView pullView,
			final boolean moveFlag) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					// 点赞数据
					JSONObject data = new JSONObject();
					if (response.has("data")) {
						data = response.getJSONObject("data");
					}
					JSONArray list = new JSONArray();
					if (data.has("list")) {
						list = data.getJSONArray("list");
					}
					// 点赞的名字
					String names = "";
					// 是否自己点赞过
					String zaned = "0";
					// zaned becomes "1" when the logged-in user appears in the like list;
					// showTitlePop then shows the liked icon and blocks a second like. Any
					// non-empty list reveals the like area.
					if (list.length() > 0) {
						for (int i = 0; i < list.length(); i++) {
							JSONObject jo = list.getJSONObject(i);
							String userId = jo.getString("userId");
							if (userId.equals(User.userId)) {
								zaned = "1";
							}
							String realName = jo.getString("realName");
							names += realName + "，";
						}
						tplData.put("praiseTriangleVis", View.VISIBLE);
						tplData.put("commentLayoutVis", View.VISIBLE);
						tplData.put("praiseLineVis", View.VISIBLE);
						tplData.put("praiseContentLayoutVis", View.VISIBLE);

					}
					if (names.length() > 0) {
						// Drops the separator after the last name, so "A，B，" becomes "A，B".
						names = names.substring(0, names.length() - 1); // 去掉结尾逗号
					}
					tplData.put("zanNames", names);
					tplData.put("zaned", zaned);
					// renderData
					String renderJsonData = "{"
							+ "\"urlStr\":" + "\""
							+ tplData.getString("urlStr") + "\","
							+ "\"msgId\":" + "\"" + tplData.getString("msgId")
							+ "\"," + "\"activityId\":" + "\""
							+ tplData.getString("activityId") + "\","
							+ "\"msgType\":" + "\""
							+ tplData.getString("msgType") + "\","
							+ "\"subjectId\":" + "\""
							+ tplData.getString("subjectId") + "\","
							+ "\"idDel\":" + "\"" + tplData.getString("idDel")
							+ "\"," + "\"isDel\":" + "\""
							+ tplData.getString("isDel") + "\"" + "}";
					tplData.put("renderJsonData", renderJsonData);
					// Last step of the chain; the like error listener only shows a toast, so a
					// failed like request ends the chain for that row.
					activityCommentList(tplData, pullView, moveFlag);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback getActivityZanListErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	/**
	 * 查看评论列表
	 * 
	 * @param tplData
	 *            ,当前说说显示说的活动明细
	 * @param pullView
	 * @param moveFlag
	 *            是否为上拉加载
	 * @throws JSONException
	 */
	private void activityCommentList(JSONObject tplData,
			final PullView pullView, final boolean moveFlag) throws JSONException {
		final String msgId = tplData.getString("msgId"); // 说说id

		Map<String, String> param = new HashMap<String, String>();
		param.put("msgId", "" + msgId);
		MessageCGI.activityCommentList(param,
				activityCommentListSuccessListener(msgId, tplData, pullView,
						moveFlag), activityCommentListErrorListener());
	}

	/**
	 * Final step for one row: builds commentTplList, stores the finished row in tplList at its
	 * myIndex, then updates the page counter. A non-zero errCode still stores the row, with an
	 * empty comment list.
	 */
	private Callback activityCommentListSuccessListener(final String msgId,
			final JSONObject tplData, final PullView pullView,
			final boolean moveFlag) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {

					JSONArray commentTplList = new JSONArray();
					if (response.getString("errCode").equals("0")) {
						JSONObject data = response.getJSONObject("data");
						JSONArray list = new JSONArray();
						if (data.has("list")) {
							list = data.getJSONArray("list");
						}

						if (list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject detail = list.getJSONObject(i);
								JSONObject commentTplData = new JSONObject();

								String type = detail.getString("type"); // 类型
								// Types "2" and "10" are private comments. Every other type is
								// shown to everyone.
								if ("2".equals(type) || "10".equals(type)) {
									// 私评只对评论双方可见
									if (detail.getString("fromUserId").equals(
											User.userId)
											|| detail.getString("toUserId")
													.equals(User.userId)) {

										commentTplData.put("itemVis",
												View.VISIBLE);

									} else {
										commentTplData.put("itemVis",
												View.GONE);
									}
								} else {
									commentTplData.put("itemVis", View.VISIBLE);
								}

								String fromRealName = detail
										.getString("fromRealName"); // 说这句话的人
								String fromUserId = detail.getString("fromUserId");
								String toRealName = detail
										.getString("toRealName"); // 那个人
								detail.getString("toUserId");
								String commentContent = detail
										.getString("commentContent"); // 你说了什么
								String commentId = detail
										.getString("commentId");// 评论id
								String str = "";
								// Names and text are HTML-escaped before being placed in the
								// markup that Html.fromHtml parses, so characters such as '<' in a
								// comment are shown as text. The img src is parsed as a resource
								// id by getImageGetterInstance.
								if (type.equals("2")){
									str = "<img src=\"2130838126\"/>"+"<font color='#53728f'>"
											+ TextUtils.htmlEncode(fromRealName) + "</font><font color=\"#000000\">：" + TextUtils.htmlEncode(commentContent) + "</font>";
									
									commentTplData
									.put("commentText",
											Html.fromHtml(
													str,
													getImageGetterInstance(),
													null));
								}
								else if(type.equals("10")){
									str = "<img src=\"2130838126\"/>"+"<font color=\"#53728f\">"
										+ TextUtils.htmlEncode(fromRealName) + "</font>回复<font color=\"#53728f\">"
										+TextUtils.htmlEncode(toRealName)+"</font><font color=\"#000000\">："  + TextUtils.htmlEncode(commentContent) + "</font>";
									
							commentTplData
									.put("commentText",
											Html.fromHtml(
													str,
													getImageGetterInstance(),
													null));
								}
								
								else {
									// An empty or literal "null" recipient name gives the plain
									// "name: text" form; any other name gives "name 回复 recipient:
									// text".
									if (toRealName == null
											|| TextUtils.isEmpty(toRealName)
											|| toRealName.equals("null"))
										str = "<font color=\"#53728f\">"
												+ TextUtils.htmlEncode(fromRealName) + "</font>"
												+ "<font color=\"#000000\">："
												+ TextUtils.htmlEncode(commentContent) + "</font>";
									else {
										str = "<font color=\"#53728f\">"
												+TextUtils.htmlEncode(fromRealName) + "</font>"+"回复<font color=\"#53728f\">"+TextUtils.htmlEncode(toRealName)
												+ "</font>：" + TextUtils.htmlEncode(commentContent);
									}

									commentTplData
											.put("commentText",
													Html.fromHtml(
															str,
															getImageGetterInstance(),
															null));
								}

								// 要删除或回复的评论
								String commentType = "";
								// commentType "1" marks the user's own comment, which
								// commentOrDelete offers to delete. "2" marks others' comments,
								// which it opens for reply.
								if (fromUserId.equals(User.userId)) {
									commentType = "1";
								} else {
									commentType = "2";
								}

								// 本条评论图片信息集合
								JSONArray materials = detail
										.getJSONArray("materials"); // 照片地址集合

								JSONArray materialsList = new JSONArray();

								if (materials.length() > 0) {
									for (int j = 0; j < materials.length(); j++) {
										JSONObject materialTpl = new JSONObject();
										JSONObject materialsDetail = materials
												.getJSONObject(j);
										// 类型
										String materialType = materialsDetail
												.getString("materialType");
										// ID
										String materialId = materialsDetail
												.getString("materialId");
										// 定义默认按钮display为none

										materialTpl
												.put("commentMaterialBtnVisibility",
														View.GONE);

										// 获取图片路径(仅仅展示小图)
										String commentMaterialImg = "";
										// Picture materials keep their small URL, which
										// commentMaterialItem later turns into the big one. Voice
										// gets a placeholder drawable id, a play button and
										// playStatus "0". Any other type is treated as video, with
										// a cover picture and a play button.
										if ("1".equals(materialType)) {
											Map<String, String> materialPath = Common
													.getMaterialPath(1,
															materialId);

											String materialPic = "";
											if (materialPath != null) {
												materialPic = materialPath
														.get("small");
											}
											commentMaterialImg = materialPic;
											materialTpl.put("materialPic",
													materialPic);
										} else if ("2".equals(materialType)) {
											materialTpl
													.put("materialPic",
															R.drawable.news_drawable_voice_bg);
											materialTpl
													.put("commentMaterialBtn",
															R.drawable.news_drawable_actedit_drawable_voice3);
											materialTpl
													.put("commentMaterialBtnVisibility",
															View.VISIBLE);
											materialTpl.put("playStatus", "0");
										} else {
											Map<String, String> materialPath = Common
													.getMaterialPath(1,
															materialId);

											String materialPic = "";
											if (materialPath != null) {
												materialPic = materialPath
														.get("small");
											}
											// 把mp4换成jpg适配
											materialPic = materialPic.replace(
													"mp4", "jpg");
											materialTpl.put("materialPic",
													materialPic);
											materialTpl
													.put("commentMaterialBtn",
															R.drawable.news_drawable_video_play);
											materialTpl
													.put("commentMaterialBtnVisibility",
															View.VISIBLE);
										}
										materialTpl.put("materialType",
												materialType);
										materialTpl
												.put("materialId", materialId);

										materialTpl.put("commentMaterialImg",
												commentMaterialImg);

										materialsList.put(materialTpl);
									}
								}

								// commentData is the JSON string that commentOrDelete parses
								// later. fromRealName is quoted with JSONObject.quote so quotes in
								// a name keep the string valid; the other values are inserted
								// without escaping.
								String jsonData = "{" + "\"subjectId\":" + "\""
										+ tplData.getString("subjectId") + "\","
										+ "\"activityId\":" + "\""
										+ tplData.getString("activityId")
										+ "\"," + "\"commentId\":" + "\""
										+ commentId + "\"," + "\"commentType\":"
										+ "\"" + commentType + "\"," + "\"type\":"
										+ "\"" + type + "\"," + "\"fromRealName\":"
										+ JSONObject.quote(fromRealName) + ","
										+ "\"fromUserId\":" + "\"" + fromUserId
										+ "\"," + "\"msgId\":" + "\"" + msgId
										+ "\"" + "}";

								commentTplData.put("commentData", jsonData);

								commentTplData.put("commentImgList",
										materialsList);

								commentTplList.put(commentTplData);
							}
							tplData.put("praiseTriangleVis", View.VISIBLE);
							tplData.put("commentLayoutVis", View.VISIBLE);
							tplData.put("commentBoxVis", View.VISIBLE);
							tplData.put("praiseLineVis", View.VISIBLE);
						} else {
							tplData.put("praiseLineVis", View.GONE);
						}

					}

					tplData.put("commentTplList", commentTplList);
					// 每次渲染item都会加进来,时间问题
					Integer myIndex = tplData.getInt("myIndex");
					// JSONArray.put(index, value) pads with nulls up to myIndex, so a row that
					// finishes before earlier rows still lands at its own position.
					tplList.put(myIndex.intValue(), tplData);
					// The loading dialog closes after the first row finishes rather than after the
					// whole page.
					UI.closeLoading();
				} catch (JSONException e) {
					Log.e("getMessageFail", e.getMessage(), e);
				}
				// Runs even when building the row threw, so a failed row still counts toward
				// dataLength. For example, a page of 6 with one dropped entry has dataLength 5,
				// and the fifth completion raises pageNum from 1 to 2 and attaches the adapter to
				// the list.
				lock.lock();
				try {
					msgIndex = msgIndex + 1;
					myListviewAdapter.notifyDataSetChanged();
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					if (msgIndex == dataLength) {
						pageNum++;
						listView.setAdapter(myListviewAdapter);
					}
				} catch (Exception e) {
					Log.e("getMessageFail", e.getMessage(), e);
				} finally {
					lock.unlock();
				}

			}
		};
	}

	private Callback activityCommentListErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	/**
	 * Works only for rows on screen. The row's view is found by subtracting the first visible
	 * position: with rows 4 to 9 visible, row 6 is child 2.
	 */
	public void updateCommentBox(int itemIndex, int commentFlag) {
		JSONObject jsonObjectBycomment = tplList.optJSONObject(itemIndex);
		int first = listView.getFirstVisiblePosition();
		int last = listView.getLastVisiblePosition();

		if (itemIndex < first || itemIndex > last) {
			return;
		}
		// 得到itemIndex项的view
		View viewByPosition = listView.getChildAt(itemIndex - first);

		myListviewAdapter.updateCommentBox(viewByPosition, itemIndex,
				jsonObjectBycomment, commentFlag);

	}

	/**
	 * Rebuilds the comment box and like line of a bound row from its commentTplList and zanNames.
	 * The box is cleared first because recycled row views still hold the previous row's comments.
	 */
	public void initAdapterCommentBox(final ViewHolderHead viewHolderHead,
			JSONObject jsonObject) {

		viewHolderHead.ll_indextwo_id_comment_box.removeAllViews();
		final float scale = getResources().getDisplayMetrics().density;
		// 评论图片的边长(60dp)
		int width = (int) (60 * scale + 0.5f);
		LayoutInflater inflater = LayoutInflater.from(activity);

		if (jsonObject.has("commentTplList")
				&& jsonObject.optJSONArray("commentTplList").length() > 0) {
			try {
				int length = jsonObject.optJSONArray("commentTplList").length();
				if (length > 0) {

					JSONArray jsonData = jsonObject
							.getJSONArray("commentTplList");

					for (int i = 0; i < length; i++) {
						JSONObject commentJson = jsonData.getJSONObject(i);
						RelativeLayout item = (RelativeLayout) inflater
								.inflate(
										R.layout.indextwo_item_commentbox_pic,
										null);
						TextView tv_indextwo_id_item__commentText = (TextView) item
								.findViewById(R.id.indextwo_id_item__commentText);
						tv_indextwo_id_item__commentText.setText(commentJson
								.optString("commentText"));

						FlowLayout flowLayout = (FlowLayout) item
								.findViewById(R.id.indextwo_id_item_comment_img_list);

						JSONArray materialArray = commentJson
								.getJSONArray("commentImgList");

						for (int j = 0; j < materialArray.length(); j++) {
							JSONObject materialJson = materialArray
									.getJSONObject(j);
							RelativeLayout imgItem = (RelativeLayout) inflater
									.inflate(
											R.layout.indextwo_item_commentbox_item_pic,
											null);
							imgItem.setTag(materialJson);
							imgItem.getLayoutParams();
							FlowLayout.LayoutParams viewParams = new FlowLayout.LayoutParams(
									width, width);
							viewParams.setMargins(10, 10, 10, 10);
							imgItem.setLayoutParams(viewParams);
							ImageView img1 = (ImageView) imgItem
									.findViewById(R.id.indextwo_id_item_commentMaterialImg);

							ImageLoaderUtils.getInstance().loadImageFromUrl(
									activity,
									materialJson.optString("materialPic"), img1);

							if (materialJson.has("commentMaterialBtn")) {
								ImageView img2 = (ImageView) imgItem
										.findViewById(R.id.indextwo_id_item_commentMaterialBtn);
								img2.setImageResource(materialJson
										.optInt("commentMaterialBtn"));
								if (materialJson.has("playStatus")) {
									img2.setTag(materialJson
											.optInt("playStatus"));
								}
							}
							flowLayout.addView(imgItem);
						}
						viewHolderHead.ll_indextwo_id_comment_box
								.addView(item);
					}
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// An empty like list, or the literal text "null", hides all like views. Otherwise they are
		// shown with the names.
		if (jsonObject.has("zanNames")) {

			try {
				String zanNames = jsonObject.getString("zanNames");
				if (zanNames == null || zanNames.trim().equals("")
						|| zanNames.equals("null")) {
					viewHolderHead.iv_indextwo_id_item_praise_triangle
							.setVisibility(View.GONE);
					viewHolderHead.ll_indextwo_id_item_comment_layout
							.setVisibility(View.GONE);
					viewHolderHead.iv_indextwo_id_praise_content_icon
							.setVisibility(View.GONE);
					viewHolderHead.ral_indextwo_id_item_praise_content_layout
							.setVisibility(View.GONE);
				} else {

					viewHolderHead.iv_indextwo_id_item_praise_triangle
							.setVisibility(View.VISIBLE);
					viewHolderHead.ll_indextwo_id_item_comment_layout
							.setVisibility(View.VISIBLE);
					viewHolderHead.iv_indextwo_id_praise_content_icon
							.setVisibility(View.VISIBLE);
					viewHolderHead.ral_indextwo_id_item_praise_content_layout
							.setVisibility(View.VISIBLE);
					viewHolderHead.tv_indextwo_id_praise_content
							.setText(zanNames);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Binds the views shared by every row layout into the holder. Both triangle fields point at
	 * the same view id, and position is not used.
	 */
	public void initAdapterFindId(ViewHolderHead viewHolderHead, View convertView, int position) {
		viewHolderHead.iv_headpic = (RoundImageView) convertView
				.findViewById(R.id.indextwo_id_item_headPic);
		viewHolderHead.tv_crealName = (TextView) convertView
				.findViewById(R.id.indextwo_id_item_authorName);
		viewHolderHead.tv_schoolName = (TextView) convertView
				.findViewById(R.id.indextwo_id_item_authorIdentity);
		viewHolderHead.tv_datetime = (TextView) convertView
				.findViewById(R.id.indextwo_id_item_datetime);
		viewHolderHead.tv_newsContent = (TextView) convertView
				.findViewById(R.id.indextwo_id_item_newsContent);

		viewHolderHead.iv_indextwo_id_item_comment_menu = (ImageView) convertView
				.findViewById(R.id.indextwo_id_item_comment_menu);

		viewHolderHead.iv_indextwo_id_praise_triangle = (ImageView) convertView
				.findViewById(R.id.indextwo_id_item_praise_triangle);
		viewHolderHead.iv_indextwo_id_praise_content_icon = (ImageView) convertView
				.findViewById(R.id.indextwo_id_item_praise_content_icon);
		viewHolderHead.tv_indextwo_id_praise_content = (TextView) convertView
				.findViewById(R.id.indextwo_id_item_praise_content);

		viewHolderHead.iv_indextwo_id_item_praise_triangle = (ImageView) convertView
				.findViewById(R.id.indextwo_id_item_praise_triangle);
		viewHolderHead.ll_indextwo_id_item_comment_layout = (LinearLayout) convertView
				.findViewById(R.id.indextwo_id_item_comment_layout);
		viewHolderHead.ral_indextwo_id_item_praise_content_layout = (RelativeLayout) convertView
				.findViewById(R.id.indextwo_id_item_praise_content_layout);

		viewHolderHead.ll_indextwo_id_comment_box = (LinearLayout) convertView
				.findViewById(R.id.indextwo_id_item_comment_box);
	}

	public void initAdapterHeadAndContent(ViewHolderHead viewHolderHead,
			JSONObject jsonObject) {
		ImageLoaderUtils.getInstance().loadImageFromUrl(activity,
				jsonObject.optString("headPic"), viewHolderHead.iv_headpic);
		viewHolderHead.tv_crealName.setText(jsonObject.optString("crealName"));
		viewHolderHead.tv_schoolName
				.setText(jsonObject.optString("schoolName"));
		viewHolderHead.tv_datetime.setText(jsonObject.optString("datetime"));
		String mgsText = jsonObject.optString("msgContentText");
		// A JSON null read through optString comes back as the text "null", which is treated the
		// same as an empty post.
		if (mgsText == null || mgsText.trim().equals("")
				|| mgsText.equals("null"))
			viewHolderHead.tv_newsContent.setVisibility(View.GONE);
		else
			viewHolderHead.tv_newsContent.setVisibility(View.VISIBLE);

		viewHolderHead.tv_newsContent.setText(mgsText);
	}

	/**
	 * Fills the picture grid with at most 8 pictures, for example 11 pictures show 8. The grid is
	 * cleared first because row views are recycled.
	 */
	public void initFlowlayoutForPic(ViewHolderHybrid viewHolderHybrid,
			JSONObject jsonObject) {

		String currentMaterialImgUrl = "";
		// 多张图片初始化
		if (jsonObject.has("messageImgList")
				&& jsonObject.optJSONArray("messageImgList").length() > 0) {

			viewHolderHybrid.fl_item_morePic.removeAllViews();
			JSONArray jsonArray_fl = jsonObject.optJSONArray("messageImgList");

			int length = jsonArray_fl.length();
			if (length > 8)
				length = 8;
			// 将自定义layout添加到flowlayout
			ArrayList<String> commentMaterials = new ArrayList<String>();
			for (int i = 0; i < length; i++) {
				JSONObject jsonObject_fl = jsonArray_fl.optJSONObject(i);
				if (jsonObject_fl.has("materialPic")) {
					RelativeLayout ral_item = (RelativeLayout) LayoutInflater
							.from(activity).inflate(
									R.layout.indextwo_item_fl_item_pic, null);
					ImageView img1 = (ImageView) ral_item
							.findViewById(R.id.iv_item);
					String url = jsonObject_fl.optString("materialPic");
					ImageLoaderUtils.getInstance().loadImageFromUrl(activity,
							url, img1);

					currentMaterialImgUrl = jsonObject_fl
							.optString("materialPic");
					commentMaterials.add(currentMaterialImgUrl);
					currentMaterialImgUrl = currentMaterialImgUrl.replace(
							"small", "big");
					viewHolderHybrid.fl_item_morePic.addView(ral_item);
				}
			}

			for (int j = 0; j < commentMaterials.size(); j++) {
				if (commentMaterials.get(j).equals(currentMaterialImgUrl)) {
					imageBrower(j, commentMaterials);
				}
			}
		} else
			viewHolderHybrid.fl_item_morePic.setVisibility(View.GONE);
	}

	/**
	 * Adds one name-only entry per audio material. The list is cleared first for recycled rows.
	 */
	public void initFlowlayoutForAudio(ViewHolderHybrid viewHolderHybrid,
			JSONObject jsonObject) {
		viewHolderHybrid.fl_item_audio.removeAllViews();
		if (jsonObject.has("messageAudioList")) {
			JSONArray jsonAudio = jsonObject.optJSONArray("messageAudioList");

			for (int i = 0; i < (jsonAudio.length()); i++) {
				JSONObject jsonObjectAudio = jsonAudio.optJSONObject(i);
				RelativeLayout ral_item = (RelativeLayout) LayoutInflater.from(
						activity).inflate(R.layout.indextwo_item_fl_item_audio,
						null);
				TextView audio_name = (TextView) ral_item
						.findViewById(R.id.indextwo_id_item_audio_name);
				audio_name
						.setText(jsonObjectAudio.optString("materialName"));
				viewHolderHybrid.fl_item_audio.addView(ral_item);
			}
		} else
			viewHolderHybrid.fl_item_audio.setVisibility(View.GONE);
	}

	/**
	 * Adds one cover picture per video. Entries without a cover are skipped.
	 */
	public void initFlowlayoutForVideo(ViewHolderHybrid viewHolderHybrid,
			JSONObject jsonObject) {
		viewHolderHybrid.fl_item_video.removeAllViews();
		if (jsonObject.has("messageVideoList")) {

			JSONArray jsonVideo = jsonObject.optJSONArray("messageVideoList");
			for (int i = 0; i < (jsonVideo.length()); i++) {
				JSONObject jsonObjectVideo = jsonVideo.optJSONObject(i);
				if (jsonObjectVideo.has("videoMaterialPic")) {
					RelativeLayout ral_item = (RelativeLayout) LayoutInflater
							.from(activity).inflate(
									R.layout.indextwo_item_fl_item_video, null);
					ImageView img1 = (ImageView) ral_item
							.findViewById(R.id.indextwo_id_item_videoImg);
					String url = jsonObjectVideo.optString("videoMaterialPic");

					ImageLoaderUtils.getInstance().loadImageFromUrl(activity,
							url, img1);
					viewHolderHybrid.fl_item_video.addView(ral_item);
				}
			}
		} else
			viewHolderHybrid.fl_item_video.setVisibility(View.GONE);
	}

	/**
	 * adapter基类
	 * 
	 */
	public abstract class ViewHolderHead {
		public RoundImageView iv_headpic;
		public TextView tv_crealName;
		public TextView tv_schoolName;
		public TextView tv_datetime;
		public TextView tv_newsContent;

		public ImageView iv_indextwo_id_item_comment_menu;

		public ImageView iv_indextwo_id_praise_triangle;
		public ImageView iv_indextwo_id_item_praise_triangle;
		public ImageView iv_indextwo_id_praise_content_icon;

		public TextView tv_indextwo_id_praise_content; // 点赞人内容
		public LinearLayout ll_indextwo_id_item_comment_layout; // 评论layout

		public RelativeLayout ral_indextwo_id_item_praise_content_layout;
		public View v_indextwo_id_praise_line;
		public LinearLayout ll_indextwo_id_comment_box; // 评论内容

	}

	/**
	 * Holder for plain text rows, which need no extra views.
	 */
	public class ViewHolderDefault extends ViewHolderHead {

	}

	/**
	 * adapter 单张大图
	 * 
	 */
	public class ViewHolderSingleImg extends ViewHolderHead {
		public ImageView iv_singleImag;

	}

	/**
	 * adapter 三张图
	 * 
	 */
	public class ViewHolderThreePic extends ViewHolderHead {
		public RelativeLayout ral_indextwo_id_item_attenthRalreePic;

		public ImageView iv_indextwo_id_item_leftImg;
		public ImageView iv_indextwo_id_item_rigTopImg;
		public ImageView iv_indextwo_id_item_rigBotImg;
	}

	public class ViewHolderTitlePic extends ViewHolderHead {

		public ImageView iv_indextwo_id_item_rigsubpic;

		public TextView tv_indextwo_id_item_actitytmsgText;
		public TextView tv_indextwo_id_item_atten_msgContent;

		public RelativeLayout ral_indextwo_id_attensubtitle;
	}

	public class ViewHolderSubPic extends ViewHolderHead {
		public TextView tv_indextwo_id_content_item_subject_title;
		public ImageView iv_indextwo_id_content_item_subject_pic;
		public RelativeLayout ral_indextwo_item_subject;

	}

	/**
	 * Shared by the picture-grid, audio, video and mixed rows; each fills only the flow layouts
	 * its own layout contains.
	 */
	public class ViewHolderHybrid extends ViewHolderHead {

		public FlowLayout fl_item_morePic;
		public FlowLayout fl_item_video;
		public FlowLayout fl_item_audio;

	}

	/*
	 * popBtn标签
	 */
	public class MyPopClickCommentListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int index = (int) v.getTag();
			JSONObject jsonPopObject = tplList.optJSONObject(index);
			try {
				showTitlePop(jsonPopObject, v);
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * 控制可见性处理
	 */
	private int attentitlePicVis = View.GONE;
	private int attenthreePicVis = View.GONE;
	private int attensubjectLayoutVis = View.GONE;
	private int singleImgVis = View.GONE;
	private int atten_msgcontent_style1 = View.VISIBLE;
	private int news_msgcontent = View.VISIBLE;
	private String msgContentText = "";

	/**
	 * 多布局列表适配器
	 * 
	 */
	private class MyListviewAdapter extends BaseAdapter {
		JSONObject jsonObject;
		private JSONArray jsonArrayPic;

		@Override
		public int getCount() {
			// Returns tplList's length, including null padding slots that are waiting for their
			// row.
			return tplList.length() < 0 ? 0 : tplList.length();
		}

		@Override
		public Object getItem(int position) {
			JSONObject jsonObject = null;
			try {
				jsonObject = tplList.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return jsonObject;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 10;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 is used when the row cannot be read; getView shows it as an empty placeholder
			// view.
			int type = 0;
			try {
				type = setLayoutByData(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return type;
		}

		@SuppressLint("NewApi")
		@SuppressWarnings("deprecation")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			try {
				jsonObject = tplList.getJSONObject(position);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ViewHolderDefault viewholder_default = null;
			ViewHolderHybrid viewholder_hybrid = null;
			ViewHolderHybrid viewholder_audio = null;
			ViewHolderHybrid viewholder_video = null;
			ViewHolderHybrid viewholder_morePic = null;
			ViewHolderThreePic viewholder_threePic = null;
			ViewHolderTitlePic viewholder_titlePic = null;
			ViewHolderSubPic viewholder_subject = null;
			ViewHolderSingleImg viewholder_singleImg = null;

			if (convertView == null) {
				switch (type) {
				case 1:
					convertView = View.inflate(activity,
							R.layout.indextwo_item_singleimg, null);
					viewholder_singleImg = new ViewHolderSingleImg();
					initAdapterFindId(viewholder_singleImg, convertView,
							position);

					viewholder_singleImg.iv_singleImag = (ImageView) convertView
							.findViewById(R.id.indextwo_id_item_single_img);

					convertView.setTag(viewholder_singleImg);
					break;
				case 2:
					convertView = View.inflate(activity,
							R.layout.indextwo_item_fl_morepic, null);
					viewholder_morePic = new ViewHolderHybrid();
					initAdapterFindId(viewholder_morePic, convertView, position);
					viewholder_morePic.fl_item_morePic = (FlowLayout) convertView
							.findViewById(R.id.fl_item_morePic);

					convertView.setTag(viewholder_morePic);
					break;
				case 3:
					convertView = View.inflate(activity,
							R.layout.indextwo_item_subject, null);
					viewholder_subject = new ViewHolderSubPic();
					initAdapterFindId(viewholder_subject, convertView, position);

					viewholder_subject.iv_indextwo_id_content_item_subject_pic = (ImageView) convertView
							.findViewById(R.id.indextwo_id_content_item_subject_pic);

					viewholder_subject.tv_indextwo_id_content_item_subject_title = (TextView) convertView
							.findViewById(R.id.indextwo_id_content_item_subject_title);

					viewholder_subject.ral_indextwo_item_subject = (RelativeLayout) convertView
							.findViewById(R.id.indextwo_item_subject);

					convertView.setTag(viewholder_subject);
					break;
				case 4:
					convertView = View.inflate(activity,
							R.layout.indextwo_item_titlepic, null);
					viewholder_titlePic = new ViewHolderTitlePic();
					initAdapterFindId(viewholder_titlePic, convertView,
							position);

					viewholder_titlePic.tv_indextwo_id_item_atten_msgContent = (TextView) convertView
							.findViewById(R.id.indextwo_id_item_atten_msgContent);

					viewholder_titlePic.tv_indextwo_id_item_actitytmsgText = (TextView) convertView
							.findViewById(R.id.indextwo_id_item_actitytmsgText);

					viewholder_titlePic.iv_indextwo_id_item_rigsubpic = (ImageView) convertView
							.findViewById(R.id.indextwo_id_item_rigsubpic);

					viewholder_titlePic.ral_indextwo_id_attensubtitle = (RelativeLayout) convertView
							.findViewById(R.id.indextwo_id_attensubtitle);

					convertView.setTag(viewholder_titlePic);
					break;
				case 5:
					viewholder_threePic = new ViewHolderThreePic();

					convertView = View.inflate(activity,
							R.layout.indextwo_item_threepic, null);
					initAdapterFindId(viewholder_threePic, convertView,
							position);

					viewholder_threePic.iv_indextwo_id_item_leftImg = (ImageView) convertView
							.findViewById(R.id.indextwo_id_item_leftImg);
					viewholder_threePic.iv_indextwo_id_item_rigTopImg = (ImageView) convertView
							.findViewById(R.id.indextwo_id_item_rigTopImg);
					viewholder_threePic.iv_indextwo_id_item_rigBotImg = (ImageView) convertView
							.findViewById(R.id.indextwo_id_item_rigBotImg);
					viewholder_threePic.ral_indextwo_id_item_attenthRalreePic = (RelativeLayout) convertView
							.findViewById(R.id.indextwo_id_item_attenthRalreePic);

					convertView.setTag(viewholder_threePic);
					break;
				case 6:
					viewholder_audio = new ViewHolderHybrid();
					convertView = View.inflate(activity,
							R.layout.indextwo_item_fl_audio, null);
					initAdapterFindId(viewholder_audio, convertView, position);

					viewholder_audio.fl_item_audio = (FlowLayout) convertView
							.findViewById(R.id.fl_item_audio);

					convertView.setTag(viewholder_audio);
					break;
				case 7:

					viewholder_video = new ViewHolderHybrid();
					convertView = View.inflate(activity,
							R.layout.indextwo_item_fl_video, null);
					initAdapterFindId(viewholder_video, convertView, position);
					viewholder_video.fl_item_video = (FlowLayout) convertView
							.findViewById(R.id.fl_item_video);

					convertView.setTag(viewholder_video);
					break;
				case 8:
					viewholder_hybrid = new ViewHolderHybrid();
					convertView = View.inflate(activity,
							R.layout.indextwo_item_fl_hybrid, null);
					initAdapterFindId(viewholder_hybrid, convertView, position);
					viewholder_hybrid.fl_item_morePic = (FlowLayout) convertView
							.findViewById(R.id.fl_item_morelayout_pic);
					viewholder_hybrid.fl_item_video = (FlowLayout) convertView
							.findViewById(R.id.fl_item_morelayout_video);
					viewholder_hybrid.fl_item_video = (FlowLayout) convertView
							.findViewById(R.id.fl_item_morelayout_audio);

					convertView.setTag(viewholder_hybrid);
					break;

				case 9:
					viewholder_default = new ViewHolderDefault();
					convertView = View.inflate(activity,
							R.layout.indextwo_item_default, null);
					initAdapterFindId(viewholder_default, convertView, position);

					convertView.setTag(viewholder_default);
					break;
				default:
					convertView = new View(activity);
					break;
				}

			} else {
				switch (type) {
				case 1:
					viewholder_singleImg = (ViewHolderSingleImg) convertView
							.getTag();
					break;
				case 2:
					viewholder_morePic = (ViewHolderHybrid) convertView
							.getTag();
					break;
				case 3:
					viewholder_subject = (ViewHolderSubPic) convertView.getTag();
					break;
				case 4:
					viewholder_titlePic = (ViewHolderTitlePic) convertView
							.getTag();
					break;
				case 5:
					viewholder_threePic = (ViewHolderThreePic) convertView
							.getTag();
					break;
				case 6:
					viewholder_audio = (ViewHolderHybrid) convertView.getTag();
					break;
				case 7:
					viewholder_video = (ViewHolderHybrid) convertView.getTag();
					break;
				case 8:
					viewholder_hybrid = (ViewHolderHybrid) convertView.getTag();
					break;
				case 9:
					viewholder_default = (ViewHolderDefault) convertView
							.getTag();
					break;
				default:
					break;
				}
			}

			switch (type) {
			case 1:
				viewholder_singleImg.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_singleImg.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());

				int height = jsonObject.optInt("messagePicHeight");
				int width = jsonObject.optInt("messagePicWidth");

				// Landscape pictures fill the width at a fixed 190dp height; portrait pictures
				// keep the layout's own size.
				if (height < width) {
					LayoutParams ll_singleParams = (RelativeLayout.LayoutParams) viewholder_singleImg.iv_singleImag
							.getLayoutParams();
					ll_singleParams.width = LayoutParams.MATCH_PARENT;
					ll_singleParams.height = dip2px(activity, 190);
					viewholder_singleImg.iv_singleImag
							.setLayoutParams(ll_singleParams);
				}

				if (jsonObject.has("activityPic")) {
					try {
						String url = jsonObject.getString("activityPic");
						if (url != null && url.trim().equals("")) {
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				ImageLoaderUtils.getInstance().loadImageFromUrl(activity,
						jsonObject.optString("messagePic"),
						viewholder_singleImg.iv_singleImag);
				// Click handlers on recycled views read the current position from the tag instead
				// of capturing the row object.
				viewholder_singleImg.iv_singleImag.setTag(position);
				viewholder_singleImg.iv_singleImag
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								int index = (int) v.getTag();
								JSONObject jsonPicObject = tplList
										.optJSONObject(index);
								imageBrowerForSingleItem(v, jsonPicObject);
							}
						});
				initAdapterHeadAndContent(viewholder_singleImg, jsonObject);
				initAdapterCommentBox(viewholder_singleImg, jsonObject);
				break;
			case 2:
				viewholder_morePic.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_morePic.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());
				// Tapping the picture grid opens the viewer on the first picture of that row.
				viewholder_morePic.fl_item_morePic.setTag(position);
				viewholder_morePic.fl_item_morePic
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = (int) v.getTag();
								JSONObject jsonMorePic = tplList
										.optJSONObject(index);
								imageBrowerForNewsItem(v, jsonMorePic);

							}
						});

				initAdapterHeadAndContent(viewholder_morePic, jsonObject);
				initFlowlayoutForPic(viewholder_morePic, jsonObject);

				initAdapterCommentBox(viewholder_morePic, jsonObject);
				break;

			case 3:
				viewholder_subject.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_subject.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());
				viewholder_subject.ral_indextwo_item_subject.setTag(position);
				viewholder_subject.ral_indextwo_item_subject
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								int index = (int) v.getTag();
								JSONObject jsonSubObject = tplList
										.optJSONObject(index);
								try {
									clickSubjectLayout(v, jsonSubObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

				initAdapterHeadAndContent(viewholder_subject, jsonObject);
				String subPicurl = "";
				try {
					if (jsonObject.has("subjectPic"))
						subPicurl = jsonObject.getString("subjectPic");

					ImageLoaderUtils
							.getInstance()
							.loadImageFromUrl(
									getContext(),
									subPicurl,
									viewholder_subject.iv_indextwo_id_content_item_subject_pic);
					if (jsonObject.has("subjectTitle")) {
						String activityTitle = jsonObject
								.getString("subjectTitle");
						if (activityTitle == null
								|| activityTitle.trim().equals("")
								|| activityTitle.equals("null")) {
							viewholder_subject.tv_indextwo_id_content_item_subject_title
									.setVisibility(View.GONE);
						}
					}

				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				initAdapterCommentBox(viewholder_subject, jsonObject);
				break;
			case 4:
				viewholder_titlePic.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_titlePic.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());

				viewholder_titlePic.ral_indextwo_id_attensubtitle
						.setTag(position);
				viewholder_titlePic.ral_indextwo_id_attensubtitle
						.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {
								int index = (int) v.getTag();
								JSONObject jsonSubObject = tplList
										.optJSONObject(index);
								try {
									clickSubjectLayout(v, jsonSubObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						});

				// An empty activity picture string is replaced by a fixed default picture before
				// loading.
				String activityPicurl = "";

				if (jsonObject.has("activityPic")) {
					try {
						activityPicurl = jsonObject.getString("activityPic");
						if (activityPicurl != null
								&& activityPicurl.trim().equals("")) {
							activityPicurl = "http://203.0.113.10:82/static/463/1467017028689404918_big.jpg";
						}
						ImageLoaderUtils
								.getInstance()
								.loadImageFromUrl(
										getContext(),
										activityPicurl,
										viewholder_titlePic.iv_indextwo_id_item_rigsubpic);
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

				}

				try {
					initAdapterHeadAndContent(viewholder_titlePic, jsonObject);
					// This layout shows the post text in its own view, so the shared text view
					// filled just above is hidden again.
					viewholder_titlePic.tv_newsContent.setVisibility(View.GONE);
					viewholder_titlePic.tv_indextwo_id_item_atten_msgContent
							.setText(jsonObject.getString("msgContentText"));
					String activitymsgtext = jsonObject
							.getString("msgSubContentText");
					if (activitymsgtext == null
							|| activitymsgtext.trim().equals("") || activitymsgtext.equals("null")){
						viewholder_titlePic.tv_indextwo_id_item_actitytmsgText
								.setVisibility(View.GONE);
					}
					viewholder_titlePic.tv_indextwo_id_item_actitytmsgText
							.setText(activitymsgtext);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				initAdapterCommentBox(viewholder_titlePic, jsonObject);
				break;
			case 5:

				viewholder_threePic.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_threePic.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());
				viewholder_threePic.ral_indextwo_id_item_attenthRalreePic
						.setTag(position);
				viewholder_threePic.ral_indextwo_id_item_attenthRalreePic
						.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								int index = (int) v.getTag();
								JSONObject jsonSubObject = tplList
										.optJSONObject(index);
								try {
									clickSubjectLayout(v, jsonSubObject);
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}

						});

				initAdapterHeadAndContent(viewholder_threePic, jsonObject);
				String url1 = "";
				String url2 = "";
				String url3 = "";
				// Only the first slot falls back to a default picture; the other two load whatever
				// URL is stored, or an empty string.
				if (jsonObject.has("activityPic1")) {
					try {
						url1 = jsonObject.getString("activityPic1");
						if (url1 == null || url1.trim().equals("")) {
							url1 = "http://203.0.113.10:82/static/212/1469181519494309718_small.jpg";
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				if (jsonObject.has("activityPic2")) {
					try {
						url2 = jsonObject.getString("activityPic2");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				if (jsonObject.has("activityPic3")) {
					try {
						url3 = jsonObject.getString("activityPic3");
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
				}
				ImageLoaderUtils
						.getInstance()
						.loadImageFromUrl(
								getContext(),
								url1,
								viewholder_threePic.iv_indextwo_id_item_leftImg);
				ImageLoaderUtils
						.getInstance()
						.loadImageFromUrl(
								getContext(),
								url2,
								viewholder_threePic.iv_indextwo_id_item_rigTopImg);
				ImageLoaderUtils
						.getInstance()
						.loadImageFromUrl(
								getContext(),
								url3,
								viewholder_threePic.iv_indextwo_id_item_rigBotImg);

				initAdapterCommentBox(viewholder_threePic, jsonObject);
				break;

			case 6:
				viewholder_audio.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_audio.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());

				initAdapterHeadAndContent(viewholder_audio, jsonObject);
				initFlowlayoutForAudio(viewholder_audio, jsonObject);
				initAdapterCommentBox(viewholder_audio, jsonObject);
				break;

			case 7:

				viewholder_video.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_video.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());

				initAdapterHeadAndContent(viewholder_video, jsonObject);
				initFlowlayoutForVideo(viewholder_video, jsonObject);
				initAdapterCommentBox(viewholder_video, jsonObject);
				break;
			case 8:
				viewholder_hybrid.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_hybrid.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());

				initAdapterHeadAndContent(viewholder_hybrid, jsonObject);
				initFlowlayoutForPic(viewholder_hybrid, jsonObject);
				initFlowlayoutForVideo(viewholder_hybrid, jsonObject);
				initFlowlayoutForAudio(viewholder_hybrid, jsonObject);
				initAdapterCommentBox(viewholder_hybrid, jsonObject);
				break;
			case 9:
				viewholder_default.iv_indextwo_id_item_comment_menu
						.setTag(position);
				viewholder_default.iv_indextwo_id_item_comment_menu
						.setOnClickListener(new MyPopClickCommentListener());
				initAdapterHeadAndContent(viewholder_default, jsonObject);
				initAdapterCommentBox(viewholder_default, jsonObject);
				break;

			default:
				break;
			}

			return convertView;
		}

		public void updateCommentBox(View view, int itemIndex,
				JSONObject jsonObjectBycomment, int commentFlag) {
			if (view != null) {
				switch (commentFlag) {
				default:
					break;
				}
			}

		}

	}

	/**
	 * Builds a comment box from the row's commentTplList for the template path. Each comment view
	 * carries its commentData string as its tag, which commentOrDelete reads, and each material
	 * view carries its material object, which commentMaterialItem reads. Any exception stops the
	 * build and returns the box with the comments added so far.
	 */
	@Override
	public View initCommentBoxView(Context context, LinearLayout commentBox,
			Object data, ViewGroup parent) {
		commentBox.removeAllViews();
		LayoutInflater inflater = LayoutInflater.from(context);
		final float scale = getResources().getDisplayMetrics().density;
		// 评论图片的边长(60dp)
		int width = (int) (60 * scale + 0.5f);
		try {
			JSONArray jsonData = ((JSONObject) data)
					.getJSONArray("commentTplList");

			for (int i = 0; i < jsonData.length(); i++) {
				JSONObject commentJson = jsonData.getJSONObject(i);
				RelativeLayout item = (RelativeLayout) inflater.inflate(
						R.layout.indextwo_template_commentadapter, null);
				item.setTag(commentJson.optString("commentData"));
				TextView commentText = (TextView) item
						.findViewById(R.id.indextwo_id_commentText);
				commentText.setText(commentJson.optString("commentText"));

				FlowLayout flowLayout = (FlowLayout) item
						.findViewById(R.id.indextwo_id_comment_img_list);

				JSONArray materialArray = commentJson
						.getJSONArray("commentImgList");

				for (int j = 0; j < materialArray.length(); j++) {
					JSONObject materialJson = materialArray.getJSONObject(j);
					RelativeLayout imgItem = (RelativeLayout) inflater.inflate(
							R.layout.indextwo_template_comment_material_adapter,
							null);

					imgItem.setTag(materialJson);

					imgItem.getLayoutParams();

					FlowLayout.LayoutParams viewParams = new FlowLayout.LayoutParams(
							width, width);
					viewParams.setMargins(10, 10, 10, 10);
					imgItem.setLayoutParams(viewParams);

					ImageView view = (ImageView) imgItem
							.findViewById(R.id.indextwo_id_commentMaterialImg);
					// Voice materials store a drawable id (Integer) in materialPic, and all other
					// materials store a URL, so the type decides how the image is set.
					if (materialJson.opt("materialPic") instanceof Integer)
						view.setImageResource(materialJson.optInt("materialPic"));
					else
						ImageLoaderUtils.getInstance().loadImageFromUrl(activity,
								materialJson.optString("materialPic"), view);
					if (materialJson.has("commentMaterialBtn")) {
						ImageView img2 = (ImageView) imgItem
								.findViewById(R.id.indextwo_id_commentMaterialBtn);
						img2.setImageResource(materialJson
								.optInt("commentMaterialBtn"));

						if (materialJson.has("playStatus")) {
							img2.setTag(materialJson.optInt("playStatus"));
						}

					}

					flowLayout.addView(imgItem);
				}
				commentBox.addView(item);
			}
		} catch (Exception e) {
			Log.e("commentBox init error", e.getMessage(), e);
		}
		return commentBox;
	}

	/**
	 * Small popup with like, private-comment and comment actions placed left of the anchor view.
	 * Actions must be added before showing it: show reads three items (like, private, comment) and
	 * showMine reads two (like, comment).
	 */
	public static class TitlePopup extends PopupWindow {

		protected final int LIST_PADDING = 10;
		private Rect mRect = new Rect();
		private int[] mLocation = new int[2];
		private int popupGravity = Gravity.NO_GRAVITY;
		private int mScreenWidth, mScreenHeight;
		private TextView priase;
		private TextView comment;
		private TextView privateMsg;
		private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
		private boolean mIsDirty;
		private Context mContext;
		private OnItemOnClickListener mItemOnClickListener;

		public TitlePopup(Context context) {
			this(context, WindowManager.LayoutParams.WRAP_CONTENT,
					WindowManager.LayoutParams.WRAP_CONTENT);
		}

		public TitlePopup(Context context, int width, int height) {
			mContext = context;

			setFocusable(true);
			setTouchable(true);
			setOutsideTouchable(true);

			setWidth(width);
			setHeight(height);

			
			// A non-null background lets outside touches dismiss a PopupWindow.
			setBackgroundDrawable(new BitmapDrawable());
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.comment_popu, null);
			setContentView(view);

			Log.e("",
					"3333==========" + view.getHeight() + "    "
							+ view.getWidth());

			priase = (TextView) view.findViewById(R.id.popu_praise_text);
			comment = (TextView) view.findViewById(R.id.popu_comment_text);
			privateMsg = (TextView) view.findViewById(R.id.popu_private_text);

			priase.setOnClickListener(onclick);
			comment.setOnClickListener(onclick);
			privateMsg.setOnClickListener(onclick);
		}

		/**
		 * The popup dismisses itself before forwarding the tap, so the listener's work runs with
		 * the popup already closed.
		 */
		OnClickListener onclick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();

				switch (v.getId()) {
				// Praise reports position 0. Comment always reports position 2, which showTitlePop
				// maps to the public comment. Its action sits at index 1 when only two actions
				// exist and at index 2 otherwise. The private comment reports position 1.
				case R.id.popu_praise_text:
					mItemOnClickListener.onItemClick(
							mActionItems.get(0), 0);
					break;
				case R.id.popu_private_text:
					mItemOnClickListener.onItemClick(
							mActionItems.get(1), 1);
					break;
				case R.id.popu_comment_text:

					if(mActionItems.size()==2)
						mItemOnClickListener.onItemClick(
							mActionItems.get(1), 2);
					else
						mItemOnClickListener.onItemClick(
								mActionItems.get(2), 2);
					break;
				default:
					break;
				}
			}
		};

		/**
		 * Places the popup left of the anchor, vertically centred on it. For example, an anchor at
		 * x=600, y=1000 and 40px high, with a popup 450px wide and 80px high, gives x = 600-450-10
		 * = 140 and y = 1000-(80-40)/2 = 980.
		 */
		public void show(View c) {
			c.getLocationOnScreen(mLocation);

			mRect.set(mLocation[0], mLocation[1], mLocation[0] + c.getWidth(),
					mLocation[1] + c.getHeight());

			Drawable praiseDrawable = mActionItems.get(0).mDrawable;
			praiseDrawable.setBounds(0, 0,
					praiseDrawable.getMinimumWidth(),
					praiseDrawable.getMinimumHeight());

			Drawable privateMsgDrawable = mActionItems.get(1).mDrawable;
			privateMsgDrawable.setBounds(0, 0,
					privateMsgDrawable.getMinimumWidth(),
					privateMsgDrawable.getMinimumHeight());

			Drawable commentDrawable = mActionItems.get(2).mDrawable;
			commentDrawable.setBounds(0, 0,
					commentDrawable.getMinimumWidth(),
					commentDrawable.getMinimumHeight());

			priase.setCompoundDrawables(praiseDrawable, null, null, null);
			privateMsg.setCompoundDrawables(privateMsgDrawable, null, null,
					null);
			comment.setCompoundDrawables(commentDrawable, null, null, null);

			priase.setText(mActionItems.get(0).mTitle);
			privateMsg.setText(mActionItems.get(1).mTitle);
			comment.setText(mActionItems.get(2).mTitle);
			if (mIsDirty) {
			}

			Log.e("", "333  " + this.getHeight());
			Log.e("", "333  " + c.getHeight());
			Log.e("", "333  " + this.getWidth());
			Log.e("", "333  " + mLocation[1]);
			showAtLocation(
					c,
					popupGravity,
					mLocation[0] - this.getWidth() - LIST_PADDING,
					mLocation[1]
							- (this.getHeight() - c.getHeight()) / 2);
		}

		/**
		 * Variant for the user's own posts: hides the private-comment entry and uses action 0 for
		 * like and action 1 for comment.
		 */
		public void showMine(View c) {
			c.getLocationOnScreen(mLocation);

			mRect.set(mLocation[0], mLocation[1], mLocation[0] + c.getWidth(),
					mLocation[1] + c.getHeight());

			Drawable praiseDrawable = mActionItems.get(0).mDrawable;
			praiseDrawable.setBounds(0, 0,
					praiseDrawable.getMinimumWidth(),
					praiseDrawable.getMinimumHeight());

			Drawable commentDrawable = mActionItems.get(1).mDrawable;
			commentDrawable.setBounds(0, 0,
					commentDrawable.getMinimumWidth(),
					commentDrawable.getMinimumHeight());
			
			privateMsg.setVisibility(View.GONE);
			priase.setCompoundDrawables(praiseDrawable, null, null, null);
			comment.setCompoundDrawables(commentDrawable, null, null, null);

			priase.setText(mActionItems.get(0).mTitle);
			comment.setText(mActionItems.get(1).mTitle);
			if (mIsDirty) {
			}

			Log.e("", "333  " + this.getHeight());
			Log.e("", "333  " + c.getHeight());
			Log.e("", "333  " + this.getWidth());
			Log.e("", "333  " + mLocation[1]);
			showAtLocation(
					c,
					popupGravity,
					mLocation[0] - this.getWidth() - LIST_PADDING,
					mLocation[1]
							- (this.getHeight() - c.getHeight()) / 2);
		}

		/**
		 * Appends in call order, which fixes the index each action gets in show, showMine and the
		 * click mapping. Null actions are ignored.
		 */
		public void addAction(ActionItem action) {
			if (action != null) {
				mActionItems.add(action);
				mIsDirty = true;
			}
		}

		public void cleanAction() {
			if (mActionItems.isEmpty()) {
				mActionItems.clear();
				mIsDirty = true;
			}
		}

		public ActionItem getAction(int position) {
			if (position < 0 || position > mActionItems.size())
				return null;
			return mActionItems.get(position);
		}

		public void setItemOnClickListener(
				OnItemOnClickListener onItemOnClickListener) {
			this.mItemOnClickListener = onItemOnClickListener;
		}

		/**
		 * Receives the tapped action and a fixed position: 0 like, 1 private comment, 2 public
		 * comment.
		 */
		public static interface OnItemOnClickListener {
			public void onItemClick(ActionItem item, int position);
		}
	}

	/**
	 * 弹窗中的一项(标题和图标)
	 */
	public class ActionItem {
		public CharSequence mTitle;
		public Drawable mDrawable;

		public ActionItem(Drawable drawable, CharSequence title) {
			this.mDrawable = drawable;
			this.mTitle = title;
		}

		public ActionItem(CharSequence title) {
			this.mDrawable = null;
			this.mTitle = title;
		}

		public ActionItem(Context context, int titleId, int drawableId) {
			this.mTitle = context.getResources().getText(titleId);
			this.mDrawable = context.getResources().getDrawable(drawableId);
		}

		public ActionItem(Context context, CharSequence title, int drawableId) {
			this.mTitle = title;
			this.mDrawable = context.getResources().getDrawable(drawableId);
		}

		public void setItemTv(CharSequence tv) {
			mTitle = tv;
		}
	}

	/*
	 * imageLoader选择图片抽成跟数据源对象值，跟gridView剥离开来
	 */
	public void imageBrowerForNewsItem(View v, JSONObject jsonObject) {
		JSONArray data = jsonObject.optJSONArray("messageImgList");
		ArrayList<String> commentMaterials = new ArrayList<String>();

		int length = data.length();
		if (length > 8)
			length = 8;

		for (int i = 0; i < length; i++) {
			JSONObject dataObj = data.optJSONObject(i);

			String commentMaterialImgUrl = dataObj.optString("materialPic");
			commentMaterialImgUrl = commentMaterialImgUrl.replace("small",
					"big");
			commentMaterials.add(commentMaterialImgUrl);
		}
		imageBrower(0, commentMaterials);
	}

	/**
	 * messagePic already holds the big variant, so it is passed to the viewer as a one-item list.
	 */
	public void imageBrowerForSingleItem(View view, JSONObject jsonObject) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		ArrayList<String> urls = new ArrayList<String>();
		String url = jsonObject.optString("messagePic");
		urls.add(url);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", 0);
		activity.startActivity(intent);
	}

	/**
	 * Opens the picture viewer with the URL list and starting index through the fragment's own
	 * startActivity.
	 */
	public void imageBrower(int position, ArrayList<String> urls) {
		Intent intent = new Intent(activity, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		startActivity(intent);
	}

	/**
	 * 音频动画加载
	 * 
	 * @param animationTv
	 * @param resId
	 * @param onFrameAnimationListener
	 */
	public void loadAnimation(final ImageView animationTv, int resId,
			final OnFrameAnimationListener onFrameAnimationListener) {

		animationTv.setImageResource(resId);
		final AnimationDrawable anim = (AnimationDrawable) animationTv
				.getDrawable();
		anim.start();
		if (onFrameAnimationListener != null)
			onFrameAnimationListener.onStart();

		int durationTime = 0;
		for (int i = 0; i < anim.getNumberOfFrames(); i++) {
			durationTime += anim.getDuration(i);
		}

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (onFrameAnimationListener != null) {
					anim.stop();
					onFrameAnimationListener.onEnd();
				}
			}
		}, durationTime);

	}

	/**
	 * 播放视频
	 * 
	 * @param v
	 */
	private void playVideo(View v) {
		// The tapped view's tag holds the video URL.
		String videoUrl = v.getTag().toString();
		VideoUtil.getInstance().startVideoActivity(videoUrl, activity);
	}

	/**
	 * 播放语音
	 * 
	 * @param v
	 */

	private void playVoiceForInterest(View v) {
		final String url = v.getTag().toString();
		final ImageView voiceIv = (ImageView) v
				.findViewById(R.id.indextwo_id_message_audio_icon);
		
		audio_tv = (TextView) v.findViewById(R.id.indextwo_id_message_audio_time);
		
		final String playStatus = voiceIv.getTag().toString();

		loadAnimation(voiceIv, R.drawable.actedit_drawable_voice_animation_list,
				new OnFrameAnimationListener() {

					@Override
					public void onStart() {
						try {
							if (playStatus.equals("0")) {
								voiceIv.setTag("1");
								if (mMediaPlayer != null) {
									if (mMediaPlayer.isPlaying())
										mMediaPlayer.stop();
									mMediaPlayer.release();
									mMediaPlayer = null;
								}
								mMediaPlayer = null;
								mMediaPlayer = (mMediaPlayer == null) ? new MediaPlayer()
										: mMediaPlayer;
								mMediaPlayer.setDataSource(url);
								mAudioManager = (AudioManager) activity
										.getSystemService(Context.AUDIO_SERVICE);
								mMediaPlayer.prepareAsync();
								mMediaPlayer
										.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
											@Override
											public void onPrepared(
													final MediaPlayer mp) {
												
												long audioSize = mMediaPlayer.getDuration();

												Log.d("NewsFragment", "=======audioSize"+audioSize);
												countDownTimer = new CountDownTimer(audioSize, 1000) {
													@Override
													public void onTick(
															long millisUntilFinished) {
														String str = getAudioTime(millisUntilFinished);
														audio_tv.setText(str);
														
													}

													@Override
													public void onFinish() {
														audio_tv.setText("00:00");
													}
												}.start();

												mp.start();
											}
										});
							} else if (playStatus.equals("1")) {
								voiceIv.setImageResource(R.drawable.grow_drawable_voice1_white);
								voiceIv.setTag("0");
								mMediaPlayer.stop();
								countDownTimer.cancel();
							}
						} catch (IllegalArgumentException e) {
							e.printStackTrace();
						} catch (SecurityException e) {
							e.printStackTrace();
						} catch (IllegalStateException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onEnd() {

					}
				});
		
	}
	
	/**
	 * Drops the hour part for clips under an hour. For example, 75000ms gives "00:01:15", which
	 * becomes "01:15".
	 */
	public static String getAudioTime(long audioSize) {
		String str = getTimerTime_(audioSize);
		String[] strs = str.split(":");
		//如果音频在一分钟之内，去掉前面的时。
		if(strs != null && strs.length > 0){
			if(strs[0].equals("00")){
				str = strs[1] + ":" + strs[2];
			}
        }
        return str;
    }
	
	 /**
	  * Splits milliseconds into two-digit hours, minutes and seconds. For example, 3725000ms gives
	  * hour 1, minute 2 and second 5, so the result is "01:02:05".
	  */
	 private static String getTimerTime_(long time) {
	        int _hour = 1000 * 60 * 60;
	        int _minute = 1000 * 60;
	        int _second = 1000;

	        int second = (int) (time / _second) % 60;
	        int minute = (int) (time / _minute) % 60;
	        int hour = (int) time / _hour;
	        return (hour < 10 ? "0" + hour : hour) + ":" + (minute < 10 ? "0" + minute : minute) + ":" + (second < 10 ? "0" + second : second);
	    }
	

	/**
	 * Single player shared by every voice action. Each play releases the current instance and
	 * creates a new one, and onDestroy releases the last.
	 */
	private MediaPlayer mMediaPlayer = new MediaPlayer();
	private CountDownTimer countDownTimer;

	/**
	 * The view that last opened the popup or a comment action. onActivityResult and the delete
	 * callback find the row to refresh by walking up from it.
	 */
	private View currentView = null;

	/**
	 * Same tag toggle as playVoiceForInterest, but it only swaps the icon background and has no
	 * countdown.
	 */
	private void playVoice(View v) {
		String url = v.getTag().toString();
		final ImageView voiceIv = (ImageView) v
				.findViewById(R.id.news_id_message_audio_icon);

		String playStatus = voiceIv.getTag().toString();
		try {
			if (playStatus.equals("0")) {
				voiceIv.setBackgroundResource(R.drawable.news_drawable_icon_music_playing);
				voiceIv.setTag("1");
				if (mMediaPlayer != null) {
					if (mMediaPlayer.isPlaying())
						mMediaPlayer.stop();
					mMediaPlayer.release();
					mMediaPlayer = null;
				}
				mMediaPlayer = null;
				mMediaPlayer = (mMediaPlayer == null) ? new MediaPlayer()
						: mMediaPlayer;
				mMediaPlayer.setDataSource(url);
				mAudioManager = (AudioManager) activity
						.getSystemService(Context.AUDIO_SERVICE);
				mMediaPlayer.prepareAsync();
				mMediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(final MediaPlayer mp) {
								mp.start();
							}
						});
			} else if (playStatus.equals("1")) {
				voiceIv.setBackgroundResource(R.drawable.news_drawable_icon_music_paly);
				voiceIv.setTag("0");
				mMediaPlayer.stop();
			}
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 专题布局点击跳转(链接\活动\专题)
	 * 
	 * @param v
	 * @throws JSONException
	 */
	private void clickSubjectLayout(View v, JSONObject jsonObject)
			throws JSONException {
		JSONObject jo = jsonObject;
		String msgType = jo.getString("msgType");
		String activityId = jo.getString("activityId");
		String subjectId = jo.getString("subjectId");
		String msgId = jo.getString("msgId");
		String urlStr = jo.getString("urlStr");
		String module = jo.getString("module");

		// A non-empty link opens the web view. The module checks below run afterwards, but link
		// rows have module "webPage" and match neither.
		if (!"".equals(urlStr)) {

			Bundle param = new Bundle();
			param.putString("url", urlStr);
			Common.locationActivity(activity, WebViewActivity.class, param);

		}

		// 活动
		if ("subjectActivityDetail".equals(module)) {

			// Activities and subjects marked "2" are reported as deleted instead of opened. Both
			// open DetailActivity with activityId and msgId.
			String idDel = jo.getString("idDel");
			if ("2".equals(idDel)) {
				UI.showToast(activity, "该活动已被删除");
			} else {
				Bundle param = new Bundle();
				param.putString("activityId", activityId);
				param.putString("msgId", msgId);
				Common.locationActivity(activity, DetailActivity.class,
						param);
			}
		}

		// 专题动态
		if ("subjectDetail".equals(module)) {
			String isDel = jo.getString("isDel");
			if ("2".equals(isDel)) {
				UI.showToast(activity, "该专题已被删除");
			} else {
				Bundle param = new Bundle();
				param.putString("activityId", activityId);
				param.putString("msgId", msgId);
				Common.locationActivity(activity, DetailActivity.class, param);
			}
		}

	}

	private void locationConcernByCode(View v) {
		Common.locationActivity(activity, AddConcernByCodoActivity.class);
	}

	/**
	 * 点击进入个人留言消息
	 * 
	 * @param v
	 */
	private void myMsg(View v) {
		Common.locationActivityForResult(activity, NewsMyMsgActivity.class,
				REQUEST_CODE_NO_READ);
	}

	/**
	 * 删除动态
	 * 
	 * @param v
	 */
	private void deleteMessage(final View v) {
		UI.ConfirmOptions options = new UI.ConfirmOptions();
		options.content = "你确定要删除这条动态吗";
		options.btnYesClick = new Callback() {
			// The tapped view's tag must hold the message id; the confirm dialog is closed right
			// after the request is sent.
			public void run() {
				String msgId = v.getTag().toString();
				Map<String, String> param = new HashMap<String, String>();
				param.put("msgId", "" + msgId);
				MessageCGI.deleteMessage(param,
						deleteMessageSuccessListener(v),
						deleteMessageCountErrorListener());
				UI.closeConfirm();
			}
		};
		UI.showConfirm(options);
	}

	private Callback deleteMessageSuccessListener(final View v) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					// On success it only updates the "layout" key of the template data bound to
					// the tapped view for the current tab, then shows the success toast.
					if (response.getString("errCode").equals("0")) {
						TemplateFactory.Template template = TemplateFactory
								.getTemplate(v);
						PullView pullView = PullView.getPullView(v);
						JSONArray messagelist = pullView.getData();
						JSONObject messagedata = template.getData();
						for (int i = 0; i < messagelist.length(); i++) {
							JSONObject detail = messagelist.getJSONObject(i);
							if (detail.equals(messagedata)) {
							}
							if ("interest".equals(dataFlag)) {
								messagedata.put("layout",
										R.layout.indextwo_template_attenadapter);
							} else {
								messagedata.put("layout",
										R.layout.news_template_newsadapter);
							}
						}
						UI.showToast(activity, "删除成功");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback deleteMessageCountErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	/**
	 * 评论素材点击(视频播放/语音播放/图片浏览)
	 * 
	 * @param v
	 */
	private void commentMaterialItem(View v) {
		try {
			JSONObject currentItem = (JSONObject) v.getTag();
			String currentMaterialId = currentItem.getString("materialId");
			String currentMaterialType = currentItem.getString("materialType");
			String currentMaterialImgUrl = currentItem
					.getString("commentMaterialImg");
			if (currentMaterialType.equals("3")) {
				Map<String, String> path = Common.getMaterialPath(3,
						currentMaterialId);
				String url = "";
				if (path != null)
					url = path.get("url");
				VideoUtil.getInstance().startVideoActivity(url, activity);
			} else if (currentMaterialType.equals("2")) {
				Map<String, String> path = Common.getMaterialPath(2,
						currentMaterialId);
				final String url = path != null ? path.get("url") : "";
				if ("all".equals(dataFlag)) {
					final ImageView voiceIv = (ImageView) v
							.findViewById(R.id.news_id_commentMaterialBtn);
					final String playStatus = voiceIv.getTag().toString();
					loadAnimation(voiceIv,
							R.drawable.actedit_drawable_voice_animation_list,
							new OnFrameAnimationListener() {

								@Override
								public void onStart() {
									try {
										if (playStatus.equals("0")) {
											voiceIv.setTag("1");
											if (mMediaPlayer != null) {
												if (mMediaPlayer.isPlaying())
													mMediaPlayer.stop();
												mMediaPlayer.release();
												mMediaPlayer = null;
											}
											mMediaPlayer = null;
											mMediaPlayer = (mMediaPlayer == null) ? new MediaPlayer()
													: mMediaPlayer;
											mMediaPlayer.setDataSource(url);
											mAudioManager = (AudioManager) activity
													.getSystemService(Context.AUDIO_SERVICE);
											mMediaPlayer.prepareAsync();
											mMediaPlayer
													.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
														@Override
														public void onPrepared(
																final MediaPlayer mp) {
															mp.start();
														}
													});
										} else if (playStatus.equals("1")) {
											voiceIv.setImageResource(R.drawable.grow_drawable_voice1_white);
											voiceIv.setTag("0");
											mMediaPlayer.stop();
										}
									} catch (IllegalArgumentException e) {
										e.printStackTrace();
									} catch (SecurityException e) {
										e.printStackTrace();
									} catch (IllegalStateException e) {
										e.printStackTrace();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onEnd() {

								}
							});
				}
			} else if (currentMaterialType.equals("1")) {
				// The picture list is the data of the GridView two levels above the tapped view.
				// Only picture entries are collected, in big form, and the viewer opens at the
				// tapped one: for materials picture, voice, picture, tapping the second picture
				// opens index 1 of 2.
				JSONArray data = ((GridView) v.getParent().getParent())
						.getData();
				ArrayList<String> commentMaterials = new ArrayList<String>();
				for (int i = 0; i < data.length(); i++) {
					JSONObject dataObj = data.getJSONObject(i);
					dataObj.getString("materialId");
					String materialType = dataObj.getString("materialType");
					String commentMaterialImgUrl = dataObj
							.getString("commentMaterialImg");
					if (materialType.equals("1")) {
						commentMaterialImgUrl = commentMaterialImgUrl.replace(
								"small", "big");
						commentMaterials.add(commentMaterialImgUrl);
					}
				}
				currentMaterialImgUrl = currentMaterialImgUrl.replace("small",
						"big");
				for (int j = 0; j < commentMaterials.size(); j++) {
					if (commentMaterials.get(j).equals(currentMaterialImgUrl)) {
						imageBrower(j, commentMaterials);
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 删除或回复评论
	 */
	private void commentOrDelete(View vm) {
		final View v = vm;
		// The tag is the commentData JSON string built by the comment-list callbacks. Own comments
		// ("1") ask to confirm deletion; all others open the reply screen.
		String dataStr = v.getTag().toString();
		currentView = v;
		try {
			final JSONObject data = new JSONObject(dataStr);
			String commentType = data.getString("commentType");

			// 删除
			if ("1".equals(commentType)) {
				UI.ConfirmOptions options = new UI.ConfirmOptions();
				options.content = "确定删除自己的评论";
				options.btnYesClick = new Callback() {
					public void run() {
						try {
							deleteComment(data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						UI.closeConfirm();
					}
				};
				UI.showConfirm(options);
			}

			// 评论
			else {
				commentOther(data);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除评论
	 * 
	 * @param data
	 * @throws JSONException
	 */
	private void deleteComment(JSONObject data) throws JSONException {
		String commentId = data.getString("commentId");
		String msgId = data.getString("msgId");

		Map<String, String> param = new HashMap<String, String>();
		param.put("msgId", msgId);
		param.put("commentId", commentId);
		MessageCGI.deleteComment(param, deleteCommentSucListener(),
				deleteCommentErrListener());
	}

	private Callback deleteCommentSucListener() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					int errCode = response.getInt("errCode");

					if (errCode == 0) {
						UI.closeConfirm();

						// currentView's grandparent is the comment box, whose tag must be the
						// message id that refreshCommentList sends.
						LinearLayout ll = (LinearLayout) currentView
								.getParent().getParent();
						Cache.clearCache();
						refreshCommentList(ll);
						UI.showToast(activity, "删除成功");
					} else {
						UI.showToast(activity, "删除失败");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback deleteCommentErrListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError error) {
				UI.showToast(activity, "服务器异常");
			}
		};
	}

	/**
	 * 回复
	 * 
	 * @throws JSONException
	 */
	private void commentOther(JSONObject data) throws JSONException {
		String fromRealName = data.getString("fromRealName"); // 被回复人姓名
		String type = data.getString("type");
		// Replying to a private comment ("2") is sent as type "10", the private reply shown to
		// both parties.
		if("2".equals(type)){
			 type = "10";
		}
		String fromUserId = data.getString("fromUserId"); // 被回复人id
		String msgId = data.getString("msgId");
		String activityId = data.getString("activityId");
		String subjectId = data.getString("subjectId");

		String titleText = "回复" + fromRealName;

		Bundle param = new Bundle();
		param.putString("titleText", "" + titleText);
		// Ids equal to "0" are left out. Rows built here hold "" for missing ids, and those are
		// passed on unchanged.
		if (!"0".equals(activityId)) {
			param.putString("activityId", "" + activityId);
		}
		if (!"0".equals(subjectId)) {
			param.putString("subjectId", "" + subjectId);
		}
		param.putString("toUserId", "" + fromUserId);
		param.putString("toUserName", "" + fromRealName);
		param.putString("type", "" + type);
		param.putString("msgId", "" + msgId);

		Common.locationActivityForResult(activity, AddCommentActivity.class,
				param, REQUEST_CODE_COMMENT_OTHER);
	}

	private void onPullDown(PullView pullView) {
		// While a list request is pending the pull just ends. Otherwise it reloads page 1 of the
		// current tab with the cache cleared and refreshes the unread counter.
		if (singleFlag) {
			pullView.refresh();
		} else {
			pageNum = 1;
			Cache.clearCache();
			if ("interest".equals(dataFlag))
				getInterestMessageList(pullView, "down");
			else
				getAllMessageList(pullView, "down");
			noReadCommentCount();
		}
	}

	private void onPullUp(PullView pullView) {
		if (singleFlag) {
			pullView.refresh();
		} else {
			// pageNum is raised before the request, so the call asks for the following page of the
			// current tab.
			pageNum++;
			// 利用指定页码获取新闻
			if ("interest".equals(dataFlag))
				getInterestMessageList(pullView, "up");
			else
				getAllMessageList(pullView, "up");

		}
	}

	public String longToMM_dd_HHmm(long longTime) {
		// Formats with the device's default time zone, for example "03-15 14:05".
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(new Date(longTime));
	}

	/**
	 * Rounds to the nearest pixel: 150dp at density 2.0 gives (int)(300.5) = 300.
	 */
	public int dip2px(Context context, float dp) {
		float dpi = getScreenDensity(context);
		return (int) (dp * dpi + 0.5f);
	}

	/**
	 * Uses the same multiplication by density as dip2px.
	 */
	public int px2dip(Context context, float dip) {
		float dpi = getScreenDensity(context);
		return (int) (dip * dpi + 0.5f);
	}

	public float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	/**
	 * 处理HTML标签
	 * 
	 * @param content
	 * @return
	 */
	public String htmltoStr(String content) {

		// A null input gives an empty string, so callers can search the result without a null
		// check.
		String html = content;
		if (html == null) {
			html = "";
		} else {
			// &amp; is decoded last, so '&amp;lt;' becomes '&lt;'. The pair '&nbsp;&nbsp;' is
			// replaced before the single form, so it becomes a tab. Comment markers are stripped while the text between them is kept.
			html = html.replace("&quot;", "\"");
			html = html.replace("&nbsp;&nbsp;", "\t");
			html = html.replace("&nbsp;", " ");
			html = html.replace("&lt;", "<");
			html = html.replaceAll("&gt;", ">");
			html = html.replace("<!--", "");
			html = html.replace("-->", "");
			html = html.replaceAll("&amp;", "&");
		}
		return html;
	}

	/**
	 * 显示点赞/私评/评论弹窗
	 */
	public void showTitlePop(JSONObject jsonPopObject, View v)
			throws JSONException {
		// currentView is saved for onActivityResult, which refreshes the comments of the row that
		// opened the popup.
		currentView = v;

		final JSONObject jsonObject = jsonPopObject;
		TitlePopup titlePopup;
		// Own posts get a 150dp popup with two actions; other posts get 225dp with three, so the
		// private-comment entry fits.
		if(jsonObject.getString("userId").equals(User.userId)){
			
			titlePopup = new TitlePopup(activity, dip2px(activity, 150),
					dip2px(activity, 40));
		}
		else{
			
		titlePopup = new TitlePopup(activity, dip2px(activity, 225),
				dip2px(activity, 40));

		}
		// The like icon shows whether the user already liked the post, based on zaned from the
		// like list.
		if (jsonObject.getString("zaned").equals("1")) {
			titlePopup.addAction(new ActionItem(activity, "赞",
					R.drawable.news_drawable_praised));
		} else {
			titlePopup.addAction(new ActionItem(activity, "赞",
					R.drawable.news_drawable_icon_dianzan));
		}
		if(!jsonObject.getString("userId").equals(User.userId)){
			titlePopup.addAction(new ActionItem(activity, "私评",
					R.drawable.news_drawable_icon_sixin));
		}
		titlePopup.addAction(new ActionItem(activity, "评论",
				R.drawable.news_drawable_icon_pinglun));

		if (jsonObject.getString("userId").equals(User.userId)) { // 判断是不是自己的说说
			titlePopup.setAnimationStyle(R.style.popWindowAnimationOne);
			titlePopup.showMine(v);
		} else {
			titlePopup.setAnimationStyle(R.style.popWindowAnimationOne);
			titlePopup.show(v);
		}
		// The listener is attached after the popup is shown, which is enough because it is only
		// called on a later tap.
		titlePopup
				.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
					@Override
					public void onItemClick(ActionItem item,
							int positions) {
						switch (positions) {
						case 0:
							try {
								Log.d(NEWSFRAGMENT, "======titlepop====进入点赞页面");
								if (jsonObject.getString("zaned").equals("1")) { // 已点过赞则只提示
									UI.showToast(activity, "你已经点过赞了");
								} else {
									zan(jsonObject.getString("msgId"),
											jsonObject.getString("activityId"),
											jsonObject.getString("subjectId"),
											jsonObject.getString("module"), v);
								}

							} catch (JSONException e) {
								e.printStackTrace();
							}

							break;

						case 1:

							Bundle param1 = new Bundle();
							param1.putString("titleText", "私评");
							try {

								// Private comments pass only the id that matches the row's module,
								// plus the author as recipient.
								if ("subjectActivityDetail"
										.equals(jsonObject.getString("module")))
									param1.putString("activityId",
											jsonObject.getString("activityId"));

								if ("subjectDetail".equals(jsonObject
										.getString("module")))
									param1.putString("subjectId",
											jsonObject.getString("subjectId"));

								param1.putString("msgId",
										jsonObject.getString("msgId"));
								param1.putString("toUserId",
										jsonObject.getString("userId"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							param1.putString("type", "2");
							Common.locationActivityForResult(activity,
									AddCommentActivity.class, param1,
									REQUEST_CODE_COMMENT_BUTTON); // 评论进入添加页面
							break;
						case 2:
							Bundle param2 = new Bundle();
							param2.putString("titleText", "评论");
							try {

								// Public comments pass every non-empty id. The comment screen's
								// result makes onActivityResult refresh this row's comments.
								if (!"".equals(jsonObject
										.getString("activityId"))) {
									param2.putString("activityId",
											jsonObject.getString("activityId"));
								}
								if (!"".equals(jsonObject
										.getString("subjectId"))) {
									param2.putString("subjectId",
											jsonObject.getString("subjectId"));
								}
								param2.putString("msgId",
										jsonObject.getString("msgId"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							param2.putString("type", "1");
							Common.locationActivityForResult(activity,
									AddCommentActivity.class, param2,
									REQUEST_CODE_COMMENT_BUTTON); // 评论进入添加页面
							break;
						default:
							break;
						}

					}

				});

	}

	/**
	 * 点赞
	 * 
	 * @param msgId
	 */
	private void zan(String msgId, String activityId, String subjectId,
			String module, View v) {
		Map<String, String> param = new HashMap<String, String>();
		// Subject posts are liked by subject id, all others by activity id.
		if ("subjectDetail".equals(module)) {
			param.put("subjectId", "" + subjectId);
		} else {
			param.put("activityId", "" + activityId);
		}
		param.put("msgId", "" + msgId);
		MessageCGI.thumbsUp(param, zanSuc(msgId, v), zanErr());

		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.setHttpRequestRetryHandler(new DefaultHttpRequestRetryHandler(
				0, false));
	}

	private Callback zanSuc(final String msgId, final View v) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					int errCode = response.getInt("errCode");
					if (errCode == 0) {
						Cache.clearCache();
						// A successful like clears the cache so the following like-list request
						// returns fresh data.
						refreshZanList(msgId, v);
					} else {
						UI.showToast(activity, "点赞失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback zanErr() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError error) {
				UI.showToast(activity, "服务器异常");
			}
		};
	}

	private void refreshZanList(final String msgId, final View v) {
		Map<String, String> param = new HashMap<String, String>();
		param.put("msgId", "" + msgId);
		MessageCGI.activityZanList(param,
				refreshZanListSuccessListener(v), refreshZanListErrorListener());
	}

	/**
	 * Walks the row by fixed child positions: item children 10 and 9 on the followed tab, 8 and 7
	 * on the full tab, for the comment layout and triangle. Changes to the row layouts must keep
	 * these positions. It then shows the likers and updates and recompiles the row's template
	 * data.
	 */
	private Callback refreshZanListSuccessListener(final View v) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
				try {
					JSONObject data = new JSONObject();
					LinearLayout newsdetail = (LinearLayout) v.getParent()
							.getParent();
					LinearLayout comment_layout;
					if ("interest".equals(dataFlag)) {
						comment_layout = (LinearLayout) newsdetail.getChildAt(10);
					} else
						comment_layout = (LinearLayout) newsdetail.getChildAt(8);
					RelativeLayout praise_content_layout = (RelativeLayout) comment_layout
							.getChildAt(0);
					View praise_line = praise_content_layout.getChildAt(2);
					ImageView praise_triangle;
					if ("interest".equals(dataFlag)) {
						praise_triangle = (ImageView) newsdetail.getChildAt(9);
					} else
						praise_triangle = (ImageView) newsdetail.getChildAt(7);
					TextView praise_content = (TextView) praise_content_layout
							.getChildAt(1);
					LinearLayout comment_box = (LinearLayout) comment_layout
							.getChildAt(1);
					if (response.has("data")) {
						data = response.getJSONObject("data");
					}
					JSONArray list = new JSONArray();
					if (data.has("list")) {
						list = data.getJSONArray("list");
					}
					String names = "";
					for (int i = 0; i < list.length(); i++) {
						JSONObject jo = list.getJSONObject(i);

						String realName = jo.getString("realName");
						// Joins names with an ASCII comma, unlike the fullwidth comma used when
						// the row was first built.
						names += realName + ",";
					}
					if (names.length() > 0) {
						names = names.substring(0, names.length() - 1); // 去掉结尾逗号
					}
					praise_content.setText(names);
					praise_triangle.setVisibility(View.VISIBLE);
					comment_layout.setVisibility(View.VISIBLE);
					praise_content_layout.setVisibility(View.VISIBLE);

					if (comment_box.getChildCount() > 0) {
						praise_line.setVisibility(View.VISIBLE);
					} else {
						praise_line.setVisibility(View.GONE);
					}
					TemplateFactory.Template template = TemplateFactory
							.getTemplate(v);
					PullView pullView = PullView.getPullView(v);
					JSONArray zanList = pullView.getData();
					JSONObject zanData = template.getData();
					// zaned is set to "1" so the popup blocks another like on this row.
					zanData.put("zanNames", names);
					zanData.put("zaned", "1");
					zanData.put("praiseTriangleVis", View.VISIBLE);
					zanData.put("commentLayoutVis", View.VISIBLE);
					zanData.put("praiseContentLayoutVis", View.VISIBLE);
					zanData.put("praiseLineVis", View.GONE);
					if (comment_box.getChildCount() > 0) {
						zanData.put("praiseLineVis", View.VISIBLE);
					} else {
						zanData.put("praiseLineVis", View.GONE);
					}

					pullView.compile(zanList);
					UI.showToast(activity, "点赞成功");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback refreshZanListErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	// 刷新评论明细
	private void refreshCommentList(LinearLayout ll) {
		// The comment box's tag must be the message id.
		final String msgId = ll.getTag().toString(); // 说说id

		Map<String, String> param = new HashMap<String, String>();
		param.put("msgId", "" + msgId);
		MessageCGI.activityCommentList(param,
				refreshCommentListSuccessListener(ll, msgId),
				refreshCommentListErrorListener());
	}

	/**
	 * Rebuilds one row's comments after a comment is added or deleted. Parent links give the
	 * comment layout, the praise layout (its child 0) and the item with the triangle at child 9.
	 * The comment box is recompiled with the tab's layout, and the row data is updated and the
	 * page recompiled.
	 */
	private Callback refreshCommentListSuccessListener(final LinearLayout ll,
			final String msgId) {
		return new Callback<JSONObject>() {
			private ImageView praise_triangle;

			@Override
			public void run(JSONObject response) {
				try {
					if (response.getString("errCode").equals("0")) {
						JSONObject data = response.getJSONObject("data");
						JSONArray list = new JSONArray();
						if (data.has("list")) {
							list = data.getJSONArray("list");
						}
						JSONArray commentTplList = new JSONArray();

						LinearLayout comment_layout = (LinearLayout) ll
								.getParent();
						RelativeLayout praise_content_layout = (RelativeLayout) comment_layout
								.getChildAt(0);
						View praise_line = praise_content_layout.getChildAt(2);
						LinearLayout newsdetail = (LinearLayout) comment_layout
								.getParent();
						praise_triangle = (ImageView) newsdetail.getChildAt(9);
						TextView praise_content = (TextView) praise_content_layout
								.getChildAt(1);
						TemplateFactory.Template template = TemplateFactory
								.getTemplate(ll);
						PullView pullView = PullView.getPullView(ll);
						JSONArray listcomment = pullView.getData();
						JSONObject datacomment = template.getData();
						if (list.length() > 0) {
							for (int i = 0; i < list.length(); i++) {
								JSONObject detail = list.getJSONObject(i);
								JSONObject commentTplData = new JSONObject();

								String type = detail.getString("type"); // 类型
								if ("2".equals(type) || "10".equals(type)) {
									// 私评只对评论双方可见
									if (detail.getString("fromUserId").equals(
											User.userId)
											|| detail.getString("toUserId")
													.equals(User.userId)) {

										commentTplData.put("itemVis",
												View.VISIBLE);

									} else {
										commentTplData.put("itemVis",
												View.GONE);
									}
								} else {
									commentTplData.put("itemVis", View.VISIBLE);
								}

								String fromRealName = detail
										.getString("fromRealName"); // 说这句话的人
								String fromUserId = detail
										.getString("fromUserId");
								detail.getString("toUserId");
								String toRealName = detail
										.getString("toRealName"); // 那个人
								String commentContent = detail
										.getString("commentContent"); // 你说了什么
								String commentId = detail
										.getString("commentId");// 评论id
								String str = "";
								if (type.equals("2")) {

									str = "<img src=\"2130838126\"/>"
											+ "<font color='#53728f'>"
											+ TextUtils.htmlEncode(fromRealName) + "</font>"
											+ "："
											+ TextUtils.htmlEncode(commentContent);
									commentTplData
											.put("commentText",
													Html.fromHtml(

															str,
															getImageGetterInstance(),
															null));
								}
								else if(type.equals("10")){
									str = "<img src=\"2130838126\"/>"+"<font color=\"#53728f\">"
										+ TextUtils.htmlEncode(fromRealName) + "</font>回复<font color=\"#53728f\">"
										+TextUtils.htmlEncode(toRealName)+"</font>："  + TextUtils.htmlEncode(commentContent);
									
							commentTplData
									.put("commentText",
											Html.fromHtml(
													str,
													getImageGetterInstance(),
													null));
								}
								else {
									if (toRealName == null
											|| TextUtils.isEmpty(toRealName)
											|| toRealName.equals("null"))
										str = "<font color=\"#53728f\">"
												+ TextUtils.htmlEncode(fromRealName) + "</font>"
												+ "：" 
												+ TextUtils.htmlEncode(commentContent);
									else {
										str = "<font color=\"#53728f\">"
												+ TextUtils.htmlEncode(fromRealName)
												+ "</font>"
												+ "回复"
												+ "<font color=\"#53728f\">"
												+ TextUtils.htmlEncode(toRealName)
												+ "</font>："
												+ TextUtils.htmlEncode(commentContent);
																						}

									commentTplData
											.put("commentText",
													Html.fromHtml(
															str,
															getImageGetterInstance(),
															null));
								}

								// 要删除或回复的评论
								String commentType = "";
								if (fromUserId.equals(User.userId)) {
									commentType = "1";
								} else {
									commentType = "2";
								}

								// 本条评论图片信息集合
								JSONArray materials = detail
										.getJSONArray("materials"); // 照片地址集合

								JSONArray materialsList = new JSONArray();

								if (materials.length() > 0) {
									for (int j = 0; j < materials.length(); j++) {
										JSONObject materialTpl = new JSONObject();
										JSONObject materialsDetail = materials
												.getJSONObject(j);
										// 类型
										String materialType = materialsDetail
												.getString("materialType");
										// ID
										String materialId = materialsDetail
												.getString("materialId");
										// 定义默认按钮display为none

										materialTpl
												.put("commentMaterialBtnVisibility",
														View.GONE);

										// 获取图片路径(仅仅展示小图)
										String commentMaterialImg = "";
										if ("1".equals(materialType)) {
											Map<String, String> materialPath = Common
													.getMaterialPath(1,
															materialId);

											String materialPic = "";
											if (materialPath != null) {
												materialPic = materialPath
														.get("small");
											}
											commentMaterialImg = materialPic;
											materialTpl.put("materialPic",
													materialPic);
										} else if ("2".equals(materialType)) {
											materialTpl
													.put("materialPic",
															R.drawable.news_drawable_voice_bg);
											materialTpl
													.put("commentMaterialBtn",
															R.drawable.news_drawable_actedit_drawable_voice3);
											materialTpl
													.put("commentMaterialBtnVisibility",
															View.VISIBLE);
											materialTpl.put("playStatus", "0");
										} else {
											Map<String, String> materialPath = Common
													.getMaterialPath(1,
															materialId);

											String materialPic = "";
											if (materialPath != null) {
												materialPic = materialPath
														.get("small");
											}
											// 把mp4换成jpg适配
											materialPic = materialPic.replace(
													"mp4", "jpg");
											materialTpl.put("materialPic",
													materialPic);
											materialTpl
													.put("commentMaterialBtn",
															R.drawable.news_drawable_video_play);
											materialTpl
													.put("commentMaterialBtnVisibility",
															View.VISIBLE);
										}
										materialTpl.put("materialType",
												materialType);
										materialTpl
												.put("materialId", materialId);

										materialTpl.put("commentMaterialImg",
												commentMaterialImg);

										materialsList.put(materialTpl);
									}
								}

								// Takes the subject and activity ids from the row's template data,
								// since this refresh starts from a view rather than the row
								// object.
								String jsonData = "{" + "\"subjectId\":" + "\""
										+ datacomment.getString("subjectId")
										+ "\"," + "\"activityId\":" + "\""
										+ datacomment.getString("activityId")
										+ "\"," + "\"commentId\":" + "\""
										+ commentId + "\"," + "\"commentType\":"
										+ "\"" + commentType + "\"," + "\"type\":"
										+ "\"" + type + "\"," + "\"fromRealName\":"
										+ JSONObject.quote(fromRealName) + ","
										+ "\"fromUserId\":" + "\"" + fromUserId
										+ "\"," + "\"msgId\":" + "\"" + msgId
										+ "\"" + "}";

								commentTplData.put("commentData", jsonData);

								commentTplData.put("commentImgList",
										materialsList);

								commentTplList.put(commentTplData);
							}
							praise_triangle.setVisibility(View.VISIBLE);
							comment_layout.setVisibility(View.VISIBLE);
							ll.setVisibility(View.VISIBLE);

						} else {
							// With no comments left, the like area stays visible only if the like
							// text is not empty.
							JSONObject dataTpl = new JSONObject();
							if ("".equals(praise_content.getText().toString())) {
								praise_triangle.setVisibility(View.GONE);
								comment_layout.setVisibility(View.GONE);
							} else {
								dataTpl.put("praiseTriangleVis", View.VISIBLE);
								dataTpl.put("commentLayoutVis", View.VISIBLE);
							}
							ll.setVisibility(View.GONE);
						}
						// Each tab compiles the comment box with its own comment-row layout.
						if ("interest".equals(dataFlag)) {
							TemplateFactory.compile(NewsFragment.this,
									ll.getId(),
									R.layout.indextwo_template_commentadapter,
									commentTplList);
						} else
							TemplateFactory.compile(NewsFragment.this,
									ll.getId(),
									R.layout.news_template_commentadapter,
									commentTplList);
						datacomment.put("commentTplList", commentTplList);
						if (list.length() > 0) {
							datacomment.put("praiseTriangleVis", View.VISIBLE);
							datacomment.put("commentLayoutVis", View.VISIBLE);
							datacomment.put("commentBoxVis", View.VISIBLE);
						} else {
							if ("".equals(praise_content.getText().toString())) {
								datacomment.put("praiseTriangleVis", View.GONE);
								datacomment.put("commentLayoutVis", View.GONE);
							} else {
								datacomment.put("praiseTriangleVis",
										View.VISIBLE);
								datacomment
										.put("commentLayoutVis", View.VISIBLE);
							}
							datacomment.put("commentBoxVis", View.GONE);
						}
						pullView.compile(listcomment);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Callback refreshCommentListErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.showToast(activity, "数据访问异常，请稍候重试");
			}
		};
	}

	/**
	 * Message 1 is sent after each finished row; it ends the load-more indicator only when a
	 * load-more started it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// 数据加载完成,结束加载更多状态
			case 1:
				if (isMoving) {
					swipeToLoadLayout.setLoadingMore(false);
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so returning from the comment screen refreshes even when
		// nothing was sent.
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_COMMENT_BUTTON) {
			// currentView here is the row's menu icon. Its grandparent is the item, whose child 10
			// (followed tab) or 8 (full tab) is the comment layout, and that layout's child 1 is
			// the comment box.
			LinearLayout ll = (LinearLayout) currentView.getParent().getParent();
			LinearLayout llSecond;
			if ("interest".equals(dataFlag)) {
				llSecond =  (LinearLayout)ll.getChildAt(10);
			}else{
				llSecond =  (LinearLayout)ll.getChildAt(8);
			}
			LinearLayout llLast = (LinearLayout)llSecond.getChildAt(1);
			refreshCommentList(llLast);
		} else if (requestCode == REQUEST_CODE_COMMENT_OTHER) {
			// For replies, currentView is the comment item, so its grandparent is already the
			// comment box.
			LinearLayout ll = (LinearLayout) currentView.getParent().getParent();
			refreshCommentList(ll);
		} else if (requestCode == REQUEST_CODE_SHARE_SUCCESS) {
			if (data != null) {
				// A successful share reloads page 1 of the current tab.
				onPullDown(null);
				String title = data.getStringExtra("title");
				String imageUrl = data.getStringExtra("imageUrl");
				String pageUrl = data.getStringExtra("pageUrl");
			}
		}else if (requestCode == REQUEST_CODE_NO_READ) { 
			// The unread counter is refreshed one second after the messages screen closes, using a
			// daemon Timer thread.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					noReadCommentCount();
				}
			};
			new Timer(true).schedule(task, 1000);
		}
	}

	/**
	 * 评论文字中图片资源的解析
	 * 
	 * @return
	 */
	public Html.ImageGetter getImageGetterInstance() {
		return new Html.ImageGetter() {// 解析comment

					@Override
					public Drawable getDrawable(String source) {
						int id = Integer.parseInt(source);

						Drawable d = activity.getResources().getDrawable(id);
						int fontH = 45;
						int intrinsicH = fontH;
						float intrinsicW = (float) d.getIntrinsicWidth() / (float) d
								.getIntrinsicHeight();

						int width = (int) (intrinsicH * intrinsicW);
						if (width == 0)
							width = d.getIntrinsicWidth();

						d.setBounds(0, 0, width, intrinsicH);

						return d;
					}

				};
	}

	/**
	 * 根据各可见性字段决定item的布局类型
	 * 
	 * @return 1:单图 2:多图 3:专题 4:标题图 5:三图 6:音频 7:视频 9:默认
	 * @throws JSONException
	 */
	private int setLayoutByData(int position) throws JSONException {
		int type = 0;
		// The position must already hold an object. A slot that is still empty throws
		// JSONException here, and getItemViewType turns that into type 0, which getView shows as an
		// empty placeholder view.
		JSONObject jsonObject = tplList.getJSONObject(position);

		if (tplList.length() > 0) {

			int singleImg = jsonObject.optInt("singleImgVis");
			int messageImgListVis = jsonObject.optInt("messageImgListVis");
			int messageVideoListVis = jsonObject.optInt("messageVideoListVis");
			int messageAudioListVis = jsonObject.optInt("messageAudioListVis");

			int attensubjectLayoutVis = jsonObject
					.optInt("attensubjectLayoutVis");
			int attenthreePicVis = jsonObject.optInt("attenthreePicVis");
			int attentitlePicVis = jsonObject.optInt("attentitlePicVis");

			if (singleImg == View.VISIBLE) {
				type = 1;
			} else if (messageImgListVis == View.VISIBLE) {
				type = 2;
			} else if (attensubjectLayoutVis == View.VISIBLE) {
				type = 3;
			} else if (attentitlePicVis == View.VISIBLE) {
				type = 4;
			} else if (attenthreePicVis == View.VISIBLE) {
				type = 5;
			} else if (messageAudioListVis == View.VISIBLE) {
				type = 6;
			} else if (messageVideoListVis == View.VISIBLE) {
				type = 7;
			} else if (messageImgListVis != View.VISIBLE
					&& messageAudioListVis != View.VISIBLE
					&& messageVideoListVis != View.VISIBLE) {
				type = 9;
			} else {
				type = 8;
			}
		}
		return type;
	}

}
