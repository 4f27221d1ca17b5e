/*
 * Shows a confirmation dialog after publishing, and its message depends on the edit type passed
 * in. The constructor sets the layout and message first. It then sizes the window to 86% of the
 * display width with wrapped height, taking the display from the activity returned by
 * Application.getActivity().
 */
package com.cyterex.kindergartenParents.myres.channel.popup;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;

public class PublicSuccessDialog extends Dialog {

    /**
     * The empty default is always overwritten by the constructor argument, which may be null.
     */
    private String editType = "";
    private Context mContext;

    private TextView tv_publish_content;

    public PublicSuccessDialog(@NonNull Context context, String editType) {
        super( context, R.style.role_style_dialog );
        this.mContext = context;
        this.editType = editType;
        initView();
        initWindow();
        initListener();
    }

    /**
     * 初始化窗口
     */
    private void initWindow() {
        Display d = Application.getActivity().getWindowManager().getDefaultDisplay(); // 为获取屏幕宽、高
        //设置显示方式
        Window dialogWindow = this.getWindow();

        dialogWindow.setGravity( Gravity.TOP | Gravity.LEFT );
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度设置为
        // The cast truncates, so a 1080px-wide display gives 1080 × 0.86 = 928.8, which becomes
        // 928px.
        lp.width =(int) ( d.getWidth() * 0.86F ); //设置宽度
        // setGravity above writes into these same attributes, so CENTER is the gravity that
        // setAttributes finally applies.
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes( lp );
    }

    private void initView() {
        setContentView( R.layout.dialog_public_success );
        tv_publish_content = (TextView) findViewById( R.id.tv_publish_content );
        // Type "7" gets the asked-a-question message and every other value gets the plain success
        // text. Because equals is called on the constant, a null editType also falls to the
        // success text.
        if( "7".equals( editType ) ){
            tv_publish_content.setText( "成功向大家提问,\n\n已自动邀请家长" );
        }else{
            tv_publish_content.setText( "发布成功" );
        }
    }


    private void initListener() {

    }
}
