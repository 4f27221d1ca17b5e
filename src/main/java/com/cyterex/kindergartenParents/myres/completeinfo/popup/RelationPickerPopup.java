/*
 * Shows a full-screen dimmed popup with a text field for the child's relation to the user, and
 * passes non-empty text to a listener on save. Each call to showAtLocation registers the popup as
 * a global layout listener on its root, focuses the field and asks for the soft keyboard.
 * onGlobalLayout compares the visible window frame with the root height to tell whether the
 * keyboard is open. It then switches the root LinearLayout between centred and no vertical
 * gravity. isKeyBoardOpen remembers the last detected state, so gravity changes only when that
 * state flips. Cancel and taps on the root dismiss the popup without calling the listener.
 */
package com.cyterex.kindergartenParents.myres.completeinfo.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.UI;

public class RelationPickerPopup extends PopupWindow
        implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private Context mContext;
    private View mRootView;
    private View mInContent;

    private View mCancel;
    private View mSave;
    private EditText mInput;
    private OnSelectRelationListener mOnSelectRelationListener;

    private InputMethodManager mInputManager;
    private boolean isKeyBoardOpen = false;

    public RelationPickerPopup(@NonNull Context context) {
        super(context);
        this.mContext = context;

        initView();
        initListener();
        initWindow();
    }

    private void initView() {
        mInputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        mRootView = LayoutInflater.from(mContext).inflate(R.layout.popup_relation_picker, null);
        mInContent = mRootView.findViewById(R.id.popup_relation_picker_in_content);
        // A clickable content area takes taps for itself, so they do not fall through to the
        // root's dismissing click handler.
        mInContent.setClickable(true);

        mInput = (EditText) mRootView.findViewById(R.id.dialog_age_picker_input);
        mSave = mRootView.findViewById(R.id.dialog_age_picker_save);
        mCancel = mRootView.findViewById(R.id.dialog_age_picker_cancel);
    }

    private void initListener() {
        mRootView.setOnClickListener(this);
        mSave.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    private void initWindow() {
        setContentView(mRootView);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // The PopupWindow must be focusable for its EditText to take keyboard input.
        setFocusable(true);
        setAnimationStyle(R.style.popuStyle);
        setBackgroundDrawable(new ColorDrawable(0x80000000));
    }

    private void showSoftInput() {
        mInput.requestFocus();
        // Posting delays the keyboard request to a later pass of the UI thread, after the focus
        // request and the newly shown window are in place.
        mInput.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mInput, 0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_age_picker_save:
                String relation = mInput.getText().toString();
                // Empty input shows a toast and returns without dismissing, so the user can keep
                // typing. Whitespace-only text is not empty and is accepted.
                if (relation == null || "".equals(relation)) {
                    UI.showToast(mContext, "请输入与宝宝的关系");
                    return;
                }
                if (this.mOnSelectRelationListener != null) {
                    this.mOnSelectRelationListener.onSelectRelation(relation);
                }
                dismiss();
                break;
            default:
                dismiss();
        }
    }

    /**
     * A null value is ignored. The cursor goes to the end of the text, so a value of length 4
     * gives selection 4.
     */
    public void setDefaultValue(String value) {
        if (value == null)
            return;
        mInput.setText(value);
        mInput.setSelection(value.length());
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mRootView.getRootView().getHeight();
        // With a root height of 1920 and a visible bottom of 1100, the difference is 820, which is
        // more than 640. The keyboard counts as open and the content loses its centring. A
        // difference exactly equal to a third changes nothing.
        int heightDifference = screenHeight - r.bottom;
        if (heightDifference > screenHeight / 3 && !isKeyBoardOpen) {
            isKeyBoardOpen = true;
            ((LinearLayout) mRootView).setVerticalGravity(Gravity.NO_GRAVITY);
        }
        if (heightDifference < screenHeight / 3 && isKeyBoardOpen) {
            isKeyBoardOpen = false;
            ((LinearLayout) mRootView).setVerticalGravity(Gravity.CENTER_VERTICAL);
        }
    }

    public interface OnSelectRelationListener {
        void onSelectRelation(String relation);
    }

    public void setOnSelectRelationListener(OnSelectRelationListener onSelectRelationListener) {
        this.mOnSelectRelationListener = onSelectRelationListener;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Removing the listener first keeps it from being registered twice when the same popup is
        // shown again.
        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        showSoftInput();
    }
}
