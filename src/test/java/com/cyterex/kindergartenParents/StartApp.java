/*
 * Walks the app under Robolectric from its launcher screen to its main screen and prints each
 * screen's visible text. main runs Walk through JUnit so that AppRunner's server and test
 * lifecycle apply. Walk builds each activity from the intent the previous one started, lets the
 * main looper run, prints the screen, then waits for the next started activity. On the login
 * screen it builds the login SDK's reply itself, on the profile screen it fills in and saves the
 * form, and on the main screen it opens two tabs and stops.
 */
package com.cyterex.kindergartenParents;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.myres.common.Common;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The start command: the stand-in server starts, Robolectric creates the manifest's application
 * and launches the launcher activity, and the program goes on from screen to screen; each
 * screen's text is printed. Where the program waits for another app (WeChat's login reply) or
 * for the user (a name on the profile screen), this plays that part.
 */
public class StartApp {

    public static void main(String[] args) {
        // JUnitCore is used so that the @RunWith(AppRunner.class) setup runs as it does in a test.
        Result result = JUnitCore.runClasses(Walk.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit code is 0 only if the walk passed, so scripts can check the result.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(AppRunner.class)
    public static class Walk {
        @Test
        public void run() throws Exception {
            Context app = RuntimeEnvironment.getApplication();
            // Permissions are granted in advance so that screens checking them go on instead of
            // stopping at a request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            System.out.println("== " + app.getClass().getName() + " (server " + AppRunner.server() + ")");
            Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            // At most 8 screens are visited. The walk ends early when no next intent exists, or
            // with the break on MainActivity.
            for (int screens = 0; next != null && screens < 8; screens++) {
                // setup() takes the activity through create, start, postCreate, resume and visible
                // before its views are read.
                Activity activity = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
                // Runs two seconds of delayed main-thread work, such as a splash timer, before the
                // screen is printed.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
                // With a condition that is already true, this runs one 20ms looper step and
                // returns.
                AppRunner.waitFor(() -> true);
                System.out.println("== " + activity.getClass().getSimpleName());
                print(activity.getWindow().getDecorView());
                String name = activity.getClass().getSimpleName();
                if (name.equals("LoginActivity")) {
                    // The login screen waits on another app, so the next intent is the reply built
                    // here, not one the screen starts itself.
                    next = weChatReply(app);
                    continue;
                }
                if (name.equals("CompleteInfoActivity")) {
                    ((EditText) activity.findViewById(R.id.activity_complete_info_name)).setText("小明");
                    ((EditText) activity.findViewById(R.id.activity_complete_info_nickname)).setText("小明妈妈");
                    // Fills the name fields and picks the mother option before saving. The loop
                    // then waits for the activity the save starts.
                    activity.findViewById(R.id.activity_complete_info_mather).performClick();
                    activity.findViewById(R.id.activity_complete_info_save).performClick();
                }
                if (name.equals("MainActivity")) {
                    // Each tab is clicked in turn and given time to load before the shared content
                    // area is printed.
                    for (int tab : new int[]{R.id.activity_main_show_baby, R.id.activity_main_discover}) {
                        activity.findViewById(tab).performClick();
                        AppRunner.waitFor(() -> true);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
                        // The tab's label is taken as its second child; a tab laid out another way
                        // would make this cast fail.
                        System.out.println("== MainActivity, tab " + ((TextView) ((ViewGroup) activity.findViewById(tab)).getChildAt(1)).getText());
                        print(activity.findViewById(R.id.main_id_content));
                    }
                    // The main screen ends the walk.
                    break;
                }
                // Waits up to 15 seconds for the screen to start another activity;
                // AppRunner.waitFor throws if none does.
                AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
                // getNextStartedActivity removes the intent it returns, so the next pass starts
                // fresh.
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
        }

        /** WeChat's side of the login: its reply, sent the way WeChat sends it, carrying a code. */
        private Intent weChatReply(Context app) {
            SendAuth.Resp resp = new SendAuth.Resp();
            // errCode 0 marks the login as granted.
            resp.errCode = 0;
            // The time stamp gives each run a new code.
            resp.code = "start-" + System.currentTimeMillis();
            resp.state = Common.encode("wechat_login");
            Bundle bundle = new Bundle();
            resp.toBundle(bundle);
            MMessageActV2.Args args = new MMessageActV2.Args();
            args.targetPkgName = app.getPackageName();
            args.targetClassName = app.getPackageName() + ".wxapi.WXEntryActivity";
            args.bundle = bundle;
            // The wrapper reports the package name com.tencent.mm, so the SDK sends the message
            // with that app as its sender.
            MMessageActV2.send(new ContextWrapper(app) {
                @Override
                public String getPackageName() {
                    return "com.tencent.mm";
                }
            }, args);
            System.out.println("== (WeChat replies with a login code)");
            // Under Robolectric, the activity start made by send is only recorded, so it is read
            // back here as the intent to launch.
            Intent reply = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            reply.putExtra("wx_token_key", "com.tencent.mm.openapi.token");
            return reply;
        }

        private static void print(View root) {
            // A LinkedHashSet drops repeated texts but keeps the order they were first seen in.
            Set<String> lines = new LinkedHashSet<>();
            collect(root, lines);
            for (String line : lines) {
                System.out.println("   " + line);
            }
        }

        private static void collect(View v, Set<String> lines) {
            // A view that is not VISIBLE is skipped along with everything inside it.
            if (v.getVisibility() != View.VISIBLE) {
                return;
            }
            if (v instanceof TextView) {
                CharSequence t = ((TextView) v).getText();
                if (t == null || t.length() == 0) {
                    // An empty field shows its hint instead, so form screens still print
                    // something.
                    t = ((TextView) v).getHint();
                }
                if (t != null && t.toString().trim().length() > 0) {
                    // Newlines are flattened so that each text prints on one line.
                    lines.add(t.toString().trim().replace('\n', ' '));
                }
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    collect(((ViewGroup) v).getChildAt(i), lines);
                }
            }
        }
    }
}
