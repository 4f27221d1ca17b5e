/*
 * Collects a title and a content text, posts them as one record of the activity whose id came in
 * the launching intent, and on success opens AlbumEditActivity and closes itself. The complete
 * button checks and URL-encodes the text, and addDetailRecord shows a loading indicator before
 * calling MusicCGI. The success and error callbacks close that indicator on every path. A server
 * errCode of 0 goes through the handler, which starts the next screen with a fromActivity marker.
 */
package com.cyterex.kindergartenParents.myres.musictext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicTextActivity extends Activity implements View.OnClickListener {

	private EditText mTitle;
	private EditText mContent;
	/**
	 * Stays null when the intent carries no activityId extra, and is then put into the request as
	 * null.
	 */
	private String activityId;
	private RelativeLayout mReturn;
	private TextView mComplate;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Asks for the keyboard to be shown as soon as the window opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		setContentView(R.layout.musictext_template_main);
		Common.setStatusBarBackgroundColor(this, R.color.main_color_tabTextActivity);
		initView();
	}

	private void initView() {
		mTitle=(EditText) findViewById(R.id.musictext_id_title);
		mContent=(EditText) findViewById(R.id.musictext_id_content);
		mReturn=(RelativeLayout) findViewById(R.id.musictext_id_cancel); 
		mComplate=(TextView) findViewById(R.id.musictext_id_complate);

		mReturn.setOnClickListener(this);
		mComplate.setOnClickListener(this);
		mTitle.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// This check only shows a toast; nothing here trims the title, so longer titles
				// are still sent.
				if(mTitle.getText().toString().length()>=20){
					UI.showToast(MusicTextActivity.this, "标题最多能输入20个字");
				}
				
			}
		});
		Intent intent=getIntent();
		if(intent.hasExtra("activityId")){
			activityId=intent.getStringExtra("activityId");
		}
    }
	private void setShowSoftInputFromWindow() {
                InputMethodManager inputManager = (InputMethodManager) mTitle
                        .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInputFromInputMethod(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.SHOW_FORCED);
	}
	  /**
     * 功能：拦截返回键
     * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Repeated back events from a held key fall through to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.musictext_id_cancel:
			finish();
			break;
		case R.id.musictext_id_complate:
			String mContents=mContent.getText().toString();
			String mTitles=mTitle.getText().toString();
			// Only the content is required; an empty title is sent as an empty part before the
			// separator.
			if(TextUtils.isEmpty(mContents)){
				UI.showToast(this, "内容不能为空");
			}else{
				try {
					// Title and content travel as one value joined by "(%*)"; e.g. title A and
					// content B become A(%*)B, encoded as A%28%25*%29B. The catch cannot run in
					// practice, since every Java platform supports UTF-8.
					addDetailRecord(URLEncoder.encode(mTitles+"(%*)"+mContents,"UTF-8"));
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			break;
		}
		
	}
	/**
	 * Takes the already encoded text; the loading indicator shown here is closed by each callback
	 * below.
	 */
	private void addDetailRecord(String contents) {
		UI.showLoading(this);
		Map<String, String> params = new HashMap<>();
		params.put("activityId", activityId);
		params.put("detailContent", contents);
		MusicCGI.addActivityDetailRecords(params, UpdataSuccess(), UpdateError());
	}
	private Callback UpdateError() {

		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError error) {
				UI.closeLoading();
				UI.showToast(MusicTextActivity.this,"活动新增失败");
			}
		};
	}
	private Callback UpdataSuccess() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject json) {
				try {
					// A missing errCode, a non-zero one or an unreadable field all count as
					// failure and get the same toast.
					if (json.has("errCode") && 0 == json.getInt("errCode")) {
						handler.sendEmptyMessage(0);

					} else {
						UI.closeLoading();
						UI.showToast(MusicTextActivity.this,"活动新增失败");
					}
				} catch (JSONException e) {
					UI.closeLoading();
					UI.showToast(MusicTextActivity.this,"活动新增失败");
					e.printStackTrace();
				}

			}
		};
	}
	/**
	 * Created while the activity is built on the main thread, so handleMessage runs on the main
	 * looper; only what 0 is handled and other codes are ignored.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					UI.closeLoading();
					Bundle bundle=new Bundle();
					// Tells AlbumEditActivity which screen opened it.
					bundle.putString("fromActivity", "MusicTextActivity");
					Common.locationActivity(MusicTextActivity.this,AlbumEditActivity.class,bundle);
					finish();
					break;
			}
		};
	};
}
