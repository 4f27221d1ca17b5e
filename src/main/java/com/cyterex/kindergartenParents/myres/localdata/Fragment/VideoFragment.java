/*
 * Lists the device's videos grouped by day for a selection list. onCreateView calls getVideos,
 * which shows a loading dialog and, on a new thread, queries the MediaStore for video file paths,
 * gives each path a shared placeholder bitmap and groups paths under a day label taken from the
 * file's modification time. The groups are sorted newest first with StringComparator and the first
 * group gets a "Camera" entry at its front. A message to mHandler then turns the groups into
 * ImageBean items and builds the GroupAdapter, reading videoPath and maxNum at that moment.
 */
package com.cyterex.kindergartenParents.myres.localdata.Fragment;

import android.app.Fragment;
import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.LogUtil;
import com.cyterex.kindergartenParents.myres.localdata.DateUtil;
import com.cyterex.kindergartenParents.myres.localdata.LoadingDialog;
import com.cyterex.kindergartenParents.myres.localdata.adapter.GroupAdapter;
import com.cyterex.kindergartenParents.myres.localdata.bean.ImageBean;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

public class VideoFragment extends Fragment {

	/**
	 * Maps a day label to video paths. As a LinkedHashMap it iterates in insertion order, so after
	 * getVideos reinserts the sorted entries, subGroupOfImage sees them newest first. The scan
	 * thread fills it and the handler reads it after SCAN_OK.
	 */
	private HashMap<String, List<String>> mGruopMap = new LinkedHashMap<>();
	/**
	 * Maps each path to the bitmap the adapter shows; the scan puts the same decoded placeholder
	 * under every path.
	 */
	private HashMap<String, Bitmap> videoPicture = new HashMap<>();
	private List<ImageBean> list = new ArrayList<>();

	private GroupAdapter adapter;
	private ListView mGroupGridView;
	private static final int SCAN_OK = 1;
	private static final int NO_STORAGE = 2;
	private String videoPath = "";
	/**
	 * Passed to the adapter when it is built; setMaxNum leaves it at 9 when given 0.
	 */
	private int maxNum = 9;
	private LoadingDialog dialog;

	private static final String TAG = "VideoFragment";

	/**
	 * Receives the outcome sent by the scan thread in getVideos; both outcome cases close the
	 * loading dialog.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case SCAN_OK://视频扫描完成
					dialog.hide();
					dialog.dismiss();
					LogUtil.Log_D("VideoScan","视频扫描完成，隐藏进度圈");
					list = subGroupOfImage(mGruopMap);
					LogUtil.Log_D("VideoScan","视频扫描完成，数据处理完成");
                    // After choseDefaultPic sets a path, the adapter also gets that path. It
                    // gets maxNum either way.
                    if (!videoPath.isEmpty()) {
                        adapter = new GroupAdapter(1, Application.getActivity(), videoPicture, list, mGroupGridView, null, videoPath, maxNum);
                    } else {
						LogUtil.Log_D("VideoScan","视频扫描完成，传递集合给适配器");
                        adapter = new GroupAdapter(1, Application.getActivity(), videoPicture, list, mGroupGridView, null, null, maxNum);
                    }
                    mGroupGridView.setAdapter(adapter);
					break;
				case NO_STORAGE:
					dialog.hide();
					dialog.dismiss();
					UI.showToast("暂无视频存储...");
					break;
				// Pushes the current videoPicture map into the already built adapter.
				case 3:
					adapter.setData(videoPicture);
					break;
			}
		}
	};


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = null;
		view = inflater.inflate(R.layout.fragment_collectdata_video_layout, container, false);
		mGroupGridView = (ListView) view.findViewById(R.id.video_listview);
		// Starts a fresh scan each time the view is created; the result arrives later through
		// mHandler.
		getVideos();
		return view;
	}



	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * 通知adapter更新界面
	 */
	public void notifyGroupAdapter(){
		if (adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Asks the media scanner to index each .mp4, .mp3 or .jpg regular file directly inside
	 * DCIM/Camera, without descending into subfolders, so MediaStore queries can return them; the
	 * scan results are only logged.
	 */
	private void scanSdCard(){
		String storagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/DCIM/Camera";
		File dir = new File(storagePath);
		if (dir.exists() && dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				File file = files[i];
				if (file.isFile()) {
					String fileName = file.getName();
					if (fileName.endsWith(".mp4") || fileName.endsWith(".mp3") || fileName.endsWith(".jpg")) {
						String filePath = file.getAbsolutePath();
						MediaScannerConnection.scanFile(Application.getActivity().getApplicationContext(), new String[]{filePath}, null, new MediaScannerConnection.OnScanCompletedListener() {
							@Override
							public void onScanCompleted(String path, Uri uri) {
								LogUtil.Log_I(TAG,"Scanned " + path + ":");
								LogUtil.Log_I(TAG,"-> uri=" + uri);
							}
						});
					}
				}
			}
		}
	}

	/**
	 * 利用ContentProvider扫描手机中所有的视频，按日期分组
	 */
	private void getVideos(){

		// Without mounted external storage this returns before any dialog or thread exists, so no
		// message reaches mHandler.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
			UI.showToast("暂无外部存储");  ;
			return;
		}

		if (getActivity() != null){
			dialog = new LoadingDialog(getActivity());
			dialog.show();
		}
		// Cleared so a repeated scan does not add paths to groups from an earlier one.
		mGruopMap.clear();
		LogUtil.Log_D("Bitmap", "bitmap: start ");
		new Thread(new Runnable() {
			@Override
			public void run() {
				ContentResolver mContentResolver = Application.getActivity().getContentResolver();
				String[] projection = new String[]{MediaStore.Video.Media.DATA};
				// Only the file path column is requested, ordered by title; grouping and sorting
				// by day happen afterwards.
				Cursor videoCursor = mContentResolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
						null, null, MediaStore.Video.Media.TITLE);
				if (videoCursor == null){
					mHandler.sendEmptyMessage(NO_STORAGE);
					return;
				}

				// The column count does not depend on rows, so an empty result still enters here
				// and ends in NO_STORAGE through the entryList size check below.
				if (videoCursor.getColumnCount() > 0) {
					MediaMetadataRetriever media = new MediaMetadataRetriever();
					videoCursor.moveToFirst();
					Bitmap placeholderBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.recommend_no_pic_bg);
					while (!videoCursor.isAfterLast()) {
						String path = videoCursor.getString(videoCursor.getColumnIndex(MediaStore.Video.Media.DATA));
						// Paths that Common.trim reduces to empty get no bitmap and no group.
						if (!"".equals(Common.trim(path))) {
							videoPicture.put(path, placeholderBitmap);
							// For example, a file last modified earlier today is grouped under
							// "今天" (today), one from the previous day under "昨天" (yesterday), and
							// older files under a yyyy-MM-dd string.
							String parentName = longToyyyy_MM_dd(new File(path).lastModified());
							LogUtil.Log_D("Compare","parentName: " + parentName);
							if (!mGruopMap.containsKey(parentName)) {
								List<String> chileList = new ArrayList<String>();
								chileList.add(path);
								mGruopMap.put(parentName, chileList);
							} else {
								mGruopMap.get(parentName).add(path);
							}
						}
						videoCursor.moveToNext();
					}
					try {
						media.release();
					}catch (Exception r){
						r.printStackTrace();
					}
					// The entries are copied out, sorted, and reinserted into the cleared map so
					// its insertion order becomes the sorted order.
					List<Map.Entry<String,List<String>>> entryList= new ArrayList<Map.Entry<String,List<String>>>(mGruopMap.entrySet());
					Collections.sort(entryList, new StringComparator());
					mGruopMap.clear();
					for (int i = 0; i < entryList.size(); i++){
						Map.Entry<String,List<String>> entry = entryList.get(i);
						String Key = entry.getKey();
						List<String> value = entry.getValue();
						LogUtil.Log_D("Compare","key: "+Key);
						// Only the newest group gets "Camera" at index 0; subGroupOfImage then
						// reports, for example, a count of 4 for 3 videos in that group, with
						// "Camera" as its top path.
						if (i == 0){
							value.add(0,"Camera");
						}
						mGruopMap.put(Key,value);
					}

					videoCursor.close();

					// No groups means no playable paths, so the user gets the no-video toast
					// instead of an adapter.
					if (entryList.size() > 0) {
						mHandler.sendEmptyMessage(SCAN_OK);
					} else {
						mHandler.sendEmptyMessage(NO_STORAGE);
					}

				}else {
					mHandler.sendEmptyMessage(NO_STORAGE);
				}

				LogUtil.Log_D("Bitmap", "bitmap: end ");
			}
		}).start();
	}

	/**
	 * Reads a frame at the retriever's default time; any failure is printed and null is returned.
	 */
	public Bitmap getVideoThumbnail(MediaMetadataRetriever media, String filePath) {
		Bitmap bitmap = null;
		try {
			media.setDataSource(filePath);
			bitmap = media.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Builds a mini-kind thumbnail from the video file.
	 */
	public Bitmap createVideoThumbnail(String filePath){
		return ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.MINI_KIND);
	}

	public void setMaxNum(int maxNum){
		if (maxNum != 0){
			this.maxNum = maxNum;
		}
	}

	/**
	 * 组装分好组的图片数据
	 */
	private List<ImageBean> subGroupOfImage(HashMap<String, List<String>> mGruopMap) {
		// Returns null rather than an empty list; SCAN_OK is only sent when at least one group
		// exists.
		if (mGruopMap.size() == 0) {
			return null;
		}
		List<ImageBean> list = new ArrayList<>();

		Iterator<Map.Entry<String, List<String>>> it = mGruopMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, List<String>> entry = it.next();
			ImageBean mImageBean = new ImageBean();
			String key = entry.getKey();
			List<String> value = entry.getValue();
			mImageBean.setFolderName(key);
			mImageBean.setImageCounts(value.size());
			// The group's first path becomes its cover, which for the newest group is the "Camera"
			// entry.
			mImageBean.setTopImagePath(value.get(0));
			mImageBean.setImagePath(value);
			list.add(mImageBean);
		}

		return list;
	}

	public void choseDefaultPic(String videoPath){
		this.videoPath = videoPath;
	}
	/**
	 * Computes local midnight using the raw zone offset, which ignores daylight saving. With an
	 * offset of 28,800,000 and a current time of 100,000,000, the sum 128,800,000 floors to
	 * 86,400,000, and subtracting the offset gives 57,600,000. Times after that are today, and
	 * times in the 24 hours before it are yesterday. A time exactly equal to dayStart falls
	 * through to the formatted date.
	 */
	private String longToyyyy_MM_dd(long time ) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		//显示日期
		long dayStart = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (86400000) * 86400000 - TimeZone.getDefault().getRawOffset();
		if (time >dayStart){
			return "今天";
		}else if (time < dayStart && time > dayStart - 86400000){
			return "昨天";
		}
		Date date = new Date(time);
		return sdf.format(date);
	}

	/**
	 * Turns each label into milliseconds: today and yesterday become a floored current day plus or
	 * minus one hour, and other labels are parsed by DateUtil.convert2long. Returning -1 when the
	 * left value is larger puts later days first.
	 */
	private class StringComparator implements Comparator<Map.Entry<String,List<String>>> {

		@Override
		public int compare(Map.Entry<String, List<String>> lhs, Map.Entry<String, List<String>> rhs) {
			long L1,L2;
			LogUtil.Log_D("Compare","L1 ---------------: "+lhs.getKey());
			LogUtil.Log_D("Compare","L2 ---------------: "+rhs.getKey());
			if (lhs.getKey().equals("今天")){
				L1 = System.currentTimeMillis() / (86400000) * 86400000 - TimeZone.getDefault().getRawOffset() + 3600000;
			}else if (lhs.getKey().equals("昨天")){
				L1 = System.currentTimeMillis() / (86400000) * 86400000 - TimeZone.getDefault().getRawOffset() - 3600000;
			}else {
				L1 = DateUtil.convert2long(lhs.getKey(),"yyyy-MM-dd");
			}
			if (rhs.getKey().equals("今天")){
				L2 = System.currentTimeMillis() / (86400000) * 86400000 - TimeZone.getDefault().getRawOffset() + 3600000;
			}else if (rhs.getKey().equals("昨天")){
				L2 = System.currentTimeMillis() / (86400000) * 86400000 - TimeZone.getDefault().getRawOffset() - 3600000;
			}else {
				L2 = DateUtil.convert2long(rhs.getKey(),"yyyy-MM-dd");
			}
			LogUtil.Log_D("Compare","L1 ---------------: "+ L1);
			LogUtil.Log_D("Compare","L2 ---------------: "+ L2);
			if(L1 > L2){
				LogUtil.Log_D("Compare","-----------------: "+ -1);
				return -1;
			} else if(L1 < L2){
				LogUtil.Log_D("Compare","-----------------: "+ 1);
				return 1;
			}else{
				LogUtil.Log_D("Compare","-----------------: "+ 0);
				return 0;
			}
		}
	}
}
