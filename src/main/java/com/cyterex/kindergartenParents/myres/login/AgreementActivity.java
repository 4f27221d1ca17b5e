/*
 * Shows the user agreement screen, whose view is built from a layout template by TemplateFactory
 * rather than from a layout id.
 */
package com.cyterex.kindergartenParents.myres.login;

import android.os.Bundle;
import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

/**
 * 用户协议页。返回键由 LoginTemplateAgreement 按名字绑定到 returnBack。
 */
public class AgreementActivity extends BaseActivity {

    @Override
    protected void initActivity(Bundle savedInstanceState) {
    }

    @Override
    protected int getRootViewResourceId() {
        // Returns 0 because getRootView supplies the content instead.
        return 0;
    }

    @Override
    protected View getRootView() {
        return TemplateFactory.compile(this, R.layout.login_template_agreement);
    }

    private void returnBack(View v) {
        finish();
    }
}
