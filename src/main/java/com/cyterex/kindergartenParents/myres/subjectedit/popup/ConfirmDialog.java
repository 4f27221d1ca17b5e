/*
 * Abstract delete-confirmation dialog; subclasses implement onConfirm and onCancel, and both
 * receive the position given to setPosition. The yes button calls onConfirm and the other button
 * calls onCancel, each after dismissing. Other dismissals, such as back or a tap outside, reach
 * onDismiss, which also calls onCancel. The isClick flag ensures a button dismissal isn't reported
 * twice.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.popup;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;

/**
 * 确定删除对话框
 */
public abstract class ConfirmDialog extends Dialog implements View.OnClickListener,
        DialogInterface.OnDismissListener {
    /**
     * Passed to both callbacks. It is 0 until setPosition is called and keeps its last value
     * across showings.
     */
    private int position;

    //    布局
    private View view;
    private TextView confirmTitle;
    private TextView confirmContent;
    private Button confirmYes;
    private Button confirmNo;
     /**
      * Set by a button click so onDismiss skips its own onCancel for that dismissal.
      */
     private boolean isClick = false;


    /**
     * The content is inflated before the window is sized, and the dialog registers itself as its
     * own dismiss listener.
     */
    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.common_style_dialog_confirm);
        initView();
        initWindow();
        setOnDismissListener(this);
    }

    private void initWindow() {
        //获取当前Activity所在的窗体
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // The width is the screen width minus 60 px; for example, 1080 gives 1020.
        layoutParams.width = dm.widthPixels - 60;
        getWindow().setAttributes(layoutParams);

        // Back and outside taps may dismiss the dialog; onDismiss turns those dismissals into
        // onCancel.
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        view = View.inflate(getContext(), R.layout.common_layout_confirm, null);
        setContentView(view);

        confirmTitle = (TextView) findViewById(R.id.common_id_confirmTitle);
        confirmTitle.setVisibility(View.GONE);
        confirmContent = (TextView) findViewById(R.id.common_id_confirmContent);
        confirmContent.setTextColor(getContext().getResources().getColor(R.color.g_dark));
        confirmContent.setText("确定删除吗");
        confirmYes = (Button) findViewById(R.id.common_id_confirmYes);
        confirmNo = (Button) findViewById(R.id.common_id_confirmNo);
        confirmYes.setOnClickListener(this);
        confirmNo.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is set before dismiss() so the dismiss callback sees it whichever button was
        // pressed.
        isClick = true;
        dismiss();
        if (v.getId() == R.id.common_id_confirmYes) {
            onConfirm(position);
        } else {
            onCancel(position);
        }
    }

    public abstract void onConfirm(int position);

    public abstract void onCancel(int position);

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only dismissals not caused by a button report onCancel; resetting the flag lets the next
        // showing start clean.
        if (!isClick) {
            onCancel(position);
        }
        isClick=false;
    }
}
