/*
 * Drop-down action menu for a feed item, with share, delete and not-interested entries. The
 * constructor inflates and measures the content first, then wires clicks, then configures the
 * window. Callers pick delete or not-interested with setShowMode, toggle sharing with setShare,
 * and receive choices through an OnShowBabyMenuListener. showAsDropDown uses the width measured at
 * construction to open the menu to the anchor's left.
 */
package com.cyterex.kindergartenParents.myres.showbaby.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.showbaby.listener.OnShowBabyMenuListener;

public class ShowBabyMenuWindow extends PopupWindow implements View.OnClickListener {

    public static final int MODE_DELETE = 1;
    public static final int MODE_NO_INTEREST = 2;
    private Context mContext;
    private View mRootView;
    private View mShare;
    private View mDelete;
    private View mNoInterest;
    private boolean share;

    private OnShowBabyMenuListener mListener;
    private int measureWidth;
    private View mShareLine;

    public ShowBabyMenuWindow(Context context) {
        super(context);
        mContext = context;
        initView();
        initListener();
        initWindow();
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A non-null background, together with focusable and outside-touchable, lets a touch
        // outside the popup or the back key close it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setAnimationStyle(R.style.popWindowAnimationTwo);
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.fragment_show_baby_menu, null);
        setContentView(mRootView);
        mShare = mRootView.findViewById(R.id.fragment_show_baby_menu_share);
        mShareLine = mRootView.findViewById(R.id.fragment_show_baby_menu_share_line);
        mDelete = mRootView.findViewById(R.id.fragment_show_baby_menu_delete);
        mNoInterest = mRootView.findViewById(R.id.fragment_show_baby_menu_no_interest);
        // Unspecified measure specs give the content's natural width before the window is ever
        // shown. It is not re-measured, so later visibility changes from setShare or setShowMode
        // leave measureWidth as it was.
        mRootView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        measureWidth = mRootView.getMeasuredWidth();
    }

    private void initListener() {
        mShare.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        mNoInterest.setOnClickListener(this);
    }

    public void setShowMode(int mode) {
        // Any mode value other than the two constants leaves both entries as they were.
        if (mode == MODE_DELETE) {
            mDelete.setVisibility(View.VISIBLE);
            mNoInterest.setVisibility(View.GONE);
        }
        if (mode == MODE_NO_INTEREST) {
            mDelete.setVisibility(View.GONE);
            mNoInterest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are ignored until a listener is set, and the popup is not dismissed here.
        switch (view.getId()) {
            case R.id.fragment_show_baby_menu_delete:
                if (mListener != null) {
                    mListener.onDelete();
                }
                break;
            case R.id.fragment_show_baby_menu_no_interest:
                if (mListener != null) {
                    mListener.noInterest();
                }
                break;
            case R.id.fragment_show_baby_menu_share:
                if (mListener != null) {
                    mListener.onShare();
                }
                break;
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // This shifts the popup left by its measured width less three left paddings, and up by
        // half the bottom padding. For example, width 300, paddingLeft 10 and paddingBottom 15
        // give offsets (-270, -7).
        super.showAsDropDown(anchor, -measureWidth + 3 * anchor.getPaddingLeft(), -anchor.getPaddingBottom() / 2);
    }

    public void setOnShowBabyMenuListener(OnShowBabyMenuListener listener) {
        mListener = listener;
    }


    /**
     * Hides or shows the share entry together with its divider line.
     */
    public void setShare(boolean canShare) {
        this.share = canShare;
        mShare.setVisibility(canShare ? View.VISIBLE : View.GONE);
        mShareLine.setVisibility(canShare ? View.VISIBLE : View.GONE);
    }

}
