/*
 * Starts the app through Tinker's TinkerApplication, passing a flags value, the real application
 * class name, the loader class name and false; both overrides simply defer to the parent.
 */
package com.cyterex.kindergartenParents.myres.bugly;

import android.content.Context;
import android.content.res.Configuration;

import com.tencent.tinker.loader.app.TinkerApplication;

public class SampleApplication extends TinkerApplication {
    public SampleApplication() {
        super(7, "com.cyterex.kindergartenParents.myres.common.Application", "com" +
                ".tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public Context getApplicationContext() {
        return super.getApplicationContext();
    }
}
