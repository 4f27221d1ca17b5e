/*
 * Checks the screen where a teacher picks their own works. The test seeds two works through the
 * server and opens the picker as the same teacher. It confirms that submitting with nothing chosen
 * shows a prompt. It then toggles rows on and off and checks that confirming returns only the id
 * of the row still selected. The row helper finds a row by its title.
 */
package com.cyterex.kindergartenParents.myres.choosepro;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(AppRunner.class)
public class ChooseProActActivityTest {

    @Test
    public void pickOwnWorksAndReturnTheirIds() {
        ServerUser me = ServerUser.signInAsTeacher("choosepro-teacher", null);
        me.createActivity(15, "植树节");
        // Only the second work's id is kept, because it is the one expected to come back.
        String newer = me.createActivity(17, "运动会相册");
        AppRunner.login("choosepro-teacher", null);
        ChooseProActActivity act = Robolectric.buildActivity(ChooseProActActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) act.findViewById(R.id.subject_choice_act_pulllistView)).getRefreshableView();
        // Both an adapter with at least two items and laid-out children are needed before rows can
        // be found by title.
        AppRunner.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2 && list.getChildCount() > 0);
        act.findViewById(R.id.subject_id_edit_navRights).performClick();
        assertEquals("请选择作品", ShadowToast.getTextOfLatestToast());
        // newest first; tap the second row twice (off again), then the first
        row(list, "植树节").findViewById(R.id.ral_choice_root).performClick();
        // The second tap on the same row must clear its selection, so its id must not appear in
        // the result.
        row(list, "植树节").findViewById(R.id.ral_choice_root).performClick();
        row(list, "运动会相册").findViewById(R.id.ral_choice_root).performClick();
        act.findViewById(R.id.subject_id_edit_navRights).performClick();
        assertEquals(116, shadowOf(act).getResultCode());
        ArrayList<String> ids = shadowOf(act).getResultIntent().getStringArrayListExtra("activityIdList");
        // A size of exactly one proves the toggled-off row was dropped and nothing was duplicated.
        assertEquals(1, ids.size());
        assertEquals(newer, ids.get(0));
    }

    /**
     * Forces a layout so the ListView creates child views, then returns the first child whose
     * title text equals the given title. It throws AssertionError when no row matches.
     */
    private static View row(ListView list, String title) {
        // The 480x2000 bounds decide how many rows get child views; a row laid out below that
        // height would not be found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = list.getChildAt(i).findViewById(R.id.tv_subject_choice_title);
            if (t != null && title.equals(t.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + title);
    }
}
