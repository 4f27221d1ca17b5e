/*
 * A panel sized to the soft keyboard's height that shows the phone's photos in a horizontal strip
 * above two buttons for album and activity. It starts hidden and begins loading the photo list in
 * the background as soon as it is built. openImageLayout and closeImageLayout do nothing until
 * setKeyboardHeight has given it a nonzero height, and that call also sizes the strip and the two
 * buttons. Selection state lives in the adapter, and this view only forwards calls to it. onResume
 * and onPause show or hide the adapter's camera preview.
 */
package com.cyterex.kindergartenParents.myres.theme.view;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.theme.ImageLayoutItemDecoration;
import com.cyterex.kindergartenParents.myres.theme.adapter.ImageLayoutViewAdapter;
import com.cyterex.kindergartenParents.myres.theme.bean.ImageLayoutNativeBean;
import com.cyterex.kindergartenParents.myres.theme.utils.PhotoUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageLayoutView extends LinearLayout {

	private RecyclerView mRecyclerView;
	private ImageLayoutViewAdapter mAdapter;
	private LinearLayoutManager mLinearLayoutManager;
	private Context mContext;
	private View mPhoto;
	private View mActivity;
	private OnImageLayoutClickListener mOnImageLayoutClickListener;
	/**
	 * Holds the task currently or last run; isSelectPhotoing, not this field, decides whether a
	 * new one may start.
	 */
	private SelectPhotoAsync mSelectPhotoAsync;
	/**
	 * True from onPreExecute until onPostExecute, both on the main thread, so refreshPhotoList
	 * cannot start a second query while one is running.
	 */
	private boolean isSelectPhotoing = false;
	public static final int MAX_SELECT_PHONE_NUMBER = 9;//最多选择的图片个数
	/**
	 * Zero until setKeyboardHeight is called; open and close treat zero as not yet set up.
	 */
	private int mKeyboardHeight;
	private int mScreenWidth,mScreenHeight;//手机屏幕宽和高

	public ImageLayoutView(Context context) {
		this(context, null);
	}

	public ImageLayoutView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);
	}

	public ImageLayoutView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}


	/**
	 * 呼出ImageLayout
	 */
	public void openImageLayout()
	{
		if(getKeyboardHeight() == 0)
		{//没有调用setKeyboard,返回
			return;
		}

		setVisibility(View.VISIBLE);
	}

	/**
	 * 关闭ImageLayout
	 */
	public void closeImageLayout()
	{
		if(getKeyboardHeight() == 0)
		{//没有调用setKeyboard,返回
			return;
		}

		setVisibility(View.GONE);
	}

	/**
	 * 布局是否正在显示
	 */
	public boolean isImageLayoutShow()
	{
		return getVisibility() == View.VISIBLE;
	}

	/**
	 * 设置已选择的Photo
	 */
	public void setSelectedPhoto(List<String> list)
	{
		mAdapter.setSelectPhoto(list);
	}

	/**
	 * 获得已选择的Photo
	 */
	public List<String> getSelectedPhoto()
	{
		return mAdapter.getSelectedPhoto();
	}

	/**
	 * 清除已选择的Photo
	 */
	public void clearSelectedPhoto()
	{
		mAdapter.clearSelectedPhoto();
	}

	/**
	 * 添加选择的Photo
	 */
	public void addSelectedPhoto(String path)
	{
		mAdapter.addSelectedPhoto(path);
	}

	/**
	 * 设置键盘高度
	 * @param keyboardHeight
	 */
	public void setKeyboardHeight(int keyboardHeight)
	{
		// Sets the panel's own height to the keyboard height, then splits it among the children;
		// the view must already have layout params, from XML or addView, before this call.
		this.mKeyboardHeight = keyboardHeight;
		ViewGroup.LayoutParams layoutParams = getLayoutParams();
		layoutParams.height = mKeyboardHeight;
		setLayoutParams(layoutParams);
		setChildViewHeight();
	}

	/**
	 * 获取键盘高度
	 */
	private int getKeyboardHeight()
	{
		return mKeyboardHeight;
	}

	/**
	 * The adapter is handed the same listener, so the strip's items can report to the host as well
	 * as the two buttons here.
	 */
	public void setOnImageLayoutClickListener(OnImageLayoutClickListener onImageLayoutClickListener) {
		this.mOnImageLayoutClickListener = onImageLayoutClickListener;
		mAdapter.setOnImageLayoutClickListener(mOnImageLayoutClickListener);
	}

	public void refreshPhotoList()
	{
		// Calls made while a query is running are dropped, not queued; only the running query's
		// result reaches the adapter.
		if(!isSelectPhotoing)
		{//没有在获取图片
			mSelectPhotoAsync = new SelectPhotoAsync();
			mSelectPhotoAsync.execute();
		}
	}

	private void initView()
	{
		mContext = getContext();
		setVisibility(GONE);

		LayoutInflater.from(mContext).inflate(R.layout.view_layout_image,this);
		mRecyclerView = (RecyclerView) findViewById(R.id.view_layout_image_recycler_view);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setAdapter(mAdapter = new ImageLayoutViewAdapter(getContext()));
		mRecyclerView.addItemDecoration(new ImageLayoutItemDecoration());
		mLinearLayoutManager = new LinearLayoutManager(mContext);
		mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRecyclerView.setLayoutManager(mLinearLayoutManager);
		((DefaultItemAnimator)mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);//刷新数据时不要添加动画

		mPhoto = findViewById(R.id.view_layout_image_photo);
		mActivity = findViewById(R.id.view_layout_image_activity);
		mPhoto.setOnClickListener(mOnClickListener);
		mActivity.setOnClickListener(mOnClickListener);

		// The first photo query starts here, before the panel is ever shown.
		refreshPhotoList();

		WindowManager wm = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen size is read once at construction, and setChildViewHeight relies on the width
		// read here.
		mScreenHeight = wm.getDefaultDisplay().getHeight();
		mScreenWidth = wm.getDefaultDisplay().getWidth();
	}

	/**
	 * 设置child view的高度(列表之外的高度由相册和活动平分)
	 */
	private void setChildViewHeight()
	{
		// The strip is screen width divided by 3.5, rounded up, and the rest is halved with
		// integer division: a 1080-wide screen and an 800 keyboard give a 309 strip and 245 for
		// each button (800 - 309 = 491, 491 / 2 = 245), leaving one pixel over.
		int recyclerViewHeight = (int) Math.ceil(mScreenWidth/3.5f);
		int photoHeight = (mKeyboardHeight - recyclerViewHeight)/2;

		ViewGroup.LayoutParams layoutParams = mRecyclerView.getLayoutParams();
		layoutParams.height = recyclerViewHeight;
		mRecyclerView.setLayoutParams(layoutParams);

		layoutParams = mPhoto.getLayoutParams();
		layoutParams.height = photoHeight;
		mPhoto.setLayoutParams(layoutParams);

		layoutParams = mActivity.getLayoutParams();
		layoutParams.height = photoHeight;
		mActivity.setLayoutParams(layoutParams);
	}

	/**
	 * This class itself calls only onPhotoClick and onActivityClick; the other three are left to
	 * the adapter, which is handed the listener.
	 */
	public interface OnImageLayoutClickListener{
		/**
		 * 拍照
		 */
		void onTakePhotoClick();

		/**
		 * 选择图片
		 * @param allSelectedNumPhotos
		 */
		void onSelectPhotoListener(int allSelectedNumPhotos);

		/**
		 * 选择的图片太多
		 */
		void onExceedSelectPhoto();

		/**
		 * 相册
		 */
		void onPhotoClick();

		/**
		 * 活动
		 */
		void onActivityClick();
	}

	/**
	 * Shows the adapter's camera preview again, but only while it is still attached to a parent;
	 * MySurfaceView passes the visibility on to its inner SurfaceView.
	 */
	public void onResume() {
		MySurfaceView surfaceView = mAdapter.getSurfaceView();
		if(surfaceView != null && surfaceView.getParent() != null)
		{
			surfaceView.setVisibility(VISIBLE);
		}
	}

	/**
	 * Counterpart of onResume, hiding the preview under the same attached check.
	 */
	public void onPause() {
		MySurfaceView surfaceView = mAdapter.getSurfaceView();
		if(surfaceView != null && surfaceView.getParent() != null){
			surfaceView.setVisibility(GONE);
		}
	}

	/**
	 * 异步查询手机相册
	 */
	class SelectPhotoAsync extends AsyncTask<Void,Integer,List<ImageLayoutNativeBean>>
	{


		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			isSelectPhotoing = true;
		}

		@Override
		protected List<ImageLayoutNativeBean> doInBackground(Void... params) {
			List<ImageLayoutNativeBean> beanList;

			// Any failure while reading the photo paths yields null rather than a partial list, so
			// onPostExecute keeps the adapter's current list.
			try {
				//从手机中获取图片
				List<String> photoList = PhotoUtils.selectSystemPhotoPath(mContext);
				beanList = new ArrayList<>();
				for(String path : photoList)
				{
					beanList.add(new ImageLayoutNativeBean(path));
				}
			}catch (Exception ex)
			{
				beanList = null;
			}
			return beanList;
		}

		@Override
		protected void onPostExecute(List<ImageLayoutNativeBean> beanList) {
			// The flag is cleared before the null check so that a failed query still allows the
			// next refresh.
			isSelectPhotoing = false;
			if(beanList != null && mAdapter != null)
			{
				mAdapter.setPhotoList(beanList);
			}
		}
	}

	/**
	 * Set by a field initializer, which runs before the constructor body calls initView, so it
	 * already exists when attached to the two buttons.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {

			// Clicks before a listener is set are ignored.
			if(mOnImageLayoutClickListener == null)
			{
				return;
			}

			switch (v.getId())
			{
				case R.id.view_layout_image_activity:
					mOnImageLayoutClickListener.onActivityClick();//活动
					break;

				case R.id.view_layout_image_photo:
					mOnImageLayoutClickListener.onPhotoClick();//相册
					break;
			}
		}
	};
}
