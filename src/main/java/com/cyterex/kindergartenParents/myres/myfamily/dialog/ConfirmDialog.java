/*
 * Shows a confirm/cancel dialog with a title and a description. The text can be set before or
 * after the dialog is created, because the setters keep it in fields and onCreate applies the
 * stored text once the views exist. The confirm button calls the registered OnConfirmListener and
 * then dismisses the dialog. Cancel only dismisses it.
 */
package com.cyterex.kindergartenParents.myres.myfamily.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.myfamily.listener.OnConfirmListener;

/**
 * @Description : 确认的dialog
 */

public class ConfirmDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private TextView mTitle;
    private TextView mDesc;
    private View mConfirm;
    private View mCancel;
    /**
     * Empty defaults mean onCreate never sets null text when no setter ran.
     */
    private String mTitleStr = "";
    private String mDescStr = "";

    private OnConfirmListener mOnConfirmListener;

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.role_style_dialog);
    }

    public ConfirmDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_family_card);
        initDialog();
        mTitle = (TextView) findViewById(R.id.activity_my_family_card_title);
        mDesc = (TextView) findViewById(R.id.activity_my_family_card_desc);
        mConfirm = findViewById(R.id.activity_my_family_card_confirm);
        mCancel = findViewById(R.id.activity_my_family_card_cancel);

        mTitle.setText(mTitleStr);
        mDesc.setText(mDescStr);
        mConfirm.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    /**
     * Sizes the window to 72% of the display width of the activity from Application.getActivity(),
     * with a height that fits the content. For example, a 1080 px wide display gives (int)(1080 *
     * 0.72) = 777 px.
     */
    private void initDialog() {
        Window window = getWindow();
        window.setGravity(Gravity.TOP | Gravity.LEFT);
        Display display = Application.getActivity().getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = (int) (display.getWidth() * 0.72f);
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
    }

    public void setTitle(String title) {
        // Null becomes an empty string. Before onCreate, mTitle is still null, so only the field
        // is set and onCreate shows it later.
        mTitleStr = title == null ? "" : title;
        if (mTitle != null) {
            mTitle.setText(title == null ? "" : title);
        }
    }

    public void setDesc(String desc) {
        desc = desc == null ? "" : desc;
        mDescStr = desc;
        if (mDesc != null) {
            mDesc.setText(desc);
        }
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        mOnConfirmListener = listener;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener runs before dismiss. With no listener set, confirm just closes the
            // dialog, like cancel.
            case R.id.activity_my_family_card_confirm:
                if (mOnConfirmListener != null) {
                    mOnConfirmListener.onConfirm();
                }
                dismiss();
                break;
            case R.id.activity_my_family_card_cancel:
                dismiss();
                break;
        }
    }
}
