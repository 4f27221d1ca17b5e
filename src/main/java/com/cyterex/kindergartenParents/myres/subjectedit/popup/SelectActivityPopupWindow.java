/*
 * Full-screen popup offering two choices, each forwarded to a SelectActivityPopupListener only
 * after a closing animation. show() displays the window and scales the content panel up from zero.
 * close(i) stores the choice in index and starts a shrink-and-fade animation; when it ends, the
 * adapter dismisses the window and calls createNewActivity for 0 or selectActivity for 1. The top
 * row passes 0 and the bottom row 1; the delete icon, or a release outside the panel, passes -1,
 * which only dismisses. OpenAnim stops repeated show() or close() calls from restarting an
 * animation.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.listener.SelectActivityPopupListener;

/**
 * 选择活动对话框
 */
public class SelectActivityPopupWindow extends PopupWindow implements
        View.OnClickListener  {

    private View mMenuView;
    private RelativeLayout ral_selectact_top;
    private RelativeLayout ral_selectact_bot;

    private RelativeLayout mRelativeLayout;//整个layout
    private Context mContext;
    /**
     * The open animation scales the panel from 0 to full size in 400 ms. The close animation
     * shrinks and fades it in 200 ms, and its end triggers the dismiss and the callback.
     */
    private final ObjectAnimator scaleAnim;
    private final ObjectAnimator scaleAnimClose;

    /**
     * True from show() until close() starts the close animation, or until the window is dismissed
     * some other way.
     */
    private boolean OpenAnim = false;

    private SelectActivityPopupListener mSelectActivityPopupListener;

    public SelectActivityPopupWindow(Context context) {
        mContext = context;
        LayoutInflater inflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.subject_layout_item_addact_popu, null);

        mRelativeLayout = (RelativeLayout) mMenuView.findViewById(R.id.ral_selectact_content);
        ral_selectact_top = (RelativeLayout) mMenuView.findViewById(R.id.ral_selectact_top);
        ral_selectact_bot = (RelativeLayout) mMenuView.findViewById(R.id.ral_selectact_bot);


        ral_selectact_top.setOnClickListener(this);
        ral_selectact_bot.setOnClickListener(this);
        mMenuView.findViewById(R.id.iv_delete).setOnClickListener(this);

        //如果点击马马窗以外范围就关闭
        mMenuView.setOnTouchListener((View v, MotionEvent event) -> {
            // These bounds are the panel's edges within its parent and are compared with the touch
            // point in the popup view. A release past any edge closes with -1; for example, x=50
            // against a left edge of 100.
            int top = mRelativeLayout.getTop();
            int bot = mRelativeLayout.getBottom();

            int right = mRelativeLayout.getRight();
            int left = mRelativeLayout.getLeft();

            int y = (int) event.getY();
            int x = (int) event.getX();
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if ((y < top) | (y > bot) | (x < left) | (x > right)) {
                    close(-1);
                }
            }
            // Consumes every touch that reaches the popup view itself.
            return true;
        });
        //设置窗口界面
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.popuStyle);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(mContext.getResources().getColor(R.color.g_mask_background));
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // Back dismisses the window without close(), so the flag is reset here.
        this.setOnDismissListener(() -> OpenAnim = false);


        //动画效果
        PropertyValuesHolder scaleXValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_X, 0, 1f);
        PropertyValuesHolder scaleYValuesHolder = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0, 1f);
        scaleAnim = ObjectAnimator.ofPropertyValuesHolder(mRelativeLayout, scaleXValuesHolder, scaleYValuesHolder).setDuration(400);

        //关闭动画效果
        PropertyValuesHolder scaleXValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 0);
        PropertyValuesHolder scaleYValuesHolder2 = PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 0);
        PropertyValuesHolder alphaValuesHolder = PropertyValuesHolder.ofFloat(View.ALPHA, 1f, 0);
        scaleAnimClose = ObjectAnimator.ofPropertyValuesHolder(mRelativeLayout, scaleXValuesHolder2, scaleYValuesHolder2, alphaValuesHolder);

        scaleAnimClose.setDuration(200);
        scaleAnimClose.addListener(adapter );

    }

    public void show(View view) {
        if (!OpenAnim) {
            showAtLocation(view, Gravity.BOTTOM, 0, 0);
            OpenAnim = true;
            // Alpha is reset because the close animation leaves the panel fully transparent, and
            // without this reset it would stay invisible on the next show.
            mRelativeLayout.setAlpha(1);
            scaleAnim.start();
        }
    }

    @Override
    public void onClick(View v) {
        // Rows map to the adapter's dispatch: the top row gives 0 (createNewActivity), the bottom
        // row 1 (selectActivity), and the delete icon -1 (no callback).
        switch (v.getId()) {
            case R.id.ral_selectact_top:
                close(0);
                break;
            case R.id.ral_selectact_bot:
                close(1);
                break;
            case R.id.iv_delete:
                close(-1);
                break;

        }

    }

     /**
      * Runs when the close animation ends: it dismisses the window, then calls the listener
      * according to the index stored by close(); -1, or a missing listener, only dismisses.
      */
     private AnimatorListenerAdapter adapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
             super.onAnimationEnd( animation );
            dismiss();
            if (mSelectActivityPopupListener == null)
                return;
            if (index == 0) {
               mSelectActivityPopupListener.createNewActivity();
            } else if (index == 1) {
                mSelectActivityPopupListener.selectActivity();
            }

        }
    };

    /**
     * The choice from the latest close(i) call, read only when the close animation ends; -1 means
     * no callback.
     */
    private int index = -1;
    /**
     * The index is stored even when the window is no longer open, so a second close during the
     * close animation changes which callback runs when it ends.
     */
    public void close(int i) {
        index =i ;
        // Only an open window starts the close animation; the actual dismiss happens at the
        // animation's end.
        if (OpenAnim) {
            scaleAnimClose.start();
            OpenAnim = false;
        }
    }

    /**
     * May be left null; the close animation then only dismisses the window.
     */
    public void setSelectActivityPopupListener(SelectActivityPopupListener mSelectActivityPopupListener) {
        this.mSelectActivityPopupListener = mSelectActivityPopupListener;


    }
}
