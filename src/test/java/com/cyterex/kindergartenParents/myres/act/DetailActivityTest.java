/*
 * Drives DetailActivity end to end against a server. A teacher account creates activities,
 * records, comments and reviews through ServerUser calls, while the app is logged in as a parent
 * or as an activity's author. Each test opens the detail with open, finds rows by holder type with
 * row, and presses views. It then checks the screen, or the server state read back through read or
 * call. The helpers open, row, list and confirmYes are reused by DetailContentTest. Results that
 * arrive later are awaited with AppRunner.waitFor instead of being asserted at once.
 */
package com.cyterex.kindergartenParents.myres.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailAudioViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailCommentItemViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailPicViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailVideoViewHolder;
import com.cyterex.kindergartenParents.myres.act.adapter.DetailZanViewHolder;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.subjectedit.activity.SubjectEditActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(AppRunner.class)
public class DetailActivityTest {
    /**
     * Static, so setUp signs the teacher in only while this field is still null. Every activity
     * here is created under this account unless a test signs in another.
     */
    static ServerUser teacher;

    @Before
    public void setUp() {
        if (teacher == null) teacher = ServerUser.signInAsTeacher("detail-teacher", null);
        // Runs after the teacher check on every test, so each test starts out viewing as this
        // parent. Tests that need the author's or another viewer's view log in again before
        // opening.
        AppRunner.login("detail-parent", "豆豆妈妈");
    }

    /** Opens the detail as a feed row does and waits until its list holds the loaded rows. */
    static ActivityController<DetailActivity> open(String activityId, String... extras) {
        // Builds the extras a feed row sends: the activityId, plus msgId fixed at "0".
        Intent i = new Intent(Application.getContext(), DetailActivity.class);
        i.putExtra("activityId", activityId);
        i.putExtra("msgId", "0");
        // Extras come as key, value pairs, so open(id, "isCheck", "true") adds one extra. An odd
        // count makes extras[k + 1] throw ArrayIndexOutOfBoundsException.
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        ActivityController<DetailActivity> c = Robolectric.buildActivity(DetailActivity.class, i).setup();
        RecyclerView rv = list(c.get());
        // The condition needs both a set adapter and more than three items. Once open returns,
        // callers can use getAdapter() without a null check.
        AppRunner.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 3);
        return c;
    }

    static RecyclerView list(DetailActivity act) {
        return act.findViewById(R.id.ry_detail_recyclerView);
    }

    /** The first row whose holder is of the type, scrolled into view. */
    static <T> T row(DetailActivity act, Class<T> type) {
        return row(act, type, 0);
    }

    /** The nth row (from 0) whose holder is of the type, scrolled into view. */
    static <T> T row(DetailActivity act, Class<T> type, int nth) {
        RecyclerView rv = list(act);
        for (int p = 0; p < rv.getAdapter().getItemCount(); p++) {
            // Each position is scrolled to and the main looper idled so its row is laid out and
            // bound. findViewHolderForAdapterPosition gives null for a position without a laid-out
            // view, and isInstance(null) is false.
            rv.scrollToPosition(p);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(p);
            // nth counts down only on matches. For nth 1, the first match tests 1 == 0 and leaves
            // nth at 0; the second match tests 0 == 0 and is returned.
            if (type.isInstance(h) && nth-- == 0) return type.cast(h);
        }
        // Thrown when fewer than nth + 1 matching rows exist. Callers that poll while the list
        // reloads catch this AssertionError.
        throw new AssertionError("no row " + type.getSimpleName());
    }

    /** Presses the yes button of the app's confirm dialog. */
    static void confirmYes() {
        // Takes the most recently shown dialog, so call this after the click that opens the
        // confirm and before any other dialog appears.
        Dialog d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.common_id_confirmYes).performClick();
    }

    static JSONArray read(ServerUser as, String path, String... pairs) {
        // Unwraps data.list. optJSONObject returns null when data is absent, so a response without
        // it throws NullPointerException here.
        return as.call(path, pairs).optJSONObject("data").optJSONArray("list");
    }

    static String title(DetailActivity act) {
        return ((TextView) act.findViewById(R.id.detail_id_navTitle)).getText().toString();
    }

    @Test
    public void eachActivityTypeShowsItsKindOfDetail() {
        // types and titles are parallel arrays: titles[k] is the nav title expected for types[k].
        // Both must keep the same length and order.
        int[] types = {15, 17, 6, 24, 21, 22, 20, 23};
        String[] titles = {"主题教学", "活动详情", "通知", "作业", "活动报名", "问卷/投票", "邀请函", "食谱"};
        for (int k = 0; k < types.length; k++) {
            String id = teacher.createActivity(types[k], "活动" + types[k]);
            // One text record per activity supplies the text row counted below.
            teacher.addRecord(id, "contentType", "1", "detailContent", "第一段");
            ActivityController<DetailActivity> c = open(id);
            DetailActivity act = c.get();
            assertEquals(titles[k], title(act));
            RecyclerView rv = list(act);
            // header, the text row, (a questionnaire's submit row,) the parent's entry row,
            // then end/stamp/empty, likes and blank
            assertEquals(types[k] == 22 ? 7 : 6, rv.getAdapter().getItemCount());
            // The child count checks that rows were actually laid out, not only reported by the
            // adapter.
            assertTrue(rv.getChildCount() > 0);
            int bottom = act.findViewById(R.id.ll_bottom).getVisibility();
            // Of these eight types, only 20 is expected to hide the bottom bar.
            assertEquals(types[k] == 20 ? View.GONE : View.VISIBLE, bottom);
            // Each screen is paused and stopped, though not destroyed, before the next type opens.
            c.pause().stop();
        }
    }

    @Test
    public void closeTheDetailWithNothingFocused() {
        ActivityController<DetailActivity> c = open(teacher.createActivity(15, "散步"));
        // Tears the screen down right after opening, before any view is tapped; the test passes if
        // destroy completes.
        c.pause().stop().destroy();
        assertTrue(c.get().isDestroyed());
    }

    @Test
    public void pictureAudioAndVideoRowsShowAndVideoPlays() {
        String id = teacher.createActivity(15, "春游");
        teacher.call("activity/saveActivityBaseInfo", "activityId", id, "musicMaterialId", "2_3001_mp3");
        teacher.addRecord(id, "materialIds[]", "1_2001_jpg", "widths[]", "300", "heights[]", "200", "detailContent", "合影");
        teacher.addRecord(id, "materialIds[]", "2_2002_mp3", "widths[]", "0", "heights[]", "0");
        teacher.addRecord(id, "materialIds[]", "3_2003_mp4", "widths[]", "320", "heights[]", "240");
        // Uploads an empty byte array under the video's material id before the detail is opened.
        teacher.upload("3_2003_mp4", new byte[0]);
        DetailActivity act = open(id).get();
        assertNotNull(row(act, DetailPicViewHolder.class));
        assertNotNull(row(act, DetailAudioViewHolder.class));
        // The test waits only for some activity to be started, not for a particular one.
        row(act, DetailVideoViewHolder.class).ral_root_item_bg.performClick();
        AppRunner.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
    }

    @Test
    public void likeFromTheFooterThenAgainSaysAlreadyLiked() {
        String id = teacher.createActivity(15, "种豆子");
        DetailActivity act = open(id).get();
        act.findViewById(R.id.detail_id_zanBtn).performClick();
        // Advances the main looper clock by two seconds so tasks the click posted with a delay run
        // before the server is polled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRunner.waitFor(() -> read(teacher, "message/thumbsUpList", "activityId", id).length() == 1);
        DetailZanViewHolder likes = row(act, DetailZanViewHolder.class);
        TextView count = likes.itemView.findViewById(R.id.tv_zan_count);
        // The likes row's count text is polled because it changes only after the server round
        // trip.
        AppRunner.waitFor(() -> "1".equals(count.getText().toString()));
        act.findViewById(R.id.detail_id_zanBtn).performClick();
        // The second click's toast is asserted without waiting, so it must be raised during the
        // click itself.
        assertEquals("已赞过", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeFromAClassListsItsReaders() {
        String id = teacher.createActivity(6, "开放日");
        DetailActivity act = open(id, "fromAct", "ClassDetailActivity", "channelId", "0").get();
        // a notice counts the opening as read: the viewer is liked automatically
        AppRunner.waitFor(() -> read(teacher, "message/thumbsUpList", "activityId", id).length() == 1);
        // row throws if no such row exists, so this lookup is the assertion.
        row(act, com.cyterex.kindergartenParents.myres.act.adapter.DetailNoticeThumbsViewHolder.class);
    }

    @Test
    public void commentReplyWithAttachmentThenDeleteOwn() throws Exception {
        String id = teacher.createActivity(15, "画春天");
        // The teacher's comment becomes the first comment row the parent sees.
        teacher.call("message/addComment", "activityId", id, "commentContent", "欢迎留言", "type", "1");
        DetailActivity act = open(id).get();
        // On someone else's comment, this control sets the reply target kept in the static
        // DetailActivity.toUserId instead of deleting.
        row(act, DetailCommentItemViewHolder.class).itemView.findViewById(R.id.tv_comment_delete).performClick();
        assertEquals(teacher.userId, DetailActivity.toUserId);
        // the attachment comes back from the material picker
        act.selectMaterialBtn(null);
        Intent pick = shadowOf(act).getNextStartedActivity();
        assertEquals(LocalDataActivity.class.getName(), pick.getComponent().getClassName());
        UploadBean bean = new UploadBean();
        bean.setType(2);
        bean.setFilePath(java.io.File.createTempFile("pic", ".jpg").getPath());
        ArrayList<UploadBean> picked = new ArrayList<>();
        picked.add(bean);
        // -1 is Activity.RESULT_OK. The picked list goes back under the key selectedMaterils.
        shadowOf(act).receiveResult(pick, -1, new Intent().putExtra("selectedMaterils", picked));
        // the system binds the upload service the attachment is queued to
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(act, UploadService.class), Robolectric.setupService(UploadService.class).onBind(null));
        act.commentEdt.setText("谢谢老师");
        act.findViewById(R.id.detail_id_sendComment).performClick();
        // Two comments on the server means the teacher's and this reply.
        AppRunner.waitFor(() -> read(teacher, "message/messageCommentList", "activityId", id).length() == 2);
        JSONObject mine = read(teacher, "message/messageCommentList", "activityId", id).getJSONObject(1);
        // The reply target set by the first tap survives the picker round trip and is stored with
        // the comment.
        assertEquals(teacher.userId, mine.optString("toUserId"));
        assertEquals(1, mine.getJSONArray("materials").length());
        // own comment: delete after the confirm
        AppRunner.waitFor(() -> list(act).getAdapter().getItemCount() == 8);
        TextView delete = row(act, DetailCommentItemViewHolder.class, 1).itemView.findViewById(R.id.tv_comment_delete);
        // On the viewer's own comment the same control carries the delete label.
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        confirmYes();
        AppRunner.waitFor(() -> read(teacher, "message/messageCommentList", "activityId", id).length() == 1);
    }

    @Test
    public void replyTapLeavesTheTappedCommentAsItWas() throws Exception {
        String id = teacher.createActivity(15, "种花");
        // A second teacher writes the comment, so the reply target differs from the shared
        // teacher.
        ServerUser wang = ServerUser.signInAsTeacher("detail-wang", "王老师");
        wang.call("message/addComment", "activityId", id, "commentContent", "来看花", "type", "1");
        DetailActivity act = open(id).get();
        DetailCommentItemViewHolder h = row(act, DetailCommentItemViewHolder.class);
        String shown = ((TextView) h.itemView.findViewById(R.id.tv_comment_name)).getText().toString();
        h.itemView.findViewById(R.id.tv_comment_delete).performClick();
        // Forces a full rebind after the reply tap; the tapped comment's name text must not
        // change.
        list(act).getAdapter().notifyDataSetChanged();
        TextView name = row(act, DetailCommentItemViewHolder.class).itemView.findViewById(R.id.tv_comment_name);
        assertEquals(shown, name.getText().toString());
        act.commentEdt.setText("好看");
        act.findViewById(R.id.detail_id_sendComment).performClick();
        AppRunner.waitFor(() -> read(teacher, "message/messageCommentList", "activityId", id).length() == 2);
        // The reply goes to the commenter who was tapped, not to the activity's teacher.
        assertEquals(wang.userId, read(teacher, "message/messageCommentList", "activityId", id).getJSONObject(1).optString("toUserId"));
    }

    @Test
    public void likeFromACommentsPictureReachesTheActivity() {
        String id = teacher.createActivity(15, "看图说话");
        teacher.call("message/addComment", "activityId", id, "commentContent", "看这张", "type", "1", "materialIds[]", "1_1009_jpg");
        DetailActivity act = open(id).get();
        row(act, DetailCommentItemViewHolder.class).itemView.findViewById(R.id.detail_comment_img).performClick();
        // The pager is built from the intent the tap started, so it gets the extras a real tap
        // passes.
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(act).getNextStartedActivity()).setup().get();
        pager.findViewById(R.id.iv_zan).performClick();
        AppRunner.waitFor(() -> read(teacher, "message/thumbsUpList", "activityId", id).length() == 1);
    }

    @Test
    public void sharePublishedActivity() {
        String id = teacher.createActivity(15, "秋天的树叶");
        // Published through subject/publishProduction before opening; the share control is then
        // expected to be visible to the parent.
        teacher.call("subject/publishProduction", "activityId", id);
        DetailActivity act = open(id).get();
        View share = act.findViewById(R.id.detail_id_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareWxQQCirclePopupWindow);
    }

    @Test
    public void authorPublishesDirectlyOrAsksForReview() throws Exception {
        // detail-author's activity takes the review path. detail-author2 sets allowShare to "2"
        // before creating its own.
        String review = ServerUser.signInAsTeacher("detail-author", null).createActivity(15, "待审核");
        ServerUser direct = ServerUser.signInAsTeacher("detail-author2", null);
        direct.call("user/allowShareSwitch", "allowShare", "2");
        String published = direct.createActivity(15, "直接发布");
        // The viewer becomes the activity's author, replacing the parent set in setUp.
        AppRunner.login("detail-author", null);
        DetailActivity act = open(review).get();
        act.findViewById(R.id.detail_id_publish).performClick();
        confirmYes();
        AppRunner.waitFor(() -> "申请已经提交，请等待管理员处理".equals(ShadowToast.getTextOfLatestToast()));
        // State is read through the shared teacher. The review path leaves state 3, and the direct
        // path below leaves state 2.
        assertEquals(3, teacher.call("activity/activityDetail", "activityId", review).getJSONObject("data").getInt("state"));
        // with review switched off the author publishes at once and the page closes
        AppRunner.login("detail-author2", null);
        DetailActivity act2 = open(published).get();
        act2.findViewById(R.id.detail_id_publish).performClick();
        confirmYes();
        // Finishing the detail is the sign of a direct publish here.
        AppRunner.waitFor(act2::isFinishing);
        assertEquals(2, teacher.call("activity/activityDetail", "activityId", published).getJSONObject("data").getInt("state"));
    }

    @Test
    public void adminPassesAReview() throws Exception {
        String id = teacher.createActivity(15, "请审核");
        teacher.call("activity/addReview", "activityId", id);
        Bundle admin = new Bundle();
        admin.putString("admin", "true");
        // Stores admin "true" on the saved user before the detail opens.
        User.saveUser(admin);
        // With isCheck "true" the pass bar is expected to be shown.
        DetailActivity act = open(id, "isCheck", "true").get();
        View bar = act.findViewById(R.id.detail_id_allowshare_relative);
        assertEquals(View.VISIBLE, bar.getVisibility());
        act.findViewById(R.id.detail_id_allowshare_pass).performClick();
        // The bar hides once the pass succeeds. The server state then equals the 2 that a direct
        // publish gives.
        AppRunner.waitFor(() -> bar.getVisibility() == View.GONE);
        assertEquals(2, teacher.call("activity/activityDetail", "activityId", id).getJSONObject("data").getInt("state"));
    }

    @Test
    public void authorOpensTheEditor() {
        String id = ServerUser.signInAsTeacher("detail-editor", null).createActivity(15, "我的活动");
        // Logs in as the account that created the activity, so the viewer is its author.
        AppRunner.login("detail-editor", null);
        DetailActivity act = open(id).get();
        View edit = act.findViewById(R.id.detail_id_editpaddin);
        assertEquals(View.VISIBLE, edit.getVisibility());
        edit.performClick();
        AppRunner.waitFor(() -> shadowOf(act).peekNextStartedActivity() != null);
        Intent next = shadowOf(act).getNextStartedActivity();
        assertEquals(SubjectEditActivity.class.getName(), next.getComponent().getClassName());
        // The editor receives the same activityId.
        assertEquals(id, next.getStringExtra("activityId"));
    }

    @Test
    public void aParentCannotEditATeachersActivity() {
        DetailActivity act = open(teacher.createActivity(15, "老师的活动")).get();
        // For a parent viewing the shared teacher's activity, detail_id_collection stays gone.
        assertEquals(View.GONE, act.findViewById(R.id.detail_id_collection).getVisibility());
    }
}
