/*
 * Displays a school name in a small dropdown popup. The constructor stores the name before
 * inflating, so initView can write it into the text view, and setSchoolName replaces it later. The
 * window is focusable and closes on outside touches, and showAsDropDown(anchor) places it 2px
 * right of and 8px below the anchor's bottom-left.
 */
package com.cyterex.kindergartenParents.myres.channel.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

public class ConcernPopuWindow extends PopupWindow {

	private Context mContext;
	private View mRootView;
	private String schoolName;
	private int measureWidth;

	private TextView tv_content;


	public ConcernPopuWindow(Context context,String name) {
		super(context);
		this.mContext = context;
		this.schoolName = name;
		initView();
		initWindow();
	}
	

	/**
	 * 获和绑定控件
	 */
	private void initView() {
			mRootView = LayoutInflater.from( mContext ).inflate( R.layout.channel_layout_concern_popu, null );
		// If inflation yields nothing, the content, the text view and the measured width all stay
		// unset.
		if (mRootView == null) {
			return;
		}
		setContentView( mRootView );
		tv_content = (TextView) mRootView.findViewById( R.id.tv_content );

		// Unspecified specs give the content's natural size before any layout pass.
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		measureWidth = mRootView.getMeasuredWidth();
		tv_content.setText( schoolName );
	}

	/**
	 * 初始化窗口
	 */
	private void initWindow(){
		setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
		setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		// Focus lets the popup receive the Back key. With outside touch enabled, tapping elsewhere
		// dismisses it.
		setFocusable( true );
		//必须设置PopupWindow的背景，Back键才有效果
		setBackgroundDrawable( new BitmapDrawable() );
		setOutsideTouchable( true );
		setAnimationStyle( R.style.popWindowAnimationTwo ); // 设置动画
	}

	/**
	 * Keeps the stored field and the shown text in step. It depends on initView having found
	 * tv_content.
	 */
	public void setSchoolName(String schoolName){
		this.schoolName = schoolName;
		tv_content.setText( schoolName );
	}
	


	@Override
	public void showAsDropDown(View anchor) {
		super.showAsDropDown(anchor, 2,8);
	}
}
