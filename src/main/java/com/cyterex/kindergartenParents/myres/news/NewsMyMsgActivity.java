/*
 * Shows a paged list of comments on the user's messages. initView sends the first request,
 * onPullDown reloads from page 1 and onPullUp asks for the next page. reqSuccessListener turns
 * each item in the response into a row object and hands the rows to TemplateFactory. The callbacks
 * share pageNum, typeMap and readComment with the rest of the class, and typeMap lets msgDetail
 * open a message with its contentType. Every time the activity stops, readAllInfo sends a request
 * to MessageCGI.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Cache;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.view.PullView;
import com.cyterex.kindergartenParents.myres.message.MessageDetailActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsMyMsgActivity extends Activity {

	/**
	 * The page number starts at 1. onPullUp raises it, onPullDown resets it, and a success
	 * response clamps it to the last page.
	 */
	private int pageNum = 1;
	private int pageSize = 15;
	/**
	 * When the launching intent gives no pageName, this stays empty and the list request adds
	 * isRead=1.
	 */
	private String pageName = "";
    /**
     * One entry is added for each list item loaded, holding upId, commentId, msgId and type as
     * strings, on every refresh as well as every appended page.
     */
    private JSONArray readComment = new JSONArray();

	/**
	 * Maps msgId to contentType for msgDetail. If the same msgId comes twice, the later item's
	 * value wins.
	 */
	private Map<String, String> typeMap = new HashMap<String, String>();

	@Override  
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(TemplateFactory.compile(this, R.layout.news_template_newsmymsg));
		this.initView();
	}

	@Override  
	protected void onResume() {  
		super.onResume();
	}

	@Override  
	protected void onPause() {  
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, not only when the activity finishes, and sends an empty parameter
		// map.
		readAllInfo();
	}

	private void initView() {
		if(getIntent().hasExtra("pageName")) {
			pageName = getIntent().getStringExtra("pageName");
		}
		userCommentList(null, null);
	}

    private void readAllInfo() {
        Map<String, String> map = new HashMap<String, String>();
        MessageCGI.readAllInfo(map, readAllInfoSuccessListener(), readAllInfoErrorListener());
    }
    private Callback<JSONObject> readAllInfoSuccessListener() {
        return new Callback<JSONObject>() {
            public void run(JSONObject response) {
                try {
                    // Whatever errCode holds, the finally block closes the loading indicator; a
                    // response without errCode only prints its stack trace.
                    if(response.getString("errCode").equals("0")) {
                        return ;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    UI.closeLoading();
                }
            }
        };
    }
    private Callback<VolleyError> readAllInfoErrorListener() {
        return new Callback<VolleyError>() {
            public void run(VolleyError error) {
                UI.showToast(NewsMyMsgActivity.this, "数据访问异常，请稍候重试");
            }
        };
    }

    private void userCommentList(PullView pullView, String goal) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("pageNum", ""+ this.pageNum);
		map.put("pageSize", ""+ this.pageSize);
		// A non-empty pageName adds nothing, so only the empty case filters with isRead=1.
		if(!"".equals(pageName)) {
		} else {
        	map.put("isRead", "1");
		}
		MessageCGI.userCommentList(map, reqSuccessListener(pullView, goal), reqErrorListener(pullView, goal));
		// The blocking loading indicator is used only for the first load; pulls rely on the
		// PullView, which the callbacks refresh instead.
		if(pullView == null) UI.showLoading(this);
	}

	private Callback<JSONObject> reqSuccessListener(PullView pullView, String goal) {
		return new Callback<JSONObject>() {
			public void run(JSONObject response) {
				try {
					boolean append = false;
					// Only "up" appends, so "down" or a null goal replaces the whole list.
					if(goal != null && goal.equals("up")) append = true;
					if(response.getString("errCode").equals("0")) {
						JSONObject data = response.getJSONObject("data");
						int totalCount = data.getInt("totalCount");
						// Rounds up to count a partial last page, e.g. totalCount 31 with pageSize
						// 15 gives ceil(2.07) = 3. With totalCount 0, maxPage is 0 and pageNum is
						// set to 0.
						int maxPage = (int) Math.ceil(totalCount / (pageSize*1.0));
						// On the last page the bottom bar is hidden so no further pull-up is
						// offered; otherwise it is shown again.
						if(pageNum >= maxPage) {
							pageNum = maxPage;
							if(pullView != null) pullView.hideBottombar();
						} else {
							if(pullView != null) pullView.showBottombar();
						}

						JSONArray list = new JSONArray();
						if(data.has("list")) {
							list = data.getJSONArray("list");
						}

						// This is cleared when the list is replaced and kept when a page is
						// appended, so it holds contentType for every item shown.
						if(!append) typeMap.clear();
        				JSONArray dstList = new JSONArray();
						for(int j=0, m=list.length(); j<m; j++) {
        					JSONObject srcItem = list.getJSONObject(j);
							String msgId = srcItem.getString("msgId");
							String commentContent = srcItem.getString("commentContent");
							String fromRealName = srcItem.getString("fromRealName");
							String commentTime = Common.trim(srcItem.getString("commentTime"));
							// Items without contentType default to "1".
							String contentType = srcItem.optString("contentType","1");
							// commentTime is read as epoch milliseconds, because that is what new
							// Date(long) expects.
							commentTime = longToMM_dd_HHmm(Long.parseLong(commentTime));
							Map<String, String> path = Common.getMaterialPath(1, srcItem.has("fromUserImageId")?Common.trim(srcItem.getString("fromUserImageId")):"");
							// If getMaterialPath returns null, headPic is empty; otherwise it is
							// the "small" entry.
							String headPic = path!=null?path.get("small"):"";
                            String msgContent = Common.trim(srcItem.getString("msgContent"));
                            String id = Common.trim(srcItem.getString("commentId"));
                            String upId = srcItem.has("upId")?Common.trim(srcItem.getString("upId")):"";;
                            // Entities are decoded before the "{" search, so an escaped brace such
                            // as &lt; does not change where the text is cut.
                            msgContent = htmltoStr(msgContent);
                            // Keep only the text before an embedded JSON payload
                            if(msgContent.indexOf("{")>0){
                                // A "{" at index 0 leaves the text unchanged. A tail that does not
                                // parse is the author's own text and stays.
                                String str = msgContent.substring(0, msgContent.indexOf("{"));
                                String jsonStr = msgContent.substring(msgContent.indexOf("{"));
                                try {
                                    // The tail is only test-parsed and the parsed object is
                                    // discarded, e.g. "Nice{\"a\":1}" becomes "Nice" while "Hi
                                    // {there" keeps its whole text.
                                    new JSONObject(jsonStr);
                                    msgContent = str;
                                } catch (JSONException e) {
                                }
                            }
                            JSONObject item = new JSONObject();
							int type = srcItem.getInt("type");
							// Types 2 and 10 use the with-picture time row, type 3 shows the
							// praised row instead of content, and all other types share the
							// default.
							switch (type) {
								case 1:
                                    item.put("mymsgPraisedVis", View.GONE);
                                    item.put("mymsgContentVis", View.VISIBLE);
                                    item.put("mymsgDatetimeVis", View.VISIBLE);
                                    item.put("mymsgDatetimeHasPicVis", View.GONE);
									break;
								case 2:
                                    item.put("mymsgPraisedVis", View.GONE);
                                    item.put("mymsgContentVis", View.VISIBLE);
                                    item.put("mymsgDatetimeVis", View.GONE);
                                    item.put("mymsgDatetimeHasPicVis", View.VISIBLE);
									break;
								case 3:
                                    item.put("mymsgPraisedVis", View.VISIBLE);
                                    item.put("mymsgContentVis", View.GONE);
                                    item.put("mymsgDatetimeVis", View.VISIBLE);
                                    item.put("mymsgDatetimeHasPicVis", View.GONE);
									break;
								case 4:
                                    item.put("mymsgPraisedVis", View.GONE);
                                    item.put("mymsgContentVis", View.VISIBLE);
                                    item.put("mymsgDatetimeVis", View.VISIBLE);
                                    item.put("mymsgDatetimeHasPicVis", View.GONE);
									break;
								case 10:
                                    item.put("mymsgPraisedVis", View.GONE);
                                    item.put("mymsgContentVis", View.VISIBLE);
                                    item.put("mymsgDatetimeVis", View.GONE);
                                    item.put("mymsgDatetimeHasPicVis", View.VISIBLE);
									break;
								default:
									item.put("mymsgPraisedVis", View.GONE);
									item.put("mymsgContentVis", View.VISIBLE);
									item.put("mymsgDatetimeVis", View.VISIBLE);
									item.put("mymsgDatetimeHasPicVis", View.GONE);
									break;
							}

							// The item's upId is "" when the source has none, so every entry
							// carries all four keys.
							JSONObject read = new JSONObject();
							read.put("upId",""+upId);
							read.put("commentId",""+id);
							read.put("msgId",""+msgId);
							read.put("type",""+type);
							readComment.put(read);

							item.put("contentType", contentType);
							item.put("msgId", msgId);
							item.put("commentContent", commentContent);
							item.put("fromRealName", fromRealName);
							item.put("commentTime", commentTime);
							item.put("headPic", headPic);
                            item.put("msgContentText", msgContent);

							dstList.put(item);
							typeMap.put(msgId,contentType);
						}
						// The same append flag that decides whether typeMap was cleared is passed
						// to the list rendering.
						TemplateFactory.compile(NewsMyMsgActivity.this, R.id.news_id_myMsgList, R.layout.news_template_mymsgadapter, dstList, append);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// The finally block ends the pull animation or the loading indicator even when
					// errCode is non-zero or parsing throws.
					if(pullView != null) pullView.refresh();
					else UI.closeLoading();
				}
			}
		};
	}

	private Callback<VolleyError> reqErrorListener(PullView pullView, String goal) {
		return new Callback<VolleyError>() {
			public void run(VolleyError error) {
				// Undoes the increment made by onPullUp, so the next pull-up asks for the same
				// page again.
				if(goal != null && goal.equals("up")) pageNum--;
				if(pullView != null) pullView.refresh();
				else UI.closeLoading();
				UI.showToast(NewsMyMsgActivity.this, "数据访问异常，请稍候重试");
			}
		};
	}

	private void onPullDown(PullView pullView) {
		// Resets paging before the request, so the success path treats this page as the first and
		// replaces the list.
		this.pageNum = 1;
		userCommentList(pullView, "down");
	}

	private void onPullUp(PullView pullView) {
		// pageNum is raised before the request and lowered again if it fails.
		this.pageNum ++;
		userCommentList(pullView, "up");
	}

	private void msgDetail(View v) {
		// The view's tag must hold the msgId. typeMap gives null for a msgId that was not in any
		// loaded page.
		String msgId = v.getTag().toString();
		Bundle bundle = new Bundle();
		bundle.putString("msgId", msgId);
		bundle.putString("contentType", typeMap.get(msgId));
		Common.locationActivity(this, MessageDetailActivity.class, bundle);
	}

	private void returnBack(View v) {
		// Sets result code 104 and clears the shared Cache before closing.
		this.setResult(104);
		Cache.clearCache();
		finish();
	}
	public static String longToMM_dd_HHmm(long date) {
		Date d = new Date(date);
		// The pattern has no year and uses the default time zone and locale, e.g. 0L shows as
		// "01-01 00:00" only in a UTC zone.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		return sdf.format(d);
	}
	public int dip2px(Context context, float dpValue) {
		final float scale = getScreenDensity(context);
		// Adding 0.5 before the int cast rounds to the nearest pixel for positive values, e.g.
		// 10dp at density 1.5 gives 15.5, which becomes 15.
		return (int) (dpValue * scale + 0.5);
	}

	public float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}
	/**
	 * &amp; is decoded last, so "&amp;lt;" ends up as "&lt;". Double &nbsp; is handled before
	 * single, so "&nbsp;&nbsp;&nbsp;" gives a tab followed by a space.
	 */
	public String htmltoStr(String html){
		// A null input gives "", so callers never receive null.
		if (html==null)return "";
		html=html.replace("&quot;", "\"");
		html=html.replace("&nbsp;&nbsp;", "\t");
		html=html.replace("&nbsp;", " ");
		html=html.replace("&lt;", "<");
		html=html.replaceAll("&gt;", ">");
		// Comment markers are removed after &lt; and &gt; are decoded, so an escaped "&lt;!--" is
		// removed as well.
		html=html.replace("<!--", "");
		html=html.replace("-->", "");
		html=html.replaceAll("&amp;", "&");
		return html;
	}
}
