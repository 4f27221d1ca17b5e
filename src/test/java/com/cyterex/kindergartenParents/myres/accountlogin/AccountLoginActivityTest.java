/*
 * Opens the account login screen through its full Robolectric lifecycle and checks that its back
 * control finishes the activity.
 */
package com.cyterex.kindergartenParents.myres.accountlogin;

import static org.junit.Assert.assertTrue;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class AccountLoginActivityTest {

    @Test
    public void showsTheAccountLoginPageAndGoesBack() {
        AccountLoginActivity screen = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Clicking the return view must finish the activity, and isFinishing reports this straight
        // after the click.
        screen.findViewById(R.id.accountlogin_id_returnBack).performClick();
        assertTrue(screen.isFinishing());
    }
}
