/*
 * Lets the user pick one local audio file as album music. Startup reads the intent extras and
 * requests storage permission. A grant starts a scan of local audio, and a denial shows a dialog
 * that closes the screen. The adapter keeps a single selection through changeSelect. Pressing
 * complete registers the chosen file as a new upload material, then either posts a SubjectEventBus
 * event for the subject editors or saves it to the server and, on success, opens
 * AlbumEditActivity.
 */
package com.cyterex.kindergartenParents.myres.musicselect;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.localdata.UploadMaterialService;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.musicedit.AlbumEditActivity;
import com.cyterex.kindergartenParents.myres.musicselect.listener.MusicLibraryListener;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;
import com.cyterex.kindergartenParents.utils.MPermission;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MusicLibraryActivity extends BaseActivity implements View.OnClickListener
		, MPermission.PermissionListener, MusicLibraryListener {

	private RecyclerView mRecyclerView;

	private MusicLibraryAdapter mAdapter;

	@SuppressWarnings("FieldCanBeLocal")
	private String activityId;
	@SuppressWarnings("FieldCanBeLocal")
	private String fromActivity ="";
	private String albumMusicName;
	/**
	 * Id that UploadMaterialService returns for the newly registered file; it is sent either as
	 * event data or as the server's materialId.
	 */
	private String albumMusicMateralId;

	@Override
	protected int getRootViewResourceId(){
		return R.layout.activity_music_library;
	}

	@Override
	protected void initActivity(Bundle bundle){
		findViewById(R.id.activity_music_library_back).setOnClickListener(this);
		findViewById(R.id.activity_music_library_complete).setOnClickListener(this);

		mRecyclerView = (RecyclerView) findViewById(R.id.activity_music_library_list);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

		mAdapter = new MusicLibraryAdapter(this);
		mRecyclerView.setAdapter(mAdapter);
		// The listener is set before any data arrives, which matters because the adapter hands it
		// to each holder only when that holder is created.
		mAdapter.setMusicLibraryListener(this);

		initData();
	}

	private void initData(){
		Intent intent = getIntent();
		if (null != intent){
			activityId = intent.getStringExtra("activityId");
			// A missing extra makes this null rather than the empty default; saveMusic compares
			// with the literal on the left, so null falls through to the server-save branch.
			fromActivity = intent.getStringExtra("fromActivity");
			albumMusicName = intent.getStringExtra("albumMusicName");
		}

		loadNativeMusic();
	}

	/** 加载本地音乐列表 */
	@TargetApi(Build.VERSION_CODES.M)
	public void loadNativeMusic(){
		// Request code 100; results return through onRequestPermissionsResult, which hands them to
		// MPermission with this activity as the PermissionListener.
		MPermission.requestPermission(this, this, 100
				, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode
			, @NonNull String[] permissions, @NonNull int[] grantResults){
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		MPermission.onRequetPermissionResult(requestCode, permissions, grantResults, this);
	}

	@Override
	public void onPermissionGrant(int requestCode, List<String> perms){
		getLocalAudio();
	}

	@Override
	public void onPermissionExplain(int requestCode, List<String> perms){
	}

	@Override
	public void onPermissionDenied(int requestCode, List<String> perms
			, List<String> permanentlyDenied){
		// Without storage access the list cannot be filled, so confirming the dialog closes both
		// the dialog and the activity.
		UI.ConfirmOptions options = new UI.ConfirmOptions();
		options.content = "查询本地音乐需要赋予访问存储的权限，不开启将无法访问！";
		options.btnNoText = "";
		options.btnYesClick = new Callback(){
			@Override
			public void run(){
				UI.closeConfirm();
				finish();
			}
		};

		UI.showConfirm(options);
	}

	/**
	 * 异步执行扫描本地音乐
	 */
	public void getLocalAudio(){
		// With no mounted external storage the scan is skipped and the list stays empty, since
		// getItemCount returns 0 while the adapter has no data.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			UI.showToast(this, "暂无外部存储");
			return;
		}

		SearchNativeMusicAsync asyncTask = new SearchNativeMusicAsync(this, mAdapter);
		asyncTask.execute();
	}

	private void saveMusic(){
		final UploadBean bean = mAdapter.getSelect();
		// getSelect returns null when no row is selected.
		if (null == bean){
			UI.showToast(this, "请选择一个音频");
			return;
		}

		List<ActivityMaterialBean> materialBeans = new ArrayList<>();

		ActivityMaterialBean newBean = new ActivityMaterialBean();
		newBean.setFilePath(bean.getFilePath());
		newBean.setFromType(2);
		newBean.setType(3);

		materialBeans.add(newBean);

		UploadMaterialService service = new UploadMaterialService(this, materialBeans);
		// Only one bean was added, so the first returned id belongs to the chosen file; the raw
		// List element is cast to String.
		List ids = service.addNewBeanList(materialBeans);
		albumMusicMateralId = (String) ids.get(0);
		// SubjectEditActivity maps to Target.SUBJECT_EDIT and SubjectInfoEditActivity to
		// SUBJECT_EDIT_INFO; any other caller, including a null fromActivity, saves through
		// MusicCGI instead.
		if("SubjectInfoEditActivity".equals(fromActivity) || "SubjectEditActivity".equals(fromActivity)){
			SubjectEventBus.Target target = "SubjectEditActivity".equals(fromActivity) ? SubjectEventBus.Target.SUBJECT_EDIT:SubjectEventBus.Target.SUBJECT_EDIT_INFO;
			SubjectEventBus mbus = new SubjectEventBus(SubjectEventBus.Type.EDIT_MUSIC, target);
			mbus.setData("musicName", mAdapter.getSelect().getMateralId()).setData("musicMaterialId",albumMusicMateralId);
			EventBus.getDefault().post(mbus);
			finish();
		}else{
			// The loading indicator shown here is closed by both the success and the error
			// callback.
			showLoading();
			Map<String, String> params = new HashMap<>();
			params.put("activityId", activityId);
			params.put("materialId", albumMusicMateralId);
			MusicCGI.saveAlbumMusic(params, requestSuccess(), requestError());
		}

		materialBeans.clear();
	}

	private Callback requestSuccess(){
		return new Callback<JSONObject>(){
			@Override
			public void run(JSONObject jsonObject){
				try{
					// A missing errCode defaults to -1 and counts as failure; throwing sends every
					// nonzero code to the same toast, and the finally block closes loading on both
					// paths.
					int errCode = jsonObject.optInt("errCode", -1);
					if (0 != errCode){
						throw new Exception();
					}

					//跳转到相册添加的页面
					Bundle bundle = new Bundle();
					// Tells AlbumEditActivity that it was opened from music selection.
					bundle.putString("fromActivity", "MusicSelectActivity");
					Common.locationActivity(MusicLibraryActivity.this, AlbumEditActivity.class, bundle);
					finish();
				} catch (Exception e){
					UI.showToast(MusicLibraryActivity.this, "音乐保存失败");
				} finally {
					closeLoading();
				}
			}
		};
	}

	private Callback requestError(){
		return new Callback<VolleyError>(){
			@Override
			public void run(VolleyError volleyError){
				UI.showToast(MusicLibraryActivity.this, "上传失败");
				closeLoading();
			}
		};
	}

	@Override
	public void onClick(View v){
		switch (v.getId()){
			case R.id.activity_music_library_back:
				finish();
				break;
			case R.id.activity_music_library_complete:
				saveMusic();
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		// Only the first event of a held back key finishes the activity; returning true consumes
		// it.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void changeSelect(UploadBean bean){
		// Keeps a single selection by clearing and refreshing the previous row before marking the
		// new one. Tapping the row that is already selected clears it and then sets it again, so
		// it ends up selected.
		UploadBean select = mAdapter.getSelect();
		if (null != select){
			select.setSelect(false);
			mAdapter.notifySelect(select);
		}

		bean.setSelect(true);
		mAdapter.notifySelect(bean);
	}
}
