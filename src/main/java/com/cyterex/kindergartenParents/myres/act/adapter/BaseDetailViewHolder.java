/*
 * Base for the detail-list view holders. Subclasses must implement fillData and may override
 * playAnimation, which does nothing here. The shared helpers copy a DetailBean's hex backColor
 * onto a layout and its detailColor onto text views, and size images by aspect ratio. Every colour
 * is parsed as base-16 and made fully opaque before use.
 */
package com.cyterex.kindergartenParents.myres.act.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.myres.act.bean.DetailBean;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.invite.view.EntryView;
import com.cyterex.kindergartenParents.myres.invite.view.VoteView;

public abstract class BaseDetailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	public BaseDetailViewHolder(View itemView) {
		super(itemView);
	}

	public abstract void fillData(int position);

	public void playAnimation(int type) {
	}


	/**
	 * A null bean leaves the layout unchanged. An empty backColor skips the background.
	 */
	public void setBgColorFromNet(RelativeLayout parentLayout, DetailBean bean) {
		if (bean == null) {
			return;
		}
		//设置 布局 的背景色
		String backColor = bean.getBackColor();
		if (!Common.isEmpty(backColor)) {
			// Parsing uses radix 16 with no '#', so "ffcc00" becomes 0xffcc00. ORing with
			// 0xff000000 forces full alpha, giving 0xffffcc00. A leading '#' or an eight-digit
			// value above 7fffffff throws NumberFormatException.
			int color = Integer.valueOf(backColor, 16);
			color = color | 0xff000000;
			parentLayout.setBackgroundColor(color);
		}

	}

	/**
	 * Same as above, plus detailColor applied as the text colour of one view.
	 */
	public void setBgColorFromNet(RelativeLayout parentLayout, TextView textView, DetailBean bean) {
		if (bean == null) {
			return;
		}
		//设置 布局 的背景色
		String backColor = bean.getBackColor();
		String detailColor = bean.getDetailColor();
		if (!Common.isEmpty(backColor)) {
			int color = Integer.valueOf(backColor, 16);
			color = color | 0xff000000;
			parentLayout.setBackgroundColor(color);
		}
		if (!Common.isEmpty(detailColor)) {
			int textColor = Integer.valueOf(detailColor, 16);
			textColor = textColor | 0xff000000;
			textView.setTextColor(textColor);
		}

	}

	/**
	 * detailColor goes to both count labels. Each is checked on its own, so either colour may be
	 * missing.
	 */
	public void setBgColorFromNet(RelativeLayout parentLayout, TextView commentCount,
	                              TextView praiseCount, DetailBean bean) {
		if (bean == null) {
			return;
		}


		//设置 布局 的背景色
		String backColor = bean.getBackColor();
		String detailColor = bean.getDetailColor();
		if (!Common.isEmpty(backColor)) {
			int color = Integer.valueOf(backColor, 16);
			color = color | 0xff000000;
			parentLayout.setBackgroundColor(color);
		}
		if (!Common.isEmpty(detailColor)) {
			int textColor = Integer.valueOf(detailColor, 16);
			textColor = textColor | 0xff000000;
			commentCount.setTextColor(textColor);
			praiseCount.setTextColor(textColor);
		}

	}

	/**
	 * Adds the concern label to the views that take detailColor.
	 */
	public void setBgColorFromNet(RelativeLayout parentLayout, TextView commentCount,
	                              TextView praiseCount, TextView tv_id_concern, DetailBean bean) {
		if (bean == null) {
			return;
		}

		//设置 布局 的背景色
		String backColor = bean.getBackColor();
		String detailColor = bean.getDetailColor();
		if (!Common.isEmpty(backColor)) {
			int color = Integer.valueOf(backColor, 16);
			color = color | 0xff000000;
			parentLayout.setBackgroundColor(color);
		}
		if (!Common.isEmpty(detailColor)) {
			int textColor = Integer.valueOf(detailColor, 16);
			textColor = textColor | 0xff000000;
			commentCount.setTextColor(textColor);
			praiseCount.setTextColor(textColor);
			tv_id_concern.setTextColor(textColor);
		}


	}

	/**
	 * When detailColor is set, all six text views receive it, so each must be non-null.
	 */
	public void setBgColorFromNet(RelativeLayout parentLayout, TextView commentCount,
	                              TextView praiseCount, TextView teacherAuthor,
	                              TextView relationship, TextView time, TextView tv_id_concern, DetailBean bean) {

		if (bean == null) {
			return;
		}

		//设置 布局 的背景色
		String backColor = bean.getBackColor();
		String detailColor = bean.getDetailColor();
		if (!Common.isEmpty(backColor)) {
			int color = Integer.valueOf(backColor, 16);
			color = color | 0xff000000;
			parentLayout.setBackgroundColor(color);
		}
		if (!Common.isEmpty(detailColor)) {
			int textColor = Integer.valueOf(detailColor, 16);
			textColor = textColor | 0xff000000;
			commentCount.setTextColor(textColor);
			praiseCount.setTextColor(textColor);
			teacherAuthor.setTextColor(textColor);
			relationship.setTextColor(textColor);
			time.setTextColor(textColor);
			tv_id_concern.setTextColor(textColor);
		}


	}
	/**
	 * Applies the same colour rules to a VoteView or an EntryView. Any other view type is left
	 * unchanged.
	 */
	public void seEntrollBgColor(View view, DetailBean bean) {
		if (bean == null) {
			return;
		}
		if (view instanceof VoteView) {
			VoteView voteView = (VoteView) view;
			int color;
			//设置 布局 的背景色
			String backColor = bean.getBackColor();
			String detailColor = bean.getDetailColor();
			if (!Common.isEmpty(backColor)) {
				color = Integer.valueOf(backColor, 16);
				color = color | 0xff000000;
				voteView.setBackgroundColor(color);
			}
			if (!Common.isEmpty(detailColor)) {
				int textColor = Integer.valueOf(detailColor, 16);
				textColor = textColor | 0xff000000;
				voteView.setTextColor(textColor);
			}

		} else if (view instanceof EntryView) {
			EntryView entryView = (EntryView) view;
			int color;
			//设置 布局 的背景色
			String backColor = bean.getBackColor();
			String detailColor = bean.getDetailColor();
			if (!Common.isEmpty(backColor)) {
				color = Integer.valueOf(backColor, 16);
				color = color | 0xff000000;
				entryView.setBackgroundColor(color);
			}
			if (!Common.isEmpty(detailColor)) {
				int textColor = Integer.valueOf(detailColor, 16);
				textColor = textColor | 0xff000000;
				entryView.setTextColor(textColor);
				// Keeps the RGB and replaces alpha with 0x88 (136 of 255) for the hint. For
				// example, 0xff333333 becomes 0x88333333.
				textColor = textColor & 0x88ffffff;
				entryView.setHintColor(textColor);
			}
		}
	}

	/**
	 * Sets the view to the given width and height = width × hsize / wsize. For example, a 640×480
	 * source at width 1080 gives 810. The layout params must be MarginLayoutParams or the cast
	 * throws. A zero wsize makes the float quotient infinite or NaN, which casts to
	 * Integer.MAX_VALUE or 0.
	 */
	protected void setAutoHeight(final ImageView imageView, int wsize, int hsize, int width) {
		if (imageView == null) {
			return;
		}
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
		params.width = width;
		params.height = (int) ((hsize * 1.0f / wsize) * width);
		imageView.setLayoutParams(params);
	}

}
