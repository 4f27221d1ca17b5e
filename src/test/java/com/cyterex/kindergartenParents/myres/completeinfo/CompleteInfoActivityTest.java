/*
 * Drives CompleteInfoActivity in two modes. Opened with no extra, it completes a new user's
 * profile and continues to MainActivity. Opened with fromAct "MyInfoActivity", it edits an
 * existing profile and returns to MyInfoActivity. Pickers appear as popup windows fetched from the
 * application shadow. Each save is checked through the static User fields, a toast and the next
 * started activity. An empty nickname must be refused without navigating.
 */
package com.cyterex.kindergartenParents.myres.completeinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.myinfo.MyInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(AppRunner.class)
public class CompleteInfoActivityTest {

    private PopupWindow popup() {
        // Every picker is shown as a popup, so the most recent one app-wide is the one just
        // opened.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The user drags the age wheel all the way up, to its last age. */
    private void dragWheelToEnd(View wheel) {
        // All three events share the same down time t. The finger moves from y 5000 to y 0 over
        // 500 ms, a swipe far longer than the wheel, so it ends at its last value.
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 10, 0, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 10, 0, 0));
        // Idling 300 ms of main-looper time lets the wheel settle before save is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void newUserCompletesProfileWithPickersThenMainOpens() {
        // A null nickname logs in a user who has no profile yet.
        AppRunner.login("complete-new", null);
        CompleteInfoActivity screen = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.activity_complete_info_name)).setText("王小明");
        ((EditText) screen.findViewById(R.id.activity_complete_info_nickname)).setText("明明");

        screen.findViewById(R.id.activity_complete_info_layer_age).performClick();
        dragWheelToEnd(popup().getContentView().findViewById(R.id.dialog_age_picker_wheel));
        popup().getContentView().findViewById(R.id.dialog_age_picker_save).performClick();
        // The last age on the wheel is 10, shown as "10岁" and later stored as User.age 10.
        assertEquals("10岁", ((TextView) screen.findViewById(R.id.activity_complete_info_age)).getText().toString());

        // The custom-role popup reuses the age picker's input and save ids.
        screen.findViewById(R.id.activity_complete_info_other).performClick();
        ((EditText) popup().getContentView().findViewById(R.id.dialog_age_picker_input)).setText("奶奶");
        popup().getContentView().findViewById(R.id.dialog_age_picker_save).performClick();
        assertEquals("奶奶", ((TextView) screen.findViewById(R.id.activity_complete_info_other_text)).getText().toString());

        screen.findViewById(R.id.activity_complete_info_save).performClick();
        // Saving is asynchronous. The wait ends when the new nickname reaches User.
        AppRunner.waitFor(() -> "明明".equals(User.userNick));
        // 500 ms of looper time is run before reading the next activity, so a start posted with a
        // short delay is still seen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The toast text must match this exact string, down to the ASCII comma.
        assertEquals("注册成功,社区贡献值+20", ShadowToast.getTextOfLatestToast());
        assertEquals(10, User.age);
        assertEquals("奶奶", User.duty);
    }

    @Test
    public void editFromMyInfoKeepsFieldsAndReturnsThere() {
        AppRunner.login("complete-edit", "豆豆");
        // This extra changes the title and prefills the fields from the logged-in user.
        Intent edit = new Intent(RuntimeEnvironment.getApplication(), CompleteInfoActivity.class).putExtra("fromAct", "MyInfoActivity");
        CompleteInfoActivity screen = Robolectric.buildActivity(CompleteInfoActivity.class, edit).setup().get();
        assertEquals("修改信息", ((TextView) screen.findViewById(R.id.activity_complete_info_title)).getText().toString());
        assertEquals("豆豆", ((EditText) screen.findViewById(R.id.activity_complete_info_nickname)).getText().toString());

        // The father option sets duty to "爸爸" with no popup.
        screen.findViewById(R.id.activity_complete_info_father).performClick();
        screen.findViewById(R.id.activity_complete_info_save).performClick();
        // The user already has a nickname, so this wait is on the duty field instead.
        AppRunner.waitFor(() -> "爸爸".equals(User.duty));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyInfoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void saveWithoutNickIsRefused() {
        // With no nickname and nothing filled in, save must be rejected.
        AppRunner.login("complete-empty", null);
        CompleteInfoActivity screen = Robolectric.buildActivity(CompleteInfoActivity.class).setup().get();
        screen.findViewById(R.id.activity_complete_info_save).performClick();
        assertEquals("宝宝小名不能为空", ShadowToast.getTextOfLatestToast());
        // 600 ms of looper time passes with no activity started, so not even a delayed navigation
        // happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
