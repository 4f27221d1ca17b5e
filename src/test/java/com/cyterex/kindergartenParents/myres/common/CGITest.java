/*
 * Covers two CGI behaviours. A request made with a token the server rejects must clear the stored
 * user and start LoginActivity from the running screen. A pattern-based cache clear must also
 * reach entries that exist only on disk.
 */
package com.cyterex.kindergartenParents.myres.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.login.AgreementActivity;
import com.cyterex.kindergartenParents.myres.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(AppRunner.class)
public class CGITest {

    @Test
    public void expiredSessionLogsOutAndOpensLogin() {
        AppRunner.login("cgi-expired", "果果");
        // A saved user whose utoken is "expired" stands in for a session the server no longer
        // accepts.
        Bundle stale = new Bundle();
        stale.putString("utoken", "expired");
        User.saveUser(stale);
        // A running activity is needed because the login screen is expected to be started from it,
        // as the shadow check below shows.
        AgreementActivity screen = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        AtomicReference<Object> reply = new AtomicReference<>();
        // Only the success callback is given. The wait below shows that it still receives a value
        // when the session has expired.
        UserCGI.userDetail(null, new Callback<Object>() {
            @Override
            public void run(Object o) {
                reply.set(o);
            }
        }, null);
        AppRunner.waitFor(() -> reply.get() != null);
        // Logging out empties both userName and utoken to "", not null.
        assertEquals("", User.userName);
        assertEquals("", User.utoken);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** A pattern clear also removes entries kept only on disk, as after a restart. */
    @Test
    public void patternClearRemovesEntriesKeptOnlyOnDisk() {
        Cache.setCache("json_cgi_a", "{}");
        // After the memory layer is cleared, the entry exists only on disk, as it would after a
        // restart.
        Cache.clearMemoryCache();
        // The pattern is a regular expression. "^json_cgi_.*" matches the key "json_cgi_a".
        CGI.clearCache("^json_cgi_.*");
        assertNull(Cache.getCache("json_cgi_a"));
    }
}
