/*
 * Scan screen that returns its result through shared preferences rather than an activity result.
 * Tapping finish passes the text field's contents to handleDecode, which writes flag true and the
 * trimmed text into the "MipCapture" preferences file and closes the screen. Back closes without
 * writing anything.
 */
package com.cyterex.kindergartenParents.myres.addconcern.codescan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;

/**
 * 扫描二维码。
 * 相机取景与解码是设备功能，这里是一个简单的替身：扫描框只作占位，解码得到的文字由输入框给出。
 * 结果处理是真实的：写入 SharedPreferences "MipCapture"（flag、resultString）后关闭，
 * 由 AddConcernByCodoActivity / MyConcernActivity 在 onResume 中读取。
 */
public class MipcaActivityCapture extends Activity implements View.OnClickListener {

    private EditText mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after the content is set
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.addconcern_layout_capture);
        mResult = (EditText) findViewById(R.id.addconcern_capture_result);
        findViewById(R.id.addconcern_capture_back).setOnClickListener(this);
        findViewById(R.id.addconcern_capture_finish).setOnClickListener(this);
    }

    /**
     * 处理解码结果：交给调用页并关闭扫描页
     */
    public void handleDecode(String resultString) {
        // Blank or whitespace-only input is ignored and the screen stays open, so nothing is
        // written.
        if (resultString == null || resultString.trim().isEmpty()) {
            return;
        }
        // commit writes synchronously, so the values are stored before finish returns control to
        // the calling screen.
        Application.getContext().getSharedPreferences("MipCapture", Context.MODE_PRIVATE).edit()
                .putBoolean("flag", true)
                .putString("resultString", resultString.trim())
                .commit();
        // Closes only after a result has been saved.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addconcern_capture_back:
                finish();
                break;
            case R.id.addconcern_capture_finish:
                handleDecode(mResult.getText().toString());
                break;
        }
    }
}
