/*
 * Checks the follow-a-teacher page against the test server in three ways: typing an invite code,
 * scanning a QR link, and the recommended-teachers popup. setUp makes a fresh teacher and parent
 * for each test, using nanoTime names so follower counts start at zero, and fetches the teacher's
 * invite code. follows() reads who follows a given user, which is how each test confirms that the
 * follow reached the server.
 */
package com.cyterex.kindergartenParents.myres.addconcern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.addconcern.codescan.MipcaActivityCapture;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(AppRunner.class)
public class AddConcernByCodoActivityTest {
    ServerUser teacher, me;
    String code;

    @Before
    public void setUp() {
        teacher = ServerUser.signInAsTeacher("concern-teacher-" + System.nanoTime(), null);
        // The teacher's invite code; it is unrelated to the ServerUser code field that signIn
        // uses.
        code = teacher.call("user/getInviteCode").optJSONObject("data").optString("inviteCode");
        me = ServerUser.signIn("concern-parent-" + System.nanoTime(), null);
    }

    private JSONArray follows(ServerUser who) {
        return who.call("user/queryInterestYou").optJSONObject("data").optJSONArray("list");
    }

    private void signIn() {
        // the app signs in as the parent; a second session for the same code is not needed afterwards
        AppRunner.login(me.code, "关注妈妈");
    }

    @Test
    public void followByInviteCode() {
        signIn();
        AddConcernByCodoActivity act = Robolectric.buildActivity(AddConcernByCodoActivity.class).setup().get();
        ((EditText) act.findViewById(R.id.addconcern_id_inviteCode)).setText(" " + code + " ");
        // The code was typed with a space on each side, so the follow only succeeds if the page
        // trims it.
        act.findViewById(R.id.addconcern_id_finishBtn).performClick();
        AppRunner.waitFor(act::isFinishing);
        assertEquals(MyConcernActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
        // Exactly one follower: the parent created in setUp.
        assertEquals(1, follows(teacher).length());
    }

    @Test
    public void followByScannedQrCode() {
        signIn();
        ActivityController<AddConcernByCodoActivity> c = Robolectric.buildActivity(AddConcernByCodoActivity.class).setup();
        c.get().findViewById(R.id.addconcern_id_nativRight).performClick();
        Intent scan = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(MipcaActivityCapture.class.getName(), scan.getComponent().getClassName());
        // the camera stand-in hands over the decoded text; the page reads it on return
        MipcaActivityCapture capture = Robolectric.buildActivity(MipcaActivityCapture.class, scan).setup().get();
        ((EditText) capture.findViewById(R.id.addconcern_capture_result)).setText(
                AppRunner.server() + "/index-H5.html?inviteCode=" + code + "&inviteType=1");
        // The result field holds a full invite link, and the page must take the inviteCode
        // parameter out of it.
        capture.findViewById(R.id.addconcern_capture_finish).performClick();
        assertTrue(capture.isFinishing());
        // No result intent is passed; only the pause and resume are needed before the page follows
        // and finishes.
        c.pause().resume();
        AppRunner.waitFor(c.get()::isFinishing);
        assertEquals(1, follows(teacher).length());
    }

    /** Opens the page with the recommended-teachers popup; the colleague is offered besides the teacher. */
    private ActivityController<AddConcernByCodoActivity> openPopup(ServerUser colleague) {
        // the two teachers know each other, so the parent is offered both after following one
        colleague.call("user/addInterest", "targetId", teacher.userId);
        signIn();
        // Stores the teacher's id and a display name, joined by &@@&, under the addConcern key
        // before the page starts, so the page has a teacher to build the popup from.
        User.setSaveCustom("addConcern", "-1", teacher.userId + "&@@&王老师");
        // The extra asks the page to open the popup; because it may appear later, the helper polls
        // for any popup window.
        Intent i = new Intent(Application.getContext(), AddConcernByCodoActivity.class).putExtra("openAddConcernPopupWindow", true);
        ActivityController<AddConcernByCodoActivity> c = Robolectric.buildActivity(AddConcernByCodoActivity.class, i).setup();
        AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        return c;
    }

    @Test
    public void recommendedTeachersPopupFollowsAllPicked() {
        ServerUser colleague = ServerUser.signInAsTeacher("concern-colleague-" + System.nanoTime(), null);
        openPopup(colleague);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Two entries: the stored teacher and the colleague who follows that teacher.
        assertEquals(2, ((GridView) pop.getContentView().findViewById(R.id.pop_concern_teacher_list)).getAdapter().getCount());
        // No teacher is tapped first, so the button alone must follow both offered teachers.
        pop.getContentView().findViewById(R.id.pop_concern_teacher_btn).performClick();
        AppRunner.waitFor(() -> !pop.isShowing());
        assertTrue(follows(teacher).toString().contains("\"userId\":" + me.userId));
        assertTrue(follows(colleague).toString().contains("\"userId\":" + me.userId));
    }

    @Test
    public void popupReopenedAfterBackKeyPicksOnlyItsOwnTeachers() {
        ActivityController<AddConcernByCodoActivity> c = openPopup(ServerUser.signInAsTeacher("concern-colleague-" + System.nanoTime(), null));
        PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        first.dismiss(); // the back key closes it without touching the selection
        // Resuming reopens the popup; the wait ends once a new popup window replaces the dismissed
        // one.
        c.pause().resume();
        AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != first);
        // The selection is static and outlives the first popup, so exactly two entries show that
        // reopening replaced it with the new popup's two teachers instead of adding to it.
        assertEquals(2, ActEditConcernAdapter.mSelectedImage.size());
    }
}
