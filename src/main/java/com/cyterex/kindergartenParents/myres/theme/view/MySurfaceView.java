/*
 * A camera preview tile: a full-size SurfaceView with a centred photo icon on top, the icon sized
 * to 30% of the tile. The surface callbacks drive the camera: each surfaceChanged starts an open
 * task and surfaceDestroyed starts a close task, both off the main thread. The camera handle is
 * static and shared by every instance, and both tasks read and write it. setVisibility is passed
 * through to the inner SurfaceView, so hiding the tile also hides the surface.
 */
package com.cyterex.kindergartenParents.myres.theme.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.utils.CameraUtils;

public class MySurfaceView extends RelativeLayout {

	private SurfaceView mSurfaceView;
	private SurfaceHolder mSurfaceholder;
	/**
	 * Static, so one handle is shared across all instances; opening replaces it and closing passes
	 * whatever it holds to CameraUtils.closeCamera.
	 */
	private static Camera mCamera;
	private ImageView mImageView;

	public MySurfaceView(Context context) {
		this(context,null);
	}

	public MySurfaceView(Context context, AttributeSet attrs) {
		this(context, attrs,-1);
	}

	public MySurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView()
	{
		mSurfaceView = new SurfaceView(getContext());
		addView(mSurfaceView,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		mImageView = new ImageView(getContext());
		mImageView.setImageResource(R.mipmap.photo);
		addView(mImageView);

		mSurfaceholder = mSurfaceView.getHolder();
		mSurfaceholder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);//surfaceview自带的两个buffer，把场景划到buffer中，然后把buffer示出来
		mSurfaceholder.addCallback(mCallback);
	}

	@Override
	public void setVisibility(int visibility)
	{
		super.setVisibility(visibility);
		Log.i("Test", "visibility = " + (visibility == GONE?"GONE":"VISIBLE"));
		// Applied to the inner SurfaceView as well, so its surface follows this view's visibility.
		mSurfaceView.setVisibility(visibility);
	}

	@Override
	public void setLayoutParams(ViewGroup.LayoutParams layoutParams) {
		super.setLayoutParams(layoutParams);

		// Example: a 300 x 300 view gets a 90 x 90 icon. MATCH_PARENT or WRAP_CONTENT (-1 or -2)
		// leaves the icon at its own size in that dimension.
		int h = layoutParams.height > 0 ? (int) (layoutParams.height * 0.3f) : LayoutParams.WRAP_CONTENT;
		int w = layoutParams.width > 0 ? (int) (layoutParams.width * 0.3f) : LayoutParams.WRAP_CONTENT;

		LayoutParams childLayoutParams = new LayoutParams(w,h);
		// The icon stays centred over the preview at any tile size.
		childLayoutParams.addRule(CENTER_IN_PARENT);

		mImageView.setLayoutParams(childLayoutParams);
	}

	public void openCamera()
	{
		new OpenCameraAynsc().execute();
	}

	public void closeCamera()
	{
		new CloseCameraAynsc().execute();
	}

	private SurfaceHolder.Callback mCallback = new SurfaceHolder.Callback() {
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			Log.i("Test", "surfaceCreated");
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			Log.i("Test", "surfaceChanged");
			// Runs after creation and again on every format or size change, each time starting a
			// new open task.
			openCamera();
		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			Log.i("Test", "surfaceDestroyed");
			// The camera is released on a background task once the surface is gone.
			closeCamera();
		}
	};

	private class OpenCameraAynsc extends AsyncTask<Void,Void,Boolean>
	{
		@Override
		protected Boolean doInBackground(Void... strings) {
			return openCamare();
		}

		/**
		 * 打开摄像头
		 */
		private Boolean openCamare()
		{
			// With no camera at all, false is returned without touching mCamera.
			if(!isHasCamera())
			{
				return false;
			}

			try {

				mCamera = CameraUtils.getNewInstanceCamera();
				mCamera.setPreviewDisplay(mSurfaceholder);

				Camera.Parameters parameters = mCamera.getParameters();

				int orientation = getContext().getResources().getConfiguration().orientation;

				// Anything other than landscape is treated as portrait, so preview and saved
				// pictures are rotated 90 degrees.
				if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
					parameters.set("orientation", "portrait");
					mCamera.setDisplayOrientation(90);
					parameters.setRotation(90);
				} else {
					parameters.set("orientation", "landscape");
					mCamera.setDisplayOrientation(0);
					parameters.setRotation(0);
				}

				//set preview size
				Camera.Size previewSize = parameters.getSupportedPreviewSizes().get(Math.min(1, parameters.getSupportedPreviewSizes().size() - 1));
				// The chosen size is the second supported one when there are two or more and the
				// first when there is one; an empty list gives index -1, whose exception is caught
				// below.
				parameters.setPreviewSize(previewSize.width,previewSize.height);
				mCamera.setParameters(parameters);
				mCamera.startPreview();
			} catch (Exception e) {
				Log.i("Test", "exception = " + e.toString());
				// On any failure the shared handle is passed to closeCamera and false is returned.
				CameraUtils.closeCamera(mCamera);
				return false;
			}

			return true;
		}
	}

	/**
	 * Closes the shared static handle on a background thread, whichever instance's task opened it.
	 */
	public class CloseCameraAynsc extends AsyncTask
	{
		@Override
		protected Object doInBackground(Object[] params) {
			CameraUtils.closeCamera(mCamera);
			return null;
		}
	}

	/**
	 * 检测摄像机
	 */
	public boolean isHasCamera()
	{
		PackageManager pckManager = getContext().getPackageManager();
		// Any one test is enough; the SDK check comes before getNumberOfCameras, so that call is
		// reached only on Gingerbread or later, and older devices are assumed to have a camera.
		return pckManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)
				|| pckManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
				|| Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
				|| Camera.getNumberOfCameras() > 0;
	}

	public SurfaceView getSurfaceView()
	{
		return mSurfaceView;
	}
}
