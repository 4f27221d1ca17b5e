package com.cyterex.kindergartenParents;

import android.os.Looper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.runners.model.FrameworkMethod;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import android.os.Bundle;

import com.bumptech.glide.request.target.ViewTarget;
import com.android.volley.RequestQueue;
import com.cyterex.kindergartenParents.myres.common.Callback;
import com.cyterex.kindergartenParents.myres.common.HTTP;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.common.cgi.UserCGI;
import com.cyterex.kindergartenParents.myres.common.utils.SPUtil;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs a test in the app as its host starts it (the manifest's application) against the
 * stand-in server, started once on a free port; Application.setEnv reads its address.
 */
public class AppRunner extends RobolectricTestRunner {
    public AppRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        startServer();
    }

    /** Started outside Robolectric's class loader, once; the app finds it by the setting. */
    private static synchronized void startServer() {
        if (System.getProperty("kindergarten.server") == null) {
            System.setProperty("kindergarten.server", StubServer.start(0).baseUrl());
        }
    }

    /** The stand-in server's address, as the app reads it. */
    public static String server() {
        return System.getProperty("kindergarten.server");
    }

    @Override
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return Lifecycle.class;
    }

    /** Robolectric's networks have no type names; the app looks networks up by name, as on a phone. */
    public static class Lifecycle extends DefaultTestLifecycle {
        /** Requests of the app's queue still under way: a test ends only when its replies are in. */
        private static final AtomicInteger inFlight = new AtomicInteger();
        private static boolean counting;

        @Override
        public void afterTest(Method method) {
            try {
                waitFor(() -> inFlight.get() <= 0);
            } catch (AssertionError | RuntimeException ignored) {
                // a test that left its screen behind still ends
            }
            super.afterTest(method);
            // The next test's application starts as in a fresh process, where Glide has no tag id yet.
            ReflectionHelpers.setStaticField(ViewTarget.class, "tagId", null);
            ReflectionHelpers.setStaticField(ViewTarget.class, "isTagUsedAtLeastOnce", false);
        }

        @Override
        public void beforeTest(Method method) {
            super.beforeTest(method);
            // Each test is a fresh process: the signed-in user is read again from the (empty) store.
            ReflectionHelpers.callStaticMethod(User.class, "setUser");
            if (!counting) {
                counting = true;
                RequestQueue queue = ReflectionHelpers.getStaticField(HTTP.class, "requestQueue");
                queue.addRequestEventListener((request, event) -> {
                    if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                        inFlight.incrementAndGet();
                    } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                        inFlight.decrementAndGet();
                    }
                });
            }
            ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
            shadowOf(cm).clearAllNetworks();
            shadowOf(cm).addNetwork(ShadowNetwork.newInstance(1), wifi);
            shadowOf(cm).setActiveNetworkInfo(wifi);
        }
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stubserver")
                .build();
    }

    /**
     * Signs in as WeChat's login would (thirdplatform/wxAuth with a code), saves the session as the
     * app does, and, with a nick, completes the profile and loads the user's detail through the
     * app's own calls. The same code signs in as the same user again.
     */
    public static void login(String code, String nick) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server() + "/tokenProxy/thirdplatform/wxAuth").openConnection();
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("code=" + code).getBytes("UTF-8"));
            }
            String body;
            try (InputStream in = c.getInputStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                body = sc.next();
            }
            JSONObject data = new JSONObject(body).getJSONObject("data");
            Bundle bundle = new Bundle();
            bundle.putString("userName", data.getString("userName"));
            bundle.putString("utoken", data.getString("utoken"));
            bundle.putString("userId", data.getString("userId"));
            User.saveUser(bundle);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        if (nick != null) {
            final AtomicReference<Object> done = new AtomicReference<>();
            Map<String, String> info = new HashMap<>();
            info.put("userNick", nick);
            // MainActivity sends a profile without a real name back to CompleteInfoActivity.
            info.put("realName", nick);
            info.put("appellation", "妈妈");
            info.put("age", "3");
            UserCGI.completeUserInfo(info, new Callback<JSONObject>() {
                @Override
                public void run(JSONObject o) {
                    UserCGI.userDetail(null, new Callback<JSONObject>() {
                        @Override
                        public void run(JSONObject detail) {
                            SPUtil.saveUser(detail);
                            done.set(detail);
                        }
                    }, null, true);
                }
            }, new Callback<Object>() {
                @Override
                public void run(Object e) {
                    done.set(e);
                }
            }, true);
            waitFor(() -> done.get() != null);
        }
    }

    /**
     * Lets the main looper run, its clock moving on with real time, until the condition holds
     * (replies come on other threads).
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("condition not met in time");
    }
}
