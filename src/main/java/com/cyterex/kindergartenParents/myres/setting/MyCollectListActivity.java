/*
 * Shows the user's collected images as a paged, pull-to-refresh list and lets each one be opened
 * full screen or removed from the collection. onResume and a pull both request page 1 through
 * MessageCGI.collectList, while reaching the footer requests the next page. The success callback
 * turns each returned item into a flat JSONObject row via MessageDetail, appends it to tplList and
 * hands a copy to the adapter. The isRefresh and isMoving flags mark which kind of request is in
 * flight, so the other gesture is declined until the response or stopLoadMore clears them.
 * Animations end through handler messages, and failures roll pageNum and rows back in
 * stopLoadMore.
 */
package com.cyterex.kindergartenParents.myres.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.SwipeRefreshHelper;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.Collection;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MessageCGI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.common.view.CustomLoadMoreViewFooter;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCollectListActivity extends Activity implements View.OnClickListener{

	private SwipeRefreshHelper mSwipeRefreshHelper;
	private ListView mListView;
	/**
	 * True from the moment a page-1 request is sent until its response or stopLoadMore clears it;
	 * a second pull is refused while it is set.
	 */
	private boolean isRefresh = false;
	/**
	 * True while a next-page request is in flight; it blocks a pull, and it decides whether a
	 * response adds to dataLength or replaces it.
	 */
	private boolean isMoving = false;
	/**
	 * 1-based page to request; a pull forces it back to 1, and a failed load-more steps it back
	 * but never below 1.
	 */
	private int pageNum = 1;
	private int pageSize = 6;
	/**
	 * Rows the server has returned so far across pages, compared with totalCount to decide whether
	 * more pages remain.
	 */
	private int dataLength = 0;
	/**
	 * Rows built into tplList; it matches dataLength once a response is fully processed, and only
	 * then is the adapter updated.
	 */
	private int msgIndex = 0;
	/**
	 * Total rows reported by the last successful response; it stays 0 before the first one, so
	 * load-more reports the end until then.
	 */
	private int totalCount;
	private RelativeLayout ral_collectlist_no_data,setting_collect_navleft;
	private SwipeRefreshLayout swipeToLoadLayout;
	private JSONArray messageList;
	/**
	 * Rows shown in the list, accumulated across pages; the adapter keeps its own copy, so edits
	 * here appear only after setData.
	 */
	private List<JSONObject> tplList = new ArrayList<JSONObject>();
	private CollectListViewAdapter collectListViewAdapter = new CollectListViewAdapter();
	private Context mContext;
	private CustomLoadMoreViewFooter.LoadMoreHelper loadMoreHelper;
	/**
	 * Handler message codes: end a pull, end a load-more with more pages left, and end a load-more
	 * at the last page.
	 */
	private final static int HEADERREFRESH = 1;
	private final static int BOTREFRESH = 2;
	private final static int BOTREENDFRESH = 3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_collectlist);
		mContext = this;
		// initView must run first: initData needs mListView and initSwipeListener needs
		// swipeToLoadLayout. The first fetch comes from onResume, which follows onCreate, so both
		// helpers exist before any response arrives.
		initView();
		initData();
		initSwipeListener();
	}

	private void initView() {
		swipeToLoadLayout = (SwipeRefreshLayout) findViewById(R.id.swipeToLoadLayout);
		mListView = (ListView) findViewById(R.id.collect_lv);
		ral_collectlist_no_data = (RelativeLayout) findViewById(R.id.ral_collectlist_no_data);
		setting_collect_navleft = (RelativeLayout) findViewById(R.id.setting_collect_navleft);
		setting_collect_navleft.setOnClickListener(this);
	}

	private void initData() {
		mListView.setAdapter(collectListViewAdapter);
	}

	/**
	 * Created with the activity on the main thread, so each case below touches the refresh helper
	 * and footer on that thread. Every case also shows the footer, which initSwipeListener hides
	 * until a response arrives.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case HEADERREFRESH:
				mSwipeRefreshHelper.refreshComplete();
				loadMoreHelper.setFooterVisibility(true);
				break;
			case BOTREFRESH:
				// true tells the helper more pages remain; BOTREENDFRESH passes false to mark the
				// end.
				mSwipeRefreshHelper.loadMoreComplete(true);
				loadMoreHelper.setFooterVisibility(true);
				break;
			case BOTREENDFRESH:
				mSwipeRefreshHelper.loadMoreComplete(false);
				loadMoreHelper.setFooterVisibility(true);
				break;
			}
		}
	};

	private void initSwipeListener() {
		swipeToLoadLayout.setColorSchemeResources(R.color.g_title_bg);
		mSwipeRefreshHelper = new SwipeRefreshHelper(swipeToLoadLayout);
		mSwipeRefreshHelper
				.setOnSwipeRefreshListener(new SwipeRefreshHelper.OnSwipeRefreshListener() {
					public void onfresh() {
						// A pull during another request sends nothing; the spinner the gesture
						// started is switched off through a posted runnable instead.
						if (isRefresh || isMoving) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									swipeToLoadLayout.setRefreshing(false);
								}
							});
						} else {
							isRefresh = true;
							getCollectList();
						}
					}
				});
		mSwipeRefreshHelper.setLoadMoreEnable(true);
		mSwipeRefreshHelper.setOnLoadMoreListener(new OnLoadMoreListener() {
			@Override
			public void loadMore() {
				// While a pull is running, the footer is released with more still available, so
				// the user can try again afterwards.
				if (isRefresh || swipeToLoadLayout.isRefreshing()) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							mSwipeRefreshHelper.loadMoreComplete(true);
						}
					});
				} else {
					// Every known row is already loaded, or no response has set totalCount yet, so
					// the footer is marked as at the end and nothing is requested.
					if(totalCount <= dataLength){
						mSwipeRefreshHelper.loadMoreComplete(false);
					}
					else {
						isMoving = true;
						// pageNum is advanced before the request; stopLoadMore steps it back if
						// the request fails.
						pageNum++;
						getCollectList();
					}
				}
			}
		});
		CustomLoadMoreViewFooter mFooterView = new CustomLoadMoreViewFooter();
		loadMoreHelper = mFooterView.madeLoadMoreView();
		mSwipeRefreshHelper.setFooterView(mFooterView);
		// The footer stays hidden until the first response decides whether there is anything to
		// show.
		loadMoreHelper.setFooterVisibility(false);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// This fetches page 1 again on every resume, including the first one after onCreate, and
		// replaces the rows already shown.
		isRefresh = true;
		getCollectList();
	}
	private void getCollectList() {
		// A refresh asks for page 1; otherwise pageNum has already been advanced by the load-more
		// listener.
		if(isRefresh)
			pageNum = 1;
		Map<String,String> map = new HashMap<String,String>();
		// Both paging values are sent as decimal strings.
		map.put("pageSize", pageSize+"");
		map.put("pageNum", pageNum+"");
		MessageCGI.collectList(map, getCollectListSuccessListener(), getCollectListErrorListener());
	}
	
	private Callback getCollectListSuccessListener() {
		return new Callback<JSONObject>() {

			@Override
			public void run(JSONObject jsonObject) {
				try
				{
					// A non-zero errCode ends the animation, releases the in-flight flags and
					// steps a load-more page back. The list stays as it was.
					if(!jsonObject.getString("errCode").equals("0")){
						stopLoadMore(msgIndex,dataLength);
						if (isMoving)
							isMoving = false;
						if (isRefresh)
							isRefresh = false;
					}
					else {
						JSONObject dataObject = jsonObject.optJSONObject("data");
						totalCount = dataObject.optInt("totalCount");
						// The empty view replaces the list only when the server reports nothing
						// and no rows are shown yet; a zero total while rows exist takes the
						// normal path.
						if(totalCount <= 0 && tplList.size() < 1){
							ral_collectlist_no_data.setVisibility(View.VISIBLE);
							swipeToLoadLayout.setVisibility(View.GONE);
							loadMoreHelper.setFooterVisibility(false);
						}
						else {
							loadMoreHelper.setFooterVisibility(true);
							ral_collectlist_no_data.setVisibility(View.GONE);
							swipeToLoadLayout.setVisibility(View.VISIBLE);
							// A page-1 response replaces the old rows, so the built count and the
							// list restart from zero.
							if(isRefresh){
								msgIndex = 0;
								if(tplList.size() > 0){
									tplList.clear();
								}
							}
							
							messageList = null;
							if(dataObject.has("list")){
								messageList = dataObject.getJSONArray("list");
								// Load-more adds this page to the running count; a refresh sets it
								// to this page's size. E.g. with totalCount 14 and 6 per page: 6,
								// then 12, then 14.
								if (isMoving) {
									dataLength += messageList.length();
								} 
								else {
									dataLength = messageList.length();
								}
								
							}
							messageList = dataObject.optJSONArray("list");
							if (messageList != null && messageList.length() > 0)
							{
								for (int j = 0; j < messageList.length(); j++)
								{
									JSONObject tpl = MessageDetail(j);
									tplList.add(tpl);
									msgIndex++;
								}
								// msgIndex and dataLength match when every counted row was built,
								// and only then is the new list pushed to the adapter on the main
								// thread.
								if (msgIndex == dataLength)
								{
									handler.post(new Runnable() {
										@Override
										public void run() {
											collectListViewAdapter.setData(tplList);
											collectListViewAdapter.notifyDataSetChanged();
										}
									});
								}
								if (isRefresh) {
									handler.sendEmptyMessage(HEADERREFRESH);
									isRefresh = false;
								}
								if (isMoving) {
									Message msg = new Message();
									// Reaching totalCount sends BOTREENDFRESH so the footer shows
									// the end. In the 14-row example, page 2 (dataLength 12) sends
									// BOTREFRESH and page 3 (14) sends BOTREENDFRESH.
									if (dataLength >= totalCount)
										msg.what = BOTREENDFRESH;
									else
										msg.what = BOTREFRESH;
									handler.sendMessage(msg);
									isMoving = false;
								}
								
								// Sets load-more from the final count: equal means the last page
								// is in, fewer keeps load-more on, and more than the total turns
								// it off.
								if (dataLength == totalCount)
								{
									mSwipeRefreshHelper.loadMoreComplete(false);
								} else if (dataLength < totalCount)
									mSwipeRefreshHelper.setLoadMoreEnable(true);
								else
								{
									mSwipeRefreshHelper.setLoadMoreEnable(false);
									mSwipeRefreshHelper.loadMoreComplete(false);
								}
							}
							else
							{
								// An empty page still pushes tplList, so after a refresh cleared
								// it the list shows empty rather than the old rows.
								handler.post(new Runnable() {
									@Override
									public void run() {
										collectListViewAdapter.setData(tplList);
										collectListViewAdapter.notifyDataSetChanged();
									}
								});
								if (isRefresh) {
									handler.sendEmptyMessage(HEADERREFRESH);
									isRefresh = false;
								}
							}
						}
						
					}
				}
				catch (JSONException e)
				{
					// A malformed response is handled like a failed request, undoing the pending
					// refresh or page step.
					e.printStackTrace();
					stopLoadMore(msgIndex,dataLength);
				}
			}
		};
	}

	private JSONObject MessageDetail(int position) throws JSONException {
		JSONObject tpl = new JSONObject();
		// Reads the item from the page array just received, so it must be called while messageList
		// still holds this response.
		JSONObject object = messageList.optJSONObject(position);
	
		String materialId = object.optString("materialId");
		String id = object.optString("id");
		String message_pic = "";
		// The picture URL is the "big" entry of the material path map, or empty when no map comes
		// back.
		Map<String, String> pic_map = Common.getMaterialPath(1, materialId);
		if(pic_map != null){
			message_pic = pic_map.get("big");
		}
		String msgContext = htmltoStr(object.optString("instruction"));
		// Text from the first "{" on is dropped, e.g. "Nice day{...}" keeps "Nice day".
		if (msgContext.indexOf("{") >= 0) {
			msgContext = "" + msgContext.substring(0, msgContext.indexOf("{"));
		}
		
		// opusCreateTime is taken as epoch milliseconds after trimming, and shown only as
		// year/month/day.
		String datetime = longToMM_dd_HHmm(Long.parseLong(Common.trim(object.optString("opusCreateTime"))));
		int width = object.optInt("width");
		int height = object.optInt("height");
		
		tpl.put("messagePic", message_pic);
		tpl.put("msgContext", msgContext);
		tpl.put("datetime", datetime);
		// Width and height are kept so the row can size its image; optInt gives 0 when either is
		// absent.
		tpl.put("width", width);
		tpl.put("height", height);
		tpl.put("collectionId", id);
		tpl.put("materialId", materialId);
		tpl.put("msgId", object.optString("msgId"));
		// Every row of this list is a collected image, which the pager shows as "1".
		tpl.put("hasCollected", "1");
		return tpl;
	}
	
	private Callback getCollectListErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError volleyError) {
				// A network failure shows a toast and then rolls back the refresh or page step in
				// the same way as a bad response.
				UI.showToast(MyCollectListActivity.this,"数据访问异常，请稍候重试");
				UI.clear();
				stopLoadMore(msgIndex,dataLength);
			}
		};
	}

	/**
	 * Undoes the request that was in flight. The parameters shadow the fields of the same names
	 * and receive their current values.
	 */
	private void stopLoadMore(int msgIndex,int dataLength) {
		// A failed refresh keeps the old rows and only ends the pull animation.
		if(isRefresh){
			pageNum = 1;
			isRefresh = false;
			handler.post(new Runnable() {
				@Override
				public void run() {
					mSwipeRefreshHelper.refreshComplete();
				}
			});
		}
		else if(isMoving){
			// pageNum always steps back so the same page is requested again, and it never goes
			// below 1. Rows are only dropped when some are counted but not all have been built.
			isMoving = false;
			handler.sendEmptyMessage(BOTREFRESH);
			pageNum--;
			if(pageNum == 0)
				pageNum = 1;
			if(msgIndex > 0 && msgIndex < dataLength){
				if(messageList.length() > 0 && tplList.size() > 0){
					// Drops the last page's rows from tplList. E.g. dataLength 12 with a 6-row
					// page gives removeBegin 6, so indexes 11 down to 6 go and the first page
					// stays.
					int removeBegin = dataLength - messageList.length();
					for(int i = tplList.size()- 1;i >= removeBegin;i--){
						tplList.remove(i);
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.setting_collect_navleft:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows a private copy of the rows; each row is one JSONObject built by MessageDetail.
	 */
	private class CollectListViewAdapter extends BaseAdapter 
	{
		private List<JSONObject> dataList = new ArrayList<JSONObject>();
		
		/**
		 * Copies the given list, so later changes to the caller's list are not shown until the
		 * next call.
		 */
		public void setData(List<JSONObject> data) {
			dataList.clear();
			dataList.addAll(data);
		}
		
		@Override
		public int getCount() {
			return dataList.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			com.cyterex.kindergartenParents.myres.setting.MyCollectListActivity.CollectListViewAdapter.ViewHolder holder;
			// Rows are inflated once and reused through the tag holder; every field is set again
			// below, because a recycled view still carries the previous row's values.
			if (convertView == null) {
				holder = new com.cyterex.kindergartenParents.myres.setting.MyCollectListActivity.CollectListViewAdapter.ViewHolder();
				convertView = LayoutInflater.from(MyCollectListActivity.this).inflate(
						R.layout.setting_collect_item, null);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_collect_time);
				holder.tv_content = (TextView) convertView.findViewById(R.id.tv_collect_content);
				holder.iv_pic = (ImageView) convertView.findViewById(R.id.iv_collect_img);
				holder.ral_colllect_cancel = (RelativeLayout) convertView.findViewById(R.id.ral_colllect_cancel);
				holder.ral_content = (RelativeLayout) convertView.findViewById(R.id.ral_content);
				holder.tv_cancel = (TextView) convertView.findViewById(R.id.tv_collect_cancel);
				convertView.setTag(holder);
			}
			else{
				holder = (com.cyterex.kindergartenParents.myres.setting.MyCollectListActivity.CollectListViewAdapter.ViewHolder) convertView.getTag();
			}
			String msgContext = dataList.get(position).optString("msgContext");
			holder.tv_time.setText(dataList.get(position).optString("datetime"));
			// The text block is hidden when the trimmed text is empty.
			if(!Common.trim(msgContext).equals("")){
				holder.ral_content.setVisibility(View.VISIBLE);
				holder.tv_content.setText(dataList.get(position).optString("msgContext"));
			}
			else{
				holder.ral_content.setVisibility(View.GONE);
			}
			if(dataList.get(position).has("width")){
				
				// ratio is height over width as floats. A width of 0 with a positive height gives
				// Infinity, which the 1.4 cap below turns into 1.4.
				float ratio =  (float) dataList.get(position).optInt("height")/(float) dataList.get(position).optInt("width");
				LogUtil.Log_E("123", "----"+ratio);
				float configWidth = -1;
				float configHeigt = -1;
				// Wider than tall: full width, with the height scaled from the screen width minus
				// 20dp. E.g. a 1080px screen, 60px for 20dp and ratio 0.5 give 510px.
				if(ratio < 1){
					RelativeLayout.LayoutParams imgLayoutParams=(RelativeLayout.LayoutParams) holder.iv_pic.getLayoutParams();
					imgLayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
					configHeigt = (int)((MainActivity.screenWidth-Common.dp2px(20))*ratio);
					imgLayoutParams.height = (int) configHeigt;
					holder.iv_pic.setLayoutParams(imgLayoutParams);
				}
				else{
					// Square or taller: a fixed 220dp width, with the height 220dp times the ratio
					// capped at 1.4, so at most 308dp.
					float maxRatio = (float) 1.4;
					if(ratio > maxRatio)
						ratio = maxRatio;
					RelativeLayout.LayoutParams imgLayoutParams=(RelativeLayout.LayoutParams) holder.iv_pic.getLayoutParams();
					configWidth = Common.dp2px(220);
					configHeigt = Common.dp2px(220*ratio);
					imgLayoutParams.width = (int) configWidth;
					imgLayoutParams.height = (int) configHeigt;
					holder.iv_pic.setLayoutParams(imgLayoutParams);
				}
				
			}
			ImageLoaderUtils.getInstance().loadImageFromUrl(mContext,dataList.get(position).optString("messagePic"),holder.iv_pic);	
			// Opens the pager on this one image, with index 0, from set to 1 and a one-item
			// collection built from the row.
			holder.iv_pic.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) { 
					ArrayList<String> item_objects= new ArrayList<String>();
					item_objects.add(dataList.get(position).optString("messagePic"));
					imageBrower(0,position,item_objects,setSingleImg(dataList.get(position)),1);
				} 
			}); 
			holder.ral_colllect_cancel.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) { 
					UI.ConfirmOptions options = new UI.ConfirmOptions();
					options.content = "是否取消收藏?";
					// Only the yes button sends the delete; the row position bound here goes to
					// the success callback so it knows which row to drop.
					options.btnYesClick = new Callback() {
						@Override
						public void run() {
							try
							{
								Map<String,String> map = new HashMap<String,String>();
								map.put("collectionId", dataList.get(position).optString("collectionId"));
								map.put("materialId", dataList.get(position).optString("materialId"));
								MessageCGI.deleteCollect(map, deletecollectionSuccessListener(position), deletecollectionErrorListener());
								
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
							// The dialog is closed even if building or sending the request throws.
							UI.closeConfirm();
					}};
					UI.showConfirm(options);
						
					
				} 
			}); 
			return convertView;
		}
		class ViewHolder {
			public TextView tv_time;
			public TextView tv_content;
			public ImageView iv_pic;
			public RelativeLayout ral_colllect_cancel,ral_content;
			public TextView tv_cancel;
		}
	}
	
	/**
	 * Passes the image URLs, starting index, row position, source code and collection records to
	 * ImagePagerActivity as intent extras.
	 */
	public void imageBrower(int position,int item_position,ArrayList<String> urls,ArrayList<Collection> collection,int from) {
		Intent intent = new Intent(this, ImagePagerActivity.class);
		intent.putExtra("image_urls", urls);
		intent.putExtra("image_index", position);
		intent.putExtra("item_position", item_position);
		intent.putExtra("from",from);
		intent.putParcelableArrayListExtra("image_collection",collection);
		startActivity(intent);
	}
	private ArrayList<Collection> setSingleImg(JSONObject res) {
		ArrayList<Collection> imageCollections = new ArrayList<Collection>();
		String msgId = res.optString("msgId");
		String materialId = res.optString("materialId");
		String hasCollected = res.optString("hasCollected");
		String collectionId = res.optString("collectionId");
		// Wraps the row's ids and collected flag in a single Collection; the first and fourth
		// arguments are left empty.
		imageCollections.add(new Collection("",hasCollected,msgId,"",materialId,collectionId));
		return imageCollections;
	}
	
	private Callback deletecollectionSuccessListener(final int position) {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject jsonObject) {
				try {
					if(jsonObject.getString("errCode").equals("0")){
						// The removal and view changes are posted through a new Handler bound to
						// the calling thread's looper.
						Handler handler = new Handler();
						handler.post(new Runnable() {
							@Override
							public void run() {
							UI.showToast(MyCollectListActivity.this,"取消收藏成功");
							// Removes by the position captured when the row was bound, so tplList
							// must not have changed order since then. When the last row goes, the
							// empty view replaces the list and the adapter is left unchanged.
							tplList.remove(position);
							if(tplList.size() < 1){
								ral_collectlist_no_data.setVisibility(View.VISIBLE);
								swipeToLoadLayout.setVisibility(View.GONE);
							}
							else{
								collectListViewAdapter.setData(tplList);
								collectListViewAdapter.notifyDataSetChanged();
							}
							}
						});
						
					}
					else{
						UI.showToast(MyCollectListActivity.this,"取消收藏失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	private Callback deletecollectionErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError volleyError) {
				// A failed delete request only shows a toast; the row stays.
				UI.showToast(MyCollectListActivity.this,"取消收藏失败");
			}
		};
	}
	
	/**
	 * Turns a few HTML entities back into characters and strips comment markers, e.g. "&lt;b&gt;"
	 * becomes "<b>"; other entities are left as they are.
	 */
	public String htmltoStr(String input) {  
        if (input == null)  
            return "";  
        // "&amp;" is decoded last, so an escaped entity such as "&amp;lt;" stays "&lt;".
        String output = input.replace("&quot;", "\"");  
        // Double "&nbsp;" must become a tab before single ones turn into spaces. Otherwise no tab
        // would ever be produced.
        output = output.replace("&nbsp;&nbsp;", "\t");
        output = output.replace("&nbsp;", " ");  
        output = output.replace("&lt;", "<");  
        output = output.replaceAll("&gt;", ">");  
        // Only the markers are removed; the text between them stays.
        output = output.replace("<!--", "");  
        output = output.replace("-->", "");  
        output = output.replaceAll("&amp;", "&");
        return output;  
    }
	
	public String longToMM_dd_HHmm(long time) {
		// Formats the milliseconds in the default time zone as year/month/day with slashes; a new
		// formatter is made on each call.
		return (new SimpleDateFormat("yyyy/MM/dd")).format(new java.util.Date(time));
	}
	
	
}
