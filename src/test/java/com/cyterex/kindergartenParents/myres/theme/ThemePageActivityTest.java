/*
 * Exercises the full-screen picture pager against the test server. setUp has a teacher post a
 * one-picture message and comment on it, then logs a parent in who adds a second comment, opens
 * that post's channel feed and clicks its picture tile, keeping the started intent in pager so
 * each test launches its own pager. Tests cover liking, replying to and deleting comments in the
 * comment panel, checking that panel edits reach the feed's in-memory comment list for the post,
 * and claiming a photo, which posts an event on the default EventBus. Server state is read back
 * through list, which asks for up to 200 items of a message list.
 */
package com.cyterex.kindergartenParents.myres.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivityTest;
import com.cyterex.kindergartenParents.myres.channel.holder.PictureViewHolder;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemePagerBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

@RunWith(AppRunner.class)
public class ThemePageActivityTest {
    private ServerUser teacher;
    private String msgId;
    private Intent pager;
    /**
     * Kept for the whole test so panel edits can be checked against the comment list the feed
     * holds for this post.
     */
    private ChannelDetailActivity feed;

    @Before
    public void setUp() {
        teacher = ServerUser.signIn("page-teacher", "张老师");
        // A fresh channel name per run; the material id sent here is the one claimsPhoto expects
        // back.
        JSONObject made = teacher.call("channel/createMessage", "channelNames[]", "相册" + System.nanoTime(),
                "msgContent", "运动会", "materialIds[]", "1_3001_jpg", "widths[]", "300", "heights[]", "200");
        msgId = made.optJSONObject("data").optString("msgId");
        teacher.call("message/addComment", "msgId", msgId, "commentContent", "真棒", "type", "1");
        AppRunner.login("page-parent", "小明爸爸");
        // The parent's comment comes second, so the panel shows it below the teacher's with a
        // delete action.
        ServerUser.app().call("message/addComment", "msgId", msgId, "commentContent", "多谢", "type", "1");
        // the feed's picture tile starts the pager
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class)
                .putExtra("channelId", made.optJSONObject("data").optString("channelId"));
        feed = Robolectric.buildActivity(ChannelDetailActivity.class, i).setup().get();
        AppRunner.waitFor(() -> !ChannelDetailActivityTest.posts(feed).isEmpty());
        // The first child of the tile's content layout is the picture, and its click starts the
        // pager.
        PictureViewHolder row = ChannelDetailActivityTest.row(feed, PictureViewHolder.class);
        ((ViewGroup) row.itemView.findViewById(R.id.ll_content)).getChildAt(0).performClick();
        pager = shadowOf(feed).getNextStartedActivity();
    }

    private JSONArray list(String path) {
        // With a page size of 200 the whole list comes back, so length() is the total count.
        return ServerUser.app().call(path, "msgId", msgId, "pageNum", "1", "pageSize", "200").optJSONObject("data").optJSONArray("list");
    }

    private ThemePageActivity open() {
        ThemePageActivity a = Robolectric.buildActivity(ThemePageActivity.class, pager).setup().get();
        // The count reads 2 only after this picture's comments have loaded.
        AppRunner.waitFor(() -> "2".equals(((TextView) a.findViewById(R.id.tv_comment_count)).getText().toString()));
        return a;
    }

    @Test
    public void likesPicture() {
        ThemePageActivity a = open();
        a.findViewById(R.id.ral_zan).performClick();
        AppRunner.waitFor(() -> list("message/thumbsUpList").length() == 1);
    }

    @Test
    public void commentsRepliesAndDeletesInPanel() {
        ThemePageActivity a = open();
        a.findViewById(R.id.ral_comemnt).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup comments = panel.findViewById(R.id.pager_ll_comment_content);
        TextView teachers = comments.getChildAt(0).findViewById(R.id.pager_id_comOperate);
        assertEquals("回复", teachers.getText().toString());
        // Replying to a comment addresses the sent text to that comment's author, checked below
        // through toUserId.
        teachers.performClick();
        ((EditText) panel.findViewById(R.id.edittext_id_commentText)).setText("谢谢老师");
        panel.findViewById(R.id.pager_id_sendComment).performClick();
        AppRunner.waitFor(() -> list("message/messageCommentList").length() == 3);
        // A new comment comes last, at index 2 after the two from setUp.
        JSONObject reply = list("message/messageCommentList").optJSONObject(2);
        assertEquals("谢谢老师", reply.optString("commentContent"));
        assertEquals(teacher.userId, reply.optString("toUserId"));

        TextView mine = comments.getChildAt(1).findViewById(R.id.pager_id_comOperate);
        assertEquals("删除", mine.getText().toString());
        mine.performClick();
        AppRunner.waitFor(() -> list("message/messageCommentList").length() == 2);
    }

    @Test
    public void panelCommentsReplyAndDeleteReachTheChannelRow() {
        ThemePageActivity a = open();
        a.findViewById(R.id.ral_comemnt).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup comments = panel.findViewById(R.id.pager_ll_comment_content);
        comments.getChildAt(0).findViewById(R.id.pager_id_comOperate).performClick();
        ((EditText) panel.findViewById(R.id.edittext_id_commentText)).setText("谢谢何老师 & 阿姨们");
        panel.findViewById(R.id.pager_id_sendComment).performClick();
        // The same list object is read on every poll, so its size shows the panel's changes
        // reaching the feed row without a reload.
        List<ThemeDetailBean.CommentBean> row = ChannelDetailActivityTest.posts(feed).get(0).getCommentList();
        AppRunner.waitFor(() -> row.size() == 3);
        assertEquals("谢谢何老师 & 阿姨们", row.get(2).getCommentContent());
        assertEquals(teacher.userId, row.get(2).getToUserId());
        // my earlier "多谢" goes from the panel and from the channel row
        comments.getChildAt(1).findViewById(R.id.pager_id_comOperate).performClick();
        AppRunner.waitFor(() -> row.size() == 2);
        // With the earlier comment gone, the reply moves up to index 1.
        assertEquals("谢谢何老师 & 阿姨们", row.get(1).getCommentContent());
    }

    @Test
    public void likeBeforeTheLikeListArrives() {
        ThemePageActivity a = open();
        // inFlight is a static counter of pending requests kept by the runner; waiting for zero
        // stops the like-list reply from landing after the field is cleared below.
        AtomicInteger inFlight = ReflectionHelpers.getStaticField(AppRunner.Lifecycle.class, "inFlight");
        AppRunner.waitFor(() -> inFlight.get() <= 0);
        a.thumbsList = null; // the like list has not come back
        a.findViewById(R.id.ral_zan).performClick();
        // The click has to create the list and add the new like, not fail on the null field.
        AppRunner.waitFor(() -> a.thumbsList != null && a.thumbsList.size() == 1);
        assertEquals(1, list("message/thumbsUpList").length());
    }

    @Test
    public void doubleTapOnDeleteInPanel() {
        ThemePageActivity a = open();
        a.findViewById(R.id.ral_comemnt).performClick();
        View panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup comments = panel.findViewById(R.id.pager_ll_comment_content);
        TextView mine = comments.getChildAt(1).findViewById(R.id.pager_id_comOperate);
        assertEquals("删除", mine.getText().toString());
        // Two quick taps on one delete must remove only one comment: the panel, the feed row and
        // the server each end with just the teacher's comment.
        mine.performClick();
        mine.performClick();
        List<ThemeDetailBean.CommentBean> row = ChannelDetailActivityTest.posts(feed).get(0).getCommentList();
        AppRunner.waitFor(() -> comments.getChildCount() == 1 && row.size() == 1);
        AppRunner.waitFor(() -> list("message/messageCommentList").length() == 1);
        assertEquals("真棒", row.get(0).getCommentContent());
    }

    @Test
    public void claimsPhoto() {
        // a growth record page of a teacher's post carries userType 1 (GrowRecordFragment)
        ArrayList<ThemePagerBean> pages = (ArrayList<ThemePagerBean>) pager.getSerializableExtra("image_pager");
        pages.get(0).setUserType("1");
        pages.get(0).setIsHasClaim("1");
        // Putting the edited list back makes sure the launched intent carries the change.
        pager.putExtra("image_pager", pages);
        ClaimListener listener = new ClaimListener();
        // Registered before the screen opens so no event posted while it starts is missed, and
        // unregistered once the claim arrives.
        EventBus.getDefault().register(listener);
        ThemePageActivity a = open();
        assertEquals(View.VISIBLE, a.findViewById(R.id.ral_claim).getVisibility());
        a.findViewById(R.id.ral_claim).performClick();
        AppRunner.waitFor(() -> listener.claimed.get() != null);
        EventBus.getDefault().unregister(listener);
        assertEquals("1_3001_jpg", listener.claimed.get());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ral_claimed).getVisibility());
    }

    /** The detail screen's side of the claim event. */
    public static class ClaimListener {
        /**
         * Set by the subscriber and polled by the test; it stays null until a matching event
         * arrives, and a later match replaces the stored id.
         */
        final AtomicReference<String> claimed = new AtomicReference<>();

        @Subscribe
        public void onEvent(MessageEvent e) {
            // Only the pager-to-detail message counts; any other MessageEvent on the default bus
            // is ignored.
            if ("ThemePageActivity2DetailActivity".equals(e.getMessage())) claimed.set(e.getMaterialId());
        }
    }
}
