/*
 * Shows the detail of one weekly plan. On creation it reads a plan or subject id from the
 * launching Intent and requests the plan through WeeklyPlanCGI. The success callback parses the
 * JSON reply into a WeeklyPlanBean, building the nested section list recursively, then posts a
 * message to a main-thread Handler that binds the bean to the views. The callbacks, the Handler
 * and the share action all share the weeklyPlanBean and planId fields. initView must run before
 * the request so the Handler finds its views, and onDestroy nulls the Handler so callbacks that
 * arrive late post nothing.
 */
package com.cyterex.kindergartenParents.myres.weeklyplan.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.WeeklyPlanCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.view.BounceScrollView;
import com.cyterex.kindergartenParents.myres.weeklyplan.bean.WeeklyPlanBean;
import com.cyterex.kindergartenParents.myres.weeklyplan.bean.WeeklyPlanBean.SublistBean;
import com.cyterex.kindergartenParents.myres.weeklyplan.customview.WeeklyPlanLinearLayout;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeeklyPlanActivity extends BaseActivity implements View.OnClickListener {
	private BounceScrollView mScrollView;
	private WeeklyPlanLinearLayout mPlanLinearLayout;
	/**
	 * Message codes for mHandler: GETDATA_YES binds the loaded bean to the views, and GETDATA_NO
	 * shows the load-failure toast.
	 */
	private static final int GETDATA_YES = 0;
	private static final int GETDATA_NO = 1;
	private ImageView mbackground;
	private TextView mTitleTop, mTitle, mTime, mTeachers;
	private WeeklyPlanBean weeklyPlanBean;
	private String planId = "";
	private String subjectId = "";
	/**
	 * Timestamps are formatted with this pattern and then cut to their first ten characters, which
	 * leaves only the yyyy.MM.dd date part.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

	/**
	 * Created without a Looper argument while the activity is built on the main thread, so
	 * handleMessage runs there and may touch views even though the network callbacks only post
	 * messages.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDATA_YES:
				// If the bean is missing, weekIsNull posts GETDATA_NO instead, so the failure
				// toast is shown and no view is touched.
				if (weekIsNull())
					return;
				mPlanLinearLayout.setList(WeeklyPlanActivity.this,
						weeklyPlanBean.getSublist(), mScrollView);
				// With an empty material id the default colour is used; otherwise the image is
				// loaded into the background view, and any exception there also falls back to the
				// colour.
				if ("".equals(weeklyPlanBean.getMaterialId())) {
					mbackground.setBackgroundResource(R.color.g_weekly_bg);
				} else {
					try {
						if(!Common.isEmpty(weeklyPlanBean.getMaterialId())){
							ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(WeeklyPlanActivity.this, weeklyPlanBean.getMaterialId(), mbackground);
						}else{
							mbackground.setBackgroundResource(R.color.g_weekly_bg);
						}
					} catch (Exception e) {
						mbackground.setBackgroundResource(R.color.g_weekly_bg);
						e.printStackTrace();
					}
				}
				mTitle.setText(weeklyPlanBean.getPlanName());
				mTitleTop.setText(weeklyPlanBean.getPlanName());
				mTime.setText(weeklyPlanBean.getTime());
				// The teacher text view shows the bean's content, which is the class name followed
				// by the joined teacher names.
				mTeachers.setText(weeklyPlanBean.getContent());
				// The scroll view is made visible only here, after every field has been bound.
				mScrollView.setVisibility(View.VISIBLE);
				break;
			case GETDATA_NO:
				UI.showToast(Contents.LOAD_FAIL);
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Returns true and queues the failure message when no plan has been parsed yet.
	 */
	private boolean weekIsNull() {
		if (weeklyPlanBean == null) {
			mHandler.sendEmptyMessage(GETDATA_NO);
			return true;
		}
		return false;
	}

	@Override
	protected void initActivity(Bundle savedInstanceState) {
		initView();
		initListener();
		initData();
	}

	private void initListener() {
		findViewById(R.id.weeklyplan_id_navlefts).setOnClickListener(this);
		findViewById(R.id.weeklyplan_id_share).setOnClickListener(this);
	}

	private void initData() {
		Intent intent = getIntent();
		// Only the presence of the "weeklyPlan" extra is checked; its value is never read. Without
		// that extra no request is made.
		if (intent.hasExtra("weeklyPlan")) {
			subjectId = intent.getStringExtra("subjectId");
			planId = intent.getStringExtra("planId");
			weeklyPlanDetail();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages are dropped and the Handler is nulled, so callbacks that finish after
		// destruction see null and post nothing.
		mHandler.removeCallbacksAndMessages(null);
		mHandler = null;
		weeklyPlanBean = null;
		format = null;
	};

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	private void initView() {
		mScrollView = (BounceScrollView) findViewById(R.id.weeklyplan_id_scrollview);
		mbackground = (ImageView) findViewById(R.id.weeklyplan_id_scrollView_linearLayout);
		mTitleTop = (TextView) findViewById(R.id.weeklyplan_id_navleft_titles);
		mTitle = (TextView) findViewById(R.id.weeklyplan_id_actTitles);
		mTime = (TextView) findViewById(R.id.weeklyplan_id_time);
		mTeachers = (TextView) findViewById(R.id.weeklyplan_id_teacherName);
		mPlanLinearLayout = (WeeklyPlanLinearLayout) findViewById(R.id.weeklyplan_id_linearlayout);
	}

	@Override
	protected int getRootViewResourceId() {
		return R.layout.weekly_template_main;
	}

	/**
	 * 周计划详情
	 */
	private void weeklyPlanDetail() {
		// A non-empty planId takes priority; otherwise the subjectId is sent to the same detail
		// request.
		if(!TextUtils.isEmpty(planId)){
			WeeklyPlanCGI.weeklyPlanDetail(planId, UpdataSuccess(),
					UpdateError());
		}else{
			WeeklyPlanCGI.weeklyPlanDetail(subjectId, UpdataSuccess(),
					UpdateError());
		}
	}

	/**
	 * 周计划详情错误回调
	 */
	private com.cyterex.kindergartenParents.myres.common.Callback<VolleyError> UpdateError() {
		return new com.cyterex.kindergartenParents.myres.common.Callback<VolleyError>() {
			@Override
			public void run(VolleyError instance) {
				// A network error becomes the same GETDATA_NO toast as a parse failure, unless the
				// activity is already destroyed.
				if (mHandler != null)
					mHandler.sendEmptyMessage(GETDATA_NO);
			}
		};
	}

	/**
	 * 周计划详情成功回调
	 */
	private com.cyterex.kindergartenParents.myres.common.Callback<JSONObject> UpdataSuccess() {
		return new com.cyterex.kindergartenParents.myres.common.Callback<JSONObject>() {

			@Override
			public void run(JSONObject instance) {
				try {
					// Only errCode 0 is parsed. Any other code shows the reply's msg text as a
					// toast and posts no message.
					if (instance.has("errCode") && instance.getInt("errCode") == 0) {
						JSONObject jsonObject = instance.getJSONObject("data");
						weeklyPlanBean = new WeeklyPlanBean();

						if (jsonObject.has("planId")) {
							int planId = jsonObject.optInt("planId");
							// The planId field is overwritten with the server's id, so a later
							// share uses that id even if the request was made with subjectId.
							WeeklyPlanActivity.this.planId = planId + "";
							weeklyPlanBean.setPlanId(planId);
						}
						// Each timestamp is parsed in its own try block, so a missing or invalid
						// value leaves only that field as an empty string.
						try {
							weeklyPlanBean
									.setCreateTime(format.format(new Date(jsonObject.getLong("createTime"))).substring(0, 10));
						} catch (Exception e) {
							weeklyPlanBean.setCreateTime("");
						}
						try {
							weeklyPlanBean
									.setStartTime(format.format(new Date(jsonObject.getLong("startTime"))).substring(0, 10));
						} catch (Exception e) {
							weeklyPlanBean.setStartTime("");
						}

						try {
							weeklyPlanBean
									.setEndTime(format.format(new Date(jsonObject.getLong("endTime"))).substring(0, 10));
						} catch (Exception e) {
							weeklyPlanBean.setEndTime("");
						}

						String className = Common.trimByJsonObjectToString(jsonObject, "className");
						String classId = Common.trimByJsonObjectToString(jsonObject, "classId");
						weeklyPlanBean.setClassName(className);
						weeklyPlanBean.setClassId(classId);

						// getJSONArray throws when "teachers" is absent; the outer catch turns
						// that into GETDATA_NO.
						JSONArray teachersArray = jsonObject.getJSONArray("teachers");
						StringBuffer Teacherbuffer = new StringBuffer();
						if (null != teachersArray && teachersArray.length() > 0) {
							int length = teachersArray.length();
							for (int i = 0; i < length; i++) {
								JSONObject teacher = teachersArray.getJSONObject(i);
								String realName = Common.trimByJsonObjectToString(teacher, "teacherName");
								// Every name is followed by "/", so names A and B give "A/B/", and
								// the trailing slash is cut off below.
								Teacherbuffer.append(realName).append("/");
							}
						}
						String realName = Common.trimByJsonObjectToString(jsonObject, "realName");
						weeklyPlanBean.setRealName(realName);
						// A buffer longer than one character loses its last "/". A buffer holding
						// a single "/" from one empty name yields "".
						String teacherNames = Teacherbuffer.length() > 1 ? Teacherbuffer.substring(0, Teacherbuffer
								.length() - 1) : "";
						weeklyPlanBean.setTeacherNames(teacherNames);

						String startTime = weeklyPlanBean.getStartTime();
						String endTime = weeklyPlanBean.getEndTime();

						// With both dates missing this becomes "( ─ )", because failed parses were
						// stored as empty strings.
						weeklyPlanBean
								.setTime("( " + startTime + "─" + endTime + " )");
						weeklyPlanBean.setPlanName(Common.trimByJsonObjectToString(jsonObject, "planName"));
						weeklyPlanBean.setMaterialId(Common.trimByJsonObjectToString(jsonObject, "materialId"));
						weeklyPlanBean.setState(Common.trimByJsonObjectToString(jsonObject, "state"));
						className = weeklyPlanBean.getClassName();
						teacherNames = weeklyPlanBean.getTeacherNames();

						weeklyPlanBean.setContent(className + "  " + teacherNames);
						weeklyPlanBean
								.setSchoolName(Common.trimByJsonObjectToString(jsonObject, "schoolName"));
						// "subList" is required: its absence throws and reaches the outer catch,
						// while an empty array gives a null sublist.
						weeklyPlanBean.setSublist(getSubjest(jsonObject
								.getJSONArray("subList")));
						// The success message is sent only after every field is set, so the
						// Handler reads a complete bean.
						if (mHandler != null)
							mHandler.sendEmptyMessage(GETDATA_YES);
					}else{
						UI.showToast(instance.getString("msg"));
					}
				} catch (Exception e) {
					e.printStackTrace();
					LogUtil.Log_E("WeeklyPlan", "error", e);
					if (mHandler != null)
						mHandler.sendEmptyMessage(GETDATA_NO);
				}
			}

		};
	}

	/**
	 * Recursively converts a JSON array of sections into SublistBeans. It returns null rather than
	 * an empty list for a null or empty array.
	 */
	private List<SublistBean> getSubjest(JSONArray subList)
			throws JSONException {
		List<SublistBean> list = null;
		if (null != subList && subList.length() > 0) {
			list = new ArrayList<SublistBean>();
			for (int i = 0; i < subList.length(); i++) {
				JSONObject jsonObject = subList.getJSONObject(i);
				SublistBean sublistBean = new SublistBean();
				sublistBean.setDetailId(Common.trimByJsonObjectToInt(jsonObject, "detailId"));
				sublistBean.setParentId(Common.trimByJsonObjectToInt(jsonObject, "parentId"));
				try {
					// detailText is URL-decoded as UTF-8. If decoding throws, only the text stays
					// unset and the item is still added.
					sublistBean
							.setDetailText(URLDecoder.decode(
									Common.trimByJsonObjectToString(jsonObject, "detailText"), "UTF-8"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				sublistBean.setBgColor(Common.trimByJsonObjectToString(jsonObject, "bgColor"));
				sublistBean.setTextAlign(Common.trimByJsonObjectToString(jsonObject, "textAlign"));
				sublistBean.setOrientation(Common.trimByJsonObjectToInt(jsonObject, "orientation"));
				sublistBean.setEditable(Common.trimByJsonObjectToInt(jsonObject, "editable"));
				sublistBean.setWeight(Common.trimByJsonObjectToInt(jsonObject, "weight"));
				sublistBean.setIsDel(Common.trimByJsonObjectToInt(jsonObject, "isDel"));
				// The method recurses only when a nested "subList" key exists and its string form
				// is non-empty, so nesting depth follows the JSON.
				if (jsonObject.has("subList")
						&& !Common.trimByJsonObjectToString(jsonObject, "subList").equals("")) {
					sublistBean.setSublist(getSubjest(jsonObject
							.getJSONArray("subList")));
				}
				list.add(sublistBean);
			}
		}
		return list;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity directly and consumes the event, so the superclass never
		// handles it.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// The left navigation button closes the screen, and the share button opens the share
		// popup.
		switch (v.getId()) {
		case R.id.weeklyplan_id_navlefts:
			finish();
			break;
		case R.id.weeklyplan_id_share:
			share(v);
			break;
		default:
			break;
		}

	}

	private void share(View v){
		try {
			// A null or empty material id gives an empty image URL; otherwise ImageUtil supplies
			// the small-image URL.
			String materialUrl = weeklyPlanBean.getMaterialId() == null ? "" : Common.isEmpty(weeklyPlanBean.getMaterialId())? "" : ImageUtil.getURL_small(weeklyPlanBean.getMaterialId());
			// A plan without a name is shared under a fixed default title.
			String planTitle = weeklyPlanBean.getPlanName() == null ? "未命名周计划表"
					: weeklyPlanBean.getPlanName();
			String gradeName = weeklyPlanBean.getSchoolName() + " " + weeklyPlanBean.getClassName();
			// The share uses the planId field, which after a successful load holds the id returned
			// by the server.
			ShareBean sharebean = ShareBean.createWeeklyBean(planTitle, materialUrl, planId);
			ShareWxQQCirclePopupWindow shareWindow = new ShareWxQQCirclePopupWindow(
					getApplicationContext(), Application.getActivity(),
					sharebean);
			shareWindow.showAtLocation(mScrollView, Gravity.CENTER, 0, 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
