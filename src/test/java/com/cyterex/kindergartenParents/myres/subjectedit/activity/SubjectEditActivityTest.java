/*
 * Drives SubjectEditActivity against the server. Each test makes an activity from a template,
 * opens the editor on it and acts through its list rows, add menu, dialogs and result callbacks.
 * It then checks the started intent or polls the server records. open keeps every activity
 * controller so that the After hook can destroy each editor, which ends its EventBus listening
 * before the next test. find lays the RecyclerView out at a fixed size and picks the nth visible
 * view with a given id across the rows, while count tallies server records by contentType.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import android.support.v7.widget.RecyclerView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.DetailActivity;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.addtext.AddTitleActivity;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.bean.MaterialBean;
import com.cyterex.kindergartenParents.myres.mindmap.MindMapActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;

@RunWith(AppRunner.class)
public class SubjectEditActivityTest {
    /**
     * One test replaces this with an album it creates itself, so the later reads in that test
     * follow the new id.
     */
    private String activityId;
    private SubjectEditActivity editor;

    @Before
    public void setUp() {
        AppRunner.login("editor", "王老师");
        // The template is commented as giving two subtitle rows, which the drag and delete tests
        // rely on.
        activityId = ServerUser.app().createActivityFromTemplate("24654"); // two subtitle rows
    }

    /**
     * Every controller a test opens, in order; the last one is the editor that the helpers work
     * on.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<SubjectEditActivity>> opened = new ArrayList<>();

    /** Closes the editors, so they stop listening on the app-wide EventBus after this test. */
    @org.junit.After
    public void closeEditors() {
        // Takes every opened editor through pause, stop and destroy, including the second editor
        // the publish test opens.
        for (org.robolectric.android.controller.ActivityController<SubjectEditActivity> c : opened) c.pause().stop().destroy();
    }

    private SubjectEditActivity open(String id) {
        // By default the wait is for the row add button, which shows once the rows have loaded.
        return open(id, R.id.activity_subject_edit_item_add);
    }

    private SubjectEditActivity open(String id, int shownId) {
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), SubjectEditActivity.class);
        // A null id opens the editor without an activityId, the template case that one test
        // covers.
        if (id != null) intent.putExtra("activityId", id);
        opened.add(Robolectric.buildActivity(SubjectEditActivity.class, intent).setup());
        editor = opened.get(opened.size() - 1).get();
        // Waits until the wanted view is visible in some row, so the data has loaded before the
        // test taps anything.
        AppRunner.waitFor(() -> find(shownId, 0) != null);
        return editor;
    }

    private RecyclerView list() {
        return editor.findViewById(R.id.subject_id_edit_recyclerView);
    }

    /** The nth view with the id among the list's rows (in row order). */
    private View find(int id, int nth) {
        RecyclerView rv = list();
        // Lays out again on each call so the rows reflect the latest adapter data before the
        // search.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View v = rv.getChildAt(i).findViewById(id);
            // nth counts down only on visible matches, and hidden views with the id are skipped.
            // For example, if rows 0 and 2 each hold a visible subtitle, nth 1 returns the one in
            // row 2.
            if (v != null && v.getVisibility() == View.VISIBLE && nth-- == 0) return v;
        }
        return null;
    }

    /** Taps the first row's add button and then the add menu's item. */
    private void addFromMenu(int menuItem) {
        find(R.id.activity_subject_edit_item_add, 0).performClick();
        // The add menu is a PopupWindow, taken as the most recent one the application shadow has
        // recorded.
        PopupWindow menu = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(menuItem).performClick();
        // Idles the main looper so that work posted by the menu tap runs before the test reads the
        // started activities.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Intent next() {
        // Takes and removes the next started intent, so consecutive calls return successive
        // launches.
        return shadowOf(editor).getNextStartedActivity();
    }

    private int count(String contentType) {
        JSONArray recs = ServerUser.app().activityRecords(activityId);
        int n = 0;
        // Compares as strings, so a record without contentType reads as "" from optString and is
        // never counted.
        for (int i = 0; i < recs.length(); i++) if (contentType.equals(recs.optJSONObject(i).optString("contentType"))) n++;
        return n;
    }

    @Test
    public void addTextOpensTheTextEditorAfterTheRow() throws Exception {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_text);
        Intent i = next();
        assertEquals(AddTextActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(activityId, i.getStringExtra("activityId"));
        // insertToFirst "2" and the first record's detailId as frontDetailId place the new text
        // after that row.
        assertEquals("2", i.getStringExtra("insertToFirst"));
        assertEquals(ServerUser.app().activityRecords(activityId).getJSONObject(0).optString("detailId"), i.getStringExtra("frontDetailId"));
    }

    @Test
    public void addSubtitleOpensTheTitleEditor() {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_tittle);
        Intent i = next();
        assertEquals(AddTitleActivity.class.getName(), i.getComponent().getClassName());
        // The title editor is expected to receive type 0 for a subtitle.
        assertEquals(0, i.getIntExtra("type", -1));
    }

    @Test
    public void addLocalMaterialStoresThePickedPictures() {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_material);
        Intent pick = next();
        assertEquals(LocalDataActivity.class.getName(), pick.getComponent().getClassName());
        // Only the name and size are set on the picked bean.
        MaterialBean m = new MaterialBean();
        m.setMaterialName("1_2001_jpg");
        m.setWidth(640);
        m.setHeight(480);
        ArrayList<MaterialBean> picked = new ArrayList<>();
        picked.add(m);
        // Delivers the pick as if LocalDataActivity had returned RESULT_OK with the list.
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("materialBeanList", picked));
        AppRunner.waitFor(() -> count("1") == 1);
        // The new row must also show in the list, not only on the server.
        AppRunner.waitFor(() -> find(R.id.activity_subject_edit_item_material_icon, 0) != null);
    }

    @Test
    public void addMindMapOpensTheMapEditor() {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_map);
        Intent i = next();
        assertEquals(MindMapActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("add", i.getStringExtra("type"));
    }

    @Test
    public void addChildActivityCreatesItAndOpensItsEditor() {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_act);
        PopupWindow choose = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A second popup asks where the child goes, and the top choice is tapped.
        choose.getContentView().findViewById(R.id.ral_selectact_top).performClick();
        // The child activity is created on the server before the editor starts it, so the test
        // polls instead of reading the next intent at once.
        AppRunner.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent child = next();
        assertEquals(SubjectEditActivity.class.getName(), child.getComponent().getClassName());
        // The parent must hold exactly one record of type "5" once the child has been created.
        assertEquals(1, count("5"));
    }

    @Test
    public void addVoteShowsAVoteRow() {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_vote);
        AppRunner.waitFor(() -> count("10") == 1);
        AppRunner.waitFor(() -> find(R.id.activity_subject_edit_item_vote, 0) != null);
    }

    @Test
    public void addEntryOpensTheEntryEditor() {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_entry);
        AppRunner.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent i = next();
        assertEquals(EntryEditActivity.class.getName(), i.getComponent().getClassName());
        // The entry record of type "9" is already on the server when its editor starts.
        assertEquals(1, count("9"));
    }

    @Test
    public void exchangeTipStoresThePickedSentence() throws Exception {
        // Seeds a tip record with text so the exchange control has content to pass to the picker.
        ServerUser.app().call("activity/addThirdPartyActivityDetail", "activityId", activityId, "contentType", "11", "detailContent", "多喝水");
        open(activityId, R.id.activity_subject_edit_item_tip_exchange);
        find(R.id.activity_subject_edit_item_tip_exchange, 0).performClick();
        Intent pick = next();
        assertEquals(TipsActivity.class.getName(), pick.getComponent().getClassName());
        // The existing tip text is passed to the picker as needToFilter.
        assertEquals("多喝水", pick.getStringExtra("needToFilter"));
        // Hands back result code 104, the code TipsActivity returns, together with a new sentence.
        shadowOf(editor).receiveResult(pick, 104, new Intent().putExtra("tipsContent", "早睡早起"));
        AppRunner.waitFor(() -> ServerUser.app().activityRecords(activityId).toString().contains("早睡早起"));
    }

    @Test
    public void dragMovesARowOnTheServer() throws Exception {
        open(activityId, R.id.activity_subject_edit_item_subtitle_content);
        RecyclerView.ViewHolder first = list().findContainingViewHolder(find(R.id.activity_subject_edit_item_subtitle_content, 0));
        RecyclerView.ViewHolder second = list().findContainingViewHolder(find(R.id.activity_subject_edit_item_subtitle_content, 1));
        // Action states 2 and 0 match ItemTouchHelper's drag and idle constants, so the move
        // happens between a drag start and its end.
        editor.onSelectedChanged(first, 2);
        editor.onItemMove(first, second);
        editor.onSelectedChanged(first, 0);
        // After the move, the first server record must hold the second subtitle's text.
        AppRunner.waitFor(() -> "活动过程".equals(ServerUser.app().activityRecords(activityId).optJSONObject(0).optString("detailContent")));
    }

    @Test
    public void deleteButtonRemovesTheRowAfterConfirm() {
        open(activityId);
        find(R.id.activity_subject_edit_item_delete, 0).performClick();
        // The confirm dialog appears through posted work, so the looper is idled before the latest
        // dialog is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        // One of the two subtitle records must remain, and the second subtitle row must leave the
        // list.
        AppRunner.waitFor(() -> count("2") == 1);
        AppRunner.waitFor(() -> find(R.id.activity_subject_edit_item_subtitle_content, 1) == null);
    }

    /** The list manager swallows RecyclerView's inconsistency error, so the test watches for its trace. */
    @Test
    public void reloadWithFewerRowsKeepsTheListConsistent() throws Exception {
        open(activityId, R.id.activity_subject_edit_item_subtitle_content);
        // Deletes the first record on the server only, so the editor still shows both rows until
        // it reloads.
        ServerUser.app().call("activity/deleteActivityDetail", "detailId", ServerUser.app().activityRecords(activityId).getJSONObject(0).optString("detailId"));
        java.io.PrintStream err = System.err;
        java.io.ByteArrayOutputStream trace = new java.io.ByteArrayOutputStream();
        // System.err is swapped for a buffer so the swallowed error's trace can be read; the
        // finally block restores it even if the wait throws.
        System.setErr(new java.io.PrintStream(trace, true));
        try {
            // Posted on the app-wide bus, where the open editor reacts by reloading from the now
            // shorter record list.
            de.greenrobot.event.EventBus.getDefault().post(new SubjectEventBus(SubjectEventBus.Type.ADD_TEXT, SubjectEventBus.Target.SUBJECT_EDIT));
            AppRunner.waitFor(() -> find(R.id.activity_subject_edit_item_subtitle_content, 1) == null);
        } finally {
            System.setErr(err);
        }
        assertFalse(trace.toString().contains("Inconsistency detected"));
    }

    @Test
    public void headerTapOpensTheBaseInfoEditor() {
        open(activityId);
        find(R.id.activity_subject_edit_item_head_subject_bg, 0).performClick();
        Intent i = next();
        assertEquals(SubjectInfoEditActivity.class.getName(), i.getComponent().getClassName());
        // The title extra must carry the title of the activity made from the template.
        assertEquals("记录教案", i.getStringExtra("activityTitle"));
    }

    @Test
    public void notifyHeaderSetsPrivacyAndBackground() throws Exception {
        // This test uses its own activity made through autoCreateAlbum, whose header holds the
        // privacy control that open waits for.
        activityId = String.valueOf(ServerUser.app().call("activity/autoCreateAlbum", "activityType", "6").getJSONObject("data").getLong("activityId"));
        open(activityId, R.id.view_header_select_private);
        find(R.id.view_header_select_private, 0).performClick();
        AppRunner.waitFor(() -> ServerUser.app().call("activity/activityAndDetailList", "activityId", activityId).optJSONObject("data").optInt("privacy") == 2);
        find(R.id.view_header_layer_more_music, 0).performClick();
        assertEquals(com.cyterex.kindergartenParents.myres.musicselect.MusicSelectActivity.class.getName(), next().getComponent().getClassName());
        find(R.id.view_header_layer_more_demo, 0).performClick();
        Intent pick = next();
        assertEquals(SubjectTemplateActivity.class.getName(), pick.getComponent().getClassName());
        // Here the template picker is opened with type 4, while the base info flow opens it with
        // type 3.
        assertEquals(4, pick.getIntExtra("type", 0));
        // Returns result code 1 with a backpicId the way the picker does, and the new background
        // must reach the server.
        shadowOf(editor).receiveResult(pick, 1, new Intent().putExtra("backpicId", "5103").putExtra("materialId", "1_1105_jpg").putExtra("materialName", "海洋"));
        AppRunner.waitFor(() -> ServerUser.app().call("activity/activityAndDetailList", "activityId", activityId).optJSONObject("data").optLong("backpicId") == 5103);
    }

    @Test
    public void parentAdditionRowClosesParentAdding() {
        // A second user adds a picture record first, so the editor shows a record added by someone
        // other than the owner.
        AppRunner.login("editor-parent", "李妈妈");
        ServerUser.app().call("activity/addActivityDetailRecord", "activityId", activityId, "materialIds[]", "1_2002_jpg", "widths[]", "10", "heights[]", "10", "insertToFirst", "1", "frontDetailId", "", "contentType", "", "detailContent", "");
        // Logs back in as the editor user, passing null for the name.
        AppRunner.login("editor", null);
        open(activityId, R.id.activity_subject_edit_item_third_icon);
        // A click on the whole item view, found from its icon, should set parentAddition to 2.
        list().findContainingItemView(find(R.id.activity_subject_edit_item_third_icon, 0)).performClick();
        AppRunner.waitFor(() -> ServerUser.app().call("activity/activityAndDetailList", "activityId", activityId).optJSONObject("data").optInt("parentAddition") == 2);
    }

    @Test
    public void editOnTemplateCreatesOwnActivityFirst() {
        // Without an activityId the editor shows the last-add control, and choosing text must
        // first create an activity of the user's own.
        open(null, R.id.activity_subject_edit_item_last_add);
        find(R.id.activity_subject_edit_item_last_add, 0).performClick();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.ral_subject_pop_text).performClick();
        AppRunner.waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
        Intent i = next();
        assertEquals(AddTextActivity.class.getName(), i.getComponent().getClassName());
        String own = i.getStringExtra("activityId");
        // The id passed on must be positive and known to the server, so its fetch must return
        // errCode 0.
        assertTrue(Long.parseLong(own) > 0);
        // optInt falls back to 1, so a missing errCode counts as a failed fetch.
        assertEquals(1, ServerUser.app().call("activity/activityAndDetailList", "activityId", own).optInt("errCode", 1) == 0 ? 1 : 0);
    }

    @Test
    public void publishThenFinishOpensTheDetailPage() throws Exception {
        open(activityId);
        editor.findViewById(R.id.subject_id_edit_navRights).performClick();
        // The first publish finishes the editor, opens the detail page with publishSuccess set and
        // sets state to 2.
        AppRunner.waitFor(editor::isFinishing);
        Intent i = next();
        assertEquals(DetailActivity.class.getName(), i.getComponent().getClassName());
        assertTrue(i.getBooleanExtra("publishSuccess", false));
        assertEquals(2, ServerUser.app().call("activity/activityAndDetailList", "activityId", activityId).getJSONObject("data").getInt("state"));
        // A second editor on the now published activity opens the detail page and finishes when
        // the same control is tapped, with no wait.
        open(activityId);
        editor.findViewById(R.id.subject_id_edit_navRights).performClick();
        assertEquals(DetailActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void backLeavesAndTellsTheListsToRefresh() {
        open(activityId);
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        // Leaving must send a broadcast with the MYFRAGMENT_RESEIVED action.
        assertTrue(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(b -> com.cyterex.kindergartenParents.myres.common.Contents.MYFRAGMENT_RESEIVED.equals(b.getAction())));
    }

    @Test
    public void inlineVoteAddsOptionAndTurnsMultiOn() {
        // Seeds a select of type 2, inserted first, so its add and choose controls sit in the
        // first row.
        ServerUser.app().call("select/createSelect", "activityId", activityId, "selectType", "2", "templateId", "50971", "insertToFirst", "1", "frontDetailId", "");
        open(activityId, R.id.view_create_vote_add);
        find(R.id.view_create_vote_add, 0).performClick();
        // An added option shows up on the server as an itemId in the records.
        AppRunner.waitFor(() -> ServerUser.app().activityRecords(activityId).toString().contains("itemId"));
        find(R.id.view_create_vote_choose, 0).performClick();
        // The choose control should make the first record's isMulti equal 2.
        AppRunner.waitFor(() -> ServerUser.app().activityRecords(activityId).optJSONObject(0).optInt("isMulti") == 2);
    }

    @Test
    public void entryRowLeavesOutARemovedField() {
        ServerUser me = ServerUser.app();
        // The new select's id comes back as the data string.
        String sel = me.call("select/createSelect", "activityId", activityId, "selectType", "1", "insertToFirst", "1", "frontDetailId", "").optString("data");
        me.call("select/addSelectItem", "selectId", sel, "itemTitle", "姓名");
        // A second item is added and then marked isDel 2 at once, so only the first item should be
        // drawn.
        me.call("select/editSelectItem", "itemId", me.call("select/addSelectItem", "selectId", sel, "itemTitle", "电话").optString("data"), "isDel", "2");
        open(activityId, R.id.view_entry_edit_subject_content);
        // The content container must hold one child, for the field that was not removed.
        assertEquals(1, ((ViewGroup) find(R.id.view_entry_edit_subject_content, 0)).getChildCount());
    }

    @Test
    public void picturesAddedAfterARowKeepTheirOrder() throws Exception {
        open(activityId);
        addFromMenu(R.id.ral_subject_pop_material);
        Intent pick = next();
        ArrayList<MaterialBean> picked = new ArrayList<>();
        // Two pictures in a fixed order, which must become records 1 and 2, right after the first
        // row and in the order picked.
        for (String id : new String[]{"1_2001_jpg", "1_2002_jpg"}) {
            MaterialBean m = new MaterialBean();
            m.setMaterialName(id);
            picked.add(m);
        }
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("materialBeanList", picked));
        AppRunner.waitFor(() -> count("1") == 2);
        JSONArray recs = ServerUser.app().activityRecords(activityId);
        assertEquals("1_2001_jpg", recs.getJSONObject(1).optString("detailMaterialId"));
        assertEquals("1_2002_jpg", recs.getJSONObject(2).optString("detailMaterialId"));
    }

    @Test
    public void dragAfterADeleteMovesTheRowOnTheServer() throws Exception {
        // A third subtitle is added so that two subtitles remain after the delete and can be
        // swapped.
        ServerUser.app().addRecord(activityId, "contentType", "2", "detailContent", "活动延伸");
        open(activityId, R.id.activity_subject_edit_item_subtitle_content);
        find(R.id.activity_subject_edit_item_delete, 0).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        // Waits until no third visible subtitle is left, leaving two in the list.
        AppRunner.waitFor(() -> find(R.id.activity_subject_edit_item_subtitle_content, 2) == null);
        RecyclerView.ViewHolder first = list().findContainingViewHolder(find(R.id.activity_subject_edit_item_subtitle_content, 0));
        RecyclerView.ViewHolder second = list().findContainingViewHolder(find(R.id.activity_subject_edit_item_subtitle_content, 1));
        // Here the second row is dragged onto the first, the opposite direction from the plain
        // drag test.
        editor.onSelectedChanged(second, 2);
        editor.onItemMove(second, first);
        editor.onSelectedChanged(second, 0);
        // The moved row's text must end up first on the server.
        AppRunner.waitFor(() -> "活动延伸".equals(ServerUser.app().activityRecords(activityId).optJSONObject(0).optString("detailContent")));
    }
}
