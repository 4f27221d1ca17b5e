/*
 * Shows a small menu of actions for one feed item and forwards the chosen action to a
 * GrowRecordClickListener. The constructor does all the setup: it inflates the menu, picks the
 * visible actions from the item's userType, dims the host activity at once, and measures the
 * content so its size is known before the window is shown. Each click reports an event, calls the
 * listener and dismisses the popup. Dismissal restores the activity's brightness unless share was
 * the action. The context must be an Activity, since it is cast to one for the dimming.
 */
package com.cyterex.kindergartenParents.myres.newgrow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.newgrow.bean.MessageBean;
import com.cyterex.kindergartenParents.utils.ReportingUtils;

/**
 * 成长记录“更多”操作弹窗（分享、编辑、删除、隐藏）
 */
public class ShowMorePopupWindow extends PopupWindow implements View.OnClickListener {
    private View           mMenuView;
    private View           view;
    private Context        mContext;

    private final TextView mTv_share;
    private final TextView mTv_edit;
    private final TextView mTv_delete;
    private final TextView mTv_hide;

    private GrowRecordClickListener growRecordClickListener;
    private MessageBean messageBean;
    private boolean shareClicked;

    public ShowMorePopupWindow(final Context context, View view, MessageBean messagebean, GrowRecordClickListener growListener) {
        this.messageBean = messagebean;
        this.view = view;
        mContext = context;
        growRecordClickListener = growListener;
        mMenuView = LayoutInflater.from(context).inflate(R.layout.grow_common_popupwindow, null);
        // 255 makes the menu's background fully opaque.
        mMenuView.getBackground().setAlpha(255);
        mTv_share = (TextView) mMenuView.findViewById(R.id.tv_popup_share);
        mTv_edit = (TextView) mMenuView.findViewById(R.id.tv_popup_edit);
        mTv_delete = (TextView) mMenuView.findViewById(R.id.tv_popup_delete);
        mTv_hide = (TextView) mMenuView.findViewById(R.id.tv_popup_hide);
        mMenuView.findViewById(R.id.view_popup_line);

        mTv_share.setOnClickListener(this);
        mTv_edit.setOnClickListener(this);
        mTv_delete.setOnClickListener(this);
        mTv_hide.setOnClickListener(this);

        // A userType of 2 gets share, edit and delete; any other value gets share and hide.
        if (messagebean.userType == 2) {
            mTv_share.setVisibility(View.VISIBLE);
            mTv_edit.setVisibility(View.VISIBLE);
            mTv_delete.setVisibility(View.VISIBLE);
            mTv_hide.setVisibility(View.GONE);
        } else {
            mTv_share.setVisibility(View.VISIBLE);
            mTv_hide.setVisibility(View.VISIBLE);
            mTv_edit.setVisibility(View.GONE);
            mTv_delete.setVisibility(View.GONE);
        }

        /* 设置外部点击消失 */
        this.setOutsideTouchable(true);
        // PopupWindow needs a non-null background for outside touches to dismiss it on older
        // Android releases; the empty BitmapDrawable supplies one.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {//未点击分享时恢复背景亮度
                // shareClicked is set before dismiss() in onClick, so after a share this listener
                // leaves the activity dimmed.
                if (!shareClicked) {
                    setBackgroundAlpha((Activity) context, 1.0f);
                }
            }
        });
        // The activity is dimmed to 0.8 at construction, not when the popup is shown, and only the
        // dismiss listener restores it.
        setBackgroundAlpha((Activity) context, 0.8f);
        this.setContentView(mMenuView);//设置外部视图
        //设置windowWidth
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置windowHeight
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true); /* 设置弹出窗体可获取焦点*/
        this.setAnimationStyle(R.style.popWindowAnimationTwo);  /* 设置弹出窗体动画效果*/

        // Measuring with UNSPECIFIED on both axes lets the content take its natural size, so the
        // menu view's measured width and height are valid before showing.
        mMenuView.measure(View.MeasureSpec.makeMeasureSpec(0,
                                                           View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                                                                                                                           View.MeasureSpec.UNSPECIFIED));
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the popup stays open.
        if (growRecordClickListener == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.tv_popup_edit:
                // Edit and share report the message, activity and channel ids as strings; delete
                // and hide report only the event name.
                ReportingUtils.report(mContext, ReportingUtils.GROW_EDIT_CLICK, String.valueOf
                        (messageBean.msgId), String.valueOf(messageBean.activityId), String.valueOf(messageBean.channelId));
                // The listener runs before dismiss(), while the popup is still showing.
                growRecordClickListener.onEdit(messageBean);
                dismiss();
                break;

            case R.id.tv_popup_delete:
                ReportingUtils.report(mContext, ReportingUtils.GROW_DELETE_CLICK);
                growRecordClickListener.onDelete(messageBean);
                dismiss();
                break;

            case R.id.tv_popup_share:
                ReportingUtils.report(mContext, ReportingUtils.GROW_SHARE_CLICK, String.valueOf
                        (messageBean.msgId), String.valueOf(messageBean.activityId), String.valueOf(messageBean.channelId));
                // Must be set before dismiss() below, because dismissing triggers the listener
                // that checks it.
                shareClicked = true;
                growRecordClickListener.onShare(messageBean);
                dismiss();
                break;

            case R.id.tv_popup_hide:
                ReportingUtils.report(mContext, ReportingUtils.GROW_HIDE_CLICK);
                growRecordClickListener.onHide(messageBean);
                dismiss();
                break;

            default:
                break;

        }
    }

    /**
     * Changes the alpha and dim flag of the whole activity window; a null activity does nothing.
     */
    public void setBackgroundAlpha(Activity context, float bgAlpha) { //背景变暗
        if (context == null) {
            return;
        }

        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        // Exactly 1.0f clears FLAG_DIM_BEHIND and any other value adds it. This class passes only
        // the literals 1.0f and 0.8f, so the exact float comparison holds.
        if (bgAlpha == 1.0f) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        // This call is what applies the changed alpha to the window.
        context.getWindow().setAttributes(lp);

    }
}
