/*
 * Tests the mind map editor against the test server. setUp signs in and creates an empty activity.
 * open starts MindMapActivity with the extras SubjectEditActivity passes, so each map is tied to
 * that activity. Nodes are the child views of MindMapViewGroup, read by position with node, and
 * stored reads the saved map back. Each test checks both the screen and the server: creating a map
 * from the plus, adding, renaming and deleting nodes, saving with a picture, and keeping the root
 * undeletable.
 */
package com.cyterex.kindergartenParents.myres.mindmap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MindMapActivityTest {
    private ServerUser me;
    /**
     * The activity that every map in a test belongs to, created empty from templateId "0".
     */
    private String activityId;
    private MindMapActivity screen;
    private MindMapViewGroup map;

    @Before
    public void setUp() {
        AppRunner.login("mindmap", "导图妈妈");
        me = ServerUser.app();
        activityId = me.call("activity/addEmptyActivity", "templateId", "0").optJSONObject("data").optString("activityId");
    }

    /** Opened as SubjectEditActivity opens it: mapId "0" and type "add" for a new map, else "refresh". */
    private void open(String mapId, String type) {
        // title becomes the root node's text, as createsANewMapFromThePlus checks.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MindMapActivity.class)
                .putExtra("mapId", mapId).putExtra("activityId", activityId).putExtra("title", "春天的树")
                .putExtra("frontDetailId", "").putExtra("insertToFirst", "").putExtra("detailId", "")
                .putExtra("position", 0).putExtra("type", type);
        screen = Robolectric.buildActivity(MindMapActivity.class, intent).setup().get();
        map = screen.findViewById(R.id.mindMap_main_relativeLayout);
    }

    private MindMapEditText node(int i) {
        // Index 0 is the root, and added nodes follow it.
        return (MindMapEditText) map.getChildAt(i);
    }

    private JSONObject stored(String mapId) {
        // The map's data object: its subList holds the root, and the root's own subList holds the
        // children.
        return me.call("mindMap/mindMapDetail", "mapId", mapId).optJSONObject("data");
    }

    @Test
    public void createsANewMapFromThePlus() {
        open("0", "add");
        // A new map starts with only the root node.
        AppRunner.waitFor(() -> map.getChildCount() == 1);
        assertEquals("春天的树", node(0).getText());
        // The plus adds a second node. The map then shows up as the activity's last record, with
        // contentType 12 and the map id in targetId.
        screen.findViewById(R.id.mindMap_main_textView).performClick();
        AppRunner.waitFor(() -> map.getChildCount() == 2);

        JSONArray records = me.call("activity/activityAndDetailList", "activityId", activityId)
                .optJSONObject("data").optJSONArray("recordList");
        JSONObject record = records.optJSONObject(records.length() - 1);
        assertEquals(12, record.optInt("contentType"));
        JSONObject root = stored(record.optString("targetId")).optJSONArray("subList").optJSONObject(0);
        assertEquals("春天的树", root.optString("detailText"));
        assertEquals(1, root.optJSONArray("subList").length());
    }

    @Test
    public void addsEditsAndDeletesNodes() {
        String mapId = me.call("mindMap/createMindMap", "activityId", activityId).optJSONObject("data").optString("mapId");
        open(mapId, "refresh");
        AppRunner.waitFor(() -> map.getChildCount() == 1);
        // The add control inside the root appends a child node.
        node(0).findViewById(R.id.mindmap_edittext_add).performClick();
        AppRunner.waitFor(() -> map.getChildCount() == 2);

        EditText child = node(1).getEditText();
        // Focus moves into the child and then back to the root. The text is entered while the
        // child has focus, and the wait then looks for it in the stored map.
        child.requestFocus();
        child.setText("发芽");
        node(0).getEditText().requestFocus();
        AppRunner.waitFor(() -> stored(mapId).toString().contains("%E5%8F%91%E8%8A%BD") || stored(mapId).toString().contains("发芽"));

        // A long press opens the node's popup, and delete then asks for confirmation.
        node(1).performLongClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.popu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        AppRunner.waitFor(() -> map.getChildCount() == 1);
        // The root is still stored, with an empty list of children.
        assertEquals(0, stored(mapId).optJSONArray("subList").optJSONObject(0).optJSONArray("subList").length());
    }

    @Test
    public void savesAnExistingMapWithItsPicture() {
        String mapId = me.call("mindMap/createMindMap", "activityId", activityId).optJSONObject("data").optString("mapId");
        open(mapId, "refresh");
        // The width check makes sure the map is laid out before saving, since the save also stores
        // a picture.
        AppRunner.waitFor(() -> map.getChildCount() == 1 && map.getWidth() > 0);
        screen.findViewById(R.id.mindMap_main_complate).performClick();
        // Saving finishes the screen and starts SubjectEditActivity for the same activity. The
        // stored map then has a materialId.
        AppRunner.waitFor(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(SubjectEditActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(activityId, next.getStringExtra("activityId"));
        assertFalse(stored(mapId).optString("materialId").isEmpty());
    }

    @Test
    public void theRootCannotBeDeleted() {
        String mapId = me.call("mindMap/createMindMap", "activityId", activityId).optJSONObject("data").optString("mapId");
        open(mapId, "refresh");
        AppRunner.waitFor(() -> map.getChildCount() == 1);
        // The root goes through the same popup and confirmation as other nodes, yet it stays both
        // on screen and on the server.
        node(0).performLongClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        assertEquals(1, map.getChildCount());
        assertTrue(stored(mapId).optJSONArray("subList").length() == 1);
    }
}
