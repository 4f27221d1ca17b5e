/*
 * A photo cell: a cropped background image with a frame and a number badge drawn over it when
 * selected. Callers load the picture through getBackGround and mark selection with setSelect.
 */
package com.cyterex.kindergartenParents.myres.theme.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

public class SelectImageView extends RelativeLayout {

	private ImageView mBackGround;
	private ImageView mRect;
	private TextView mChoose;

	public SelectImageView(Context context) {
		this(context,null);
	}

	public SelectImageView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs,-1);
	}

	public SelectImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	private void initView()
	{
		LayoutInflater.from(getContext()).inflate(R.layout.view_image_select,this);
		mBackGround = (ImageView) findViewById(R.id.view_image_select_bg);
		mBackGround.setScaleType(ImageView.ScaleType.CENTER_CROP);
		mRect = (ImageView) findViewById(R.id.view_image_select_rect);
		mChoose = (TextView) findViewById(R.id.view_image_select_choose);
	}

	/**
	 * When selected, shows both the frame and the badge, so setSelect(true, 3) shows "3"; when not
	 * selected, hides both, though the badge text is still updated.
	 */
	public void setSelect(boolean isSelect,int number)
	{
		mChoose.setVisibility(isSelect ? VISIBLE:GONE);
		mChoose.setText(number + "");
		mRect.setVisibility(isSelect ? VISIBLE:GONE);
	}

	public ImageView getBackGround() {
		return mBackGround;
	}
}
