/*
 * Shows a small centred confirmation dialog with a title, a confirm view and a cancel view, built
 * from the dialog_back layout in onCreate. The title can be set before or after the dialog is
 * created: setTitle stores the text and applies it only once the TextView exists, and initView
 * applies the stored text again. Cancel dismisses the dialog. Confirm only notifies the registered
 * OnBackDialogListener and leaves any dismissal to it.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic.popup;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;

public class BackDialog extends Dialog implements View.OnClickListener{

    private Context mContext ;

    private OnBackDialogListener mOnBackDialogListener ;

    private TextView mTitle ;

    private View mConfirm ;

    private View mCancel ;

    /**
     * Holds the latest title, so a setTitle call made before onCreate still appears once the
     * layout is inflated.
     */
    private String mTitleText = "" ;

    public BackDialog (@NonNull Context context) {
        super(context, R.style.role_style_dialog);
        mContext = context ;
    }

    private BackDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context ;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_back);
        initView() ;
        initListener();
    }
    
    private void initView () {
        Window window = this.getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        Application.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = window.getAttributes();
        // Wrap-content size with CENTER as the last gravity set makes the window fit its content
        // in the middle of the screen.
        p.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        p.gravity = Gravity.CENTER ;
        window.setAttributes(p);
        setCanceledOnTouchOutside(true);
        mTitle = (TextView) findViewById(R.id.tv_title) ;
        mConfirm = findViewById(R.id.dialog_back_confirm) ;
        mCancel = findViewById(R.id.dialog_back_cancel) ;
        setTitle(mTitleText);
    }

    private void initListener () {
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dialog_back_cancel:{
                this.dismiss();
                break;
            }
            case R.id.dialog_back_confirm:{
                // With no listener set, a confirm tap does nothing, and the dialog stays open in
                // either case.
                if (mOnBackDialogListener != null) {
                    mOnBackDialogListener.onConfirm();
                }
                break;
            }
        }
    }

    public void setTitle (String title) {
        mTitleText = title ;
        // Before onCreate the view is not inflated yet, so only the stored text is kept. A null
        // title is shown as empty text.
        if (mTitle == null) {
            return;
        }
        mTitle.setText(mTitleText == null ? "" : mTitleText);
    }

    public void setOnBackDialogListener (OnBackDialogListener onBackDialogListener) {
        mOnBackDialogListener = onBackDialogListener ;
    }

    public interface OnBackDialogListener {
        void onConfirm () ;
    }
}
