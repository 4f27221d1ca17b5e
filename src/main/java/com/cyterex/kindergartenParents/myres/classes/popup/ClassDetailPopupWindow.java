/*
 * Offers share, shield and delete actions for one class in a dropdown beside an anchor view,
 * passing the stored ChannelBean to an OnClassDetailPopupListener when an item is tapped. The
 * caller sets the bean with setChannelBean, chooses the visible items with setShowMode, then calls
 * showAsDropDown, which measures the content again so the offset matches the items now visible.
 * Each tap dismisses the popup first and only then calls the listener, if one is set.
 */
package com.cyterex.kindergartenParents.myres.classes.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.dao.bean.ChannelBean;

public class ClassDetailPopupWindow extends PopupWindow implements View.OnClickListener{

    private View mRootView;
    private Context mContext;
    private View mShare;
    private View mShield;
    private View mDelete;
    /**
     * Natural width of the content, used to shift the popup left of the anchor.
     */
    private int measureWidth;
    private View mLine;

    private OnClassDetailPopupListener mOnClassDetailPopupListener;
    /**
     * Handed to the listener as it is; it stays null until setChannelBean is called.
     */
    private ChannelBean mChannelBean;

    /**
     * MODE_DELETE and MODE_SHIELD each select the single item setShowMode leaves visible.
     */
    public static final int MODE_DELETE = 1;
    public static final int MODE_SHIELD = 2;

    public ClassDetailPopupWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        initListener();
        initWindow();
    }

    /**
     * 初始化window
     */
    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // An empty background with focusable and outside-touchable lets an outside tap or the Back
        // key close the popup.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popWindowAnimationTwo);
    }

    /**
     * 初始化视图
     */
    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_class_detail, null);
        setContentView(mRootView);

        mShare = mRootView.findViewById(R.id.popup_class_detail_share);
        mLine = mRootView.findViewById(R.id.popup_class_detail_line);
        mDelete = mRootView.findViewById(R.id.popup_class_detail_delete);
        mShield = mRootView.findViewById(R.id.popup_class_detail_shield);

        // Measured once here with unspecified specs, while every item is still visible.
        // showAsDropDown measures again, so measureWidth follows setShowMode.
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec. makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED));
        measureWidth = mRootView.getMeasuredWidth();
    }


    /**
     * 添加点击监听器
     */
    private void initListener() {
        mShield.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dismissing comes first, so the popup closes even when no listener is set or the id
        // matches no case.
        dismiss();

        //不进行下一步动作
        if(mOnClassDetailPopupListener == null)
            return;
        //进行动作
        switch (view.getId()){
            case R.id.popup_class_detail_delete:
                mOnClassDetailPopupListener.onPopupDelete(mChannelBean);
                break;
            case R.id.popup_class_detail_share:
                mOnClassDetailPopupListener.onPopupShare(mChannelBean);
                break;
            case R.id.popup_class_detail_shield:
                mOnClassDetailPopupListener.onPopupShield(mChannelBean);
                break;
        }
    }

    /**
     * 在view 下面显示
     * @param view
     */
    @Override
    public void showAsDropDown(View view) {
        //这里的 measureWidth 一定要先算一下,结果会是负数
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED),View.MeasureSpec. makeMeasureSpec( 0,View.MeasureSpec.UNSPECIFIED));
        measureWidth = mRootView.getMeasuredWidth();
        // The x offset moves the popup left by its own width, then back by three times the
        // anchor's left padding: a 200px popup and 10px padding give -200 + 30 = -170, so its
        // right edge sits 30px right of the anchor's left edge. The y offset lifts it by half the
        // anchor's bottom padding, integer division turning 13px into -6.
        super.showAsDropDown(view,  -measureWidth + view.getPaddingLeft() * 3, -view.getPaddingBottom()/2);
    }

    /**
     * 设置班级
     *
     * @param channelBean
     */
    public void setChannelBean(ChannelBean channelBean) {
        mChannelBean = channelBean;
    }

    /**
     * 设置显示模式
     * @param mode
     */
    public void setShowMode(int mode){
        // Both modes hide share and the line; any other mode value changes nothing, and a choice
        // stays in effect until the next call.
        if(mode == MODE_DELETE){
            mShare.setVisibility(View.GONE);
            mDelete.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.GONE);
            mShield.setVisibility(View.GONE);
        }

        if(mode == MODE_SHIELD){
            mShare.setVisibility(View.GONE);
            mDelete.setVisibility(View.GONE);
            mLine.setVisibility(View.GONE);
            mShield.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 弹出的悬浮框中的功能监听器
     */
    public interface OnClassDetailPopupListener{
        /**
         * 设置屏蔽
         * @param channelBean
         */
        void onPopupShield(ChannelBean channelBean);

        /**
         * 分享
         * @param channelBean
         */
        void onPopupShare(ChannelBean channelBean);

        /**
         * 删除
         * @param channelBean
         */
        void onPopupDelete(ChannelBean channelBean);
    }

    /**
     * 设置出现的监听器
     * @param listener
     */
    public void setOnClassDetailPopupListener(OnClassDetailPopupListener listener){
        // With a null listener, taps only dismiss the popup.
        mOnClassDetailPopupListener = listener;
    }
}
