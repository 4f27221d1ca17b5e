/*
 * Shows a small animated image over an anchor view, once; tapping it closes the popup and calls
 * the subclass's openSetting. The content width is measured once in initView and used to
 * right-align the popup with the anchor. The image's frame animation starts when the popup is
 * shown and stops in dismiss.
 */
package com.cyterex.kindergartenParents.myres.classes.popup;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;

public abstract class ComposePopupWindow extends PopupWindow implements View.OnClickListener{

    private View mRootView;
    private Context mContext;
    private ImageView mCompose;
    private int measureWidth;
    /**
     * Cleared by the first showAsDropDown and never set back, so only that first call shows the
     * window.
     */
    private boolean isFirst = true;

    public ComposePopupWindow(Context context){
        mContext = context;
        initWindow();
        initView();
        initListener();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_compose, null);
        setContentView(mRootView);

        mCompose = (ImageView) mRootView.findViewById(R.id.popup_compose);

        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        mRootView.setLayoutParams(layoutParams);

        // Measured once at natural size with unspecified specs; this width feeds the x offset in
        // showAsDropDown.
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec. makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED));
        measureWidth = mRootView.getMeasuredWidth();
    }



    /**
     * 添加点击监听器
     */
    private void initListener() {
        mRootView.setOnClickListener(this);
    }

    /**
     * 初始化window
     */
    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popWindowAnimationTwo);
    }

    /**
     * 在view 下面显示
     * @param view
     */
    @Override
    public void showAsDropDown(View view) {
        // Later calls return here even after the popup has been dismissed.
        if(!isFirst)
            return;

        // The offsets below right-align the popup with the anchor and lift it by the anchor's
        // height so their tops meet: a 100x40 anchor and a 60px popup give x = 40 and y = -40.
        isFirst = false;

        //这里的 measureWidth 一定要先算一下
        super.showAsDropDown(view,  view.getWidth() - measureWidth, -view.getHeight());

        // The image drawable must be an AnimationDrawable or this cast throws; the animation
        // starts only after the window is shown.
        AnimationDrawable animationDrawable = (AnimationDrawable) mCompose.getDrawable();
        animationDrawable.start();
    }

    /**
     * 弹出框消失
     */
    @Override
    public void dismiss() {
        // Stopping here covers every dismiss call, including the one onClick makes before
        // openSetting.
        super.dismiss();
        AnimationDrawable animationDrawable = (AnimationDrawable) mCompose.getDrawable();
        animationDrawable.stop();
    }

    @Override
    public void onClick(View view) {
        //关闭弹出框
        dismiss();
        //打开编辑页
        openSetting();
    }

    /**
     * 通知外部 弹出框点击了
     *
     */
    protected abstract void openSetting();

}
