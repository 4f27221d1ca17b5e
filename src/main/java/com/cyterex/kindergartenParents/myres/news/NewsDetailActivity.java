/*
 * Shows a message-detail screen from its layout and closes it either from the back area in the
 * navigation bar or with the hardware back key.
 */
package com.cyterex.kindergartenParents.myres.news;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.cyterex.kindergartenParents.R;

/**
 * NewsDetailActivity
 * 消息详情Activity
 */
public class NewsDetailActivity extends FragmentActivity {
    private RelativeLayout backBtn;
    private FragmentManager fragmentManager;
    private String msgId = "";
    private String contentType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        fragmentManager = getSupportFragmentManager();
        // The transaction is committed without any operations, so it adds no fragment.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.commit();
		backBtn = (RelativeLayout) findViewById(R.id.news_id_messagedetail_navleft);
        backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				returnBack(v);
			}
		});
    }
    /**
     * The view argument is not used, which is why onKeyDown can pass null.
     */
    private void returnBack(View v){
		finish();
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every back key-down, repeats included, finishes the screen, and returning true stops the
		// key from reaching the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnBack(null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
