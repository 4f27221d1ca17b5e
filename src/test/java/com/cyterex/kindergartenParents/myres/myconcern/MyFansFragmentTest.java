/*
 * Checks that each followers tab can remove its only follower. removeTheOnlyFollower hosts the tab
 * in a bare FragmentActivity and waits for a single row with the expected name. It then taps
 * cancel, confirms the dialog and polls the server until the name is gone from that user type's
 * list. Each test creates its one follower through the server before the tab loads.
 */
package com.cyterex.kindergartenParents.myres.myconcern;

import static org.junit.Assert.assertFalse;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MyFansFragmentTest {

    /** Hosts the tab as a pager would, waits for its one row, removes that follower. */
    private void removeTheOnlyFollower(Fragment tab, int nameId, String name, String userType) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so getView() below is not null.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        ListView list = tab.getView().findViewById(R.id.myConcern_listView);
        AppRunner.waitFor(() -> list.getChildCount() == 1
                && ((TextView) list.getChildAt(0).findViewById(nameId)).getText().toString().contains(name));
        list.getChildAt(0).findViewById(R.id.myfans_id_btn_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        // Polls the server because the removal request is asynchronous.
        AppRunner.waitFor(() -> !ServerUser.app().call("user/queryInterestYou", "userType", userType).toString().contains(name));
        // Removing a follower must leave the host screen open.
        assertFalse(host.isFinishing());
    }

    @Test
    public void parentsTabRemovesAFollower() {
        // The follower signs in first; AppRunner.login then makes the followed parent the app
        // user, so ServerUser.app() below is that parent.
        ServerUser fan = ServerUser.signIn("fan", "粉丝爸爸");
        AppRunner.login("fans", "被关注妈妈");
        // targetType "2" makes this a parent-to-parent follow, which the parents tab lists.
        fan.call("user/addInterest", "targetId", ServerUser.app().userId, "targetType", "2");
        removeTheOnlyFollower(new MyFansParentFragment(), R.id.myfans_id_fans_name, "粉丝爸爸", "2");
    }

    @Test
    public void teachersTabRemovesATeacher() {
        AppRunner.login("fans-t", "老师粉妈妈");
        // Same invite code as WANG in MyConcernActivityTest.
        ServerUser.app().call("user/addInterestByCode", "inviteCode", "1000RT");
        removeTheOnlyFollower(new MyFansTeacherFragment(), R.id.myconcern_id_teacherName, "王老师", "1");
    }
}
