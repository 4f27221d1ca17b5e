/*
 * Tests the screen that lists teachers a parent follows. One test follows a teacher by invite code
 * through the header row and a confirmation card. The other mutes and then removes a teacher who
 * is already followed. Rows are found among the RecyclerView's attached children. Each action is
 * checked both on screen and in the user/queryInterestYou response for userType 1.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MyConcernActivityTest {
    /** The invite codes the stand-in server gives the data file's teachers 1001 and 1002. */
    private static final String WANG = "1000RT";
    /**
     * Invite code of the second teacher, followed directly through the server in
     * mutesThenRemovesATeacher.
     */
    private static final String LI = "1000RU";
    private ServerUser me;
    /**
     * Set by open(); row() reads it, so open must run first.
     */
    private RecyclerView list;

    @Before
    public void setUp() {
        AppRunner.login("concern", "关注妈妈");
        me = ServerUser.app();
    }

    private void open() {
        MyConcernActivity screen = Robolectric.buildActivity(MyConcernActivity.class).setup().get();
        list = screen.findViewById(R.id.activity_my_concern_data);
    }

    /**
     * Only attached children are scanned, so a row not yet bound returns null; the first row whose
     * name contains the text wins.
     */
    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.activity_my_concern_item_name);
            if (text != null && text.getText().toString().contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * The whole response as text, so checks are substring matches on names and fields.
     */
    private String teachers() {
        return me.call("user/queryInterestYou", "userType", "1").toString();
    }

    @Test
    public void addsATeacherByInviteCode() {
        open();
        // Child 0 is the header row with the code input and the follow button.
        AppRunner.waitFor(() -> list.getChildCount() > 0);
        ((EditText) list.getChildAt(0).findViewById(R.id.activity_my_concern_header_input)).setText(WANG);
        list.getChildAt(0).findViewById(R.id.activity_my_concern_header_follow).performClick();
        // Following shows a card naming the teacher before anything is saved.
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView card = ShadowDialog.getLatestDialog().findViewById(R.id.activity_my_concern_card_name);
        assertTrue(card.getText().toString().contains("王老师"));
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_my_concern_card_confirm).performClick();
        AppRunner.waitFor(() -> row("王老师") != null);
        assertTrue(teachers().contains("王老师"));
    }

    @Test
    public void mutesThenRemovesATeacher() {
        // Following through the server before the screen opens means the first load already lists
        // the teacher.
        me.call("user/addInterestByCode", "inviteCode", LI);
        open();
        AppRunner.waitFor(() -> row("李老师") != null);
        // Both row actions open a dialog whose confirm button uses the family card's id.
        row("李老师").findViewById(R.id.activity_my_concern_item_refuse).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_my_family_card_confirm).performClick();
        // Muting shows up on the server as status "2" in the JSON text.
        AppRunner.waitFor(() -> teachers().contains("\"status\":\"2\""));

        row("李老师").findViewById(R.id.activity_my_concern_item_remove).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_my_family_card_confirm).performClick();
        // The row must leave the list, and the server must no longer return the teacher.
        AppRunner.waitFor(() -> row("李老师") == null);
        assertFalse(teachers().contains("李老师"));
    }
}
