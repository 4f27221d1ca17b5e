/*
 * Shows a full-screen popup that shares one piece of content to a WeChat chat, WeChat Moments, a
 * QQ friend, or the user's most recent class channel. The constructors copy the content ids and
 * texts into fields, then inflate the views, wire listeners and decide whether the class row
 * shows; views must exist before initListener and setClassIcon run. Tapping a target stores the
 * target in index, sends a click report and a share report, dismisses the popup and routes the
 * share. QQ shares go out directly, or as a downloaded picture. WeChat shares first load a
 * thumbnail in ShareWXAsync, then send a mini program card or a plain image. While shown, the host
 * activity window is dimmed, and dismissal restores it.
 */
package com.cyterex.kindergartenParents.myres.actedit.sharePop;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassListActivity;
import com.cyterex.kindergartenParents.myres.classes.bean.ClassBean;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.FastBlur;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ChannelCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.PictureUtil;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.utils.ReportingUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ShareWxQQCirclePopupWindow extends PopupWindow implements View.OnClickListener {
	private View mMenuView;        //菜单主View
	private ImageView weixinIcon, circleIcon, qqIcon, iv_cancel, mIv_class;
	private RelativeLayout weixinLayout, circleLayout, qqLayout,
			mRl_class;                    //分享到班级
	private TextView weixinText, qqText, mTv_classes,
			tv_class;                //mTv_classes:跳转到班级列表选择班级
	/**
	 * The string constructors turn every null argument into an empty string, while the ShareBean
	 * constructor copies bean values as they are, so these ids can be null only in that path.
	 * toChannelId is overwritten by setClassIcon from MainActivity.
	 */
	private String title,
			//分享标题
			pageUrl,
			//分享页面的链接,小程序分享时也作为兼容低版本的网页链接
			imageUrl,
			//缩略图链接
			description,
			//分享描述
			activityType, activityId = "", subjectId, planId, msgIds = "",
			activityTitle, fromAct, channelId = "", detailId = "", parseId,
			materialIds, teacherName, schoolName, toChannelId = "", editType;
	/**
	 * index=0：微信好友；=1，微信朋友圈;  = 2, qq好友
	 */
	private int index = 0;
	/**
	 * Rebuilt and registered again on every WeChat share, so it holds only the last API instance
	 * used.
	 */
	private IWXAPI wxApi;
	/**
	 * Set only by the ShareBean constructor; the string constructors leave the default false, so
	 * the class row stays hidden for them.
	 */
	private boolean shareToClass;
	private Context context;
	private AssetManager mgr;
	private Activity activity;
	private List<ClassBean> classList = new ArrayList<>();
	/**
	 * Used by drawTextToBitMap for every text paint on the mini program thumbnail.
	 */
	private Typeface typeface;
	private String msgType;

	/**
	 * @param context
	 * @param activity
	 * @param bean     分享内容
	 */
	public ShareWxQQCirclePopupWindow(Context context, Activity activity, ShareBean bean) {
		// A null context or activity falls back to the application-wide ones, so later calls such
		// as getAssets and getWindow have a target.
		this.context = context == null ? Application.getContext() : context;
		this.activity = activity == null ? Application.getActivity() : activity;
		this.title = bean.title;
		this.pageUrl = bean.pageUrl;
		this.imageUrl = bean.imageUrl;
		this.description = bean.description;
		this.activityType = bean.activityType;
		this.activityId = bean.activityId;
		this.subjectId = bean.subjectId;
		this.planId = bean.planId;
		this.msgIds = bean.msgId;
		this.fromAct = bean.fromAct;
		this.channelId = bean.channelId;
		this.detailId = bean.detailId;
		this.shareToClass = bean.shareToClass;
		initView();
		initListener();
		// 小程序缩略图上绘制文字使用的字体
		mgr = this.context.getAssets();
		// Only this constructor loads the font; after the string constructors the field stays null
		// when the thumbnail text is drawn.
		typeface = Typeface.createFromAsset(mgr, "fonts/PingFang-Medium.ttf");

		this.setContentView(mMenuView);
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		this.setAnimationStyle(R.style.popu2Style);
		this.setOutsideTouchable(true);
		this.setBackgroundDrawable(new BitmapDrawable());    // 设置透明的背景

		// 弹出框关闭时恢复屏幕透明度
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				// Dismissal by any route, including the cancel button and taps above the panel,
				// comes through here and resets the window alpha to 1.
				setBackgroundAlpha(ShareWxQQCirclePopupWindow.this.activity, 1f);
			}
		});
		// Reads MainActivity state and touches mRl_class, so it must run after initView.
		setClassIcon();
	}

	/**
	 * @param context
	 * @param activity
	 * @param title        标题
	 * @param imageUrl     缩略图链接
	 * @param pageUrl      分享页面的链接
	 * @param msgIds       消息msgid
	 * @param subjectId    绘本Id
	 * @param classify     为空时取"0"
	 * @param activityId   主题id
	 * @param materialId   素材id
	 * @param activityName 活动标题
	 * @param fromAct      区分不同模块分享
	 * @param description  分享描述
	 * @param msgType      消息类型
	 * @param activityType 活动类型
	 */
	public ShareWxQQCirclePopupWindow(Context context, Activity activity, String title, String imageUrl,
	                                  String pageUrl, String msgIds, String subjectId, String classify, String activityId,
	                                  String materialId, String activityName, String fromAct, String description,
	                                  String msgType, String activityType) {
		this.context = context == null ? Application.getContext() : context;
		this.activity = activity == null ? Application.getActivity() : activity;
		this.title = title == null ? "" : title;
		this.imageUrl = imageUrl == null ? "" : imageUrl;
		this.pageUrl = pageUrl == null ? "" : pageUrl;
		this.msgIds = msgIds == null ? "" : msgIds;
		this.subjectId = subjectId == null ? "" : subjectId;
		// An empty or null classify becomes "0" rather than the empty string the other fields get.
		this.parseId = classify;
		if (classify == null || "".equals(classify)) {
			this.parseId = "0";
		}
		this.activityId = activityId == null ? "" : activityId;
		this.materialIds = materialId == null ? "" : materialId;
		this.activityTitle = activityName == null ? "" : activityName;
		this.fromAct = fromAct == null ? "" : fromAct;
		this.description = description == null ? "" : description;
		this.msgType = msgType == null ? "" : msgType;
		this.activityType = activityType == null ? "" : activityType;
		initView();
		initListener();

		// 设置SelectPicPopupWindow的View
		this.setContentView(mMenuView);
		// 设置SelectPicPopupWindow弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置SelectPicPopupWindow弹出窗体可点击
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.popu2Style);
		this.setOutsideTouchable(true);

		// 弹出框关闭时恢复屏幕透明度
		this.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				setBackgroundAlpha(ShareWxQQCirclePopupWindow.this.activity, 1f);
			}
		});
		setClassIcon();
	}

	/**
	 * @param context
	 * @param activity
	 * @param title        标题
	 * @param imageUrl     缩略图链接
	 * @param pageUrl      分享页面的链接
	 * @param msgIds       消息msgid
	 * @param subjectId    绘本Id
	 * @param classify     为空时取"0"
	 * @param activityId   主题id
	 * @param materialId   素材id
	 * @param activityName 活动标题
	 * @param fromAct      区分不同模块分享
	 * @param description  分享描述
	 * @param activityType 活动类型
	 * @param schoolName   学校名称
	 * @param teacherName  老师名称
	 * @param planId       计划id
	 * @param msgType      消息类型
	 */
	public ShareWxQQCirclePopupWindow(Context context, Activity activity, String title, String imageUrl,
	                                  String pageUrl, String msgIds, String subjectId, String classify, String activityId,
	                                  String materialId, String activityName, String fromAct, String description,
	                                  String activityType, String schoolName, String teacherName, String planId, String msgType) {
		// The 13-argument call resolves to the constructor below, which delegates to the
		// 15-argument one with empty msgType and activityType. Those values are then overwritten
		// here with the real arguments.
		this(context, activity, title, imageUrl, pageUrl, msgIds, subjectId, classify, activityId, materialId,
				activityName, fromAct, description);
		this.activityType = activityType == null ? "" : activityType;
		this.schoolName = schoolName == null ? "" : schoolName;
		this.teacherName = teacherName == null ? "" : teacherName;
		this.description = description == null ? "" : description;
		this.planId = planId == null ? "" : planId;
		this.msgType = msgType == null ? "" : msgType;
	}

	/**
	 * @param context
	 * @param activity
	 * @param title        标题
	 * @param imageUrl     缩略图链接
	 * @param pageUrl      分享页面的链接
	 * @param msgIds       消息msgid
	 * @param subjectId    绘本Id
	 * @param classify     为空时取"0"
	 * @param activityId   主题id
	 * @param materialId   素材id
	 * @param activityName 活动标题
	 * @param fromAct      区分不同模块分享
	 * @param description  分享描述
	 */
	public ShareWxQQCirclePopupWindow(Context context, Activity activity, String title, String imageUrl,
	                                  String pageUrl, String msgIds, String subjectId, String classify, String activityId,
	                                  String materialId, String activityName, String fromAct, String description) {
		// Passes empty msgType and activityType, which the 15-argument constructor keeps as empty
		// strings.
		this(context, activity, title, imageUrl, pageUrl, msgIds, subjectId, classify, activityId, materialId,
				activityName, fromAct, description, "", "");
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent because the view becomes the popup's own content view.
		mMenuView = inflater.inflate(R.layout.popupwindow_share_wx_qq, null);
		weixinLayout = (RelativeLayout) mMenuView
				.findViewById(R.id.pop_share_wx_layout);
		weixinIcon = (ImageView) mMenuView
				.findViewById(R.id.pop_share_wx_icon);
		weixinText = (TextView) mMenuView
				.findViewById(R.id.pop_share_wx_text);
		circleLayout = (RelativeLayout) mMenuView
				.findViewById(R.id.pop_share_circle_layout);
		circleIcon = (ImageView) mMenuView
				.findViewById(R.id.pop_share_circle_icon);
		qqLayout = (RelativeLayout) mMenuView
				.findViewById(R.id.pop_share_qq_layout);
		qqIcon = (ImageView) mMenuView
				.findViewById(R.id.pop_share_qq_icon);
		qqText = (TextView) mMenuView
				.findViewById(R.id.pop_share_qq_text);
		iv_cancel = (ImageView) mMenuView.findViewById(R.id.pop_share_iv_cancel);
		mRl_class = (RelativeLayout) mMenuView.findViewById(R.id.pop_share_class_layout);
		mIv_class = (ImageView) mMenuView.findViewById(R.id.pop_share_class_icon);
		tv_class = (TextView) mMenuView.findViewById(R.id.pop_share_wx_qq_circle_tv_class);
		mTv_classes = (TextView) mMenuView.findViewById(R.id.pop_share_wx_qq_circle_tv_classes);
		// This white panel's top edge is also the boundary the root touch listener uses to decide
		// whether a tap falls outside the share area.
		mMenuView.findViewById(R.id.pop_share_wx_qq_circle_layout)
				.setBackgroundColor(Color.WHITE);
	}

	private void initListener() {
		// 取消按钮
		iv_cancel.setOnClickListener(this);
		// 微信分享
		weixinLayout.setOnClickListener(this);
		// Swaps the pressed and normal icon on down and up. Returning false leaves the event
		// unconsumed, so the click listener set above still fires.
		weixinLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Bitmap bitmap = ImageUtil.readBitMap(activity,
							R.drawable.icon_share_weixin_active);
					BitmapDrawable bd = new BitmapDrawable(
							activity.getResources(), bitmap);
					weixinIcon.setBackground(bd);
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					Bitmap bitmap = ImageUtil.readBitMap(activity,
							R.drawable.icon_share_weixin);
					BitmapDrawable bd = new BitmapDrawable(
							activity.getResources(), bitmap);
					weixinIcon.setBackground(bd);
				}
				return false;
			}
		});

		// 朋友圈分享
		circleLayout.setOnClickListener(this);
		circleLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Bitmap bitmap = ImageUtil.readBitMap(activity,
							R.drawable.icon_share_friend_circle_active);
					BitmapDrawable bd = new BitmapDrawable(
							activity.getResources(), bitmap);
					circleIcon.setBackground(bd);
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					Bitmap bitmap = ImageUtil.readBitMap(activity,
							R.drawable.icon_share_friend_circle);
					BitmapDrawable bd = new BitmapDrawable(
							activity.getResources(), bitmap);
					circleIcon.setBackground(bd);
				}
				return false;
			}
		});

		// qq好友分享
		qqLayout.setOnClickListener(this);
		qqLayout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Bitmap bitmap = ImageUtil.readBitMap(activity,
							R.drawable.icon_share_qq_active);
					BitmapDrawable bd = new BitmapDrawable(
							activity.getResources(), bitmap);
					qqIcon.setBackground(bd);
				} else if (MotionEvent.ACTION_UP == event.getAction()) {
					Bitmap bitmap = ImageUtil.readBitMap(activity,
							R.drawable.icon_share_qq);
					BitmapDrawable bd = new BitmapDrawable(
							activity.getResources(), bitmap);
					qqIcon.setBackground(bd);
				}
				return false;
			}
		});

		// 点击在分享区域上方时关闭弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// Measured on every event because the panel's position is known only after layout.
				int top = mMenuView.findViewById(R.id.pop_share_wx_qq_circle_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, so taps on the
				// transparent area never pass through to the activity beneath.
				return true;
			}
		});
		mRl_class.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareToClass();
			}
		});
		mTv_classes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the current ids to ClassListActivity so a different class can be chosen
				// there. The popup closes right after starting it.
				Bundle bundle = new Bundle();
				bundle.putString("activityId", activityId);
				bundle.putString("planId", planId);
				bundle.putString("channelId", channelId);
				bundle.putString("detailId", detailId);
				bundle.putString("msgId", msgIds);
				Common.locationActivity(activity, ClassListActivity.class, bundle);
				dismiss();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the cancel button and the three platform rows route here; the class row and class
		// list text have their own listeners. Each platform case reports its click, sets index,
		// then starts the share.
		switch (v.getId()) {
			case R.id.pop_share_iv_cancel:
				dismiss();
				break;
			case R.id.pop_share_wx_layout:
				LogUtil.Log_D("ShareWX", "微信分享被点击 ");
				ReportingUtils.report(context, ReportingUtils.GROW_SHARE_WX_CLICK, msgIds, activityId, channelId);
				index = 0;
				clickShareWxQQ("share_to_wx", "分享到微信");
				break;
			case R.id.pop_share_circle_layout:
				ReportingUtils.report(context, ReportingUtils.GROW_SHARE_MT_CLICK, msgIds, activityId, channelId);
				index = 1;
				clickShareWxQQ("share_to_timeline", "分享到朋友圈");
				break;
			case R.id.pop_share_qq_layout:
				ReportingUtils.report(context, ReportingUtils.GROW_SHARE_QQ_CLICK, msgIds, activityId, channelId);
				index = 2;
				clickShareWxQQ("share_to_qq", "分享到QQ");
				break;

			default:
				break;
		}
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity window before the popup appears; the dismiss listener undoes this.
		setBackgroundAlpha(activity, 0.8f);//设置屏幕透明度
		super.showAtLocation(parent, gravity, x, y);
	}

	//设置屏幕透明度
	public void setBackgroundAlpha(Activity activity, float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Exactly 1 means fully restored, so the dim flag is cleared. Any other value, such as the
		// 0.8 from showAtLocation, adds the flag and sets that alpha.
		if (alpha == 1f) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		lp.alpha = alpha;
		activity.getWindow().setAttributes(lp);
		LogUtil.Log_D("setBackgroundAlpha", " Type:  " + lp.type);
	}

	private void clickShareWxQQ(String sType, String desc) {
		// Dismissing first triggers the dismiss listener, so the window is un-dimmed before the
		// share app takes over.
		dismiss();
		shareReport();
		// index 2 is QQ. Picture screens share the downloaded image file, and everything else
		// shares a web link. Indexes 0 and 1 go to WeChat through an AsyncTask because the
		// thumbnail must be fetched off the main thread.
		if (index == 2) {
			if ("PictureActivity".equals(fromAct)) {
				LogUtil.Log_D("ShareWX", "shareQQPicture ");
				shareQQPicture();
			} else {
				LogUtil.Log_D("ShareWX", "QQShare ");
				QQShare();
			}
		} else {
			new ShareWXAsync().execute();
		}
	}

	private void shareReport() {
		// Runs on a new thread so building and sending the report never blocks the click.
		new Thread() {
			@Override
			public void run() {
				Map<String, String> map = new HashMap<>();
				map.put("msgId", "".equals(msgIds) ? "0" : msgIds);
				// String concatenation, not addition: index 0 gives "01", 1 gives "11" and 2 gives
				// "21".
				map.put("type", index + "1");
				// Empty ids are sent as "0"; a null id is not replaced, because equals against ""
				// is false for null.
				map.put("activityId", "".equals(activityId) ? "0" : activityId);
				map.put("subjectId", "".equals(subjectId) ? "0" : subjectId);
				MessageCGI.shareReport(map, shareReportSuccess(),
						shareReportError());
			}
		}.start();
	}

	private Callback shareReportError() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				LogUtil.Log_I("shareReport", "shareReportError");
			}
		};
	}

	/**
	 * Only logs the result. A reply without errCode, or with a non-zero one, is logged as an
	 * error, and parse failures are printed.
	 */
	private Callback shareReportSuccess() {
		return new Callback<JSONObject>() {

			@Override
			public void run(JSONObject param) {
				try {
					// 判断服务器返回的错误号
					if (param.has("errCode") && param.getInt("errCode") == 0) {
						LogUtil.Log_I("shareReport", "shareReportSuccess");
					} else {
						LogUtil.Log_I("shareReport", "shareReportError");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		};
	}

	private String buildTransaction(final String type) {
		// Makes each request tag unique per millisecond; for example "img" becomes "img" followed
		// by the current millisecond count.
		return type == null ? String.valueOf(System.currentTimeMillis()) : type+System.currentTimeMillis();
	}

    /**
     * 以小程序形式分享到微信
     *
     * @param wxscene(0:对话;1时间线)
     * @param url           分享页面的链接，也用作兼容低版本的网页链接
     * @param title         标题
     * @param bitmap        缩略图
     * @param description   描述
     */
    private void WXShareMiniProgress(int wxscene, String url, String title, Bitmap bitmap, String description) {
        // Creates and registers the WeChat API on each call, so there is no setup order to keep.
        wxApi = WXAPIFactory.createWXAPI(context, Application.WX_APP_ID);
        wxApi.registerApp(Application.WX_APP_ID);
        // Passes "" and "1" as defaults; dealMiniProgram replaces them when the url carries an
        // activityId, planId or channelId parameter.
        JSONObject jsonObject=dealMiniProgram(url, title, description,"","1");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        miniProgramObj.webpageUrl = url; // 兼容低版本的网页链接
        miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
        miniProgramObj.userName = "gh_placeholder";// 小程序原始id
        miniProgramObj.withShareTicket = true;
        try {
            // The whole JSON is URL-encoded into one query value. UTF-8 is always supported in
            // Java, so the catch never runs in practice.
            miniProgramObj.path = "/pages/webView/webView?queryData=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.Log_I("WXEntryActivity", "miniProgramObj.path:   " + miniProgramObj.path);
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;
        msg.description = description;
        // The loaded thumbnail is passed through FastBlur.doBlurResource and then gets the title
        // and nickname drawn on it. A null result from either step makes setThumbImage receive
        // null.
        bitmap = drawTextToBitMap(FastBlur.doBlurResource(bitmap, 1, false), title);
        msg.setThumbImage(bitmap);
        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Any value but 0 goes to the timeline, so index 1 means Moments.
        req.scene = wxscene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        wxApi.sendReq(req);
	}
	/**
	 * The part of the url after the first "?" (or the whole url when it has none) is split on "&"
	 * and each piece on "=". Pieces with no value after "=" are
	 * skipped, and a value that itself holds "=" keeps only the text up to the next "=".
	 */
	private JSONObject dealMiniProgram(String url, String title, String description, String mActivityId, String mactivityType) {
		JSONObject jsonObject = new JSONObject();
		String[] params = url.substring(url.indexOf('?') + 1).split("&");
		HashMap<String,String> paMg = new HashMap();
		for (int i = 0; i < params.length; i++) {
			String[] pr = params[i].split("=");
			if(pr.length>1)
			paMg.put(pr[0], pr[1]);
		}
		// Example: for "a/b?planId=7&x=" the pieces are "planId=7" and "x="; "x=" splits into one
		// element and is skipped. No activityId is present, so planId wins, giving id "7" and type
		// "2".
		String mtActivityId = paMg.get("activityId");
		String mtPlanId = paMg.get("planId");
		String mtChannelId = paMg.get("channelId");
		// 按url中的参数确定id和类型：1活动，2计划，3课节
		if (mtActivityId != null) {
			mActivityId = mtActivityId;
			mactivityType = "1";
		} else if (mtPlanId != null) {
			mActivityId = mtPlanId;
			mactivityType = "2";
		} else if (mtChannelId != null) {
			mActivityId = mtChannelId;
			mactivityType = "3";
		}
		try {
			jsonObject.put("name", title);
			jsonObject.put("url", url);
			jsonObject.put("description", description);
			jsonObject.put("activityId", mActivityId);
			jsonObject.put("activityType", mactivityType);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtil.Log_I("WXEntryActivity", "jsonObject.toString():   " + jsonObject.toString());
		return jsonObject;
	}

	//在图片上绘制标题和昵称
	private Bitmap drawTextToBitMap(Bitmap resIdBitmap, String str) {
		float imageRoundCorner = 0f;
		Bitmap bitmap = resIdBitmap;
		String nickStr = User.userNick;
		// A null source returns null, which the caller passes on as the thumbnail.
		if (bitmap == null) {
			return null;
		}
		// A new ARGB bitmap of the same size is drawn into; the source bitmap itself is not
		// modified.
		Bitmap dest = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(dest);
		Paint paint = new Paint();
		paint.setAntiAlias(true);			      //设置画笔为抗锯齿
		Rect rect = new Rect(0, 0, dest.getWidth(), dest.getHeight()); // 绘制的范围
		// With a corner radius of 0 the rectangle covers the whole bitmap. The SRC_IN draw that
		// follows therefore keeps every source pixel.
		canvas.drawRoundRect(new RectF(rect), imageRoundCorner, imageRoundCorner, paint);//先在画布上画一个圆角矩形
		//把原图画上去,盖住了刚才画的矩形
		paint.setXfermode(new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		Paint panelPaint = new Paint();
		panelPaint.setStrokeWidth(2f);
		//设置画笔的颜色为半透明白色
		int color = Color.argb(0xE0, 255, 255, 255);
		panelPaint.setColor(color);
		// 绘制实心矩形
		panelPaint.setStyle(Paint.Style.FILL);
		// 画圆角矩形
		RectF rectf = new RectF();
		// The panel uses fixed pixel coordinates that do not scale with the bitmap size. Text is
		// centered on its horizontal middle.
		rectf.left = 28;
		rectf.top = 60;
		rectf.right = 365;
		rectf.bottom = 270;
		canvas.drawRoundRect(rectf, 10, 10, panelPaint);
		Paint textPaint = new Paint();
		textPaint.setAntiAlias(true);            // 设置画笔为抗锯齿
		textPaint.setColor(Color.BLACK);                // 设置画笔颜色
		textPaint.setTypeface(typeface);
		textPaint.setTextAlign(Paint.Align.CENTER);
		textPaint.setTextSize(32);
		// 设置昵称画笔参数
		Paint nickTextPaint = new Paint();
		nickTextPaint.setAntiAlias(true);
		nickTextPaint.setColor(Color.parseColor("#888888"));
		nickTextPaint.setTypeface(typeface);
		nickTextPaint.setTextAlign(Paint.Align.CENTER);
		nickTextPaint.setTextSize(22);
		// 设置职责画笔参数
		Paint dutyTextPaint = new Paint();
		dutyTextPaint.setAntiAlias(true);
		dutyTextPaint.setColor(Color.parseColor("#888888"));
		dutyTextPaint.setTypeface(typeface);
		dutyTextPaint.setTextAlign(Paint.Align.CENTER);
		dutyTextPaint.setTextSize(22);
		// 第二行标题画笔
		Paint secondTitlePaint = new Paint();
		secondTitlePaint.setAntiAlias(true);            	// 设置画笔为抗锯齿
		secondTitlePaint.setColor(Color.BLACK);                 // 设置画笔颜色
		secondTitlePaint.setTypeface(typeface);
		secondTitlePaint.setTextAlign(Paint.Align.CENTER);
		secondTitlePaint.setTextSize(32);
		// 昵称绘制的y坐标
		int end = 213;
		// 标题
		String titleStr = str;

		// Length is in width units from getStrLength: ASCII letters and digits count 1, everything
		// else counts 2.
		int titleLength = titleStr == null ? 0 : getStrLength(titleStr);
		final int h = 120, titleSplitIndex = 18, h2 = 150;
		String leftTitleStr, rightTitleStr;

		if (str != null && str.length() > 0) {      // 标题
			// 标题需要两行
			if (titleLength > 18) {            //>18
				// 获取第一行标题
				leftTitleStr = getSubString(str, 0, titleSplitIndex);
				// 获取第二行标题,过长时截断并加省略号
				rightTitleStr = titleLength > 32 ? getSubString(str, titleSplitIndex, 29) + "..."
						: getSubString(str, titleSplitIndex, 32);
				canvas.drawText(leftTitleStr, rectf.centerX(), h, textPaint);          // 绘制第一行标题
				canvas.drawText(rightTitleStr, rectf.centerX(), h2, secondTitlePaint);          // 绘制第二行标题
				// With two title lines the nickname moves up from y 213 to y 200.
				end = 200;
			} else {                                // 只需要一行
				canvas.drawText(str, rectf.centerX(), 154, textPaint);                 // 绘制第一行标题
			}
		}
		// 画昵称
		if (end != 0 && nickStr != null && nickStr != "") {
			// A long nickname is cut to 22 units plus "..." and then drawn without the duty. A
			// short one has the duty appended directly, with no separator.
			if (getStrLength(nickStr) > 22) {
				nickStr = getSubString(nickStr, 0, 22) + "...";
				canvas.drawText(nickStr, rectf.centerX(), end, nickTextPaint);
			} else {
				if (User.duty != null && User.duty!="") {
					canvas.drawText(nickStr +""+ User.duty, rectf.centerX(), end, nickTextPaint);
				} else {
					canvas.drawText(nickStr, rectf.centerX(), end, nickTextPaint);
				}
			}
		}
		return dest;
	}

	/**
	 * 获取中英数混合字符串的长度
	 */
	private int getStrLength(String str) {
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			char char1 = str.charAt(i);
			// Only ASCII letters and digits count as narrow. Spaces and punctuation count 2, the
			// same as CJK characters. For example "ab中" measures 4.
			if ((char1 >= 'a' && char1 <= 'z') || (char1 >= 'A' && char1 <= 'Z') || (char1 >= '0' && char1 <= '9')) {
				count = count + 1;
			} else {
				count = count + 2;
			}
		}
		return count;
	}

	/**
	 * 获取中英数混合字符串的子字符串
	 */
	private String getSubString(String str, int start, int end) {
		LogUtil.Log_I("shareqq", " getSubString()   start:" + start);
		LogUtil.Log_I("shareqq", " getSubString()   title.length():" + str.length());
		int count = 0;
		String mStr = "";
		for (int i = 0; i < str.length(); i++) {
			char char1 = str.charAt(i);
			if ((char1 >= 'a' && char1 <= 'z') || (char1 >= 'A' && char1 <= 'Z') || (char1 >= '0' && char1 <= '9')) {
				count = count + 1;
			} else {
				count = count + 2;
			}
			// Keeps characters whose running width lies in (start, end]. A wide character that
			// crosses end is dropped whole. For "ab中d" with start 0 and end 3 the result is "ab",
			// because 中 brings the count to 4.
			if (count > end) {
				break;
			}
			LogUtil.Log_I("shareqq", " getSubString() start" + start + "   i:" + i);
			// A wide character that crosses start is kept. For "中中中" with start 2 and end 4, the
			// first 中 reaches 2 and is skipped, the second reaches 4 and is kept, and the third
			// breaks the loop.
			if (count > start) {
				mStr = mStr + char1;
			}
		}
		LogUtil.Log_I("shareqq", " getSubString() start" + start + "   str:" + mStr);
		return mStr;
	}

	/**
	 * QQ分享
	 */
	private void QQShare() {
		// Builds a fresh SDK instance for each share. Results go to BaseUiListener.
		Tencent mTencent = Tencent.createInstance(Application.QQ_APP_ID, context);

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		// 分享的内容摘要
		params.putString("summary", description);
		params.putString("targetUrl", pageUrl);
		// Falls back to a fixed image link when no thumbnail link was given.
		if (Common.isEmpty(imageUrl)) {
			LogUtil.Log_D("ShareWX", "进入QQShare, imageurl为空字符串");
			params.putString("imageUrl", "https://photo.example/static/default_share.jpg");
		} else {
			LogUtil.Log_D("ShareWX", "进入QQShare, imageurl不为空字符串");
			params.putString("imageUrl", imageUrl);
		}
		params.putString("appName", "乐学园");
		LogUtil.Log_D("ShareWX", "shareToQQ");
		mTencent.shareToQQ(activity, params, new BaseUiListener());
		LogUtil.Log_D("ShareWX", "shareToQQ--finish");
	}

	private void shareQQPicture() {
		new ShareQQPictureAsync().execute();
	}

	/**
	 * Downloads on a background thread and hands the finished bundle to the SDK on the main thread
	 * in onPostExecute.
	 */
	private class ShareQQPictureAsync extends AsyncTask<Void, Void, Bundle> {
		@Override
		protected Bundle doInBackground(Void... voids) {
			File file = null;
			try {
				// For picture screens pageUrl is treated as the image address. Any failure returns
				// null, which onPostExecute turns into a failure toast.
				file = downPicture(pageUrl);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// 纯图片分享
			Bundle params = new Bundle();
			params.putInt("req_type", 5);
			params.putString("imageLocalUrl", file.getPath());
			params.putString("appName", "乐学园");
			params.putInt("cflag", 2);
			return params;
		}

		@Override
		protected void onPostExecute(Bundle bundle) {
			if (bundle != null) {
				Tencent mTencent = Tencent.createInstance(Application.QQ_APP_ID, context);
				mTencent.shareToQQ(activity, bundle, new BaseUiListener());
			} else {
				UI.showToast("分享失败");
			}
		}
	}

	private File downPicture(String urlStr) throws Exception {
		// Always the same file name on external storage, so each download overwrites the previous
		// one.
		File file = new File(Environment.getExternalStorageDirectory(),
				"1.jpg");
		URL url = new URL(urlStr);
		HttpURLConnection connection = (HttpURLConnection) url
				.openConnection();
		try {
			// Only a 200 response writes to the file; any other response code is an error.
			int code = connection.getResponseCode();
			if (code == 200) {
				FileOutputStream fos = new FileOutputStream(file);
				InputStream is = null;
				try {
					is = connection.getInputStream();
					// Copies the body in 1024-byte chunks until read returns -1. The finally block
					// closes both streams even if a write fails.
					byte[] buffer = new byte[1024];
					int len = 0;
					while ((len = is.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
				} finally {
					fos.close();
					if (is != null) {
						is.close();
					}
				}
			} else {
				throw new Exception("Unexpected response code " + code);
			}
		} finally {
			connection.disconnect();
		}

		return file;
	}

	/**
	 * wx分享图片
	 */
	private void WXSharePicture(int wxscene, String title, Bitmap bitmap, String description) {
		wxApi = WXAPIFactory.createWXAPI(context, Application.WX_APP_ID);
		wxApi.registerApp(Application.WX_APP_ID);
		// The same bitmap serves as both the full image and the thumbnail; ShareWXAsync scales it
		// to fit within 700 by 700 for picture screens.
		WXImageObject imageObject = new WXImageObject(bitmap);
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imageObject;
		msg.title = title;
		msg.description = description;
		msg.setThumbImage(bitmap);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("img");
		req.message = msg;
		req.scene = wxscene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * @param wxscene 0:对话;1时间线
	 */
	private void WXShare(int wxscene, String url, String title, Bitmap bitmap, String description) {
		wxApi = WXAPIFactory.createWXAPI(context, Application.WX_APP_ID);
		wxApi.registerApp(Application.WX_APP_ID);
		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = description;
		LogUtil.Log_I("shareWx", "imageUrl" + imageUrl + "-thumb-" + bitmap);
		msg.setThumbImage(bitmap);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		req.scene = wxscene == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * 朋友圈分享按钮显隐控制
	 */
	public void setCircleVisible(boolean visible) {
		// GONE rather than INVISIBLE, so the remaining targets close up the space.
		circleLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * 设置popuwindow QQ分享显示文字
	 */
	public void setQQText(String text) {
		// Null becomes an empty label rather than reaching setText.
		qqText.setText(text == null ? "" : text);
	}

	/**
	 * 设置popuwindow wx分享显示文字
	 *
	 * @param text
	 */
	public void setWeiXinText(String text) {
		weixinText.setText(text == null ? "" : text);
	}

	//添加活动,计划,课节,讨论,编辑--->分享到班级
	private void shareToClass() {
		// Without a recent class from setClassIcon nothing is sent.
		if (toChannelId == null || toChannelId.isEmpty()) {
			return;
		}
		UI.showLoading();
		List<String> channelIds = new ArrayList<>();
		channelIds.add(toChannelId);

		List<String> types = new ArrayList<>();
		// The first matching id decides the type code sent with it, from 1 to 5. activityId and
		// planId are tested only for null, so an empty activityId still takes branch 1. Each
		// request carries one target channel and one id.
		if (activityId != null) { // 1:活动分享到班级
			List<String> activityIds = new ArrayList<>();
			activityIds.add(activityId);
			types.add("1");
			ChannelCGI.addDetailToChannel(channelIds, activityIds, types, shareToClassSuccessListener(toChannelId),
					shareToClassErrorListener());
		} else if (planId != null) { // 2:计划分享到班级
			List<String> planIds = new ArrayList<>();
			planIds.add(planId);
			types.add("2");
			ChannelCGI.addDetailToChannel(channelIds, planIds, types, shareToClassSuccessListener(toChannelId), shareToClassErrorListener());
		} else if (channelId != null && !channelId.isEmpty()) { // 3:课节分享到班级
			List<String> sharedChannelIds = new ArrayList<>();
			sharedChannelIds.add(channelId);
			types.add("3");
			ChannelCGI.addDetailToChannel(channelIds, sharedChannelIds, types, shareToClassSuccessListener(toChannelId), shareToClassErrorListener());
		} else if (detailId != null && !detailId.isEmpty()) { // 4:讨论分享到班级
			List<String> detailIds = new ArrayList<>();
			detailIds.add(detailId);
			types.add("4");
			ChannelCGI.addDetailToChannel(channelIds, detailIds, types, shareToClassSuccessListener(toChannelId), shareToClassErrorListener());
		} else if (msgIds != null && !msgIds.isEmpty()) { // 5:编辑分享到班级
			List<String> msgIdList = new ArrayList<>();
			msgIdList.add(msgIds);
			types.add("5");
			ChannelCGI.addDetailToChannel(channelIds, msgIdList, types, shareToClassSuccessListener(toChannelId), shareToClassErrorListener());
		}
		UI.closeLoading();
	}

	/**
	 * Closes the loading indicator first. It toasts and dismisses only when errCode is 0; a
	 * missing errCode throws and is caught, leaving the popup open.
	 */
	private Callback shareToClassSuccessListener(final String channelId) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject param) {
				try {
					UI.closeLoading();
					// 判断服务器返回的错误号
					if (param.getInt("errCode") == 0) {
						UI.showToast("分享成功");
						dismiss();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Any network failure closes the loading indicator and shows a failure toast, and the popup
	 * stays open.
	 */
	private Callback shareToClassErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError param) {
				UI.closeLoading();
				UI.showToast("分享失败");
			}
		};
	}

	//分享到用户最近的班级：显示班级图片和名称
	private void setClassIcon() {
		// Takes the most recent class from static fields on MainActivity. The class row shows only
		// when sharing to a class was requested and that channel id is non-empty.
		toChannelId = MainActivity.channelId;
		mRl_class.setVisibility(shareToClass && !Common.isEmpty(toChannelId) ? View.VISIBLE : View.GONE);
		tv_class.setText(MainActivity.channelName);
		ImageLoaderUtils.getInstance().loadImageFromNativeOrUrl(context, MainActivity.materialId, mIv_class);
	}

	/**
	 * onPreExecute picks a bundled fallback image on the main thread, and doInBackground scales it
	 * or downloads the real one. onPostExecute then sends the share. bitmap carries the fallback
	 * from the first step to the second.
	 */
	private class ShareWXAsync extends AsyncTask<Void, Void, Bitmap> {
		private Bitmap bitmap;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			//分享到微信和微信朋友圈，当imageurl为空的时候，显示默认图片
			if (imageUrl == null || "".equals(imageUrl)) {
				if ("WeeklyPlanActivity".equals(fromAct)) {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.theme_weekly_default_big_icon);
				} else if ("PictureActivity".equals(fromAct)) {  //绘本图片界面,pageUrl不为空时从pageUrl加载图片
					if (pageUrl == null || "".equals(pageUrl)) {
						bitmap = BitmapFactory.decodeResource(context.getResources(),
								R.drawable.share_mini_logo);
					}
				} else {
					bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.share_mini_logo);
				}
			}

		}

		@Override
		protected Bitmap doInBackground(Void... voids) {

			// 小程序分享的缩略图,400*320 以内
			String bitUrl = imageUrl;
			int width = 400;
			int height = 320;
			// 绘本图片分享取pageUrl的图片,700*700 以内
			if ("PictureActivity".equals(fromAct)) {
				bitUrl = pageUrl;
				width = 700;
				height = 700;
			}

			// A fallback chosen in onPreExecute is only scaled; otherwise the image is fetched
			// from bitUrl at the target size.
			if (bitmap != null) {
				// 压缩图片
				bitmap = PictureUtil.resizeImage(bitmap, width, height);
			} else {
				bitmap = ImageLoaderUtils.getInstance().getBitmapFromUrl(bitUrl, width, height);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			// A failed load ends the share here with no message shown; the popup is already
			// dismissed.
			if (bitmap == null) {
				return;
			}
			// index is read at this point. It is 0 or 1 here, since index 2 never starts this
			// task.
			if ("PictureActivity".equals(fromAct)) {
				WXSharePicture(index, title, bitmap, description);
			} else {
				WXShareMiniProgress(index, pageUrl, title, bitmap, description);
			}
		}
	}
}
