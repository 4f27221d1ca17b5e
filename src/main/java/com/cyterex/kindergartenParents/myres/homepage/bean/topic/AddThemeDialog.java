/*
 * A dialog with a text field, a confirm button and a close icon, used to enter the name of a new
 * theme. onCreate inflates the layout, binds the views, sizes the window to 90% of the screen
 * width and 60% of its height, and brings up the soft keyboard. The confirm button has no behavior
 * of its own. The caller sets its listener after show(), because the view fields are bound only
 * when onCreate runs, and show() triggers onCreate the first time.
 */
package com.cyterex.kindergartenParents.myres.homepage.bean.topic;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;

public class AddThemeDialog extends Dialog {

    private Context context;

    public AddThemeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public AddThemeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);

    }


    protected AddThemeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener
            cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private EditText mEditText;
    public Button mBt;
    private ImageView mIv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Touches outside the dialog and the back key both leave it open, so only the close icon
        // or the caller's dismiss closes it.
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dialog_create);
        initView();
        Window dialogWindow = this.getWindow();
        dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);

        WindowManager m = Application.getActivity().getWindowManager();
        Display d = m.getDefaultDisplay(); // 获取屏幕宽、高用
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        // Example: on a 1080 by 1920 display the window becomes 972 pixels wide and 1152 high; the
        // int cast drops any fraction.
        p.height = (int) (d.getHeight() * 0.6); //高度设置为屏幕的0.6
        p.width = (int) (d.getWidth() * 0.9); //宽度设置为屏幕的0.9
        // This is the gravity that takes effect, because these attributes are applied after the
        // earlier setGravity call.
        p.gravity = Gravity.CENTER; // 设置居中
        dialogWindow.setAttributes(p);
        setCancelable(false);
        // Shows the keyboard as soon as the window takes focus, so the name can be typed at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.addtext_et_dialog_create);
        mBt = (Button) findViewById(R.id.confirm_bt_dialog_create);
        mIv = (ImageView) findViewById(R.id.del_iv_dialog_create);
        mIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public String getText() {
        return mEditText.getText().toString();
    }
}
