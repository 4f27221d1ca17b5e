/*
 * Exercises what a viewer fills in or acts on inside DetailActivity. This covers votes,
 * questionnaires and enrollment forms built by a teacher through the select calls, text a parent
 * adds or deletes, picture claims, and links to other activities or albums. It reuses open, row
 * and confirmYes from DetailActivityTest. Like that class, it keeps one teacher in a static field
 * and logs in as a parent before each test. Submitted answers are checked on the server through
 * answers.
 */
package com.cyterex.kindergartenParents.myres.act;

import static com.cyterex.kindergartenParents.myres.act.DetailActivityTest.confirmYes;
import static com.cyterex.kindergartenParents.myres.act.DetailActivityTest.open;
import static com.cyterex.kindergartenParents.myres.act.DetailActivityTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailActViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailCommitViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailEnrollViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailHomeViewholder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailInvitelViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailPicViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailTextViewHolder;
import com.cyterex.kindergartenParents.myres.addtext.AddTextActivity;
import com.cyterex.kindergartenParents.myres.news.AlbumEditWebViewActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Votes, forms and what a viewer adds to, removes from or opens in an activity's detail. */
@RunWith(AppRunner.class)
public class DetailContentTest {
    static ServerUser teacher;

    @Before
    public void setUp() {
        // Signed in once, under an account separate from DetailActivityTest's teacher.
        if (teacher == null) teacher = ServerUser.signInAsTeacher("content-teacher", null);
        AppRunner.login("content-parent", "乐乐爸爸");
    }

    /** A vote (selectType 2) or enrollment form (1) with its items, made by the teacher; returns the selectId. */
    private static String select(String activityId, int selectType, String title, String... items) {
        // createSelect returns the new selectId as a string in data; the title is set by a
        // separate edit call.
        String select = teacher.call("select/createSelect", "activityId", activityId, "selectType", "" + selectType).optString("data");
        teacher.call("select/editSelect", "selectId", select, "selectTitle", title);
        // Items are added in argument order, so the first item passed becomes the first option or
        // field.
        for (String item : items) teacher.call("select/addSelectItem", "selectId", select, "itemTitle", item);
        return select;
    }

    private static JSONArray answers(String selectId) {
        // data holds one entry per submitted answer, and each entry carries an items array.
        return teacher.call("select/querySelectUserList", "selectId", selectId).optJSONArray("data");
    }

    /** Ticks the first option of a vote block, or fills every field of a form block. */
    private static Button answer(ViewGroup block) {
        Button button = null;
        boolean ticked = false;
        // Only direct children of the block are scanned; controls nested deeper are not reached.
        for (int i = 0; i < block.getChildCount(); i++) {
            View v = block.getChildAt(i);
            // If a block holds several buttons, the last one wins. With none the method returns
            // null, and a chained performClick throws.
            if (v instanceof Button) button = (Button) v;
            else if (v instanceof EditText) {
                // Each field gets "答" plus its child index, so fields at children 1 and 2 read 答1
                // and 答2.
                v.requestFocus(); // typing focuses the field
                ((EditText) v).setText("答" + i);
            }
            else if (!ticked && v.findViewById(R.id.view_vote_item_use_name) != null) {
                // Only the first child holding a vote item name is clicked; ticked skips the rest,
                // so a two-option vote sends one choice.
                v.performClick();
                ticked = true;
            }
        }
        return button;
    }

    @Test
    public void voteForAnOption() throws Exception {
        String id = teacher.createActivity(15, "春游去哪");
        String sel = select(id, 2, "地点", "公园", "动物园");
        // Here the vote block's own button sends the answer, unlike the questionnaire below.
        answer((ViewGroup) row(open(id).get(), DetailInvitelViewHolder.class).itemView).performClick();
        AppRunner.waitFor(() -> answers(sel).length() == 1);
        // The stored choice is the first item added, because answer ticks the first option.
        assertEquals("公园", answers(sel).getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("text"));
    }

    @Test
    public void submitAQuestionnaire() throws Exception {
        String id = teacher.createActivity(22, "家长问卷");
        String sel = select(id, 2, "满意吗", "满意", "一般");
        DetailActivity act = open(id).get();
        answer((ViewGroup) row(act, DetailInvitelViewHolder.class).itemView); // choice items only: nothing focused
        // A questionnaire is sent from its separate commit row instead.
        row(act, DetailCommitViewHolder.class).btn_commit.performClick();
        AppRunner.waitFor(() -> answers(sel).length() == 1);
        assertEquals("满意", answers(sel).getJSONObject(0).getJSONArray("items").getJSONObject(0).getString("text"));
    }

    @Test
    public void fillAnEnrollmentForm() throws Exception {
        String id = teacher.createActivity(21, "亲子运动会");
        String sel = select(id, 1, "报名", "孩子姓名", "电话");
        DetailActivity act = open(id).get();
        ViewGroup form = (ViewGroup) row(act, DetailEnrollViewHolder.class).itemView;
        Button send = null;
        // Finds the form's send button without filling any field first.
        for (int i = 0; i < form.getChildCount(); i++) if (form.getChildAt(i) instanceof Button) send = (Button) form.getChildAt(i);
        send.performClick();
        // An empty form must raise this toast at once.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        answer(form).performClick();
        AppRunner.waitFor(() -> answers(sel).length() == 1);
        // Both fields filled by answer come back as two stored items.
        assertEquals(2, answers(sel).getJSONObject(0).getJSONArray("items").length());
    }

    @Test
    public void parentAddsOwnText() {
        String id = teacher.createActivity(15, "我们的周末");
        DetailActivity act = open(id).get();
        // Tapping the parent's entry row starts AddTextActivity, which is then run by hand.
        row(act, DetailHomeViewholder.class).ral_root_item_bg.performClick();
        Intent add = shadowOf(act).getNextStartedActivity();
        assertEquals(AddTextActivity.class.getName(), add.getComponent().getClassName());
        AddTextActivity text = Robolectric.buildActivity(AddTextActivity.class, add).setup().get();
        ((EditText) text.findViewById(R.id.activity_add_text_content)).setText("周末去爬山");
        text.findViewById(R.id.activity_add_text_finish).performClick();
        AppRunner.waitFor(text::isFinishing);
        // the detail reloads (a server round trip) with the parent's paragraph first, which its author may delete
        AppRunner.waitFor(() -> {
            // row throws AssertionError while the reloaded list has no text row. Catching it keeps
            // the wait polling instead of failing.
            try {
                return row(act, DetailTextViewHolder.class) != null;
            } catch (AssertionError reloading) {
                return false;
            }
        });
        DetailTextViewHolder mine = row(act, DetailTextViewHolder.class);
        assertEquals(View.VISIBLE, mine.iv_head_delelte.getVisibility());
    }

    @Test
    public void deleteOwnAddedContent() {
        String id = teacher.createActivity(15, "秋游");
        ServerUser me = ServerUser.signIn("content-adder", null);
        // The text is added by the same account the app logs in as next, so the viewer owns it.
        String detailId = me.call("activity/addThirdPartyActivityDetail", "activityId", id, "detailContent", "捡树叶")
                .optJSONObject("data").optString("detailId");
        AppRunner.login("content-adder", "树叶妈妈");
        DetailActivity act = open(id).get();
        row(act, DetailTextViewHolder.class).iv_head_delelte.performClick();
        confirmYes();
        // A nonzero errCode from activityContentDetail shows that the detail is gone.
        AppRunner.waitFor(() -> teacher.call("activity/activityContentDetail", "detailId", detailId).optInt("errCode") != 0);
    }

    @Test
    public void teachersTextShowsAfterOwnTextIsDeleted() {
        String id = teacher.createActivity(15, "冬至");
        ServerUser me = ServerUser.signIn("content-deleter", null);
        me.call("activity/addThirdPartyActivityDetail", "activityId", id, "detailContent", "我家也包了");
        teacher.addRecord(id, "contentType", "1", "detailContent", "包饺子");
        AppRunner.login("content-deleter", "饺子妈妈");
        DetailActivity act = open(id).get();
        row(act, DetailTextViewHolder.class).iv_head_delelte.performClick();
        confirmYes();
        // Six rows is the one-text-row layout counted in DetailActivityTest, so only the teacher's
        // paragraph remains.
        AppRunner.waitFor(() -> DetailActivityTest.list(act).getAdapter().getItemCount() == 6);
        TextView text = row(act, DetailTextViewHolder.class).itemView.findViewById(R.id.detail_id_detailContent_text);
        assertEquals("包饺子", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    @Test
    public void teacherClaimsAPicture() {
        String id = teacher.createActivity(15, "手工");
        teacher.addRecord(id, "materialIds[]", "1_2101_jpg", "widths[]", "300", "heights[]", "200");
        DetailActivity act = open(id).get();
        DetailPicViewHolder pic = row(act, DetailPicViewHolder.class);
        // The claim icon is expected on the teacher's picture row for the logged-in parent.
        assertEquals(View.VISIBLE, pic.iv_claim.getVisibility());
        pic.iv_claim.performClick();
        AppRunner.waitFor(() -> "认领成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openALinkedActivity() {
        String target = teacher.createActivity(15, "种子发芽");
        String id = teacher.createActivity(15, "植物角");
        // targetIds[] links the target activity as a record of this one.
        teacher.addRecord(id, "targetIds[]", target);
        DetailActivity act = open(id).get();
        row(act, DetailActViewHolder.class).itemView.findViewById(R.id.ral_act_top).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), next.getComponent().getClassName());
        // A linked activity of this type opens another DetailActivity on the target's id.
        assertEquals(target, next.getStringExtra("activityId"));
    }

    @Test
    public void openALinkedAlbumByItsOwnLink() {
        // The linked activity is created with type 2; for it, the tap opens
        // AlbumEditWebViewActivity instead of a detail.
        String album = teacher.createActivity(2, "春游相册");
        String id = teacher.createActivity(15, "春游");
        teacher.addRecord(id, "targetIds[]", album);
        DetailActivity act = open(id).get();
        row(act, DetailActViewHolder.class).itemView.findViewById(R.id.ral_act_top).performClick();
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(AlbumEditWebViewActivity.class.getName(), next.getComponent().getClassName());
        // The album URL must end with activityId= followed by the album's id.
        assertTrue(next.getStringExtra("musicAlbumUrl").endsWith("activityId=" + album));
    }

    @Test
    public void aFieldRemovedWhileTheFormIsOpenIsNotAnswered() throws Exception {
        String id = teacher.createActivity(21, "家长开放日");
        String sel = select(id, 1, "报名", "孩子姓名");
        // addSelectItem returns the new itemId in data, which is kept so the field can be removed
        // later.
        String phone = teacher.call("select/addSelectItem", "selectId", sel, "itemTitle", "电话").optString("data");
        ViewGroup form = (ViewGroup) row(open(id).get(), DetailEnrollViewHolder.class).itemView;
        // The field is removed on the server after the form has been drawn with both fields.
        teacher.call("select/editSelectItem", "itemId", phone, "isDel", "2");
        answer(form).performClick();
        AppRunner.waitFor(() -> answers(sel).length() == 1);
        // Both fields are filled on screen, yet only one item is stored.
        assertEquals(1, answers(sel).getJSONObject(0).getJSONArray("items").length());
    }
}
