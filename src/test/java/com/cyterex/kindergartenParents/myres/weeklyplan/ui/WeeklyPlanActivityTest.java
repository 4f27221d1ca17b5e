/*
 * Checks the weekly plan detail screen as a parent sees it. setUp has a teacher create a plan from
 * a template and give it a name and class, then logs a parent in and opens the plan by id, waiting
 * until the scroll view is visible once the plan has loaded. One test reads the title, the class
 * and teacher line and the table text, and the other opens the share popup.
 */
package com.cyterex.kindergartenParents.myres.weeklyplan.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

@RunWith(AppRunner.class)
public class WeeklyPlanActivityTest {
    private String planId;
    private WeeklyPlanActivity screen;

    @Before
    public void setUp() {
        ServerUser teacher = ServerUser.signIn("plan-teacher", "周老师");
        planId = teacher.call("weeklyPlan/createWeeklyPlan", "templateId", "7001").optJSONObject("data").optString("planId");
        teacher.call("weeklyPlan/editWeeklyPlan", "planId", planId, "planName", "第三周计划", "classId", "3011");
        AppRunner.login("plan", "计划妈妈");
        // opened as Common.clickToActivity opens a plan post
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeeklyPlanActivity.class)
                .putExtra("weeklyPlan", "detail").putExtra("planId", planId);
        screen = Robolectric.buildActivity(WeeklyPlanActivity.class, intent).setup().get();
        AppRunner.waitFor(() -> screen.findViewById(R.id.weeklyplan_id_scrollview).getVisibility() == View.VISIBLE);
    }

    /**
     * Flattens a view tree depth first into each TextView's text followed by a bar; a TextView
     * ends the walk for its branch, and any other leaf adds nothing. Two cells 周一 and 周二 give
     * 周一|周二|, so contains("周一|") matches a cell whose text ends in 周一.
     */
    private static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder out = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out.toString();
    }

    @Test
    public void showsThePlanTable() {
        assertEquals("第三周计划", ((TextView) screen.findViewById(R.id.weeklyplan_id_actTitles)).getText().toString());
        assertEquals("小一班  周老师", ((TextView) screen.findViewById(R.id.weeklyplan_id_teacherName)).getText().toString());
        String table = texts(screen.findViewById(R.id.weeklyplan_id_linearlayout));
        // The table string is also the failure message, so a miss shows what was rendered.
        assertTrue(table, table.contains("周计划|") && table.contains("周一|") && table.contains("周二|"));
    }

    @Test
    public void sharesThePlan() {
        screen.findViewById(R.id.weeklyplan_id_share).performClick();
        // The popup is shown through the application, so the latest popup window is the one the
        // share button opened.
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof ShareWxQQCirclePopupWindow && share.isShowing());
    }
}
