/*
 * Shows a small dropdown menu with share, delete and grow entries, and reports taps to an
 * OnPopuMenuListener. The constructor inflates and measures the content, wires the clicks, then
 * configures the window. The measured width is kept so that showAsDropDown can place the menu to
 * the left of its anchor. Before showing the menu, callers choose whether delete is visible with
 * setShowMode, and they may relabel the grow entry with setShowText.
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
import com.cyterex.kindergartenParents.myres.channel.listener.OnPopuMenuListener;
import com.cyterex.kindergartenParents.myres.common.Common;

public class ChannelDetailMenuWindow extends PopupWindow implements View.OnClickListener {

	/**
	 * Values for setShowMode. Any other value leaves the delete entry's visibility as it was.
	 */
	public static final int MODE_DELETE = 1;
	public static final int MODE_NO_INTEREST = 2;

	private Context mContext;

	private View mRootView;

	private View mDelete;
	private View mShare;
	private View mGrow;

	/**
	 * The content width, measured once under unspecified constraints. It is used to shift the
	 * dropdown leftward by the menu's own width.
	 */
	private int measureWidth;
	/**
	 * 回调
	 */
	private OnPopuMenuListener mListener;


	public ChannelDetailMenuWindow(Context context) {
		super(context);
		this.mContext = context;
		// The views must exist before initListener attaches click handlers to them, so this order
		// matters.
		initView();
		initListener();
		initWindow();
	}


	/**
	 * 初始化窗口
	 */
	private void initWindow(){
		setWidth( ViewGroup.LayoutParams.WRAP_CONTENT );
		setHeight( ViewGroup.LayoutParams.WRAP_CONTENT );
		setFocusable( true );
		//必须设置PopupWindow的背景，Back键才有效果
		setBackgroundDrawable( new BitmapDrawable() );
		setOutsideTouchable( true );
		setAnimationStyle( R.style.popWindowAnimationTwo );
	}

	/**
	 * 获和绑定控件
	 */
	private void initView() {
		mRootView = LayoutInflater.from(mContext).inflate(R.layout.channel_layout_popu_menu,null);
		setContentView( mRootView );
		mShare = mRootView.findViewById( R.id.fragment_show_baby_menu_share );
		mDelete =mRootView.findViewById( R.id.fragment_show_baby_menu_delete );
		mGrow = mRootView.findViewById(R.id.fragment_show_grow);

		// Measuring with UNSPECIFIED specs gives the content's natural size even though it has not
		// been laid out or shown yet.
		mRootView.measure(View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));

		measureWidth = mRootView.getMeasuredWidth();
	}

	private void initListener() {
		mShare.setOnClickListener(this);
		mDelete.setOnClickListener(this);
		mGrow.setOnClickListener(this);
	}

	/**
	 * 设置展示模式
	 * @param mode  1 展示自己发布的DELETE ,2展示别人NO_INTEREST
	 */
	public void setShowMode(int mode) {
		if(mode == MODE_DELETE){
			mDelete.setVisibility( View.VISIBLE );
		}
		if(mode == MODE_NO_INTEREST){
			mDelete.setVisibility( View.GONE );
		}

	}


	@Override
	public void onClick(View v) {
		// Each entry maps to one callback: the share view fires onEdit, delete fires onDelete and
		// grow fires onGrow. With no listener set, taps do nothing.
		switch (v.getId()){
			case R.id.fragment_show_baby_menu_share:
				if(mListener!=null){
					mListener.onEdit();
				}
				break;
			case R.id.fragment_show_baby_menu_delete:
				if(mListener!=null){
					mListener.onDelete();
				}
				break;
            case R.id.fragment_show_grow:
			    if(mListener!=null){
					mListener.onGrow();
			    }
                break;
		}
	}


	
	@Override
	public void showAsDropDown(View anchor) {
		// The x offset is -measureWidth plus three times the anchor's left padding, and the y
		// offset is minus half its bottom padding, using integer division. For example, a 300px
		// menu with 10px left and 15px bottom padding drops at (-270, -7) from the anchor's
		// bottom-left.
		super.showAsDropDown(anchor,-measureWidth + anchor.getPaddingLeft() * 3, -anchor.getPaddingBottom()/2);
	}
	
	/**
	 * 回调监听
	 * @param l
	 */
	public void setOnPopuMenuListener(OnPopuMenuListener l){
		this.mListener = l;
	}

	public void setShowText(String text){
		// Text that Common.isEmpty treats as empty keeps the current label. The grow view is cast
		// to TextView, so the layout has to provide a TextView there.
		if(Common.isEmpty(text)){
           return;
		}
		if(mGrow != null) {
			((TextView)mGrow).setText(text);
		}
	}
}
