/*
 * Tests RoleActivity, a channel's role list, opened with the logged-in user as the channel's
 * admin. setUp creates a fresh channel on the server with one role. Each test opens the screen,
 * waits for its rows and acts through the list, AddRoleActivity or ChoseRoleDialog, then checks
 * the server through roles(). The fields `screen` and `list` are set by `open`, so they are valid
 * only after each test has called it.
 */
package com.cyterex.kindergartenParents.myres.role;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.role.bean.RoleBean;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class RoleActivityTest {
    private ServerUser me;
    private String channelId;
    private RoleActivity screen;
    private ListView list;

    @Before
    public void setUp() {
        AppRunner.login("roles", "角色妈妈");
        me = ServerUser.app();
        channelId = me.call("channel/createChannel", "channelName", "绘本角色" + System.nanoTime()).optJSONObject("data").optString("channelId");
        // The one starting role, so every test sees one role row before it acts.
        me.call("channel/addRole", "channelId", channelId, "roleName", "讲故事", "introduce", "每周讲一个", "maxCount", "1000");
    }

    private JSONArray roles() {
        return me.call("channel/queryRoleByChannelId", "channelId", channelId).optJSONArray("data");
    }

    /** Opened as ThemeSettingActivity opens it for the channel's admin. */
    private void open() {
        // Opened with isAdmin "1", so the remove button and the add footer used below are offered.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoleActivity.class).putExtra("channelId", channelId).putExtra("isAdmin", "1");
        screen = Robolectric.buildActivity(RoleActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.role_lv_roleList);
    }

    private void waitRows(int roles) {
        // The list ends with a footer row, so n roles give n + 1 items. The child count is waited
        // for too, so row views exist before getChildAt is used.
        AppRunner.waitFor(() -> list.getCount() == roles + 1 && list.getChildCount() == roles + 1);
    }

    private AddRoleActivity next() {
        // Both the footer and a role click start AddRoleActivity. It is built from that started
        // intent so it receives the same extras.
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddRoleActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddRoleActivity.class, intent).setup().get();
    }

    @Test
    public void listsAndDeletesRoles() {
        open();
        waitRows(1);
        assertEquals("讲故事", ((TextView) list.getChildAt(0).findViewById(R.id.role_item_tv_role)).getText().toString());
        // Removing the only role leaves the footer alone in the list and no role on the server.
        list.getChildAt(0).findViewById(R.id.role_item_iv_remove).performClick();
        waitRows(0);
        assertEquals(0, roles().length());
    }

    @Test
    public void addsARoleFromTheFooter() {
        open();
        waitRows(1);
        // With one role, child 1 is the footer row.
        list.getChildAt(1).performClick();
        AddRoleActivity add = next();
        ((EditText) add.findViewById(R.id.role_et_name)).setText("摄影师");
        ((EditText) add.findViewById(R.id.role_et_introduce)).setText("拍活动照片");
        add.findViewById(R.id.ral_top_rig).performClick();
        // Saving finishes the editor at once; the new role then appears as a second row and as the
        // second role on the server.
        assertTrue(add.isFinishing());
        waitRows(2);
        assertEquals("摄影师", roles().optJSONObject(1).optString("roleName"));
    }

    @Test
    public void editsARole() {
        open();
        waitRows(1);
        // An item click on a role opens the editor already filled with that role.
        list.performItemClick(list.getChildAt(0), 0, 0);
        AddRoleActivity edit = next();
        assertEquals("讲故事", ((EditText) edit.findViewById(R.id.role_et_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.role_et_name)).setText("故事大王");
        edit.findViewById(R.id.ral_top_rig).performClick();
        AppRunner.waitFor(() -> "故事大王".equals(roles().optJSONObject(0).optString("roleName")));
        // Editing renames the role in place, so there is still one role.
        assertEquals(1, roles().length());
    }

    @Test
    public void claimsARoleInTheDialog() {
        open();
        RoleBean[] chosen = new RoleBean[1];
        // Given the channelId, the dialog loads the channel's roles itself; the list is waited for
        // below.
        ChoseRoleDialog dialog = new ChoseRoleDialog(screen, R.style.role_style_dialog, channelId);
        dialog.setOnChooseRoleListener(role -> chosen[0] = role);
        dialog.bindRole(0);
        dialog.show();
        ListView roles = dialog.findViewById(R.id.role_dialog_show_data);
        AppRunner.waitFor(() -> roles.getChildCount() == 1);
        roles.getChildAt(0).performClick();
        dialog.findViewById(R.id.role_dialog_commit).performClick();
        // Commit passes the chosen row's RoleBean to the listener and dismisses the dialog.
        assertEquals("讲故事", chosen[0].roleName);
        assertFalse(dialog.isShowing());
    }
}
