/*
 * Shows the popup that ends an upload. It displays either a single error line chosen by the
 * "exception" extra, or a summary built from the "fileCount" extra and the static success and
 * failure counts. Tapping the button or the surrounding layout, or pressing back, opens
 * MainActivity with tab "1" and closes the popup.
 */
package com.cyterex.kindergartenParents.myres.localdata.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.ExceptionCode;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

/**
 * 自定义弹开activity
 */
public class CollectDataFileUploadSucessActivity extends Activity
        implements View.OnClickListener{

    private TextView fileUploadSuccessText;//返回按钮

    private TextView fileUploadSuccessFileCountText;//文件个数显示控件

    private ImageView fileUploadSuccessIcon;//文件图标显示控件

    private TextView fileUploadSuccessFailCountTx;//失败文件数

    private TextView fileUploadExceptionTx;//异常提示

    private LinearLayout fileUploadSuccessLayout;//文件布局

    /**
     * Static rather than passed in the intent, so the summary shows whatever was last assigned
     * here, or 0 if nothing was.
     */
    public static int successCount = 0;//成功数量

    public static int failCount = 0;//失败数量

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_fileuploadsuccess);

        // 锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        fileUploadSuccessIcon=(ImageView)findViewById(R.id.upload_success_icon);
        fileUploadSuccessLayout=(LinearLayout)findViewById(R.id.fileupload_success_layout);
        fileUploadSuccessText=(TextView)findViewById(R.id.fileupload_success_btn);
        fileUploadSuccessFileCountText=(TextView)findViewById(R.id.fileupload_success_fileCount);
        fileUploadSuccessFailCountTx = (TextView)findViewById(R.id.fileupload_success_fail_count);
        fileUploadExceptionTx=(TextView)findViewById(R.id.fileupload_exception);

        Intent newIntent=new Intent();
        Intent intent=getIntent();


        // A missing or empty extra selects the summary. Otherwise the extra is compared with the
        // text form of each ExceptionCode constant, and a code that matches none of the four
        // leaves the layout as inflated, with no text set.
        if(!TextUtils.isEmpty(intent.getStringExtra("exception"))){
            if(intent.getStringExtra("exception").equals(String.valueOf(ExceptionCode.CONNNECT_TIMEOUT_EXCEPTION))){
                fileUploadSuccessIcon.setVisibility(View.GONE);
                fileUploadSuccessFileCountText.setVisibility(View.GONE);
                fileUploadSuccessFailCountTx.setVisibility(View.GONE);
                fileUploadExceptionTx.setVisibility(View.VISIBLE);
                fileUploadExceptionTx.setText("连接超时");
            }else if(intent.getStringExtra("exception").equals(String.valueOf(ExceptionCode.SOCKET_TIMEOUT_EXCEPTION))){
                fileUploadSuccessIcon.setVisibility(View.GONE);
                fileUploadSuccessFileCountText.setVisibility(View.GONE);
                fileUploadSuccessFailCountTx.setVisibility(View.GONE);
                fileUploadExceptionTx.setVisibility(View.VISIBLE);
                fileUploadExceptionTx.setText("响应超时");
            }else if(intent.getStringExtra("exception").equals(String.valueOf(ExceptionCode.HTTP_HOST_CONNECT_EXCEPTION))){
                fileUploadSuccessIcon.setVisibility(View.GONE);
                fileUploadSuccessFileCountText.setVisibility(View.GONE);
                fileUploadSuccessFailCountTx.setVisibility(View.GONE);
                fileUploadExceptionTx.setVisibility(View.VISIBLE);
                fileUploadExceptionTx.setText("无法连接网络");
            }else if(intent.getStringExtra("exception").equals(String.valueOf(ExceptionCode.EXCEPTION))){
                fileUploadSuccessIcon.setVisibility(View.GONE);
                fileUploadSuccessFileCountText.setVisibility(View.GONE);
                fileUploadSuccessFailCountTx.setVisibility(View.GONE);
                fileUploadExceptionTx.setVisibility(View.VISIBLE);
                fileUploadExceptionTx.setText("服务器异常");
            }
        }else{
            // Read as a String and inserted into the text as is.
            String fileCount=intent.getStringExtra("fileCount");

            fileUploadSuccessIcon.setVisibility(View.VISIBLE);
            fileUploadSuccessFileCountText.setVisibility(View.VISIBLE);
            fileUploadSuccessFailCountTx.setVisibility(View.VISIBLE);
            fileUploadExceptionTx.setVisibility(View.GONE);

            fileUploadSuccessFileCountText.setText("共上传"
                    +fileCount+"个"+"文件");

            // For example, successCount 3 and failCount 1 give 上传成功3个,失败1个.
            fileUploadSuccessFailCountTx.setText("上传成功"
                    +successCount+"个"+",失败"+failCount+"个");
        }



        // Both the button and the surrounding layout lead to clickSuccess.
        fileUploadSuccessText.setOnClickListener(this);
        fileUploadSuccessLayout.setOnClickListener(this);

    }

    @Override

    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.fileupload_success_layout:

                clickSuccess();

                break;


            case R.id.fileupload_success_btn:

                clickSuccess();

                break;
        }

    }



    // 点击完成
    private void clickSuccess() {

        // MainActivity receives "tab" = "1", and this popup finishes right after starting it.
        Intent intent = new Intent();

        intent.putExtra("tab","1");

        intent.setClass(CollectDataFileUploadSucessActivity.this,
                MainActivity.class);


        startActivity(intent);

        finish();

    }


    // 物理返回键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, and returning true consumes it; held-key repeats
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            clickSuccess();

            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
