/*
 * Account login screen whose entire view is built by TemplateFactory from a layout resource.
 */
package com.cyterex.kindergartenParents.myres.accountlogin;

import android.os.Bundle;
import android.view.View;

import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.base.activity.BaseActivity;
import com.cyterex.kindergartenParents.myres.common.TemplateFactory;

/**
 * 账号登录页。返回键由 AccountloginTemplateMain 按名字绑定到 returnBack。
 */
public class AccountLoginActivity extends BaseActivity {

    @Override
    protected void initActivity(Bundle savedInstanceState) {
    }

    @Override
    protected int getRootViewResourceId() {
        // Returns 0 because the root view comes from getRootView rather than from a layout id.
        return 0;
    }

    @Override
    protected View getRootView() {
        return TemplateFactory.compile(this, R.layout.accountlogin_template_main);
    }

    /**
     * Has no caller in this class; it is reached through the name binding the class comment
     * describes, so renaming it breaks the back button.
     */
    private void returnBack(View v) {
        finish();
    }
}
