/*
 * Lets the user pick one album shape from a server list and save it for an activity. onCreate
 * reads the intent extras, clears the shared selection and requests the list. Each network
 * callback only posts a message code to mHandler, whose handleMessage closes the loading view and
 * updates the screen. A successful fetch fills mShapeList, which the handler hands to a new
 * MusicShapeAdapter. The selection lives in the static MusicShapeAdapter.mSelectedItem, shared
 * with the adapter; tapping complete saves its first entry and, on success, opens
 * AlbumEditActivity and finishes.
 */
package com.cyterex.kindergartenParents.myres.musicshape;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MusicShapeActivity extends Activity implements OnClickListener {

	private ListView mListView;

	private Activity activity;

	private String activityId;
	/**
	 * Shape id used to preselect a row; it stays "1" when the intent has no albumShape extra, and
	 * the adapter parses it as an int.
	 */
	private String albumShapeID = "1";

	private List<TemplateTagBean> mShapeList;

	/**
	 * Message codes posted by the network callbacks and handled in mHandler.
	 */
	private final int SHAPE_OK = 0;
	private final int SHAPE_NO = 1;
	private final int SHAPE_SAVE_OK = 2;
	private final int SHAPE_SAVE_NO = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.musicselect_library);
		
		Common.setStatusBarBackgroundColor(this, R.color.main_color_tabTextActivity);
		activity = this;

		// initView reads activityId from the intent, so it must run before getShapeList sends it.
		initView();
		getShapeList();
	}

	private void initView() {
		// The selection list is static and outlives earlier screens, so it is emptied before a new
		// adapter can fill it.
		MusicShapeAdapter.mSelectedItem.clear();
		mListView = (ListView) findViewById(R.id.musicselect_library_listView);
		RelativeLayout back = (RelativeLayout) findViewById(R.id.musicselect_library_return);
		TextView title = (TextView) findViewById(R.id.musicselect_style_headerdetail);
		title.setText("选择照片样式");
		TextView complete = (TextView) findViewById(R.id.musicselect_library_complete);
		
		Intent intent = getIntent();
		if(intent != null){
			activityId = intent.getStringExtra("activityId");
		}
		if(intent.hasExtra("albumShape")){
			albumShapeID = intent.getStringExtra("albumShape");
		}
		
		back.setOnClickListener(this);
		complete.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityId = null;
		// Cleared again on exit so the static list holds no items from this screen.
		MusicShapeAdapter.mSelectedItem.clear();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.musicselect_library_return:
			this.finish();
			break;
		case R.id.musicselect_library_complete:
			// An empty list means nothing is chosen, which includes the case where the user taps
			// the selected row a second time to clear it.
			if(MusicShapeAdapter.mSelectedItem.size() > 0){
				saveShape();
			} else {
				UI.showToast(activity, "请选择一种形状");
			}
			break;
		}
	}
	
	private void saveShape() {
		
		UI.showLoading(activity);
		
		Map<String , String> map = new HashMap<String , String>();
		map.put("activityId",  activityId);
		// The saved shape id is the first selected item's int tag id turned into a string; onClick
		// has already made sure the list is not empty.
		map.put("albumShape",  MusicShapeAdapter.mSelectedItem.get(0).getTagId() + "" );
		
		MusicCGI.saveAlbumShape(
				map, 
				User.userId, 
				requestSuccess(),requestError());
	}

	private Callback requestError() {
		return new Callback<VolleyError>() {

			@Override
			public void run(VolleyError data) {
				mHandler.sendEmptyMessage(SHAPE_SAVE_NO);
			}
		};
	}

	private Callback requestSuccess() {
		return new Callback<JSONObject>() {

			@Override
			public void run(JSONObject data) {
				try {
					// errCode 0 means the shape was saved; any other code is reported as a failure
					// through the same message as a network error.
					if( data.getInt("errCode") == 0 ){
						mHandler.sendEmptyMessage(SHAPE_SAVE_OK);
					} else {
						mHandler.sendEmptyMessage(SHAPE_SAVE_NO);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press finishes; auto-repeat events go to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * 
	 * 获取相册形状列表
	 * */
	public void getShapeList() {

		// The loading view stays up until mHandler receives SHAPE_OK or SHAPE_NO.
		UI.showLoading(activity);

		Map<String, String> param = new HashMap<String, String>();
		param.put("activityId", activityId);

		MusicCGI.getAlbumShape(
				param, 
				activityDetailSuccessListener(),
				activityDetailErrorListener());

	}

	private Callback activityDetailErrorListener() {
		return new Callback<VolleyError>() {

			@Override
			public void run(VolleyError data) {
				mHandler.sendEmptyMessage(SHAPE_NO);
			}
		};
	}
	
	private Callback activityDetailSuccessListener() {
		return new Callback<JSONObject>() {

			@Override
			public void run(JSONObject data) {
				try {
					// Expects a reply shaped as errCode plus data.list, with each list entry
					// carrying a name and an int id.
					if( data.getInt("errCode") == 0 ){
						
						JSONObject dataObject = data.getJSONObject("data");
						JSONArray jsonArray = dataObject.getJSONArray("list");
						
						// A fresh list on every success. Any JSONException, such as a missing name
						// or id, reports SHAPE_NO and nothing is shown.
						mShapeList = new ArrayList<TemplateTagBean>();

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject object = jsonArray.getJSONObject(i);
							
							TemplateTagBean bean = new TemplateTagBean(
									object.getString("name"), 
									object.getInt("id"));
							mShapeList.add(bean);
						}
						
						mHandler.sendEmptyMessage(SHAPE_OK);
						
					} else {
						mHandler.sendEmptyMessage(SHAPE_NO);
					}
				} catch (JSONException e) {
					mHandler.sendEmptyMessage(SHAPE_NO);
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Created during construction on the main thread, so handleMessage runs there and may touch
	 * views even when a callback posts from another thread.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case SHAPE_OK:
				UI.closeLoading();
				// A new adapter is built on each SHAPE_OK, and it preselects the row whose id
				// equals albumShapeID.
				MusicShapeAdapter shapeAdapter = new MusicShapeAdapter(
						activity, mShapeList, albumShapeID,R.layout.musiclibrary_listview_item);
				mListView.setAdapter(shapeAdapter);
				break;
			case SHAPE_NO:
				UI.closeLoading();
				UI.showToast(activity, Contents.LOAD_FAIL);
				break;
			case SHAPE_SAVE_OK:
				UI.closeLoading();
				// Tells AlbumEditActivity which screen opened it; this screen then closes so that
				// back does not return to it.
				Bundle bundle = new Bundle();
				bundle.putString("fromActivity", "MusicShapeActivity");
				Common.locationActivity(activity, AlbumEditActivity.class, bundle);
				activity.finish();
				break;
			case SHAPE_SAVE_NO:
				UI.closeLoading();
				UI.showToast(activity, "样式保存失败");
				break;
			default:
				break;
			}
		};
	};

}
