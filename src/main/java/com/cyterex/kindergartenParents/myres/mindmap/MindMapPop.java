/*
 * Shows a fixed-size popup of copy, paste and delete actions centered above a given text field as
 * soon as it is constructed. Tapping an action dismisses the popup and reports the action to a
 * registered listener as a numeric flag, together with that field.
 */
package com.cyterex.kindergartenParents.myres.mindmap;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.utils.Util;

public class MindMapPop extends PopupWindow implements View.OnClickListener{
	private TextView popudelete;
	private TextView popupaste;
	private TextView popucopy;
	private OnItemOnClickListener mItemOnClickListener;
	private EditText mEditText;
	
	public MindMapPop(Context context, EditText mEditText) {
		super(context);
		this.mEditText = mEditText;
		this.setFocusable(true);
		this.setTouchable(true);
		this.setOutsideTouchable(true);

		this.setWidth(Util.dip2px(context, 170));
		this.setHeight(Util.dip2px(context, 70));
		this.setBackgroundDrawable(new BitmapDrawable());
		View contentView = LayoutInflater.from(context).inflate(R.layout.mindmap_longclick_popu, null);
		
		popudelete = (TextView) contentView.findViewById(R.id.popu_delete);
		popupaste = (TextView) contentView.findViewById(R.id.popu_paste);
		popucopy = (TextView) contentView.findViewById(R.id.popu_copy);
		
		this.setContentView(contentView);
		// Measuring with 0 specs (unspecified) gives the content's natural size, which is used
		// only to offset the popup.
		contentView.measure(0, 0);
		int mPopupWidth = contentView.getMeasuredWidth(); // mPopupWindow的宽度
		int mPopupHeight = contentView.getMeasuredHeight();
		
		popudelete.setOnClickListener(this);
		popupaste.setOnClickListener(this);
		popucopy.setOnClickListener(this);
		
		setAnimationStyle(R.style.popup_anim_mindmap);
		// The anchor's size centers and raises the popup: for a 200 px field and 120 px content, x
		// is 100 - 60 = 40. For y, both heights are subtracted to move the popup from below the
		// field to above it.
		showAsDropDown(mEditText, mEditText.getWidth() / 2 - mPopupWidth / 2,
				-mEditText.getHeight() - mPopupHeight); // 设置mPopupWindow显示的位置
	}

	@Override
	public void onClick(View v) {
		// Dismisses before dispatch. The listener must be set right after construction, because
		// every action tap reaches it without a null check.
		dismiss();//隐藏
		switch (v.getId()) {
		// Flags: copy is 0, paste is 1, delete is 2.
		case R.id.popu_copy:
			mItemOnClickListener.onItemClick(0, mEditText);
			break;
		case R.id.popu_paste:
			mItemOnClickListener.onItemClick(1, mEditText);
			break;
		case R.id.popu_delete:
			mItemOnClickListener.onItemClick(2, mEditText);
			break;					
		}
	}
	
	public interface OnItemOnClickListener{
		public void onItemClick(int flag, EditText editText);
	}

	public void setItemOnClickListener(OnItemOnClickListener mItemOnClickListener){
		this.mItemOnClickListener = mItemOnClickListener;
	}
	
}
