/*
 * Lets a parent follow a teacher by invite code, either typed in or read from a scanned QR code.
 * The finish button sends the trimmed code through UserCGI.addInterestByCode; when errCode is "0"
 * it sets the fans fragments' refresh flags, opens MyConcernActivity and finishes. The scan button
 * opens MipcaActivityCapture, whose result comes back through the "MipCapture" shared preferences
 * that onResume checks and then hands to setInternet. onResume also reads a stored "addConcern"
 * value of the form id&@@&name, queries related teachers and shows them in AddConcernPopuwindow.
 * Each request shows the loading indicator, and its listeners close it.
 */
package com.cyterex.kindergartenParents.myres.addconcern;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.addconcern.codescan.MipcaActivityCapture;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.StringUtils;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;
import com.cyterex.kindergartenParents.myres.myconcern.MyFansParentFragment;
import com.cyterex.kindergartenParents.myres.myconcern.MyFansTeacherFragment;
import com.cyterex.kindergartenParents.myres.myconcern.RecordTeacherBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * Class: AddConcernByCodoActivity 
 * Description: 通过邀请码加关注
 *
 */
public class AddConcernByCodoActivity extends Activity implements View.OnClickListener{

	/**
	 * Holds the code sent by addInterestByCode; it is also the anchor view for the teacher popup.
	 */
	private EditText inviteCode;
	/**
	 * Created on the first query and cleared on later ones; filled by the success listener and
	 * passed to the popup.
	 */
	private List<RecordTeacherBean> teacherBeanList;
	/**
	 * Set from the text after the separator in the stored "addConcern" value.
	 */
	private String targetName;//保存老师的名字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉标题栏

		setContentView(R.layout.addconcern_template_add_concern_by_code);

		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(Application.getContext().getSharedPreferences("MipCapture",Context.MODE_PRIVATE)
				.getBoolean("flag", false)){
			// A true "flag" means the scanner has stored a new result under "resultString".
			setInternet(Application.getContext().getSharedPreferences("MipCapture",Context.MODE_PRIVATE).getString("resultString", ""));
			// Resetting the flag after use keeps the same scan from being processed again on the
			// next resume.
			Application.getContext().getSharedPreferences("MipCapture",Context.MODE_PRIVATE).edit().putBoolean("flag", false).commit();
		}
		
		// The launch intent stays the same, so this runs on every resume while the extra is true,
		// including on returning from the scanner.
		if(getIntent().hasExtra("openAddConcernPopupWindow") && getIntent().getBooleanExtra("openAddConcernPopupWindow", false)){
			if(User.isCustomExist("addConcern", "-1")){
				try{
					String tar = User.getCustom("addConcern", "-1");
					LogUtil.Log_I("addCorn", "tar:"+tar);
					// Example: "42&@@&name" splits into ["42", "name"] and queries id "42". With
					// nothing after the separator, split drops the trailing empty string, strs[1]
					// throws, and the catch below ends the step.
					if(tar.contains("&@@&") && !tar.equals("-1")){
						String[] strs = tar.split("&@@&");
						if(strs[0].equals("") || strs[0] == null || strs[0].isEmpty()){
							return;
						}
						targetName = strs[1];
						LogUtil.Log_I("addCorn", "strs[0]:"+strs[0]);
						querySameInterest(strs[0]);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	
	}

	@Override
	protected void onPause(){
		super.onPause();
	}

	/**
	 * 初始化控件
	 */
	private void initView(){
		inviteCode = (EditText) findViewById(R.id.addconcern_id_inviteCode);

		findViewById(R.id.addconcern_id_nativRight).setOnClickListener(this);//定位扫描页面
		findViewById(R.id.addconcern_id_navleft).setOnClickListener(this);//返回上次页面
		findViewById(R.id.addconcern_id_finishBtn).setOnClickListener(this);//通过邀请码加关注
	}

	/**
	 * 获取老师的名字
	 */
	private void querySameInterest(String id){

		// Clearing stops a repeated query from appending duplicate teachers.
		if(teacherBeanList == null)teacherBeanList = new ArrayList<RecordTeacherBean>();
		else teacherBeanList.clear();

		Map<String, String> param = new HashMap<String, String>();
		param.put("targetId", id);
		param.put("pageNum", "1");
		// Page 1 with size 2000 fetches the list in a single request.
		param.put("pageSize", "2000");
		UserCGI.querySameInterest(param, querySameInterestSuccessListener(), querySameInterestErrorListener());
		UI.showLoading(AddConcernByCodoActivity.this);
	}

	private Callback querySameInterestSuccessListener() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject jsonObject) {
				try {
					// A non-zero errCode leaves the list empty, and the posted task then shows
					// nothing.
					if("0".equals(jsonObject.getString("errCode"))){
						JSONObject dataObject = jsonObject.getJSONObject("data");
						JSONArray jsonArray = dataObject.getJSONArray("list");

						String targetId;
						String duty;
						String name;
						String imageId;
						String path;
						Map<String, String> pathMap;

						RecordTeacherBean bean;

						for(int i = 0; i<jsonArray.length(); i++){
							dataObject = jsonArray.getJSONObject(i);
							targetId = dataObject.getString("targetId");
							duty = dataObject.getString("duty");
							name = dataObject.getString("targetName");
							imageId = dataObject.getString("imageId");

							path = "";

							// When no path map comes back, the picture path stays "".
							pathMap = Common.getMaterialPath(1, imageId);
							if(pathMap != null)path = pathMap.get("small");

							bean = new RecordTeacherBean();
							// Name and duty are joined with no separator, e.g. "A" + "B" gives
							// "AB".
							bean.setTeacherName(name+duty);
							bean.setTeacherPic(path);
							bean.setTeacherId(targetId);

							teacherBeanList.add(bean);
						}
					}

					// A Handler made with no arguments uses the current thread's looper, so the
					// popup appears in a later message, after the finally block below has closed
					// the loading indicator.
					Handler handler = new Handler();
					handler.post(new Runnable() {

						@Override
						public void run() {
							try{
								// An empty result, from an error code or an empty list, shows no
								// popup.
								if(teacherBeanList.size() <= 0)return;

								AddConcernPopuwindow addConcernPopupWindow = new AddConcernPopuwindow(AddConcernByCodoActivity.this, AddConcernByCodoActivity.this, teacherBeanList);
								addConcernPopupWindow.showAtLocation(inviteCode, Gravity.CENTER, 0, 0);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					// Runs on success and on a JSON parse failure, so the indicator never stays
					// open after a reply.
					UI.closeLoading();
				}
			}
		};
	}

	private Callback querySameInterestErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError volleyError) {
				UI.showToast(AddConcernByCodoActivity.this, "数据访问异常，请稍候重试");
				UI.closeLoading();
			}
		};
	}

	/**
	 * 
	 * Title: locationScanningPage 
	 * Description: 定位扫描页面
	 * @param v
	 */
	private void locationScanningPage(View v){
		Intent intent = new Intent();
		intent.setClass(this, MipcaActivityCapture.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // 如果这个Activity在当前任务栈存在，则把它上面的所有Activity 都结束掉
		AddConcernByCodoActivity.this.startActivity(intent);

	}

	/**
	 * 
	 * Title: addInterestByCode 
	 * Description: 通过邀请码加关注
	 * @param v
	 */
	private void addInterestByCode(View v){
		String code = inviteCode.getText().toString().trim();
		// Empty after trimming gives a toast, and no request is sent.
		if("".equals(code)){
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}

		Map<String, String> param = new HashMap<String, String>();
		param.put("inviteCode", code+"");
		UserCGI.addInterestByCode(param, reqSuccessListener(), reqErrorListener());
		UI.showLoading(AddConcernByCodoActivity.this);
	}

	private Callback reqSuccessListener() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject jsonObject) {
				try {
					if(jsonObject.getString("errCode").equals("0")){

						// These static flags tell the fans fragments to reload when they are next
						// shown.
						MyFansTeacherFragment.isRefresh = true;
						MyFansParentFragment.isRefresh = true;
						// A contribution of 20 or less counts as the first follow, so the reward
						// toast appears.
						if(User.contribution<=20) UI.showToast("第一次关注成功,社区贡献值+20");
						Common.locationActivity(AddConcernByCodoActivity.this, MyConcernActivity.class);
						AddConcernByCodoActivity.this.finish();
					}else{
						// On any other errCode the server's "msg" is shown as is.
						UI.showToast(jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}finally{
					UI.closeLoading();
				}
			}
		};
	}

	private Callback reqErrorListener() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError volleyError) {
				UI.closeLoading();
				UI.showToast(AddConcernByCodoActivity.this, "数据访问异常，请稍候重试");
			}
		};
	}


	/**
	 * 
	 * Title: returnBack 
	 * Description: 返回上次页面
	 * @param v
	 */
	private void returnBack(View v){
		this.finish();
	}

	/**
	 * 
	 * Title: onKeyDown 
	 * Description: 按返回键的时候关闭页面
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen and returns true, so the event goes no further.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * (non-Javadoc)
	 * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 
	 * Title: setInternet 
	 * Description: 解析扫描结果中的邀请码并加关注
	 * @param resultString
	 */
	private void setInternet(String resultString){

		// An empty scan result returns with no toast and no request.
		if(resultString.isEmpty()) return;
		if(resultString.equals("") || StringUtils.isEmpty(resultString)) return;

		String code = null;

		String inviteT = null;

		if(resultString != null){
			// Parses the query string after "?". Example: "host/path?inviteCode=AB12&inviteType=1"
			// gives the parts "inviteCode=AB12" and "inviteType=1"; both keys are 11 characters
			// long, so substring(11) gives "AB12" and "1", which works only when the key starts
			// the part.
			if(resultString.contains("?")){
				String[] str = resultString.split("\\?");
				if(str.length > 1){
					String message = str[1];
					if(message != null){
						String[] strs = message.split("&");
						if(strs.length != 0){
							for(String s : strs){
								if(s.contains("inviteCode="))
									code = s.substring(11);
								if(s.contains("inviteType="))
									inviteT = s.substring(11);
								// Stops scanning parts once both values are found.
								if(StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(inviteT))
									break;
							}
						}
					}
				}
			}
		}

		// Both values must be present, but only the code is used. It is written into the field
		// because addInterestByCode reads it back from there.
		if(StringUtils.isNotEmpty(code) && StringUtils.isNotEmpty(inviteT)){
			inviteCode.setText(code);
			addInterestByCode(null);
		}else{
			Toast.makeText(this, "不能识别二维码", Toast.LENGTH_SHORT).show();
			
		}
	}

	@Override
	public void onClick(View v) {
		// All three buttons share this listener and are told apart by view id.
		switch(v.getId()){
		case R.id.addconcern_id_nativRight://定位扫描页面
			locationScanningPage(v);
			break;
		case R.id.addconcern_id_navleft://返回上次页面
			returnBack(v);
			break;
		case R.id.addconcern_id_finishBtn://通过邀请码加关注
			addInterestByCode(v);
			break;
		}

	}

}
