/*
 * Checks under Robolectric that the build's layouts and manifest are there: a layout that uses a
 * RecyclerView inflates, and the manifest's launcher activity has the expected class name.
 */
package com.cyterex.kindergartenParents;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The build's resources, library classes and manifest reach the app under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BuildPipelineTest {

    @Test
    public void appLayoutInflatesLibraryViewAndManifestNamesLauncher() {
        // The AppTheme wrapper gives the inflater the attributes that the RecyclerView in the
        // layout resolves.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        View list = LayoutInflater.from(context).inflate(R.layout.fragment_home_page_list, null);
        // The layout's root must be the RecyclerView itself, not a container around it.
        assertTrue(list instanceof RecyclerView);

        // This comes from the manifest's launcher entry. If there is none the intent is null, and
        // the next line fails with a NullPointerException rather than an assertion.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals("com.cyterex.kindergartenParents.myres.welcome.WelcomeActivity", launch.getComponent().getClassName());
    }
}
