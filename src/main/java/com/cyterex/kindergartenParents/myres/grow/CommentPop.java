/*
 * Builds a PopupWindow whose whole content is one clickable TextView. setText both sets the label
 * and shows the window. A click dismisses it before reporting item 0 to the listener.
 */
package com.cyterex.kindergartenParents.myres.grow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按评论时在评论上方弹出的单项菜单（删除 / 屏蔽）。
 * 设置文字后显示在 anchor 上方。
 */
public class CommentPop extends PopupWindow implements View.OnClickListener {

    private final View mAnchor;
    private final TextView mTextView;
    private OnItemOnClickListener mItemOnClickListener;

    public CommentPop(Context context, View anchor) {
        super(context);
        this.mAnchor = anchor;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        // Focusable and outside-touchable with a background set, so touches outside close the
        // window. The transparent drawable leaves only the label's own colour visible.
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Horizontal padding 16 and vertical padding 8 are passed through Util.dip2px before use.
        int padH = Util.dip2px(context, 16);
        int padV = Util.dip2px(context, 8);
        mTextView = new TextView(context);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setTextSize(14);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setBackgroundColor(Color.parseColor("#CC333333"));
        mTextView.setPadding(padH, padV, padH, padV);
        mTextView.setOnClickListener(this);
        this.setContentView(mTextView);
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setText(String text) {
        mTextView.setText(text);
        // Measuring with an unspecified size yields the label's width and height before it is
        // shown, which the offsets need. Example: anchor 300x60 and label 100x40 give x offset
        // 150-50 = 100 and y offset -60-40 = -100. That moves the label from below the anchor to
        // just above its top edge.
        mTextView.measure(0, 0);
        // 居中显示在 anchor 上方
        showAsDropDown(mAnchor, mAnchor.getWidth() / 2 - mTextView.getMeasuredWidth() / 2,
                -mAnchor.getHeight() - mTextView.getMeasuredHeight());
    }

    public void setItemOnClickListener(OnItemOnClickListener listener) {
        this.mItemOnClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // The window is already closed when the listener runs.
        dismiss();
        if (mItemOnClickListener != null) {
            // Always 0, since the popup has a single item.
            mItemOnClickListener.onItemClick(0);
        }
    }

    public interface OnItemOnClickListener {
        void onItemClick(int position);
    }
}
