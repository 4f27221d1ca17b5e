/*
 * Covers both editors, the paragraph one and the subtitle one, against the test server. Each test
 * creates a fresh activity as a teacher, opens a screen with fixed extras plus its own, saves, and
 * reads the activity's record list back as a separate reader. The edit tests first add a record,
 * then reopen the screen in edit mode with the detailId that the server returned.
 */
package com.cyterex.kindergartenParents.myres.addtext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/** The editor's paragraph and subtitle screens, as SubjectEditActivity starts them. */
@RunWith(AppRunner.class)
public class AddTextActivityTest {
    /**
     * Static, so it is signed in by the first test and reused by the rest.
     */
    static ServerUser reader;
    String activityId;

    @Before
    public void setUp() {
        if (reader == null) reader = ServerUser.signIn("addtext-reader", null);
        // A new activity for each test, so records from earlier tests never show up in records().
        activityId = ServerUser.signInAsTeacher("addtext-teacher", null).createActivity(15, "观察记录");
        AppRunner.login("addtext-teacher", null);
    }

    private JSONArray records() {
        return reader.call("activity/activityDetail", "activityId", activityId).optJSONObject("data").optJSONArray("recordList");
    }

    /**
     * Extras come as alternating name and value pairs: Integer values go in as int extras, Boolean
     * values as boolean, and anything else is cast to String, so another type throws
     * ClassCastException and an odd count runs past the array end. The three fixed extras are
     * added first, so a pair with the same name replaces them.
     */
    private <T extends Activity> T start(Class<T> screen, Object... extras) {
        Intent i = new Intent(Application.getContext(), screen);
        i.putExtra("activityId", activityId).putExtra("activityType", "15").putExtra("fromActivity", "SubjectEditActivity");
        for (int k = 0; k < extras.length; k += 2) {
            if (extras[k + 1] instanceof Integer) i.putExtra((String) extras[k], (Integer) extras[k + 1]);
            else if (extras[k + 1] instanceof Boolean) i.putExtra((String) extras[k], (Boolean) extras[k + 1]);
            else i.putExtra((String) extras[k], (String) extras[k + 1]);
        }
        return Robolectric.buildActivity(screen, i).setup().get();
    }

    @Test
    public void addParagraphFromATemplate() throws Exception {
        AddTextActivity a = start(AddTextActivity.class, "type", AddTextActivity.ADD_SUBJECT_TEXT, "hasImage", false,
                "frontDetailId", "", "insertToFirst", "1");
        // The template fills the text, so finishing without typing still saves a paragraph.
        a.findViewById(R.id.activity_add_text_template_one).performClick();
        a.findViewById(R.id.activity_add_text_finish).performClick();
        AppRunner.waitFor(a::isFinishing);
        JSONObject first = records().getJSONObject(0);
        // Paragraphs are saved with contentType 1; the subtitle test below expects 2.
        assertEquals(1, first.getInt("contentType"));
        assertTrue(first.getString("detailContent").startsWith("目标:"));
    }

    @Test
    public void editParagraph() throws Exception {
        AddTextActivity add = start(AddTextActivity.class, "type", AddTextActivity.ADD_SUBJECT_TEXT, "hasImage", false,
                "frontDetailId", "", "insertToFirst", "1");
        ((EditText) add.findViewById(R.id.activity_add_text_content)).setText("第一稿");
        add.findViewById(R.id.activity_add_text_finish).performClick();
        AppRunner.waitFor(add::isFinishing);
        String detailId = records().getJSONObject(0).getString("detailId");
        // Edit mode passes the server's detailId and the current text instead of the
        // insert-position extras.
        AddTextActivity edit = start(AddTextActivity.class, "type", AddTextActivity.EDIT_SUBJECT_TEXT, "detailId", detailId,
                "detailContent", "第一稿");
        ((EditText) edit.findViewById(R.id.activity_add_text_content)).setText("第二稿");
        edit.findViewById(R.id.activity_add_text_finish).performClick();
        AppRunner.waitFor(edit::isFinishing);
        assertEquals("第二稿", records().getJSONObject(0).getString("detailContent"));
    }

    @Test
    public void addRecommendedSubtitleThenEditIt() throws Exception {
        AddTitleActivity add = start(AddTitleActivity.class, "type", AddTitleActivity.ADD_SUBJECT_TITLE, "frontDetailId", "",
                "insertToFirst", "1");
        add.findViewById(R.id.activity_add_title_recommend_one).performClick();
        // Read before saving, so the stored text can be compared with what the recommendation put
        // in the field.
        String recommended = ((EditText) add.findViewById(R.id.activity_add_title_edit)).getText().toString();
        add.findViewById(R.id.activity_add_title_finish).performClick();
        AppRunner.waitFor(add::isFinishing);
        JSONObject first = records().getJSONObject(0);
        assertEquals(2, first.getInt("contentType"));
        assertEquals(recommended, first.getString("detailContent"));
        // titleInput carries the current subtitle into edit mode, as detailContent does for
        // paragraphs.
        AddTitleActivity edit = start(AddTitleActivity.class, "type", AddTitleActivity.EDIT_SUBJECT_TITLE,
                "detailId", first.getString("detailId"), "titleInput", recommended);
        ((EditText) edit.findViewById(R.id.activity_add_title_edit)).setText("新的小标题");
        edit.findViewById(R.id.activity_add_title_finish).performClick();
        AppRunner.waitFor(edit::isFinishing);
        assertEquals("新的小标题", records().getJSONObject(0).getString("detailContent"));
    }
}
