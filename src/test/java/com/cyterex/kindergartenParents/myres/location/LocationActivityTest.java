/*
 * Drives the place picker under Robolectric for a signed-in user. One test opens it from the
 * publish editor and checks that the chosen name shows in the editor. The other opens it directly,
 * picks a place, then searches and picks a result, and reads the name from the result intent. Both
 * find the RecyclerView inside the list wrapper with inner and wait with AppRunner.waitFor until
 * rows are laid out. Both skip the fixed "家" row when choosing, and only rows attached as child
 * views are ever looked at.
 */
package com.cyterex.kindergartenParents.myres.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class LocationActivityTest {

    /** The list inside the pull-to-refresh wrapper. */
    private static RecyclerView inner(android.view.View v) {
        // Depth-first search: the view itself if it is a RecyclerView, otherwise the first one
        // found in child order, or null when the tree holds none.
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = inner(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    @Test
    public void pickedPlaceGoesBackToThePublishEditor() {
        AppRunner.login("location-1", "阳阳妈妈");
        // The editor gets the "PublishBean" extra built by PublishBean.createShow, as the publish
        // flow expects.
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class).putExtra("PublishBean", PublishBean.createShow());
        PublishDynamicActivity editor = Robolectric.buildActivity(PublishDynamicActivity.class, i).setup().get();
        editor.findViewById(R.id.publish_rl_location).performClick();
        // Clicking the location row starts the picker. Its intent is taken from the queue and used
        // to build LocationActivity, so the picker sees the same extras, and the same intent later
        // keys the returned result.
        Intent pick = shadowOf(editor).getNextStartedActivity();
        LocationActivity places = Robolectric.buildActivity(LocationActivity.class, pick).setup().get();
        RecyclerView list = inner(places.findViewById(R.id.activity_location_list));
        // the fixed "家" row, then the places around the current position
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 2 && list.getChildCount() > 2);
        android.view.View place = null;
        // Stops at the first attached row whose name is not "家". Rows without a name view give t
        // == null and are passed over.
        for (int k = 0; k < list.getChildCount() && place == null; k++) {
            TextView t = list.getChildAt(k).findViewById(R.id.activity_location_item_name);
            if (t != null && !"家".equals(t.getText().toString())) place = list.getChildAt(k);
        }
        String name = ((TextView) place.findViewById(R.id.activity_location_item_name)).getText().toString();
        // Guards the last assertion, which could otherwise match an editor showing no text at all.
        assertFalse(name.isEmpty());
        place.performClick();
        places.findViewById(R.id.activity_location_finish).performClick();
        assertEquals(LocationActivity.LOCATION_SELECT, shadowOf(places).getResultCode());
        // Robolectric does not route results between activities by itself, so the picker's code
        // and intent are handed to the editor by hand, keyed by the intent that started the
        // picker.
        shadowOf(editor).receiveResult(pick, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        assertEquals(name, ((TextView) editor.findViewById(R.id.public_tv_location_value)).getText().toString());
    }

    /** The last row showing a place (not the fixed "家") whose name contains the text. */
    private static android.view.View place(RecyclerView list, String text) {
        android.view.View found = null;
        // Every attached row is checked and found is overwritten on each match, so the last match
        // wins. An empty text matches any named place row.
        for (int k = 0; k < list.getChildCount(); k++) {
            TextView t = list.getChildAt(k).findViewById(R.id.activity_location_item_name);
            if (t != null && !"家".equals(t.getText().toString()) && t.getText().toString().contains(text)) found = list.getChildAt(k);
        }
        return found;
    }

    @Test
    public void aPlaceFoundByANewSearchCanBePickedAfterAnother() {
        AppRunner.login("location-2", "阳阳妈妈");
        LocationActivity places = Robolectric.buildActivity(LocationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LocationActivity.class)).setup().get();
        RecyclerView list = inner(places.findViewById(R.id.activity_location_list));
        AppRunner.waitFor(() -> list.getChildCount() > 3 && place(list, "") != null);
        // A first place is picked before searching, so the later pick must replace it.
        place(list, "").performClick();
        // a search for a name only one place has: the list is then "家", that place and the footer
        EditText search = places.findViewById(R.id.activity_location_search);
        search.setText("书店");
        // Calls the editor action with IME_ACTION_SEARCH, as the keyboard's search key would.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An item count of at most 3 shows the earlier results are gone. The name check makes sure
        // the new row is attached before it is clicked.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() <= 3 && place(list, "新华书店") != null);
        place(list, "新华书店").performClick();
        places.findViewById(R.id.activity_location_finish).performClick();
        assertEquals(LocationActivity.LOCATION_SELECT, shadowOf(places).getResultCode());
        // The chosen name comes back in the SELECT_PLACE string extra, with result code
        // LOCATION_SELECT.
        assertEquals("新华书店", shadowOf(places).getResultIntent().getStringExtra(LocationActivity.SELECT_PLACE));
    }
}
