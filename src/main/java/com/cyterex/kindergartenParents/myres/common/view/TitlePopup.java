/*
 * A focusable popup with two tappable entries, praise and comment, whose icons and titles come
 * from the first two ActionItems added through addAction. show and showMine copy those items into
 * the inflated layout and open the popup to the left of the anchor view, LIST_PADDING pixels away.
 * Tapping an entry dismisses the popup and reports an ActionItem to the OnItemOnClickListener, so
 * a listener must be set before any tap and at least two items added before showing.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

import java.util.ArrayList;

public class TitlePopup extends PopupWindow {
	private Context mContext;
	
	//弹窗与控件的间距
	protected final int LIST_PADDING = 10;

	//控件显示区域
	private Rect mRect = new Rect(); 

	//定义宽度和高度 
	private int mScreenWidth,mScreenHeight;
	
	//按钮列表是否已修改
	private boolean mIsDirty;

	// 弹出窗口的位置 
	private final int[] mLocation = new int[2];

	//弹窗的对齐方式
	private int popupGravity = Gravity.NO_GRAVITY;

	//定义列表点击事件监听器 
	private OnItemOnClickListener mItemOnClickListener;

	// ActionItem对象的集合
	private ArrayList<ActionItem> mActionItems = new ArrayList<ActionItem>();
	
	//获取订阅点赞的整个控件
	private View mPriaseLayer;
	//订阅点赞文本
	private TextView priase;
	//订阅点赞图片显示
	private ImageView mPriaseIcon;
	
	//评论控件
	private View mCommentLayer;
	private TextView comment;
	private ImageView mCommentIcon;
	
	
	public TitlePopup(Context context) {
		this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}
	
	public TitlePopup(Context context, int width, int height) {
		this.mContext = context;
		// 设置可以获得焦点 
		this.setFocusable(true); 
		// 设置弹窗内可点击 
		this.setTouchable(true); 
		// 设置弹窗外可点击 
		this.setOutsideTouchable(true); 
		// 设置弹窗的宽度和高度 
		this.setWidth(width); 
		this.setHeight(height); 
		// Outside touches are enabled and a background drawable is set, so a tap outside dismisses
		// the popup.
		this.setBackgroundDrawable(new BitmapDrawable());
		// 设置弹窗的布局界面
		this.setContentView(LayoutInflater.from(mContext).inflate(R.layout.comment_popu, null));
		//订阅点赞控件设置
		mPriaseLayer = getContentView().findViewById(R.id.popu_praise);
		priase = (TextView)getContentView().findViewById(R.id.popu_praise_text);
		mPriaseIcon = (ImageView)getContentView().findViewById(R.id.popu_praise_icon);
		
		//评论控件设置
		mCommentLayer = getContentView().findViewById(R.id.popu_comment);
		comment = (TextView)getContentView().findViewById(R.id.popu_comment_text);
		mCommentIcon = (ImageView)getContentView().findViewById(R.id.popu_comment_icon);
		
		
		// onclick is a field initializer, so it is already assigned when the constructor body
		// runs.
		mPriaseLayer.setOnClickListener(onclick);
		mCommentLayer.setOnClickListener(onclick);
		
	}
	
	//监听该控件的点击事件
	View.OnClickListener onclick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismisses first for either entry. Praise reports item 0 with position 0; comment
			// reports item 1 with position 2, and only when exactly two items are listed.
			dismiss();
			switch (v.getId()) {
			case R.id.popu_praise:
				mItemOnClickListener.onItemClick(mActionItems.get(0), 0);
				
				break;
				
			case R.id.popu_comment:
				if(mActionItems.size() == 2){
					ActionItem action = mActionItems.get(1);
					mItemOnClickListener.onItemClick(action,2);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	* 显示弹出列表界面
	*/
	public void show(View view) {
		//获取组件在屏幕的绝对坐标 
		view.getLocationOnScreen(mLocation);
		//将显示区域设置为组件显示的区域
		if(mLocation[0]==0||mLocation[1]==0){
			// A zero in either screen coordinate makes the code use the top-left of the view's
			// global visible rect instead.
			view.getGlobalVisibleRect(mRect);
			mLocation[0] = mRect.left;
			mLocation[1] = mRect.top;
		}
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
		mLocation[1] + view.getHeight()); 
		
		mPriaseIcon.setImageDrawable(mActionItems.get(0).mDrawable);
		mCommentIcon.setImageDrawable(mActionItems.get(1).mDrawable);
		
		priase.setText(mActionItems.get(0).mTitle);
		comment.setText(mActionItems.get(1).mTitle);
		
		//算出要显示的位置
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		// With the default WRAP_CONTENT width, getWidth() is negative and the measured content
		// width is used; the popup's right edge lands LIST_PADDING left of the anchor, e.g. anchor
		// x 600 and width 300 gives x 290.
		int popupWidth = this.getWidth() >= 0 ? this.getWidth() : getContentView().getMeasuredWidth();
		// The vertical offset uses getHeight() as set in the constructor, not the measured content
		// height.
		this.showAtLocation(view, 0, 
				mLocation[0] - popupWidth - LIST_PADDING, mLocation[1] - (this.getHeight() - view.getHeight()) / 2);
	}
	
	/**
	* 显示弹出列表界面
	*/
	public void showMine(View view) {
		//获取组件在屏幕的绝对坐标 
		view.getLocationOnScreen(mLocation);
		//将显示区域设置为组件显示的区域
		if(mLocation[0]==0||mLocation[1]==0){
			view.getGlobalVisibleRect(mRect);
			mLocation[0] = mRect.left;
			mLocation[1] = mRect.top;
		}
		mRect.set(mLocation[0], mLocation[1], mLocation[0] + view.getWidth(),
		mLocation[1] + view.getHeight()); 
		
		mPriaseIcon.setImageDrawable(mActionItems.get(0).mDrawable);
		mCommentIcon.setImageDrawable(mActionItems.get(1).mDrawable);
		
		priase.setText(mActionItems.get(0).mTitle);
		comment.setText(mActionItems.get(1).mTitle);
		
		if(mIsDirty) {
		}
		
		//算出要显示的位置
		getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		int popupWidth = this.getWidth() >= 0 ? this.getWidth() : getContentView().getMeasuredWidth();
		this.showAtLocation(view, 0, 
				mLocation[0] - popupWidth - LIST_PADDING, mLocation[1] - (this.getHeight() - view.getHeight()) / 2);
	}

	
	
	//设置按钮名字和监听事件  
	public void addAction(ActionItem action) { 
		// Null is ignored; any added item marks the list as changed.
		if (action != null) { 
			mActionItems.add(action); 
			mIsDirty = true; 
		} 
	}
	
	// 清除按钮 
	public void cleanAction(){
		if(!mActionItems.isEmpty()){
			mActionItems.clear();
			mIsDirty = true;
		}
	}
	
	// 根据位置得到相应的按钮 
	public ActionItem getAction(int position) { 
		// Out-of-range positions, including any position on an empty list, return null instead of
		// throwing.
		if (position < 0 || position >= mActionItems.size()) 
			return null; 
				return mActionItems.get(position); 
	}
	
	//设置监听事件 
	public void setItemOnClickListener(OnItemOnClickListener onItemOnClickListener) { 
		this.mItemOnClickListener = onItemOnClickListener; 
	}
	
	/**
	 * 条目点击监听
	 */
	public interface OnItemOnClickListener {
		/**
		 * The position passed is 0 for the praise entry and 2 for the comment entry, as set in
		 * onclick.
		 */
		public void onItemClick(ActionItem item, int position);
	}
}
