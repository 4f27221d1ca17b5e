/*
 * Edits photo captions and text cards of an album, one per page of a pager, and saves the changes
 * to the server. The item list is the static mArray shared with AlbumEditActivity. Page fragments
 * report edits through the process_ callbacks, which fill photo_text, text_title and text_context.
 * The complete button checks those values, then setPhotoAndTextData sends one update per modified
 * item and counts the requests. A handler counts successes down and, after the last one, returns
 * to AlbumEditActivity through Exchange, which is also reached by the back button and the back
 * key.
 */
package com.cyterex.kindergartenParents.myres.musicphoto;

import static com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity.mArray;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;
import com.cyterex.kindergartenParents.myres.musicedit.DataHelper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicPhotoActivity extends FragmentActivity implements
		View.OnClickListener, MusicPhotoFragment.FragmentInteraction{

	private RelativeLayout mImageView;
	private TextView mComplate;
	private MyViewPager myViewPager;
	/**
	 * position is the page to open, taken from the intent. location follows the page currently
	 * shown and selects the item that the complete button and the photo success path act on.
	 */
	private int position, location;
	private ViewPagerAdapter adapter;
	private String photo_text, text_title, text_context;
	private DataHelper dataHelper = new DataHelper(this);
	private TextView mTextTitle;
	private String materialIds;
	/**
	 * Counts requests sent by the last save that have not yet succeeded; when the handler brings
	 * it to zero, the save is finished.
	 */
	private int pendingRequests;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.musicphoto_layout_activity);
		Common.setStatusBarBackgroundColor(this,
				R.color.main_color_tabTextActivity);
		initView();
	}

	private void initView() {
		mImageView = (RelativeLayout) findViewById(R.id.musicphoto_return);
		mComplate = (TextView) findViewById(R.id.musicphoto_complate);
		myViewPager = (MyViewPager) findViewById(R.id.musicphoto_viewpager);
		mTextTitle = (TextView) findViewById(R.id.musicphoto_toptitle);
		Intent intent = getIntent();
		// Arriving from the album screen also brings materialIds, which the complete button
		// compares with the photo path to tell whether the photo changed. Without any position
		// extra, the pager starts at page 0.
		if (intent.hasExtra("fromActivity")
				&& intent.getStringExtra("fromActivity").equals(
						"ActivityMusicAlbum")) {

			position = intent.getIntExtra("position", 0);
			materialIds = intent.getStringExtra("materialIds");
		} else if (intent.hasExtra("position")) {
			position = intent.getIntExtra("position", 0);
		}
		// With an empty list, no adapter or click listeners are set up, so only the back key
		// leaves the screen.
		if(mArray.size()<=0){
			return; //返回
		}
		location = position;
		adapter = new ViewPagerAdapter(getSupportFragmentManager(), mArray);
		myViewPager.setAdapter(adapter);
		myViewPager.setCurrentItem(position);
		// Only text pages change the title here; once the user changes pages, the listener sets it
		// for both kinds of page.
		if (mArray.get(position).getType() == 2) {
			mTextTitle.setText("编辑文字");
		}

		mImageView.setOnClickListener(this);
		mComplate.setOnClickListener(this);
		myViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				if (mArray.get(position).getType() == 1) {
					mTextTitle.setText("照片描述");
				}else{
					mTextTitle.setText("编辑文字");
				}
				location = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press is handled, so holding back does not reopen the edit
		// screen repeatedly.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Exchange();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		photo_text = null;
		text_title = null;
		text_context = null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.musicphoto_return:
			Exchange();
			break;
		case R.id.musicphoto_complate:
			// A photo item counts as unchanged only when its photo path equals materialIds and its
			// text equals the caption last reported by the fragment.
			if (mArray.get(location).getType() == 1) {
				if (mArray.get(location).getPhotoPath().equals(materialIds)
						&& mArray.get(location).getText().equals(photo_text)) {
					UI.showToast("内容未做更改");
				} else {
					setPhotoAndTextData();
				}
			} else {
				// "+@_@+" marks a field the user cleared; null means it was left untouched
				if (text_title == null && text_context == null) {
					// The checks that follow save when at least one field was edited and no edited
					// field was cleared; each kind of cleared field gets its own message.
					UI.showToast("内容未修改");
				} else if (text_title == "+@_@+"
						&& text_context == null) {
					UI.showToast("标题不能为空");
				} else if (text_title != "+@_@+"
						&& text_context == null) {
					setPhotoAndTextData();
				} else if (text_title == null
						&& text_context == "+@_@+") {
					UI.showToast("内容不能为空");
				} else if (text_title == null) {
					setPhotoAndTextData();
				} else if (text_title == "+@_@+"
						&& text_context != "+@_@+") {
					UI.showToast("标题不能为空");
				} else if (text_title != "+@_@+"
						&& text_context == "+@_@+") {
					UI.showToast("内容不能为空");
				} else if (text_title == "+@_@+"
						&& text_context == "+@_@+") {
					UI.showToast("标题、内容不能为空");
				} else {
					setPhotoAndTextData();
				}
			}
		}
	}

	/**
	 * Reopens the album edit screen with a marker saying where the user came from, then finishes
	 * this screen.
	 */
	private void Exchange() {
		Intent intent = new Intent(this, AlbumEditActivity.class);
		intent.putExtra("fromActivity", "MusicPhotoActivity");
		startActivity(intent);
		finish();
	}
	/**
	 * Sends one request for every item marked modified, not only the current page. Exchange is
	 * called once every request has succeeded.
	 */
	private void setPhotoAndTextData(){
		UI.showLoading(this);
		// Counts only calls that did not throw. If none were sent, the loading dialog is closed
		// here, because no callback will close it.
		pendingRequests = 0;
		for (int i = 0; i < mArray.size(); i++) {
			if (mArray.get(i).isModify() == true
					&& mArray.get(i).getType() == 2) {
				Map<String, String> params = new HashMap<String, String>();
				// Text cards send title and body in one field joined by "(%*)"; for example, title
				// "Trip" and body "Sunny day" become "Trip(%*)Sunny day".
				String detailContent=mArray.get(i).getTitle()
						+ "(%*)" + mArray.get(i).getText();
				params.put("detailId", mArray.get(i).getDetailId());
				params.put("detailContent", detailContent);
				LogUtil.Log_D("afterTextChanged", "提交网络请求的detailContent： "+ detailContent);
				try {
					MusicCGI.updateActivityDetail(params,
							deleteTextSuccess(), deleteError());
					pendingRequests++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (mArray.get(i).isModify() == true
					&& mArray.get(i).getType() == 1) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("detailId", mArray.get(i).getDetailId());
				params.put("detailContent", mArray.get(i).getText());
				// Photo items send the photo path as materialId, together with the photo's height
				// and width.
				params.put("materialId", mArray.get(i).getPhotoPath());
				params.put("height", mArray.get(i).getPhotoHeight());
				params.put("width", mArray.get(i).getPhotoWidth());
				try {
					ActivityCGI.updateActivityDetail(params, deleteSuccess(),
							deleteError());
					pendingRequests++;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if (pendingRequests == 0) {
			UI.closeLoading();
		}
	}
	private Callback<JSONObject> deleteTextSuccess() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject data) {
				try {
					// Code 0 means success and moves the countdown forward through message 1; any
					// other reply closes the loading dialog and reports failure.
					if (data.has("errCode") && data.getInt("errCode") == 0) {
						handler.sendEmptyMessage(1);
					} else {
						UI.closeLoading();
						UI.showToast(MusicPhotoActivity.this, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		};
	}

	private Callback<VolleyError> deleteError() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError data) {
				// A network error closes the loading dialog without changing pendingRequests, so
				// Exchange is not reached.
				UI.closeLoading();
				UI.showToast(MusicPhotoActivity.this, "修改失败");
			}
		};
	}

	private Callback<JSONObject> deleteSuccess() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject data) {
				try {
					// For photo updates, both code 0 and code -1 count as done, through messages 0
					// and 2.
					if (data.has("errCode") && data.getInt("errCode") == 0) {
						handler.sendEmptyMessage(0);
					} else if (data.has("errCode")
							&& data.getInt("errCode") == -1) {
						handler.sendEmptyMessage(2);
					} else {
						UI.closeLoading();
						UI.showToast(MusicPhotoActivity.this, "修改失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// Message 0 first refreshes the stored local path for the current page's image,
				// but only if a row for its URL already exists; the cursor is closed before the
				// countdown.
				Cursor mCursor = dataHelper.select(ImageUtil
						.getURL(mArray.get(location).getPhotoPath()));
				if (mCursor.moveToFirst()) {
					dataHelper.update(ImageUtil.getURL(mArray.get(location)
							.getPhotoPath()), mArray.get(location)
							.getLocalPath());
				}
				mCursor.close();
				// Each success lowers the count; only the last one closes the loading dialog and
				// leaves the screen.
				if (--pendingRequests > 0) {
					break;
				}
				UI.closeLoading();
				Exchange();
				break;
			case 1:
				if (--pendingRequests > 0) {
					break;
				}
				UI.closeLoading();
				Exchange();
				break;
			case 2:
				if (--pendingRequests > 0) {
					break;
				}
				UI.closeLoading();
				Exchange();
				break;
			default:
				break;
			}

		}
	};
	
	@Override
	public void process_photo(String context) {
		// Stores the caption reported by the fragment, which onClick compares with the item's text
		// to decide whether the photo item changed.
		photo_text=context;
	}
	@Override
	public void process_title(String title) {
		// Stores the title last reported by a text page, which onClick reads to choose between
		// saving and showing a warning.
		text_title=title;
	}
	@Override
	public void process_text(String context) {
		text_context=context;
	}


}
