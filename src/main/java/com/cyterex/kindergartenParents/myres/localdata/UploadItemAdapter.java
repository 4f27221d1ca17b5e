/*
 * Binds a list of UploadBean items to rows that show a thumbnail and the item's upload state, and
 * turns taps into previews, audio playback or retry requests. getView reuses rows through
 * ViewHolder and draws a thumbnail by type: 1 gets a video thumbnail, 2 an image through
 * ImageLoader, and anything else a placeholder. It then lets ViewHolder.changeStatus set the
 * status views for codes 0 to 4. Taps do nothing until isUploadFinish is true. After that, an
 * uploaded item (status 2) opens a viewer or plays audio, and a failed one (status 3) posts
 * UPLOAD_USER_RETRY to the constructor's handler.
 */
package com.cyterex.kindergartenParents.myres.localdata;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UploadItemAdapter extends BaseAdapter {

	private List<UploadBean> fileList;
	private LayoutInflater mInflater;
	private Context context;
	private Handler mHandler;
	/**
	 * Maps a row position to whether its audio is playing; it is static, so every adapter instance
	 * shares it and its entries outlive any one adapter. Only type 3 positions are written, and a
	 * missing key counts as stopped.
	 */
	public static HashMap<Integer,Boolean> selectStartOrStop=new HashMap<Integer, Boolean>();
	/**
	 * The single player for audio rows; a tap on a stopped audio row releases it and builds a
	 * fresh one.
	 */
	private MediaPlayer mMediaPlayer=new MediaPlayer();
	private AudioManager mAudioManager=null;
	/**
	 * Gates all row taps: while false, onClick returns at once, so no preview, playback or retry
	 * can start.
	 */
	public boolean isUploadFinish = false;

    public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public UploadItemAdapter(Context context, List<UploadBean> list, Handler handler) {
		this.fileList = list;
		this.mInflater = LayoutInflater.from(context);
		this.context = context;
		this.mHandler = handler;
	}

	public int getCount() {
		return fileList.size();
	}

	@Override
	public Object getItem(int position) {
		return fileList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so an id follows the slot, not the item, if fileList
		// changes order.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        String path = fileList.get(position).getFilePath();
		ViewHolder holder = null;

		// A new row is inflated and its views are looked up once; a recycled row takes the cached
		// holder from its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.activity_upload_item, null);
			holder.contentView = (RelativeLayout) convertView.findViewById(R.id.upload_container);
			holder.filePost = (ImageView) convertView.findViewById(R.id.file_post);
			holder.reupload = (ImageView) convertView.findViewById(R.id.reupload);
			holder.successMark = (ImageView) convertView.findViewById(R.id.success_mark);
			holder.uploadStatus = (TextView) convertView.findViewById(R.id.upload_status_text);
            holder.uploadStatusView = convertView.findViewById(R.id.upload_status_view);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (fileList.get(position).getType() == 2) {
			ImageLoader.getInstance(4, ImageLoader.Type.LIFO).loadImage(path, holder.filePost);
		} else if (fileList.get(position).getType() == 1) {
             // videoMark is only looked up for video rows, so on other rows it keeps whatever an
             // earlier bind left, and changeStatus checks it for null.
             holder.videoMark = (ImageView) convertView.findViewById(R.id.video_mark);
			 // Builds a 96 by 96 micro thumbnail from the video file; when none can be made, the
			 // placeholder drawable is decoded instead.
			 Bitmap videoThumbnail = GetThumbnailUtil.getVideoThumbnail(path, 96, 96,
					MediaStore.Images.Thumbnails.MICRO_KIND);
			if (videoThumbnail == null) {
				Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.pictures_no);
				holder.filePost.setImageBitmap(bitmap);
			}else{
				holder.filePost.setImageBitmap(videoThumbnail);
			}
		} else {
			holder.filePost.setImageResource(R.drawable.pictures_no);
		}
		// The position is stored on the holder, which is the view's tag, so the click handler
		// reads the row's current position even after the view was recycled for another item.
		holder.position = position;
        // Default text, replaced by every status case except 2, which hides the status view
        // instead.
        holder.uploadStatus.setText("待上传");
		holder.changeStatus(fileList.get(position).getStatus());
		// A new listener is set on each bind, replacing the one from the row's previous item.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(isUploadFinish == false){
                    return;
                }
				ViewHolder tempHolder = (ViewHolder) v.getTag();
				int position = tempHolder.position;
				UploadBean bean = fileList.get(position);
				if (bean.getStatus() == 2) {
					if (bean.getType() == 1) {
						Uri uri =Uri.fromFile(new File(bean.getFilePath()));
						Intent intent = new Intent(Intent.ACTION_VIEW);
						Log.i("URI:::::::::", uri.toString());
						intent.setDataAndType(uri, "video/mp4");
						context.startActivity(intent);
					} else if (bean.getType() == 2) {
						Intent intent = new Intent(context,
								ImagePagerActivity.class);
						ArrayList<String> list = new ArrayList<String>();
						list.add("file://" + bean.getFilePath());
						intent.putExtra("image_urls", list);
						intent.putExtra("image_index",0);
						context.startActivity(intent);
					} else if (bean.getType() == 3) {
						// Starting playback marks the tapped audio row true and every other audio
						// row false, so at most one row is flagged as playing.
						if(!Boolean.TRUE.equals(selectStartOrStop.get(position))){
							//先将所有设置为停止播放
							for (int i = 0; i < fileList.size(); i++) {
								if(fileList.get(i).getType()==3){
								   if(i==position){
									   selectStartOrStop.put(position, true);
								   }else{
									   selectStartOrStop.put(i, false);
								   }
								}
								}
							Log.i("upload", "[点击音频] mediaPlayer = " + mMediaPlayer);
							if(mMediaPlayer!=null){
								   if(mMediaPlayer.isPlaying()){
								   mMediaPlayer.stop();
								   }
								   mMediaPlayer.release();
								   }
							// The old player is dropped and a new instance is created before a
							// data source is set, since a released MediaPlayer cannot be used
							// again.
							mMediaPlayer=null;
							mMediaPlayer=mMediaPlayer==null?new MediaPlayer():mMediaPlayer;
							try {
								 mMediaPlayer.setDataSource(bean.getFilePath());
								 mAudioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
								 // Preparation runs asynchronously and playback starts in
								 // onPrepared, so the click does not block while the file loads.
								 mMediaPlayer.prepareAsync();
				                  mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
									@Override
									public void onPrepared(MediaPlayer mp) {
										mp.start();
									}
								}); 
							} catch (IllegalArgumentException e) {
								e.printStackTrace();
								// Any failure to set up the source clears this row's flag, so the
								// next tap tries to play again.
								selectStartOrStop.put(position, false);
							} catch (SecurityException e) {
								e.printStackTrace();
								selectStartOrStop.put(position, false);
							} catch (IllegalStateException e) {
								e.printStackTrace();
								selectStartOrStop.put(position, false);
							} catch (IOException e) {
								e.printStackTrace();
								selectStartOrStop.put(position, false);
							}
							}else {
								// Tapping a row already flagged as playing stops the player and
								// clears the flag of every audio row.
								mMediaPlayer.stop();
								for (int i = 0; i < fileList.size(); i++) {
									if (fileList.get(i).getType()==3){
									  if(i==position){
										selectStartOrStop.put(position, false);
									  }else{
										 selectStartOrStop.put(i,false);
									  }
								    }
									 }
								 }
					}
				} else if (bean.getStatus() == 3) {
					// A failed item posts a retry only when shouldTurnRetryFailed is false, which
					// is also the case where changeStatus shows the retry icon; arg1 carries the
					// position so the handler can find the item.
					if(!fileList.get(position).shouldTurnRetryFailed())
					{
					Message msg = new Message();
					msg.what = UploadService.UPLOAD_USER_RETRY;
					msg.arg1 = position;
					mHandler.sendMessage(msg);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches one row's views and its current position; uploadingMark is the view that changeStatus
	 * adds for status 1 and removes on the next call.
	 */
	public class ViewHolder {

		public RelativeLayout contentView;

		public ImageView filePost;

		public ImageView uploadingMark;

		public ImageView videoMark;

		public ImageView reupload;

		public ImageView successMark;
		
		public TextView uploadStatus;

        public View uploadStatusView;

		public int position;

		public void changeStatus(Integer status) {

			// The mark added by an earlier status-1 call is detached first, so repeated binds of a
			// recycled row never stack several marks.
			if (uploadingMark != null) {
				RelativeLayout parent = (RelativeLayout) uploadingMark.getParent();
				if (parent != null) {
					parent.removeView(uploadingMark);
					uploadingMark.setImageDrawable(null);
				}
			}
			// Baseline for every status: the status view is shown, the success mark is hidden, and
			// the retry icon is hidden but still takes up space.
			uploadStatusView.setVisibility(View.VISIBLE);
			successMark.setVisibility(View.GONE);
			reupload.setVisibility(View.INVISIBLE);
			// Codes outside 0 to 4 match no case and keep the baseline views with the text set
			// before the call.
			switch (status) {
			//初始化-----------待上传0
			case 0: {
                uploadStatus.setText("待上传");
				uploadStatus.setVisibility(View.VISIBLE);
                uploadStatusView.setVisibility(View.VISIBLE);
				successMark.setVisibility(View.GONE);
				break;
			}
			//正在上传
			case 1: {
				// Status 1 builds a 50 by 50 view centered in contentView and raises it above the
				// thumbnail; it is kept in uploadingMark so the next changeStatus removes it.
				ImageView newImageView = new ImageView(context);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(50, 50);
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				newImageView.setLayoutParams(params);
				newImageView.setVisibility(View.GONE);
				uploadStatus.setText("正在上传...");
				contentView.addView(newImageView);
				contentView.bringChildToFront(newImageView);

				newImageView.setVisibility(View.VISIBLE);
				reupload.setVisibility(View.INVISIBLE);
				uploadingMark = newImageView;
				break;
			}
			//上传成功------------------------------2
			case 2: {
				// Status 2 hides the status text area and shows the success mark; the video mark
				// is shown only for type 1 items.
				if(uploadingMark != null) {
                    uploadingMark.setVisibility(View.GONE);
                }
                uploadStatusView.setVisibility(View.INVISIBLE);
				successMark.setVisibility(View.VISIBLE);
	            if(videoMark != null) {
                    videoMark.setVisibility(fileList.get(position).getType() == 1 ? View.VISIBLE : View.GONE);
                }
				break;
			}
			//上传失败
			case 3: {
                if(uploadingMark != null) {
                    uploadingMark.setVisibility(View.GONE);
                }
				// Failed items have two looks: with shouldTurnRetryFailed true, only a failure
				// text; otherwise a retry text with the reupload icon visible.
				if (fileList.get(position).shouldTurnRetryFailed()) {
					uploadStatus.setText("上传失败");
				}else{
					uploadStatus.setText("重新上传");
					reupload.setVisibility(View.VISIBLE);
				}
				break;
			}
			//上传取消----------------------------------------------4
			case 4: {
                if(uploadingMark != null){
                    uploadingMark.setVisibility(View.GONE);
                }
				uploadStatus.setText("上传取消");
				break;
			}
			}
	   }
	 }
}
