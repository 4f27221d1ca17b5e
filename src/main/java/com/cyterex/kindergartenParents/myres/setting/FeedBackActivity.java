/*
 * Shows a feedback screen with a remotely loaded image and a help text in which one range, counted
 * back from the end of the string, is colored blue and made tappable. A tap copies that range's
 * characters to the clipboard and shows a toast. The activity registers itself with SysApplication
 * when created and unregisters when destroyed. Both the navigation-back area and the hardware back
 * key close it.
 */
package com.cyterex.kindergartenParents.myres.setting;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.UI;
import com.cyterex.kindergartenParents.myres.common.utils.ImageLoaderUtils;
import com.cyterex.kindergartenParents.myres.localdata.SysApplication;

@SuppressWarnings("deprecation")
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout versionInfo_back;
    private ImageView imageView;
    private TextView text;

    @Override
    protected void initActivity(Bundle savedInstanceState) {
        // Paired with removeActivity in onDestroy, so the application-wide list holds this screen
        // only while it exists.
        SysApplication.getInstance().addActivity(FeedBackActivity.this);
        initView();
    }

    private void initView() {
        versionInfo_back = (RelativeLayout) findViewById(R.id.feed_id_navleftadd);
        imageView = (ImageView) findViewById(R.id.feedback_id_qrUrl);
        text = (TextView) findViewById(R.id.feedback_id_text);

        versionInfo_back.setOnClickListener(this);
        ImageLoaderUtils.getInstance().loadImageFromUrl(
                FeedBackActivity.this,
                "http://photo.school-app.example/static/1089/1475203619614241838_big.jpg",
                imageView);

        // The span runs from length−42 to length−31, so the string must be at least 42 characters
        // long or setSpan throws; with a 100-character text it covers indices 58 to 68, eleven
        // characters.
        CharSequence text_message = getText(R.string.setting_text);
        SpannableString spannableString = new SpannableString(text_message);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                // Copies the same range of the shown text that the blue span covers.
                CharSequence shown = text.getText();
                // Reads the range back from the TextView rather than the resource; the two match
                // because setText received this same spannable.
                String helpline = shown.subSequence(shown.length() - 42, shown.length() - 31).toString();
                copy(helpline, getApplicationContext());
                UI.showToast("已复制", 2000);
            }
        }, text_message.length() - 42, text_message.length() - 31,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(
                new ForegroundColorSpan(android.graphics.Color.BLUE),
                text_message.length() - 42, text_message.length() - 31,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan gets no touch events, so taps would copy
        // nothing.
        text.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void copy(String content, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // Leading and trailing whitespace is trimmed before the text reaches the deprecated
        // text-clipboard call that the class-level suppression covers.
        clipboard.setText(content.trim());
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
        SysApplication.getInstance().removeActivity(FeedBackActivity.this);
    }

    @Override
    protected int getRootViewResourceId() {
        return R.layout.feedback_template_main;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feed_id_navleftadd:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the activity and consumes the event; repeats from a
        // held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
