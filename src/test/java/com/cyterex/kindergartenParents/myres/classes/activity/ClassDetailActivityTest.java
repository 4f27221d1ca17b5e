package com.cyterex.kindergartenParents.myres.classes.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.message.MessageDetailActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.weeklyplan.ui.WeeklyPlanActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupWindow;
import org.robolectric.shadows.ShadowToast;

/**
 * Tests the class feed screen against the server. Setup signs in a classmate, logs the app in and
 * has both join the same class, keeping its channel id. Most tests seed posts or comments through
 * ServerUser before open builds the screen. They then act on feed rows or popups and check the
 * outcome in started intents, toasts or the server's copy of the feed. The helper row polls the
 * RecyclerView for a post's text, stored reads the server's first page, and confirm accepts
 * whichever dialog an action opened.
 */
@RunWith(AppRunner.class)
public class ClassDetailActivityTest {
    /**
     * The account the app is logged in as; it is captured only after AppRunner.login so that it
     * shares the app's session.
     */
    private ServerUser me;
    /**
     * A second class member whose posts and comments give the app user something it does not own.
     */
    private ServerUser mate;
    /**
     * Channel id of the shared class, returned by joinClass.
     */
    private long channel;
    private ClassDetailActivity screen;
    private RecyclerView list;

    @Before
    public void setUp() {
        // The classmate signs in separately and before the app login, so the app session stays
        // with the feed user.
        mate = ServerUser.signIn("mate", "同学爸爸");
        AppRunner.login("feed", "乐乐妈妈");
        me = ServerUser.app();
        channel = me.joinClass(3011);
        // The classmate must join the same class, or its posts would not reach this feed.
        mate.joinClass(3011);
    }

    /**
     * Builds a fresh screen for the given channel and keeps its RecyclerView for row lookups; call
     * it after seeding data so the first load already contains the seeded posts.
     */
    private void open(long channelId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("channelId", channelId).putExtra("channelName", "小一班");
        screen = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        list = screen.findViewById(R.id.activity_class_detail_recycler);
    }

    /** The feed row showing the text, once the feed has it. */
    private View row(String text) {
        // A one-element array lets the polling lambda hand the found row out, since lambdas can
        // only capture effectively final locals.
        View[] found = new View[1];
        AppRunner.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView content = list.getChildAt(i).findViewById(R.id.activity_class_detail_item_content);
                // The match uses contains, so the first row whose text includes the given text
                // wins, even if it also holds other text.
                if (content != null && content.getText().toString().contains(text)) {
                    found[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The class post with the text as the server holds it, or null. */
    private JSONObject stored(String text) {
        // Only page one with up to 50 posts is read, so a post beyond that would count as absent.
        // The match on msgContent is exact, unlike row.
        JSONArray rows = me.call("channel/channelDetails", "channelId", "" + channel, "pageNum", "1", "pageSize", "50")
                .optJSONObject("data").optJSONObject("result").optJSONArray("resultList");
        for (int i = 0; i < rows.length(); i++) {
            if (text.equals(rows.optJSONObject(i).optString("msgContent"))) return rows.optJSONObject(i);
        }
        return null;
    }

    private void confirm() {
        // This targets the most recent dialog, so it must run right after the click that opened
        // the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
    }

    @Test
    public void postsTextIntoTheClass() {
        open(channel);
        ((EditText) screen.findViewById(R.id.activity_class_detail_input_content)).setText("明天穿园服");
        screen.findViewById(R.id.activity_class_detail_input_send).performClick();
        // The server is checked first because sending is asynchronous; the row lookup then
        // confirms the feed shows the post.
        AppRunner.waitFor(() -> stored("明天穿园服") != null);
        assertNotNull(row("明天穿园服"));
    }

    @Test
    public void aTeachersPostNamesTheTeacher() {
        ServerUser teacher = ServerUser.signInAsTeacher("teacher", "张明");
        teacher.joinClass(3011);
        teacher.postText(channel, "明天带水杯");
        open(channel);
        // A teacher's post header shows the display name with the 老师 suffix appended.
        assertEquals("张明老师", ((TextView) row("明天带水杯").findViewById(R.id.activity_class_layer_title_name)).getText().toString());
    }

    @Test
    public void likesAClassmatesPost() {
        mate.postText(channel, "今天去春游");
        open(channel);
        row("今天去春游").findViewById(R.id.activity_class_detail_layer_function_zan).performClick();
        // The success toast marks the like as finished; the server's first thumbs entry must then
        // be the app user.
        AppRunner.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(me.userId, stored("今天去春游").optJSONArray("thumbsList").optJSONObject(0).optString("userId"));
    }

    @Test
    public void commentsOnAPostThenDeletesTheOwnComment() {
        mate.postText(channel, "下周开家长会");
        open(channel);
        row("下周开家长会").findViewById(R.id.activity_class_detail_layer_function_comment).performClick();
        // getNextStartedActivity consumes the intent, so each later call returns the next one
        // started.
        Intent toComment = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), toComment.getComponent().getClassName());
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class, toComment).setup().get();
        ((EditText) comment.findViewById(R.id.news_id_edit)).setText("收到");
        comment.findViewById(R.id.news_id_navright).performClick();
        AppRunner.waitFor(comment::isFinishing);
        // The comment screen's result is routed back by hand, which lets the feed refresh and show
        // the new comment.
        shadowOf(screen).receiveResult(toComment, shadowOf(comment).getResultCode(), shadowOf(comment).getResultIntent());
        AppRunner.waitFor(() -> stored("下周开家长会").optJSONArray("commentList").length() == 1);

        // Child 0 is the new comment, because the server check above proved it is the only one.
        View ownComment = ((ViewGroup) row("下周开家长会").findViewById(R.id.activity_class_detail_layer_comment)).getChildAt(0);
        assertTrue(((TextView) ownComment.findViewById(R.id.activity_class_detail_layer_comment_item_text)).getText().toString().contains("收到"));
        // Tapping your own comment leads to a delete confirmation, which confirm accepts; the
        // server's count must then return to zero.
        ownComment.performClick();
        confirm();
        AppRunner.waitFor(() -> stored("下周开家长会").optJSONArray("commentList").length() == 0);
    }

    @Test
    public void tappingAClassmatesCommentReplies() {
        String msgId = mate.postText(channel, "谁有彩笔").optString("msgId");
        // The comment is added directly through the server as the classmate, so it belongs to
        // someone other than the app user.
        mate.call("message/addComment", "msgId", msgId, "commentContent", "我有", "type", "1");
        open(channel);
        View theirs = ((ViewGroup) row("谁有彩笔").findViewById(R.id.activity_class_detail_layer_comment)).getChildAt(0);
        theirs.performClick();
        Intent reply = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), reply.getComponent().getClassName());
        // Tapping another member's comment opens a reply addressed to that comment's author rather
        // than deleting it.
        assertEquals(mate.userId, reply.getStringExtra("toUserId"));
    }

    @Test
    public void deletesTheOwnPostFromItsMenu() {
        me.postText(channel, "我的旧帖子");
        open(channel);
        row("我的旧帖子").findViewById(R.id.activity_class_layer_title_menu).performClick();
        // The menu is not reachable from the activity, so it is taken from the application's most
        // recently shown popup.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For a post the user owns, the menu hides the shield option and offers delete.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.popup_class_detail_shield).getVisibility());
        menu.getContentView().findViewById(R.id.popup_class_detail_delete).performClick();
        confirm();
        AppRunner.waitFor(() -> stored("我的旧帖子") == null);
    }

    @Test
    public void shieldsAClassmatesPostFromItsMenu() {
        mate.postText(channel, "广告帖");
        open(channel);
        row("广告帖").findViewById(R.id.activity_class_layer_title_menu).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // For another member's post, the menu hides delete and offers shield instead.
        assertEquals(View.GONE, menu.getContentView().findViewById(R.id.popup_class_detail_delete).getVisibility());
        menu.getContentView().findViewById(R.id.popup_class_detail_shield).performClick();
        confirm();
        // The stored lookup reads through the app user's session, so null here means the post is
        // hidden for that user.
        AppRunner.waitFor(() -> stored("广告帖") == null);
        // hidden for me only: the author still sees it
        assertTrue(mate.call("channel/channelDetails", "channelId", "" + channel, "pageNum", "1", "pageSize", "50")
                .toString().contains("广告帖"));
    }

    @Test
    public void sharesAPost() {
        mate.postText(channel, "运动会照片");
        open(channel);
        row("运动会照片").findViewById(R.id.activity_class_detail_layer_function_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The share popup must be this specific type and already showing after the tap.
        assertTrue(share instanceof ShareWxQQCirclePopupWindow);
        assertTrue(share.isShowing());
    }

    @Test
    public void opensAPost() {
        String msgId = mate.postText(channel, "小手工").optString("msgId");
        open(channel);
        // Tapping the row body, not a button inside it, opens the post's detail with its msgId.
        row("小手工").performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(msgId, next.getStringExtra("msgId"));
    }

    @Test
    public void opensThePictureOfAPost() {
        // The picture post is created through the server with one material and its width and
        // height, so the feed renders the one-image view tapped below.
        mate.call("channel/createMessage", "channelIds[]", "" + channel, "msgContent", "我的画",
                "materialIds[]", "1_1001_jpg", "widths[]", "400", "heights[]", "300");
        open(channel);
        row("我的画").findViewById(R.id.view_holder_item_one_img).performClick();
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        // Only the ending of the first URL is checked, so whatever the app puts before that path
        // does not affect the test.
        assertTrue(pager.getStringArrayListExtra("image_urls").get(0).endsWith("/1/1001_big.jpg"));
    }

    @Test
    public void startsAShowOrADiscussionForTheClass() {
        open(channel);
        // The add button reveals the show and discuss entries; both are tapped on the same screen,
        // and each started intent is consumed in turn.
        screen.findViewById(R.id.activity_class_detail_input_add).performClick();
        screen.findViewById(R.id.activity_class_detail_menu_show).performClick();
        assertEquals(LocalDataActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        screen.findViewById(R.id.activity_class_detail_menu_discuss).performClick();
        Intent discuss = shadowOf(screen).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), discuss.getComponent().getClassName());
        // The discussion screen needs the PublishBean extra, so its presence is asserted along
        // with the target class.
        assertNotNull(discuss.getSerializableExtra("PublishBean"));
    }

    @Test
    public void joinsAClassFromItsFeed() {
        // Setup never joins this class, so the screen opens as a non-member; its channel id is
        // looked up through classDetail.
        long other = me.call("class/classDetail", "classId", "3012").optJSONObject("data").optLong("channelId");
        open(other);
        View add = screen.findViewById(R.id.activity_class_detail_add);
        // The join button appears only after loading shows the user is not a member, and hides
        // again once joining succeeds.
        AppRunner.waitFor(() -> add.getVisibility() == View.VISIBLE);
        add.performClick();
        AppRunner.waitFor(() -> add.getVisibility() == View.GONE);
        // The server's channel list must then include the joined class's name.
        assertTrue(me.call("channel/myChannels", "channelType", "7").toString().contains("中一班"));
    }

    @Test
    public void aTextPostWithoutTitleShowsItsText() {
        mate.postText(channel, "明早八点集合");
        open(channel);
        assertTrue(row("明早八点集合").findViewById(R.id.activity_class_detail_item_content).isShown());
    }

    @Test
    public void opensAWeeklyPlanPublishedToTheClass() {
        ServerUser teacher = ServerUser.signInAsTeacher("plan-teacher", "周老师");
        // The plan is created from a template, assigned to the class and then published; all three
        // calls must happen before the feed is opened.
        String planId = teacher.call("weeklyPlan/createWeeklyPlan", "templateId", "7001").optJSONObject("data").optString("planId");
        teacher.call("weeklyPlan/editWeeklyPlan", "planId", planId, "classId", "3012");
        teacher.call("weeklyPlan/publishPlan", "planId", planId);
        open(me.call("class/classDetail", "classId", "3012").optJSONObject("data").optLong("channelId"));
        View[] plan = new View[1];
        AppRunner.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // The loop keeps overwriting plan[0], so the last child with a content view is
                // chosen, not the first.
                if (list.getChildAt(i).findViewById(R.id.activity_class_detail_item_content) != null) plan[0] = list.getChildAt(i);
            }
            return plan[0] != null;
        });
        plan[0].performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(WeeklyPlanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(planId, next.getStringExtra("planId"));
    }
}
