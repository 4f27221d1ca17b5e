/*
 * Wraps an editable text field and an add icon, inflated from one layout, into a single mind-map
 * node view. The constructor sets wrap-content margin parameters and then inflates and wires the
 * children, so the field and icon exist once construction returns. Focus changes on the field and
 * taps on the icon are passed to listeners registered through the setters. Icon taps are throttled
 * so rapid repeats are dropped, and the icon's half size is cached lazily for callers that
 * position it.
 */
package com.cyterex.kindergartenParents.myres.mindmap;

import android.content.Context;
import android.text.TextPaint;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;

public class MindMapEditText extends RelativeLayout{
	private EditText mEditText;
	private Context mContext;
    private ImageView mImageView_add;
    
    private static final String TAG = "MindMapEditText";
    
    private onAddClickListener onAddClickListener;
    private onFocusChangeEditListener mOnFocusChangeEditListener;
    /**
     * Cached half sizes of the add icon; zero means not yet measured, so the getters keep retrying
     * until the icon has been laid out.
     */
    private float add_width;
    private float add_height;
    
	public MindMapEditText(Context context) {
		super(context);
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,   
				ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(params);
		mContext = context;
		init(context);
	}

	public ImageView getImageAdd(){
		return mImageView_add;
	}
	
	/**
	 * Divides as int before widening to float, so an icon 45 px wide gives 22, not 22.5; before
	 * layout the width is 0 and nothing is cached.
	 */
	public float getAddHalfWidth(){		
		if(add_width == 0 && mImageView_add != null){
			add_width = mImageView_add.getWidth()/2;
		}
		return add_width;
	}
	
	public float getAddHalfHeight(){		
		if(add_height == 0 && mImageView_add != null){
			add_height = mImageView_add.getHeight()/2;
		}
		return add_height;
	}
	
	private void init(Context context) {
		inflate(context, R.layout.activity_mindmap_edittext_item, this);
		mEditText = (EditText) findViewById(R.id.mindmap_edittext_item);
		mImageView_add = (ImageView) findViewById(R.id.mindmap_edittext_add);
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The cursor is shown only while the field has focus, and this happens only when a
				// focus listener is registered.
				if(mOnFocusChangeEditListener != null && mEditText != null){
					mEditText.setCursorVisible(hasFocus);
					mOnFocusChangeEditListener.onFocusChange(
							mEditText, hasFocus);
				}
			}
		});		
		mImageView_add.setOnClickListener(new OnClickListener() {
			// Kept in each listener instance, so every node throttles its own icon.
			private long mLastClickTime = 0;

			@Override
			public void onClick(View v) {
				// Only taps more than 300 ms after the last accepted tap get through, because the
				// stamp moves only on accepted taps: after one accepted at 1000, a tap at 1200 is
				// dropped and one at 1350 passes.
				if(System.currentTimeMillis() - mLastClickTime > 300)
					mLastClickTime = System.currentTimeMillis();
				else
					return;
				if(onAddClickListener != null){
					onAddClickListener.setOnAddClickListener(v);
				}				
			}
		});				
	
	}
	
//弹出键盘
	private void openKeybord(EditText mEditText, Context mContext) {
		// Focus is requested first so the soft keyboard attaches to this field.
		mEditText.requestFocus();
		InputMethodManager mInputManger = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		mInputManger.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		mInputManger.toggleSoftInput(InputMethodManager.SHOW_FORCED,
				InputMethodManager.HIDE_IMPLICIT_ONLY);
	}


	
	public interface onAddClickListener{
		public void setOnAddClickListener(View v);
	}
	
	public interface onLongEditClickListener{
		public void setOnLongClickListener(EditText mEditText);
	}
	
	public void setOnAddClickListener(onAddClickListener mOnAddClickListener){
		onAddClickListener = mOnAddClickListener;
	}
	
	public interface onFocusChangeEditListener{
		public void onFocusChange(EditText mEditText, boolean hasFocus);
	}
	
	public void setOnFocusChangeEditListener(onFocusChangeEditListener mOnFocusChangeEditListener){
		this.mOnFocusChangeEditListener = mOnFocusChangeEditListener;
	}
	
	public void setText(String text){
		if(mEditText != null){
			mEditText.setText(text);
		}
	}

	public String getText(){
		if(mEditText != null){
			return mEditText.getText().toString();
		}
		// Returns empty text rather than null when no field is present.
		return "";
	}
	
	public EditText getEditText(){
		if(mEditText != null){
			return mEditText;
		}
		return null;
	}
	
	public void setEditTextTag(String mTag){
		if(mEditText != null){
		   mEditText.setTag(mTag);
		}
	}

	
	public void setImageView_addVisible(int visibility){
		if(mImageView_add != null){
			mImageView_add.setVisibility(visibility);
		}
	}
	
	public TextPaint getPaint(){
		if(mEditText != null){
			return mEditText.getPaint();
		}
		return null;
	}
}
