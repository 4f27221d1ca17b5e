/*
 * Version-info screen: it shows the app name with its version, plus one of two update texts and an
 * update marker depending on MainActivity.isNeedUpdate. Taps on the agreement link, update row,
 * feedback row and back view all go through one onClick switch. The update row opens the store
 * page when an update is flagged and otherwise shows a toast.
 */
package com.cyterex.kindergartenParents.myres.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;
import com.cyterex.kindergartenParents.myres.login.AgreementActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

public class VersionInfoActivity extends BaseActivity implements View.OnClickListener {
    // 版本名字
    private TextView versionInfo_versionCode;
    // 新新功能
    private TextView versionNews_textview, versionNews_textview_news;
    // 查看协议
    private TextView verinfoLink;
    // 用户反馈
    private RelativeLayout versionInfo_feedback;
    private TextView versionInfo_imageUpdete;
    private RelativeLayout versionInfo_versionUpdete;
    private View versionInfo_back;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Registered in the app-wide activity list here and removed again in onDestroy.
        SysApplication.getInstance().addActivity(this);
        this.initView();
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.activity_versioninfo;
    }

    private void initView() {
        versionInfo_back = findViewById(R.id.versionInfo_back);
        verinfoLink = (TextView) findViewById(R.id.verinfo_id_linktext);
        versionInfo_versionCode = (TextView) findViewById(R.id.versionInfo_versionlogotext);

        versionNews_textview = (TextView) findViewById(R.id.versionInfo_TextUpdete);
        versionNews_textview_news = (TextView) findViewById(R.id.versionInfo_TextUpdete2);
        versionInfo_versionUpdete = (RelativeLayout) findViewById(R.id.versionInfo_versionUpdete);
        versionInfo_feedback = (RelativeLayout) findViewById(R.id.versionInfo_feedback);
        versionInfo_imageUpdete = (TextView) findViewById(R.id.versionInfo_imageUpdete);

        verinfoLink.setOnClickListener(this);
        versionInfo_back.setOnClickListener(this);
        versionInfo_versionUpdete.setOnClickListener(this);
        versionInfo_feedback.setOnClickListener(this);
        // Puts the app name in front of the version string from Application.getVersion.
        versionInfo_versionCode.setText("拉拉勾" + Application.getVersion(this));
        // The two update texts are exclusive: INVISIBLE keeps the hidden text's space, while the
        // update marker uses GONE and drops out of the layout when no update is flagged.
        if (MainActivity.isNeedUpdate) {
            versionNews_textview.setVisibility(View.VISIBLE);
            versionNews_textview_news.setVisibility(View.INVISIBLE);
            versionInfo_imageUpdete.setVisibility(View.VISIBLE);
        }else {
            versionNews_textview.setVisibility(View.INVISIBLE);
            versionNews_textview_news.setVisibility(View.VISIBLE);
            versionInfo_imageUpdete.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SysApplication.getInstance().removeActivity(this);

    }

    @Override
    public void onClick(View v) {
        // Each clickable view was given this activity as its listener in initView, so the id alone
        // decides the action.
        switch (v.getId()) {
            case R.id.verinfo_id_linktext:
                Common.locationActivity(this, AgreementActivity.class);
                break;

            case R.id.versionInfo_versionUpdete:
                if (MainActivity.isNeedUpdate){
                    // ACTION_VIEW with the store page lets the system choose the app that opens
                    // it.
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://a.app.qq.com/o/simple.jsp?pkgname=com.cyterex.kindergartenParents"));
                    startActivity(intent);
                }else {
                    UI.showToast(this,"已是最新版本");
                }
                break;
            case R.id.versionInfo_feedback:
                Common.locationActivity(this, FeedBackActivity.class);

                break;
            case R.id.versionInfo_back:
                finish();
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled and consumed. Repeats from a held key (repeat count
        // above 0) fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;

        }
        return super.onKeyDown(keyCode, event);
    }

}
