/*
 * Edits a music album identified by activityId. It loads the album and its detail records from the
 * server, turns each record into an AlbumBean in the shared static mArray, and shows them in a
 * draggable grid under a blurred header image and a cover. Network callbacks post to one Handler,
 * which makes every UI change: what 0 reorders after a drag the server accepted, 1 removes a
 * deleted item, 2 fills the screen after a load, and 3 reports a failed load. Buttons open other
 * editor screens with the activityId, and those screens come back through onNewIntent with a
 * fromActivity extra that triggers getData again. Local copies of images are found through
 * DataHelper, keyed by image URL.
 */
package com.cyterex.kindergartenParents.myres.musicedit;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.ActeditAsynTask;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ImageUtil;
import com.cyterex.kindergartenParents.myres.common.Cache;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.Contents;
import com.cyterex.kindergartenParents.myres.common.FastBlur;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.UI.ConfirmOptions;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.ActivityCGI;
import com.cyterex.kindergartenParents.myres.common.cgi.MusicCGI;
import com.cyterex.kindergartenParents.myres.common.utils.BroadCastUtil;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.ImageLoader;
import com.cyterex.kindergartenParents.myres.localdata.ImageLoader.Type;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.musicalbum.ActivityMusicAlbum;
import com.cyterex.kindergartenParents.myres.musicalbum.AlbumBean;
import com.cyterex.kindergartenParents.myres.musicbase.MusicBaseActivity;
import com.cyterex.kindergartenParents.myres.musicedit.DragGridView.OnChanageListener;
import com.cyterex.kindergartenParents.myres.musicphoto.MusicPhotoActivity;
import com.cyterex.kindergartenParents.myres.musicselect.MusicSelectActivity;
import com.cyterex.kindergartenParents.myres.musicshape.MusicShapeActivity;
import com.cyterex.kindergartenParents.myres.musictemplate.MusicTemplateActivity;
import com.cyterex.kindergartenParents.myres.musictext.MusicTextActivity;
import com.cyterex.kindergartenParents.myres.news.AlbumEditWebViewActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AlbumEditActivity extends Activity implements OnClickListener{
	/**
	 * Static, so it outlives each instance. onCreate clears an existing list instead of replacing
	 * it, so anything holding the same list object sees the reload. getSuccess refills it in the
	 * order the server returns the records.
	 */
	public static ArrayList<AlbumBean> mArray;
	private DragGridView mGridView;
	private AlbumEditGridViewAdapter mGridViewAdapter;
	/**
	 * An empty value means no album is known: onClick ignores clicks, getData sends no request,
	 * and a load the server rejects sets it back to empty.
	 */
	private String activityId="";
	private Activity activity;
	/**
	 * Header fields from the last successful load, assigned in getSuccess and read by the preview,
	 * shape, template and music buttons.
	 */
	private GetAlbumBean AllBean;
	private TextView mCancel,mComplate,mTitle,mAuthor;
	private ImageView mImageView,mAdd,mShape,mTemplate,mMusic,mBackground;
	private RelativeLayout mAddDescription;
	/**
	 * Becomes true after a return from MusicBaseActivity and never goes back to false. While true,
	 * case 2 fetches the header background from the network instead of the local database copy.
	 */
	private Boolean flag=false;
	/**
	 * Taken from the server on each load. When it is 2, cancel just finishes and complete
	 * broadcasts then finishes; for any other value the buttons act as draft and publish, and
	 * complete asks before publishing.
	 */
	private int state=1;
	private ImageView mPreView;
	private String musicAlbumUrl="";
	private DataHelper dataHelper=new DataHelper(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		activity= this;
		setContentView(R.layout.musicedit_template_main);
		initView();
		// Runs after initView has read the intent, so an id saved in the bundle replaces the one
		// from the intent.
		if (savedInstanceState!=null) {
			activityId=savedInstanceState.getString("activityId");
		}
		if (mArray!=null) {
			mArray.clear();
		}else {
			mArray=new ArrayList<AlbumBean>();
		}
		getData();
	}
	//头部背景设置
	private void setImageView(final String url){
		Bitmap cache=(Bitmap) Cache.getCache(url);
		//如果存在Cache中
		if(cache!=null)
			try{
				mBackground.setImageBitmap(cache);
			}catch(OutOfMemoryError eroor){
			}
		else{
			// The task is started with the URL and hands the loaded bitmap to the overridden
			// setImageView. It blurs with radius 20 and caches the result. If blurring throws, the
			// unblurred bitmap is shown and nothing is cached, so the next call downloads again.
			ActeditAsynTask actTask= new ActeditAsynTask(){
				@Override
				public void setImageView(Bitmap bitmap) {
					if (bitmap!=null) {
						try{
							Bitmap bitmap2=FastBlur.doBlur(bitmap, 20, false);
							Cache.setCache(url, bitmap2);
							mBackground.setImageBitmap(bitmap2);
						}catch(Exception e){
							mBackground.setImageBitmap(bitmap);
						}
					}
				}
			};
			actTask.execute(url);
		}
	}
	/**
	 * Source and target grid positions of the last drag. onChange sets them before the server
	 * call, and case 0 uses them once the server confirms.
	 */
	private int change_position1;
	private int change_position2;
	/**
	 * Created as a field initializer, so it binds to the looper of the thread that builds the
	 * activity. Callbacks post here so that views are changed only from that thread.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				if (mArray==null) {
					mGridViewAdapter.notifyDataSetChanged();
					return;
				}
				// Moves the dragged item through adjacent swaps and redraws each slot it passes.
				// Example: from 1 to 4 swaps (1,2), (2,3), (3,4). The item from 1 ends at 4 and
				// items 2 to 4 move left by one. The final updateItem below redraws slot 4.
				if (change_position1<change_position2) {
					for (int i = change_position1; i < change_position2; i++) {
						if (mArray!=null) {
							Collections.swap(mArray, i, i + 1);
							updateItem(i);
						}
					}
				} else if (change_position1 > change_position2) {
					// Moving back swaps downward. Example: from 4 to 1 swaps (4,3), (3,2), (2,1),
					// and each item between moves right by one.
					for (int i = change_position1; i > change_position2; i--) {
						if (mArray!=null) {
							Collections.swap(mArray, i, i - 1);
							updateItem(i);
						}
					}
				}
				updateItem(change_position2);
				break;
			case 1:
				//删除原有的图片数据
				Cursor select = dataHelper.select(ImageUtil.getURL(mArray.get(remove_position).getPhotoPath()));
				if (select.moveToFirst()) {
					dataHelper.delete(ImageUtil.getURL(mArray.get(remove_position).getPhotoPath()));//删除数据库中数据
				}
				select.close();
				
				mArray.remove(remove_position);
				mGridViewAdapter.notifyDataSetChanged();
				break;
			case 2:
				UI.closeLoading();
				// Sets the two button labels to match the state from this load, the same way case
				// 3 does.
				if (state==2) {
					mCancel.setText("返回");
					mComplate.setText("完成");
				} else {
					mCancel.setText("存草稿");
					mComplate.setText("发布");
				}
				Bundle bundle = msg.getData();
				// The GetAlbumBean that getSuccess built, also stored in AllBean.
				final GetAlbumBean albumBean = bundle.getParcelable("data");
				mAuthor.setText(User.userNick);
				mTitle.setText(TextUtils.isEmpty(albumBean.getActivityTitle())?"未命名标题":albumBean.getActivityTitle());
				if (flag) {
					setImageView(ImageUtil.getURL(albumBean.getMaterialId()));
				} else {
					// Column 0 of the row holds a local file path. With inSampleSize 4 the image
					// decodes at a quarter of its width and height, so 1/16 of the pixels, before
					// fastblur with radius 8. On OutOfMemoryError it falls back to the full-size
					// unblurred file, and a second failure is ignored.
					Cursor cursor = dataHelper.select(ImageUtil.getURL(albumBean.getMaterialId()));//从数据库中加载原数据
					if (cursor!=null) {
						if (cursor.moveToFirst()) {
							BitmapFactory.Options mOptions = new BitmapFactory.Options();
							mOptions.inSampleSize = 4;
							try{
								Bitmap bitmap2 = FastBlur.fastblur(AlbumEditActivity.this, BitmapFactory.decodeFile(cursor.getString(0),mOptions), 8);//快速进行毛玻璃设置
								mBackground.setImageBitmap(bitmap2);
							}catch(OutOfMemoryError eroor){
								try{
									mBackground.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(0)));
								}catch(OutOfMemoryError error){
								}catch(Exception e1){								
								}
							}catch(Exception e){
								mBackground.setImageBitmap(BitmapFactory.decodeFile(cursor.getString(0)));
							}
						}else {
							// No local copy exists, so the blurred background is fetched from the
							// server URL.
							setImageView(ImageUtil.getURL(albumBean.getMaterialId()));
						}
					}else {
						setImageView(ImageUtil.getURL(albumBean.getMaterialId()));
					}
					cursor.close();
				}
				//内容     
				if (albumBean.getMusicAlbumPost()!="") {
					if (path==null||path.equals("")) {
						ImageLoaderUtils.getInstance().loadImageFromUrl(AlbumEditActivity.this, ImageUtil.getURL(albumBean.getMusicAlbumPost()), mImageView, R.drawable.recommend_no_pic_bg, R.drawable.album_musicnormal);
					}else {
						Cursor cursor = dataHelper.select(ImageUtil.getURL(albumBean.getMusicAlbumPost()));
						if (cursor!=null) {
							if (cursor.moveToFirst()) {
								ImageLoader.getInstance().loadImage(cursor.getString(0), mImageView);
							}else {
								mImageView.setImageResource(R.drawable.album_musicnormal);
							}
						}else {
							mImageView.setImageResource(R.drawable.album_musicnormal);
						}
						cursor.close();
					}
				}
				// The grid and its listeners are set only when the list has items. The header
				// background is requested again with the first item's photo, so it can replace the
				// material background set above.
				if (mArray.size()>0) {
					try{
						if(mArray.get(0).getPhotoPath()!=null){
							setImageView(ImageUtil.getURL(mArray.get(0).getPhotoPath()));
						}
						//内容
						mGridViewAdapter = new AlbumEditGridViewAdapter(mGridView,activity, mArray, R.layout.musicedit_template_item_view) {
							@Override
							public void delate(String detailId,int position) {
								remove_position=position;
								deleteActivityDetail(detailId);
							}
						};
						mGridView.setAdapter(mGridViewAdapter);
						//内容拖动
						mGridView.setOnChangeListener(new OnChanageListener() {
							@Override
							public void onChange(int from, int to) {
								// The local list is not changed here. The moved item's detailId is
								// sent with the sort value of the item now in the target slot, and
								// case 0 reorders the list only after the server reports success.
								if (from<=mArray.size()&&to<=mArray.size()&&from!=to&&mArray!=null) {
									change_position1=from;change_position2=to;
									dragUpdateSort(mArray.get(from).getDetailId(), mArray.get(to).getSort());//拖拽修改更新
								}
							}
						});
						//内容点击响应
						mGridView.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								// MusicPhotoActivity receives only the grid position of the tapped
								// item.
								if (position>=0&&position<=mGridView.getAdapter().getCount()) {
									Intent mIntent = new Intent(activity, MusicPhotoActivity.class);
									mIntent.putExtra("position", position);
									activity.startActivity(mIntent);
								}
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				break;
			// Closes the loading view started in getData and resets the button labels, the same as
			// on success.
			case 3:
				UI.closeLoading();
				UI.showToast(activity, "数据获取失败");
				if (state==2) {
					mCancel.setText("返回");
					mComplate.setText("完成");
				} else {
					mCancel.setText("存草稿");
					mComplate.setText("发布");
				}
				break;
			default:
				break;
			}
		};
	};
	//刷新单个条目的显示
	private void updateItem(int position) {
        if (mGridView == null) {
            return;
        }
        View view = mGridView.getChildAt(position - mGridView.getFirstVisiblePosition());
        if (view == null) {
            return;
        }
        ImageView cancel = (ImageView)view.findViewById(R.id.musicedit_gridView_item_delect);//删除
        ImageView imageView1 = (ImageView)view.findViewById(R.id.musicedit_gridView_item_photo);//照片
        TextView textView1 = (TextView) view.findViewById(R.id.musicedit_gridView_item_addtext);//文字
        
        TextView textView2 = (TextView) view.findViewById(R.id.musicedit_gridView_item2_photoText);//照片描述
        TextView textView3 = (TextView) view.findViewById(R.id.musicedit_gridView_item2_addtext);
        // Removes any color filter on the photo and delete icon so the redrawn cell shows
        // normally.
        imageView1.setColorFilter(null);
        cancel.setColorFilter(null);
        // Type 1 is a photo: photo and caption are shown, loaded from the local file when one is
        // recorded, else from the server at a fifth of the screen size. Other types are text
        // items, whose subtitle is kept in photoPath and body in text.
        if (mArray.get(position).getType()==1) {
        	textView2.setVisibility(View.INVISIBLE);
        	textView3.setVisibility(View.INVISIBLE);
        	imageView1.setVisibility(View.VISIBLE);
        	textView1.setVisibility(View.VISIBLE);
        	if (mArray.get(position).getLocalPath()==null||TextUtils.isEmpty(mArray.get(position).getLocalPath())) {
				ImageLoaderUtils.getInstance().loadImageFromUrlResize(activity, ImageUtil.getURL(mArray.get(position).getPhotoPath()), imageView1, MainActivity.screenWidth/5, MainActivity.screenHeight/5);
			}else {
				ImageLoader.getInstance(4, Type.LIFO).loadImage(mArray.get(position).getLocalPath(), imageView1);
			}
        	textView1.setText(mArray.get(position).getText());
		}else {
			imageView1.setVisibility(View.INVISIBLE);
			textView1.setVisibility(View.INVISIBLE);
			textView2.setVisibility(View.VISIBLE);
			textView3.setVisibility(View.VISIBLE);
			textView2.setText(mArray.get(position).getPhotoPath());
			textView3.setText(mArray.get(position).getText());
		}
    }
	/**
	 * Asks the server to delete the detail. Only a reply with errCode 0 leads to case 1, which
	 * removes the item locally.
	 */
	private void deleteActivityDetail(String detailId) {
		ActivityCGI.deleteActivityDetail(detailId, deleteSuccess(), deleteError());
	}
	private int remove_position;
	private Callback deleteError() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError err) {
				UI.showToast(activity, "删除活动失败");
			}
		};
	}

	private Callback deleteSuccess() {
		return new Callback<JSONObject>() {
			
			@Override
			public void run(JSONObject obj) {
				try {
					// Success needs errCode both present and equal to 0. Any other reply or a JSON
					// error leaves the list unchanged and shows a toast.
					if (obj.has("errCode")&&obj.getInt("errCode")==0) {
						handler.sendEmptyMessage(1);
					}else {
						UI.showToast(activity, "删除活动失败");
					}
				} catch (JSONException e) {
					UI.showToast(activity, "删除活动失败");
					e.printStackTrace();
				}
			}
		};
	}
	//拖拽更新
	private void dragUpdateSort(String detailId,String sort) {
		Map<String, String> map=new HashMap<String, String>();
		map.put("detailId", detailId);
		map.put("sort", sort);
		MusicCGI.dragUpdateSort(map, UpdataSuccess(), UpdateError());
	}
	private Callback UpdateError() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError err) {
				UI.showToast(activity, "内容更新失败");
			}
		};
	}
	private Callback UpdataSuccess() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject response) {
                try {
                    if(response.has("errCode")&& response.getInt("errCode")==0){
                    	handler.sendEmptyMessage(0);
                    }else{
                    	UI.showToast(activity, "内容更新失败");
                    }
                } catch (JSONException e) {
                	UI.showToast(activity, "内容更新失败");
					e.printStackTrace();
				}
			}
		};
	}
	//初始化
	private void initView() {
		mCancel=(TextView) findViewById(R.id.musicedit_id_cancel);
		mComplate=(TextView) findViewById(R.id.musicedit_id_complete);
		
		mImageView=(ImageView) findViewById(R.id.musicedit_id_cover1);
		mBackground=(ImageView) findViewById(R.id.musicedit_style_headerBar);
		mAddDescription=(RelativeLayout) findViewById(R.id.musicedit_id_Adddesc);
		mTitle=(TextView) findViewById(R.id.musicedit_id_title);
		mAuthor=(TextView) findViewById(R.id.musicedit_id_author);
		
        mGridView = (DragGridView) findViewById(R.id.musicedit_id_gridview);
        mAdd=(ImageView) findViewById(R.id.musicedit_id_add);
		
		mPreView=(ImageView) findViewById(R.id.musicedit_id_pretitle);
		mShape=(ImageView) findViewById(R.id.musicedit_id_Shape);			//形状
		mTemplate=(ImageView) findViewById(R.id.musicedit_id_Template);		//模板
		mMusic=(ImageView) findViewById(R.id.musicedit_id_music);			//音乐
		
		// Column count by screen width in pixels: under 1080 gives 3, 1080 to 1439 gives 4, and
		// 1440 or more gives 5. Example: 720 gives 3 columns and 1440 gives 5.
		int width = getWindowManager().getDefaultDisplay().getWidth();
		if(width<1080){
			mGridView.setNumColumns(3);
		}else if(width<1440){
			mGridView.setNumColumns(4);
		}else{
			mGridView.setNumColumns(5);
		}
		// activity was assigned in onCreate before initView runs, so this reads the launching
		// intent.
		Intent intent = activity.getIntent();
		if (intent.hasExtra("activityId")) {
			activityId=intent.getStringExtra("activityId");
		}
		
		mCancel.setOnClickListener(this);
		mComplate.setOnClickListener(this);
		
		mImageView.setOnClickListener(this);
		mAddDescription.setOnClickListener(this);
		mAdd.setOnClickListener(this);

		mPreView.setOnClickListener(this);
		mShape.setOnClickListener(this);
		mTemplate.setOnClickListener(this);
		mMusic.setOnClickListener(this);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("activityId", activityId);
	}
	@Override
	public void onClick(View v) {
		// Every button is ignored until an activityId is known. The back key does not pass through
		// here, because onKeyDown calls clickCancel directly.
		if (activityId.equals("")) {
			return;
		}
		switch (v.getId()) {
		case R.id.musicedit_id_cancel:
			clickCancel(null);
			break;
		case R.id.musicedit_id_complete:
			clickComplete(null);
			break;
		// The cover and the template button both open the template chooser.
		case R.id.musicedit_id_cover1:
		case R.id.musicedit_id_Template:
			clickTemplate(null);
			break;
		case R.id.musicedit_id_Adddesc:
			clickAddDescription(null);
			break;
		case R.id.musicedit_id_add:
			clickAdd(null);
			break;
		case R.id.musicedit_id_pretitle:
			clickPreView(null);
			break;
		case R.id.musicedit_id_Shape:
			clickShape(null);
			break;
		case R.id.musicedit_id_music:
			clickMusic(null);
			break;
		default:
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first back key event is handled. It is consumed, so the default finish does
		 // not run. Repeats from a held key go to the default handling.
		 if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			 clickCancel(null);
			 return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Outside state 2, a growFragment broadcast is sent before finishing so that listeners can
	 * refresh.
	 */
	private void clickCancel(View obj) {
		if (state==2) {
			activity.finish();
		} else {
			BroadCastUtil.SendBroadCast(this, "com.kindergartenParent.growFragment");
			activity.finish();
		}
	}
	private void clickComplete(View obj) {
		if (state==2) {
			BroadCastUtil.SendBroadCast(this, "com.kindergartenParent.growFragment");
			activity.finish();
		} else {
			// Publishing happens only after the user accepts the confirm dialog. publishSuccess
			// and publishFail close that dialog.
			ConfirmOptions options = new ConfirmOptions();
			options.content = Contents.PUBLISH_SUCCESS;
			options.btnYesClick = new Callback(){
				@Override
				public void run() {
					ActivityCGI.publishProduction(activityId,publishSuccess(), publishFail());
				}
			};
			UI.showConfirm(options);
		}
	}
	private Callback publishFail() {
		return new Callback<VolleyError>() {
			@Override
			public void run(VolleyError error) {
				UI.closeConfirm();
				UI.showToast(activity, "发布失败");
			}
		};
	}

	private Callback publishSuccess() {
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject json) {
				try {
					// On success both the thisschool and growFragment broadcasts are sent before
					// the screen finishes.
					if (json.has("errCode")&&json.getInt("errCode")==0) {
						UI.closeConfirm();
						BroadCastUtil.SendBroadCast(AlbumEditActivity.this, "com.kindergartenParent.thisschool");
						BroadCastUtil.SendBroadCast(AlbumEditActivity.this, "com.kindergartenParent.growFragment");
						UI.showToast(activity, "发布成功");
						activity.finish();
					}else {
						UI.closeConfirm();
						UI.showToast(activity, "发布失败");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}
	/**
	 * Opens MusicBaseActivity. Coming back from it sets flag, which changes how case 2 loads the
	 * header background.
	 */
	private void clickAddDescription(View obj) {
		Bundle bundle = new Bundle();
		bundle.putString("activityId", activityId);
		Common.locationActivity(activity,MusicBaseActivity.class,bundle);
	}
	/**
	 * Set when MusicTemplateActivity returns with a path. In case 2 it makes the cover come from
	 * the local copy instead of the server URL.
	 */
	private String path;//模板path判断
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("MusicBaseActivity")) {
			getData();
			flag=true;
		}else if(intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("AlbumEditActivity")){
			if (intent.hasExtra("materialList")) {
				getData();
			}
		}else if(intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("MusicTemplateActivity")){
			if (intent.hasExtra("path")) {
				path=intent.getStringExtra("path");
			}
			getData();
		}else if(intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("MusicTextActivity")){
			getData();
		}else if (intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("MusicPhotoActivity")) {
			getData();
		}else if (intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("MusicShapeActivity")) {	//形状选择
			getData();
		}else if (intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("MusicSelectActivity")) {	//音乐选择
			getData();
		}else if (intent.hasExtra("fromActivity")&&intent.getStringExtra("fromActivity").equals("AlbumEditWebViewActivity")) {
			getData();
		}
	}
	//HTML 5 预览
	private void clickPreView(View obj) {
		if (activityId.equals("")) {
			return;
		}
		Intent intent = new Intent(activity, AlbumEditWebViewActivity.class);
		intent.putExtra("musicAlbumUrl", musicAlbumUrl);
		// Picks the preview poster. With no materialId and an empty list nothing is sent.
		// Otherwise materialId is used, or the first item's photo when materialId is empty, and
		// the "small" entry of its material path is passed.
		Map<String, String> materialPath = AllBean.getMaterialId().equals("")&&mArray.isEmpty()?null:Common.getMaterialPath(1, AllBean.getMaterialId().equals("")?mArray.get(0).getPhotoPath():AllBean.getMaterialId());
		intent.putExtra("musicAlbumPost", materialPath!=null?materialPath.get("small"):"");
		intent.putExtra("fromAct","AlbumEditActivity");
		intent.putExtra("musicAlbumTitle", AllBean.getActivityTitle());
		intent.putExtra("activityId", activityId);
		// state is passed as a string, for example "2".
		intent.putExtra("state", ""+state);
		intent.putExtra("isMe", "false");
		startActivity(intent);
	}
	/**
	 * Builds a new full-screen menu on each tap, anchored on the add button with no gravity at
	 * offset 0,0.
	 */
	private void clickAdd(View obj) {
		AlbumEditPopupwindow menuWindow;
		menuWindow = new AlbumEditPopupwindow(activity);
		menuWindow.showAtLocation((View) findViewById(R.id.musicedit_id_add), 0, 0, 0);
	}
	private void clickShape(View obj) {
		Bundle bundle = new Bundle();
		bundle.putString("activityId", activityId);
		bundle.putString("albumShape", AllBean.getAlbumShape());
		Common.locationActivity(activity,MusicShapeActivity.class,bundle);
	}
	private void clickTemplate(View obj) {
		Bundle bundle = new Bundle();
		bundle.putString("activityId", activityId);
		bundle.putString("MusicAlbumPost", AllBean.getMusicAlbumPost());
		Common.locationActivity(activity,MusicTemplateActivity.class,bundle);
	}
	private void clickMusic(View obj) {
		Bundle bundle = new Bundle();
		bundle.putString("activityId", activityId);
		bundle.putString("albumMusicName",AllBean.getMusicAlbumMusic());
		Common.locationActivity(activity,MusicSelectActivity.class,bundle);
	}
	/**
	 * Only starts the request. The loading view it shows is closed by case 2 or case 3 of the
	 * handler.
	 */
	public void getData() {
		if (!TextUtils.isEmpty(activityId)) {
			UI.showLoading(activity);
			Map<String, String> map = new HashMap<String, String>();
			map.put("activityId", activityId);
			MusicCGI.activityAndDetailList(map, getSuccess(), getError());
		}
	}
	public Callback getSuccess(){
		return new Callback<JSONObject>() {
			@Override
			public void run(JSONObject json){
				try {
					if (json.has("errCode") && json.getInt("errCode") == 0) {
						JSONObject jsonObject = json.getJSONObject("data");
						
						// state, musicAlbumUrl and activityId are all replaced with the server's
						// values on each successful load.
						state=jsonObject.getInt("state");
						musicAlbumUrl = jsonObject.getString("musicAlbumUrl");
						activityId=jsonObject.getString("activityId");
						JSONArray darray = jsonObject.getJSONArray("recordList");//Detail列表
						
						if (mArray!=null&&mArray.size()>0) {
							mArray.clear();
						}
						
						for (int i = 0; i < darray.length(); i++) {
							JSONObject d = darray.getJSONObject(i);//Details
							AlbumBean albumBean = null;
							// A record with detailMaterialId is a photo. It is kept only when
							// width and height are present, and otherwise stays null and is
							// dropped. Its local file path, if DataHelper has one for the URL, is
							// attached.
							if(d.has("detailMaterialId")){
								if (d.has("width")&&d.has("height")) {
									albumBean = new AlbumBean(1, d.getString("detailMaterialId"), d.getString("detailContent"), ""+d.getInt("sort"),""+d.getInt("detailId"),""+d.getInt("width"),""+d.getInt("height"));
								}
								Cursor select = dataHelper.select(ImageUtil.getURL(d.getString("detailMaterialId")));//从数据库中加载原数据
								if (albumBean != null && select.moveToFirst()) {
										albumBean.setLocalPath(select.getString(0));
								}
								select.close();
							}else{
								// Text records are split at the marker. Example: "Title(%*)Body"
								// gives subtitle "Title" and body "Body", since indexOf + 4 skips
								// the four-character marker. Without the marker the subtitle is
								// empty. A record that fails to parse is dropped.
								String detailContent=d.getString("detailContent");
								//detailContent 格式: subTitle(%*)content
								try {
									if (detailContent.contains("(%*)")) {
										int indexOf = detailContent.indexOf("(%*)");
										albumBean = new AlbumBean(2,detailContent.substring(0,indexOf), detailContent.substring(indexOf+4,detailContent.length()),""+d.getInt("sort"),""+d.getInt("detailId"));
									}else {
										albumBean = new AlbumBean(2, "", detailContent,""+d.getInt("sort"),""+d.getInt("detailId"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							if (albumBean != null) {
								mArray.add(albumBean);
							}
						}
						// The header fields travel as a Parcelable in a what-2 message. AllBean is
						// assigned here, before the handler shows them.
						Message msg = new Message();
						msg.what = 2;
						Bundle bundle = new Bundle();
						GetAlbumBean albumbean = new GetAlbumBean(jsonObject.getString("materialId"),User.userNick,jsonObject.getString("activityTitle"));
						albumbean.setMusicAlbumPost(jsonObject.getString("musicAlbumPost"));
						albumbean.setMusicAlbumMusic(Common.trim(jsonObject.getString("albumMusicName")));
						albumbean.setSubjectId(jsonObject.getString("subjectId"));
						albumbean.setParseId(jsonObject.getString("parseId"));
						albumbean.setAlbumShape(""+jsonObject.getInt("albumShape"));
						AllBean = albumbean;
						bundle.putParcelable("data", albumbean);
						msg.setData(bundle);
						handler.sendMessage(msg);
					}else {
						// A reply with a nonzero or missing errCode clears activityId, which
						// disables the buttons and makes later getData calls do nothing.
						activityId="";
						handler.sendEmptyMessage(3);
					}
				}catch (JSONException e) {
					handler.sendEmptyMessage(3);
					e.printStackTrace();
				}
			}
		};
	}
	public Callback getError(){
		return new Callback<VolleyError>(){

			@Override
			public void run(VolleyError err) {
				handler.sendEmptyMessage(3);
			}
		};
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data!=null) {
			if (data.hasExtra("activityId")) {
				activityId=data.getStringExtra("activityId");
			}
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		path=null;
	}
	/**
	 * A full-screen menu with a mask background that offers to add a photo or text. It reads the
	 * outer activityId when a button is tapped, not when the menu is built.
	 */
	public class AlbumEditPopupwindow extends PopupWindow implements OnClickListener{
		private TextView tv_addphoto,tv_addtext,tv_cancle;
		private View mMenuView;
		private Activity activity;
		@SuppressLint("InflateParams") 
		public AlbumEditPopupwindow(Activity act){
			super();
			activity= act;
			LayoutInflater inflater = (LayoutInflater)act .getSystemService(Context.LAYOUT_INFLATER_SERVICE);  
		    mMenuView = inflater.inflate(R.layout.popupwindow_albumedit_item, null);  
			
		    tv_addphoto =(TextView)mMenuView.findViewById(R.id.popu_albumEdit_addPhoto);
			tv_addtext = (TextView)mMenuView.findViewById(R.id.popu_albumEdit_addText);
			tv_cancle = (TextView)mMenuView.findViewById(R.id.popu_albumEdit_cancle);
			
			tv_addphoto.setOnClickListener(this);
			tv_addtext.setOnClickListener(this);
			tv_cancle.setOnClickListener(this);
		    mMenuView.setOnTouchListener(new OnTouchListener() {  
		        @Override  
		        public boolean onTouch(View v, MotionEvent event) {  
		        	// A release above the top of the menu's linear container dismisses the popup.
		        	// Every touch is consumed, so nothing under the mask gets it.
		        	int height = mMenuView.findViewById(R.id.popu_albumEdit_linear).getTop();  
		            int y=(int) event.getY();  
		            if(event.getAction()==MotionEvent.ACTION_UP){  
		                if(y<height){  
		                    dismiss();  
		                }  
		            }  
		            return true;  
		        }  
		    }); 
			this.setContentView(mMenuView);  
		    this.setWidth(LayoutParams.FILL_PARENT);  
		    this.setHeight(LayoutParams.FILL_PARENT);  
		    // A focusable popup takes key events, so the back key goes to the popup while it is
		    // shown.
		    this.setFocusable(true);  
		    this.setAnimationStyle(R.style.popuStyle);  
		    ColorDrawable dw = new ColorDrawable(act.getResources().getColor(R.color.g_mask_background));  
		    this.setBackgroundDrawable(dw);  
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Opens the album picker tagged as coming from AlbumEditActivity. onNewIntent reloads
			// on that tag only when the return carries materialList.
			case R.id.popu_albumEdit_addPhoto:
				dismiss();
				Bundle mBundle = new Bundle();
				mBundle.putString("activityId", activityId);
				mBundle.putString("fromActivity","AlbumEditActivity");     
				Common.locationActivity(activity, ActivityMusicAlbum.class, mBundle);
				break;
			// Opens the text editor. Its return is tagged MusicTextActivity, and onNewIntent
			// reloads the album for that tag.
			case R.id.popu_albumEdit_addText:
				dismiss();
				Bundle bundle = new Bundle();
				bundle.putString("activityId", activityId);
				Common.locationActivity(activity, MusicTextActivity.class, bundle);
				break;
			case R.id.popu_albumEdit_cancle:
				dismiss();
				break;
				

			default:
				break;
			}
		}
		
	}
	
}
