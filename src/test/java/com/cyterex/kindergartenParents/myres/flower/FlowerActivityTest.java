/*
 * Checks giving a flower to a followed teacher from FlowerActivity. The account follows a teacher,
 * holds one flower both in User and in the extra, and sends it. The test then checks the toast,
 * the result code, the local count, the server contribution and that the send button stops taking
 * taps.
 */
package com.cyterex.kindergartenParents.myres.flower;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(AppRunner.class)
public class FlowerActivityTest {

    @Test
    public void givesTheLastFlowerToAFollowedTeacher() {
        AppRunner.login("flower", "送花妈妈");
        ServerUser me = ServerUser.app();
        // Following by this invite code is what puts exactly one teacher into the list.
        me.call("user/addInterestByCode", "inviteCode", "1000RT");
        // The remaining count is set both on User and in the intent extra, to 1 in each, so the
        // two agree.
        User.restFlowers = 1;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlowerActivity.class).putExtra("restFlowers", 1);
        FlowerActivity screen = Robolectric.buildActivity(FlowerActivity.class, intent).setup().get();
        ListView list = screen.findViewById(R.id.flower_listView);
        AppRunner.waitFor(() -> list.getChildCount() == 1);
        assertEquals("王老师班主任", ((TextView) list.getChildAt(0).findViewById(R.id.flower_id_teacher_name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.flower_iv_btn_send).performClick();
        AppRunner.waitFor(() -> "送花成功".equals(ShadowToast.getTextOfLatestToast()));
        // A result code of 107 reports the send to the opening screen.
        assertEquals(107, shadowOf(screen).getResultCode());
        assertEquals(Integer.valueOf(0), User.restFlowers);
        // After one flower is given, the server's contribution for this account reads 1.
        assertEquals(1, me.call("user/getUserStat").optJSONObject("data").optInt("contribution"));

        // none left: the button no longer takes taps
        AppRunner.waitFor(() -> !list.getChildAt(0).findViewById(R.id.flower_iv_btn_send).isClickable());
    }
}
