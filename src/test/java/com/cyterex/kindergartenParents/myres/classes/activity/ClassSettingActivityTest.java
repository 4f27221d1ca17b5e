/*
 * Drives the class settings screen and the add-member screen it opens. Each test logs in as the
 * same account in setUp. Tests open ClassSettingActivity with the extras the class detail screen
 * would pass. The tests cover leaving a class, adding a family member from AddUserActivity and
 * tapping the WeChat and QQ invite rows. Results are checked on the screen and, where it matters,
 * against the server's member list.
 */
package com.cyterex.kindergartenParents.myres.classes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class ClassSettingActivityTest {
    /**
     * Server-side handle for the account the app is logged in as. It is reassigned in setUp before
     * every test.
     */
    private ServerUser me;

    @Before
    public void setUp() {
        AppRunner.login("setting", "豆豆妈妈");
        me = ServerUser.app();
    }

    /** Opened as ClassDetailActivity's setting icon opens it. */
    private ClassSettingActivity open(long channelId, String name, int isFavor) {
        // channelId goes in as a string and isFavor as an int. The screen's extras are read with
        // these types, so changing a type here changes what the screen receives.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassSettingActivity.class)
                .putExtra("channelName", name).putExtra("userId", "0").putExtra("channelId", "" + channelId).putExtra("isFavor", isFavor);
        return Robolectric.buildActivity(ClassSettingActivity.class, intent).setup().get();
    }

    /**
     * Only children that are laid out are read. Text is joined with a trailing comma, so two rows
     * give "王老师,豆豆妈妈,", and contains-checks see only rendered members.
     */
    private String names(RecyclerView grid) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.item_setting_tv_name);
            out.append(name.getText()).append(',');
        }
        return out.toString();
    }

    @Test
    public void showsTheMembersAndLeavesTheClass() {
        long channel = me.joinClass(3011);
        // isFavor 2 is used with a class this account has just joined. The exit row is expected to
        // be usable here.
        ClassSettingActivity screen = open(channel, "小一班", 2);
        RecyclerView grid = screen.findViewById(R.id.activity_class_setting_recyclerview);
        // The grid fills from the network. The wait ends once this account's own name shows among
        // the members.
        AppRunner.waitFor(() -> names(grid).contains("豆豆妈妈"));
        assertTrue(names(grid).contains("王老师"));

        screen.findViewById(R.id.activity_class_setting_tv_exitClass).performClick();
        // Leaving goes through a confirm dialog. Tapping only the exit row would not leave the
        // class.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        AppRunner.waitFor(screen::isFinishing);
        // The screen reports the exit back to whoever opened it through the boolean extra "exited"
        // on its result intent.
        assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("exited", false));
        // The server's member list must no longer hold this account.
        assertFalse(me.call("channel/userList", "channelId", "" + channel).toString().contains("豆豆妈妈"));
    }

    @Test
    public void addsFamilyToTheClass() {
        // The channel id is looked up from the class detail without joining. The account is
        // therefore not a member, and with isFavor 1 the exit row is expected to be hidden.
        long channel = me.call("class/classDetail", "classId", "3012").optJSONObject("data").optLong("channelId");
        ClassSettingActivity setting = open(channel, "中一班", 1);
        assertEquals(View.GONE, setting.findViewById(R.id.activity_class_setting_rl_exitClass).getVisibility());
        setting.findViewById(R.id.activity_class_setting_rl_addMember).performClick();
        // Tapping add-member only starts AddUserActivity. The intent is captured here so it can be
        // built by hand with the same extras.
        Intent toAdd = shadowOf(setting).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), toAdd.getComponent().getClassName());

        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, toAdd).setup().get();
        RecyclerView family = add.findViewById(R.id.activity_class_adduser_recyclerview);
        // Exactly one family row is expected for this account.
        AppRunner.waitFor(() -> family.getChildCount() == 1);
        // Tapping the icon adds the member. The settings screen built earlier is expected to
        // refresh its own grid, and the server list is checked as well.
        family.getChildAt(0).findViewById(R.id.item_adduser_iv_icon).performClick();
        RecyclerView grid = setting.findViewById(R.id.activity_class_setting_recyclerview);
        AppRunner.waitFor(() -> names(grid).contains("豆豆妈妈"));
        assertTrue(me.call("channel/userList", "channelId", "" + channel).toString().contains("豆豆妈妈"));
    }

    @Test
    public void invitesByWeChatOrQq() {
        // AddUserActivity is opened directly with a placeholder channel and an invite URL on the
        // test server from AppRunner.server().
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddUserActivity.class)
                .putExtra("channelId", "1").putExtra("channelName", "小一班").putExtra("inviteUrl", AppRunner.server() + "/kindergarten/index-H5.html");
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, intent).setup().get();
        add.findViewById(R.id.activity_class_adduser_rl_wx).performClick();
        add.findViewById(R.id.activity_class_adduser_rl_qq).performClick();
        // The condition is already true, so no state is awaited here before the finishing check.
        AppRunner.waitFor(() -> true);
        // Neither invite tap may close the screen.
        assertFalse(add.isFinishing());
    }
}
