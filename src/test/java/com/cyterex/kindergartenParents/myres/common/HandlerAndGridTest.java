/*
 * Checks two helpers in common. Message ids handed out by the application Handler must differ for
 * different tags. The custom GridView must still make one child row from an array entry that is
 * not a JSON object.
 */
package com.cyterex.kindergartenParents.myres.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.view.GridView;
import com.cyterex.kindergartenParents.myres.login.AgreementActivity;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.Set;

@RunWith(AppRunner.class)
public class HandlerAndGridTest {

    @Test
    public void differentTagsGetDifferentMessageIds() {
        Set<Integer> whats = new HashSet<>();
        // Tags "tag0" to "tag99" are requested. Because a set drops repeats, a size of 100 means
        // no two tags shared an id.
        for (int i = 0; i < 100; i++) {
            whats.add(Application.getHandler().getMessageWhat("tag" + i));
        }
        assertEquals(100, whats.size());
    }

    /** An item that is not an object still gets a row, so the grid lays out. */
    @Test
    public void gridItemThatCannotBeBuiltGetsAnEmptyRow() throws Exception {
        // The activity only serves as the context for the grid and its inflated rows.
        Activity activity = Robolectric.buildActivity(AgreementActivity.class).setup().get();
        GridView grid = new GridView(activity, null);
        // The array holds one plain string, "x", not an object, which is the case under test.
        grid.compile(activity, R.layout.subject_template_zan_template, new JSONArray("[\"x\"]"), false);
        // An exact 480 by 800 measure and layout are needed before children can be counted.
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(1, grid.getChildCount());
    }
}
