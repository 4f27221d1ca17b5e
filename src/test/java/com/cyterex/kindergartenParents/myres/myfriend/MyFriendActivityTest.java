/*
 * Robolectric tests of the friends screen and its two list fragments, checked against server state
 * through ServerUser calls. setUp signs in a second parent, logs the app in as another, and has
 * the second parent follow the app user, so each friends list starts with one row. The activity
 * tests remove and re-follow that friend and open the invite share popup. The fragment tests
 * attach FriendFragment or PartInFragment to a bare FragmentActivity through host, then check
 * their rows and the class screen a row opens.
 */
package com.cyterex.kindergartenParents.myres.myfriend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.myfriend.fragment.FriendFragment;
import com.cyterex.kindergartenParents.myres.myfriend.fragment.PartInFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MyFriendActivityTest {
    private ServerUser me;
    private ServerUser friend;

    @Before
    public void setUp() {
        friend = ServerUser.signIn("friend", "好友妈妈");
        AppRunner.login("friends", "交友妈妈");
        me = ServerUser.app();
        // This follow with targetType "2" is the data behind the single friend row that every test
        // here waits for.
        friend.call("user/addInterest", "targetId", me.userId, "targetType", "2");
    }

    private View onlyRow(RecyclerView list) {
        // Only a row that has the delete button counts, so the wait ends on a bound friend row and
        // not on an empty list or a row of another layout.
        AppRunner.waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.fragment_friend_item_delete) != null);
        return list.getChildAt(0);
    }

    @Test
    public void removesAFriendThenFollowsAgain() {
        MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        View row = onlyRow(screen.findViewById(R.id.activity_my_friend_data));
        row.findViewById(R.id.fragment_friend_item_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        // The same row view is kept, so this checks that the row switches in place to the follow
        // button once the removal is confirmed.
        AppRunner.waitFor(() -> row.findViewById(R.id.fragment_friend_item_concern).getVisibility() == View.VISIBLE);
        // The server no longer lists the friend, so the removal reached the backend and not just
        // the view.
        assertFalse(me.call("user/queryInterestYou", "userType", "2").toString().contains("好友妈妈"));

        row.findViewById(R.id.fragment_friend_item_concern).performClick();
        // Following again flips the same row back to the delete button, and the friend shows up in
        // the server's list once more.
        AppRunner.waitFor(() -> row.findViewById(R.id.fragment_friend_item_delete).getVisibility() == View.VISIBLE);
        assertTrue(me.call("user/queryWhoYouInterest", "targetType", "2").toString().contains("好友妈妈"));
    }

    @Test
    public void invitesFriends() {
        MyFriendActivity screen = Robolectric.buildActivity(MyFriendActivity.class).setup().get();
        // Waits for the friend row so the screen has shown its data before the invite tap.
        onlyRow(screen.findViewById(R.id.activity_my_friend_data));
        screen.findViewById(R.id.activity_my_friend_invite).performClick();
        // getLatestPopupWindow returns the popup shown most recently anywhere in the app, so this
        // checks that the invite tap is what showed the share popup.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof ShareWxQQCirclePopupWindow && share.isShowing());
    }

    private FragmentActivity host(Fragment fragment) {
        // commitNow adds the fragment synchronously, so its view exists when host returns and
        // callers can search it at once.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void friendFragmentListsFriends() {
        FriendFragment fragment = new FriendFragment();
        host(fragment);
        View row = onlyRow(fragment.getView().findViewById(R.id.fragment_friend_recycler));
        assertEquals(View.VISIBLE, row.findViewById(R.id.fragment_friend_item_delete).getVisibility());
    }

    @Test
    public void partInFragmentOpensAClass() {
        // Joining class 3011 returns that class's channel id, which the class screen must later
        // receive as its channelId extra.
        long channel = me.joinClass(3011);
        FragmentActivity host = host(new PartInFragment());
        RecyclerView list = host.findViewById(R.id.fragment_part_in_recycler);
        // The click happens inside the wait, on the first row whose name view contains the class
        // name. Rows without that view are skipped, and returning false keeps the wait going until
        // such a row appears.
        AppRunner.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                android.widget.TextView name = list.getChildAt(i).findViewById(R.id.activity_show_baby_part_in_view_holder_item_text);
                if (name != null && name.getText().toString().contains("小一班")) {
                    list.getChildAt(i).performClick();
                    return true;
                }
            }
            return false;
        });
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(channel, next.getLongExtra("channelId", 0));
    }
}
