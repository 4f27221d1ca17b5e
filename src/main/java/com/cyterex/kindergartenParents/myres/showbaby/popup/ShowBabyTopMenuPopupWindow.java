/*
 * Abstract drop-down menu with class, concern and friend entries. Subclasses supply what each
 * entry does and a changeWindowStatus hook. Clicking an entry closes the menu, then calls the
 * matching abstract method. changeWindowStatus runs both after the menu is shown and from
 * onDismiss, so a subclass sees it on opening and again on closing. setClassVisible and
 * setClassIcon adjust the class entry.
 */
package com.cyterex.kindergartenParents.myres.showbaby.popup;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Common;

public abstract class ShowBabyTopMenuPopupWindow extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Context mContext;
    private View mRootView;
    private View mClass, mConcern, mFriend;
    private ImageView mClassIcon;

    public ShowBabyTopMenuPopupWindow(Context context) {
        // The no-argument super constructor is used, and the context is kept only for inflating
        // the layout.
        super();
        mContext = context;
        initWindow();
        initView();
        initListener();
    }

    private void initView() {
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_show_baby_top_menu, null);
        setContentView(mRootView);
        mClass = mRootView.findViewById(R.id.popup_show_baby_top_menu_class);
        mClassIcon = (ImageView) mRootView.findViewById(R.id.popup_show_baby_top_menu_class_icon);
        mConcern = mRootView.findViewById(R.id.popup_show_baby_top_menu_concern);
        mFriend = mRootView.findViewById(R.id.popup_show_baby_top_menu_friend);
    }

    private void initListener() {
        mClass.setOnClickListener(this);
        mConcern.setOnClickListener(this);
        mFriend.setOnClickListener(this);
        setOnDismissListener(this);
    }

    private void initWindow() {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        // A non-null background with outside-touchable lets a touch outside close the window,
        // which also goes through onDismiss.
        setOutsideTouchable(true);
    }

    @Override
    public void onClick(View view) {
        // Dismiss runs before dispatch, so the dismiss listener's changeWindowStatus call also
        // happens on every entry click.
        dismiss();
        switch (view.getId()) {
            case R.id.popup_show_baby_top_menu_class: {
                onClass();
                break;
            }
            case R.id.popup_show_baby_top_menu_concern: {
                onConcern();
                break;
            }
            case R.id.popup_show_baby_top_menu_friend: {
                onFriend();
                break;
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Places the popup's left edge 110dp left of the anchor's right edge. For example, an
        // anchor width of 400 with dp2px(110) = 330 gives an x offset of 70.
        super.showAsDropDown(anchor, anchor.getWidth() - Common.dp2px(110.0f), 0);
        changeWindowStatus();
    }

    @Override
    public void onDismiss() {
        changeWindowStatus();
    }

    protected abstract void changeWindowStatus();

    protected abstract void onClass();

    protected abstract void onConcern();

    protected abstract void onFriend();

    public void setClassVisible(boolean visible) {
        mClass.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setClassIcon(int icon) {
        // icon is a drawable resource id.
        mClassIcon.setImageResource(icon);
    }
}
