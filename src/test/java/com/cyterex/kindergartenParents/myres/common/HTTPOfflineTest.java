/*
 * Exercises HTTP behaviour through UserCGI and HTTP.http against the test server. The first test
 * switches the shadow ConnectivityManager between no network and the saved network for two rounds.
 * Each offline call must fail through the error callback before the call returns. The same request
 * must succeed after a connectivity broadcast. The second test posts a form field holding '&' and
 * '=' and reads it back from the server.
 */
package com.cyterex.kindergartenParents.myres.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.login.AgreementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

/** A request made offline fails at once and is sent again each time the network comes back. */
@RunWith(AppRunner.class)
public class HTTPOfflineTest {

    @Test
    public void offlineRequestFailsAtOnceThenIsReplayedOnEachReconnect() {
        AppRunner.login("cgi-offline", "果果");
        // The screen is built once before the loop and stays alive for both rounds.
        Robolectric.buildActivity(AgreementActivity.class).setup();
        // Two rounds show that the replay happens on each reconnect, not only the first.
        for (int round = 0; round < 2; round++) {
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network is saved so it can be restored after the offline call.
            NetworkInfo wifi = cm.getActiveNetworkInfo();
            // A null active network is how the shadow reports being offline.
            shadowOf(cm).setActiveNetworkInfo(null);
            AtomicReference<Object> reply = new AtomicReference<>();
            AtomicReference<Object> error = new AtomicReference<>();
            UserCGI.userDetail(null, new Callback<Object>() {
                @Override
                public void run(Object o) {
                    reply.set(o);
                }
            }, new Callback<Object>() {
                @Override
                public void run(Object e) {
                    error.set(e);
                }
            });
            // No wait comes before these asserts, so the error callback must already have run
            // inside userDetail and the success callback must not have.
            assertNotNull(error.get());
            assertNull(reply.get());
            shadowOf(cm).setActiveNetworkInfo(wifi);
            // Restoring the network info alone is not enough. The CONNECTIVITY_ACTION broadcast is
            // what the replay is expected to react to, after which the reply arrives.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            AppRunner.waitFor(() -> reply.get() != null);
        }
    }

    /** A form value holding '&' and '=' reaches the server as one field. */
    @Test
    public void mapValueWithAmpersandAndEqualsArrivesWhole() {
        AppRunner.login("http-form", "果果");
        Map<String, String> form = new HashMap<>();
        // If the value were joined into the body unencoded, "A&B=C" would split into a field "A"
        // and a field "B" with value "C".
        form.put("userNick", "A&B=C");
        AtomicReference<Object> reply = new AtomicReference<>();
        // Credentials travel in the query string and the nickname travels in the form map, so only
        // the map value goes through form encoding.
        HTTP.http("string", "post", Application.DOMAIN + Application.PROXY + "user/completeUserInfo?userName="
                + User.userName + "&utoken=" + User.utoken, form, new Callback<Object>() {
            @Override
            public void run(Object o) {
                reply.set(o);
            }
        });
        AppRunner.waitFor(() -> reply.get() != null);
        // The nickname stored on the server must equal the full original value.
        assertEquals("A&B=C", ServerUser.app().call("user/userDetail").optJSONObject("data").optJSONObject("detail").optString("userNick"));
    }
}
