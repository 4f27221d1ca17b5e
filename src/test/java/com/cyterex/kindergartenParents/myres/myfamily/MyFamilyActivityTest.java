/*
 * Tests the family screen on a parent with one added relative. setUp adds the relative through the
 * server before building the screen, so the first load lists both the parent and the relative.
 * Rows are matched by the duty text they show. One test removes the relative through a
 * confirmation dialog and checks the server no longer lists it. The other opens the invite share
 * popup.
 */
package com.cyterex.kindergartenParents.myres.myfamily;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MyFamilyActivityTest {
    private ServerUser me;
    private MyFamilyActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        AppRunner.login("family", "妞妞妈妈");
        me = ServerUser.app();
        // Added before the screen is built so the initial load includes the relative.
        me.call("user/addFamilyMember", "name", "妞妞爷爷", "duty", "爷爷");
        screen = Robolectric.buildActivity(MyFamilyActivity.class).setup().get();
        list = screen.findViewById(R.id.activity_my_family_recycler);
    }

    /** The member row showing the duty (the list shows each member's duty). */
    private View row(String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(R.id.activity_my_family_item_data_name);
            if (text != null && text.getText().toString().contains(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void listsAndRemovesARelative() {
        // Both the relative's row and the parent's own row must be bound before the checks.
        AppRunner.waitFor(() -> row("爷爷") != null && row("妈妈") != null);
        // The parent's own row shows no delete button.
        assertFalse(row("妈妈").findViewById(R.id.activity_my_family_item_data_delete).isShown());
        row("爷爷").findViewById(R.id.activity_my_family_item_data_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.activity_my_family_card_confirm).performClick();
        AppRunner.waitFor(() -> row("爷爷") == null);
        // The server's family list must no longer contain the relative's name.
        assertFalse(me.call("user/getFamilyRelation", "channelId", "").toString().contains("妞妞爷爷"));
    }

    @Test
    public void invitesFamilyByShare() {
        AppRunner.waitFor(() -> row("妈妈") != null);
        // Child 0 is the header row holding the invite button.
        list.getChildAt(0).findViewById(R.id.activity_my_family_item_header_invite).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The latest popup must be the share popup, and it must be showing.
        assertTrue(share instanceof ShareWxQQCirclePopupWindow && share.isShowing());
    }
}
