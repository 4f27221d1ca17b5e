/*
 * Lets the user edit a name and a parent identity (duty), prefilled from intent extras, and saves
 * both to the server. The prefilled values stay in realName and duty so that Complete and Back can
 * tell whether anything changed. Complete checks the trimmed fields, then updateHeadName posts
 * them to user/updateUser, and its background callback only sends SAVE_OK or SAVE_NO to handler.
 * On SAVE_OK the handler broadcasts an edit action, caches the new name, reopens MyInfoActivity
 * and finishes. Back, by view or key, finishes at once when nothing changed and otherwise asks for
 * confirmation.
 */
package com.cyterex.kindergartenParents.myres.myinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.utils.BroadCastUtil;
import com.cyterex.kindergartenParents.myres.localdata.HttpRequestUrl;
import com.cyterex.kindergartenParents.myres.localdata.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 编辑个人信息的界面
 */
public class EditMyInfoActivity extends Activity implements View.OnClickListener {
	private RelativeLayout ral_back;
	private TextView tv_complete;//完成
	private EditText edit_child_name;//宝宝姓名
	private EditText edit_parent_identity;//家长身份
	private String realName = "";
	private String duty = "";
	/**
	 * Message codes for handler: SAVE_OK after the server answers errCode "0", SAVE_NO for any
	 * other errCode or unparsable JSON.
	 */
	private final int SAVE_OK = 0;
	private final int SAVE_NO = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_myinfo_main);
		ral_back = (RelativeLayout) findViewById(R.id.ral_editinfo_back);
		tv_complete = (TextView) findViewById(R.id.edit_info_complete);
		edit_child_name = (EditText) findViewById(R.id.edit_info_child_name);
		edit_parent_identity = (EditText) findViewById(R.id.editinfo_parent_identity);
		ral_back.setOnClickListener(this);
		tv_complete.setOnClickListener(this);

		//获取相关昵称信息
		initData();

	}

	/**
	 * 获取相关昵称信息
	 */
	private void initData() {
		// Extras may be absent; then both fields stay empty and realName and duty remain "", which
		// is also what the later change checks compare against.
		Intent intent = getIntent();
		Bundle bundleExtras = intent.getExtras();
		if(bundleExtras != null) {
			realName = Common.trim(bundleExtras.getString("realName"));
			duty = Common.trim(bundleExtras.getString("duty"));

			// When realName contains a non-empty duty, keeps only the part before its first
			// occurrence, e.g. "LilyMother" with duty "Mother" gives "Lily".
			if (duty.length() > 0 && realName.contains(duty))
				realName = realName.substring(0, realName.indexOf(duty));

			edit_child_name.setText(realName);
			edit_parent_identity.setText(duty);
		}

		// Focus plus a selection at the text length puts the cursor after the prefilled name, e.g.
		// after the fourth character of "Lily".
		edit_child_name.requestFocus();

		Editable etext = edit_child_name.getText();
		if(etext instanceof Spannable) {
			Spannable spanText = (Spannable) etext;
			Selection.setSelection(spanText, etext.length());
		}

		//保持软键盘为可见
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.ral_editinfo_back://返回
				returnBack(view);
				break;
			case R.id.edit_info_complete://保存昵称
				// Checks stop at the first hit: empty name, then empty duty, then both unchanged
				// against the originals after trimming, so a typed " Lily " equals a stored "Lily"
				// and sends nothing.
				if(Common.trim(edit_child_name.getText().toString()).equals("")) {
					UI.showToast(this, "姓名不能为空");
					break;
				}
				if(Common.trim(edit_parent_identity.getText().toString()).equals("")) {
					UI.showToast(this, "身份不能为空");
					break;
				}
				if(Common.trim(edit_child_name.getText().toString()).equals(realName) && Common.trim(edit_parent_identity.getText().toString()).equals(duty)) {
					UI.showToast(this, "姓名、身份未做更改");
					break;
				} else {
					updateHeadName();
					break;
				}
		}
	}

	/**
	 * 保存昵称
	 */
	private void updateHeadName() {
		String url = HttpRequestUrl.REQUEST_URL + "user/updateUser?userName=" + User.userName + "&utoken=" + User.utoken;
		// Both values are trimmed and UTF-8 URL-encoded before being appended, so a space becomes
		// "+" and "a b" is sent as "a+b".
		String body = "&realName=" + encodeParam(Common.trim(edit_child_name.getText().toString())) + "&duty=" + encodeParam(Common.trim(edit_parent_identity.getText().toString()));
		try {
			// The callback runs off the UI thread, so it reports only through handler rather than
			// touching views.
			HttpUtils.doPostAsyn(url, body, new HttpUtils.CallBack() {

				@Override
				public void onRequestComplete(String result) {
					if(result != null && !TextUtils.isEmpty(result) && result.contains("errCode")) {
						try {
							JSONObject jsonObject = new JSONObject(result);
							String errCode = jsonObject.getString("errCode");
							if(errCode.equals("0")) {
								handler.sendEmptyMessage(SAVE_OK);
							} else {
								handler.sendEmptyMessage(SAVE_NO);
							}
						} catch (JSONException e) {
							handler.sendEmptyMessage(SAVE_NO);
							e.printStackTrace();
						}
					}
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * UTF-8 is supported on every Java platform, so the fallback that returns the raw value is not
	 * expected to run.
	 */
	private static String encodeParam(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	//用于跟网络交互的handler
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SAVE_OK:
					BroadCastUtil.SendBroadCast(EditMyInfoActivity.this, "com.kindergartenParent.EDITMYINFO");
					// Only the new name is stored, in the "config" preferences and in User; the
					// duty goes to the server only.
					getSharedPreferences("config", MODE_PRIVATE).edit()
							.putString("realName", Common.trim(edit_child_name.getText().toString())).apply();
					User.realName = Common.trim(edit_child_name.getText().toString());

					Common.locationActivity(EditMyInfoActivity.this, MyInfoActivity.class);
					EditMyInfoActivity.this.finish();
					break;
				case SAVE_NO:
					UI.showToast(EditMyInfoActivity.this, "修改失败");
					break;
			}
		}
	};

	/**
	 * 点击退出的响应
	 */
	private void returnBack(View view) {
		// Same unchanged test as Complete: nothing edited finishes at once, anything else needs
		// the user to confirm discarding edits.
		if(Common.trim(edit_child_name.getText().toString()).equals(realName) && Common.trim(edit_parent_identity.getText().toString()).equals(duty)) {
			this.finish();
			return;
		}

		UI.ConfirmOptions options = new UI.ConfirmOptions();
		options.content = "您的编辑内容尚未保存，确定返回";
		options.btnYesClick = new Callback() {
			@Override
			public void run() {
				EditMyInfoActivity.this.finish();
				UI.closeConfirm();
			}
		};
		UI.showConfirm(options);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and routed through returnBack, which ignores its view argument,
		// so null is passed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnBack(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		realName = "";
		duty = "";
	}
}
