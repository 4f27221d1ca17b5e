/*
 * Turns ActivityMaterialBean entries into UploadBean tasks and hands them to UploadService.
 * addNewBeanList and uploadSingleMaterial append tasks to taskList, each with a callback that
 * reports the upload outcome to the server through CGIDataFetcher, and then call
 * startUploadMaterial. That method starts and binds UploadService when taskList is not empty. Once
 * connected, the whole taskList goes to the binder's addTasks, the binder is started and the
 * connection is dropped. taskList and updateMaterials grow across calls and are never cleared in
 * this class.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.Messenger;
import android.util.Log;

import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.bean.ActivityMaterialBean;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadMaterialService {

	private static final String TAG = UploadMaterialService.class
			.getSimpleName();

	/**
	 * Leaves context unset, while startUploadMaterial and addNewBeanList use context when they
	 * create tasks or start the service, so those paths need the two-argument constructor.
	 */
	public  UploadMaterialService() {
	}

	private UploadService.UploadBinder mBinder;
	/**
	 * Result of addNewBeanList: the file paths of fromType 1 items and the generated material ids
	 * of new tasks, in list order.
	 */
	private  List<String> updateMaterials = new ArrayList<String>();
	private Activity  context;
	private List<ActivityMaterialBean> meterialList;
	public  List<UploadBean> taskList = new ArrayList<UploadBean>();
	private Messenger rMessenger = null;

	public UploadMaterialService(Activity mContext, List<ActivityMaterialBean> list) {
		this.context = mContext;
		this.meterialList = list;
	}

	public void startUploadMaterial() {
		// Nothing is started or bound while no task is queued.
		if(taskList.size()>0){
			   Intent service = new Intent(context.getApplicationContext(),
					  UploadService.class);
		      context.startService(service);
              // The service is started as well as bound, so it keeps running after the unbind in
              // onServiceConnected. The binding belongs to the application, so a screen that
              // finishes at once does not lose the queued tasks.
              context.getApplicationContext().bindService(service, serConn, Context.BIND_AUTO_CREATE);
         }
	 }

	/**
	 * For entries with fromType 1 path a, fromType 2 path b, fromType 3 path c and fromType 0 path
	 * d, updateMaterials gains a, an id from (b, 0) and an id from (d, 1), and two tasks are
	 * queued; index counts only the tasks created.
	 */
	public List<String> addNewBeanList(final List<ActivityMaterialBean> list){
		 int index=0;
		 for(final ActivityMaterialBean m:list){
			  if(m.getFromType()==1){
				  updateMaterials.add(m.getFilePath());
			  }
			 else{
			  if(m.getFromType()==3){
				  continue;
			  }
			  final UploadBean uploadBean = new UploadBean(m.getFilePath(), m.getType());
			  uploadBean.setIsNeedRetry(true);
			  uploadBean.setUpdateTime(System.currentTimeMillis());
             SharedPreferences sp = UploadMaterialService.this.context
					  .getSharedPreferences("config", Context.MODE_PRIVATE);
	         // The user id from the config preferences, empty if absent, goes into the generated
	         // material id.
	         String userId = sp.getString("userId", "");
			  uploadBean.setMateralId(AppUtil.genrateMaterialId(m.getFilePath(),userId,index));
			  uploadBean.setCompletion(new UploadService.UploadCallBack() {
				  @Override
				  public void onRequestComplete(Boolean isSuccess, final Integer taskIndex, UploadBean bean) {
					  // A successful upload is reported as 2 and a failed one as 1; the reply is
					  // only logged when errCode is "0", and unparsable JSON is printed and
					  // ignored.
					  int uploadStatus = isSuccess ? 2 : 1;
					  CGIDataFetcher.reposrRecordUploadResult(bean.getMateralId(), uploadStatus,
							  new HttpUtils.CallBack() {
								  @Override
								  public void onRequestComplete(String result) {
									  try {
										  JSONObject jsonObj = new JSONObject(result);
										  if (jsonObj.getString("errCode").equals("0")) {
											  LogUtil.Log_I(TAG, "图片上传成功:" + String.valueOf(taskIndex));
										  }
									  } catch (JSONException e) {
										  e.printStackTrace();
									  }
								  }
							  });
				  }
			  });
			  updateMaterials.add(uploadBean.getMateralId());
			     index++;
			     this.taskList.add(uploadBean);
			  }
          }
		 this.startUploadMaterial();
		 return updateMaterials;
	}

	/**
	 * Queues only fromType 2 entries, and all of them share the given materialId;
	 * startUploadMaterial still runs when none match and does nothing if taskList is empty.
	 */
	public  void  uploadSingleMaterial(List<ActivityMaterialBean> meterialList,String materialId) {
			for(ActivityMaterialBean m:meterialList){
				if(m.getFromType()==2){
					final UploadBean uploadBean = new UploadBean(m.getFilePath(), m.getType());
					uploadBean.setIsNeedRetry(true);
					uploadBean.setUpdateTime(System.currentTimeMillis());
					uploadBean.setMateralId(materialId);
				 uploadBean.setCompletion(new UploadService.UploadCallBack() {
					  @Override
					  public void onRequestComplete(Boolean isSuccess, final Integer taskIndex, UploadBean bean) {
						  int uploadStatus = isSuccess ? 2 : 1;
						  CGIDataFetcher.reposrRecordUploadResult(bean.getMateralId(), uploadStatus,
								  new HttpUtils.CallBack() {
									  @Override
									  public void onRequestComplete(String result) {
										  try {
											  JSONObject jsonObj = new JSONObject(result);
											  if (jsonObj.getString("errCode").equals("0")) {
												  Log.i(TAG, "图片上传成功:" + String.valueOf(taskIndex));
											  }
										  } catch (JSONException e) {
											  e.printStackTrace();
										  }
									  }
								  });
					  }
				  });
							taskList.add(uploadBean);
				    }
			   }
				this.startUploadMaterial();
			}

		private ServiceConnection serConn = new ServiceConnection() {
			
			@Override
			public void onServiceDisconnected(ComponentName name) {
				// Only rMessenger is cleared here; mBinder keeps the last binder.
				rMessenger = null;
			}
			
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				// The binder is cast to UploadService.UploadBinder, so this connection works only
				// with the in-process UploadService.
				mBinder=(UploadService.UploadBinder) service;
				// The full taskList is handed over on every connection, including tasks queued by
				// earlier calls.
				mBinder.addTasks(taskList);
			    mBinder.start();
				context.getApplicationContext().unbindService(serConn);
			}
		};


}
