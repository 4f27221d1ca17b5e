package com.cyterex.kindergartenParents.myres.actinfoedit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class ActInfoEditActivityTest {

    @Test
    public void editTitleAndPrivacyFromTheGrowthPage() throws Exception {
        ServerUser reader = ServerUser.signIn("actinfo-reader", null);
        String id = ServerUser.signInAsTeacher("actinfo-teacher", null).createActivity(15, "观察蚂蚁");
        AppRunner.login("actinfo-teacher", null);
        Intent i = new Intent(Application.getContext(), ActInfoEditActivity.class)
                .putExtra("activityId", id).putExtra("fromActivity", "MyFragment").putExtra("privacy", 1);
        ActInfoEditActivity act = Robolectric.buildActivity(ActInfoEditActivity.class, i).setup().get();
        EditText title = act.findViewById(R.id.actinfoedit_id_editTextTitle);
        AppRunner.waitFor(() -> "观察蚂蚁".equals(title.getText().toString()));
        title.setText("观察蚂蚁搬家");
        act.findViewById(R.id.actinfoedit_id_whosee_onlyPlace).performClick();
        act.findViewById(R.id.actinfoedit_id_navright).performClick();
        AppRunner.waitFor(act::isFinishing);
        JSONObject saved = reader.call("activity/activityDetail", "activityId", id).getJSONObject("data");
        assertEquals("观察蚂蚁搬家", saved.getString("activityTitle"));
        assertEquals(2, saved.getInt("privacy"));
        assertEquals("com.kindergartenParent.growFragment",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
