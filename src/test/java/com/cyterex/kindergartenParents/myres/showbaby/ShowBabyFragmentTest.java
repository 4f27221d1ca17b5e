/*
 * Drives the show-baby feed inside MainActivity against data the test creates first. Posts are
 * written through ServerUser before the activity is built, then openFeed switches to the tab and
 * waits until a given row is laid out. Rows are located by text. find searches the view tree
 * depth-first for a shown TextView, and row maps a match back to its RecyclerView holder, so tests
 * can assert the holder class or click inside it. A static counter gives each test its own
 * accounts, topic channel and tag prefix, so rows from other tests never match. Started activities
 * are checked through next, which pops the latest one, and menus through popup, the latest popup
 * window's content.
 */
package com.cyterex.kindergartenParents.myres.showbaby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.showbaby.holder.MusicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.OnePicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.TextHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.ThreePicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.TwoPicHolder;
import com.cyterex.kindergartenParents.myres.showbaby.holder.VideoHolder;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.myfriend.MyFriendActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.showbaby.activity.ShowBabyPartInActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import com.cyterex.kindergartenParents.dao.bean.ContentBean;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

import de.greenrobot.event.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** The show-baby feed, MainActivity's second tab, against the stand-in server. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h4000dp")
public class ShowBabyFragmentTest {
    /**
     * Static, so the new instance made for each test does not reset it. Each setUp moves it on
     * before use.
     */
    private static int sCount;
    private ServerUser me;
    private ServerUser other;
    private String tag;
    private MainActivity main;
    private RecyclerView list;

    @Before
    public void setUp() {
        String code = "showbaby-" + (++sCount);
        // The tag ends with a space. post puts it before the content and row prepends it to the
        // searched text. For example, a counter of 2 and text "文字" are matched as "#2 文字".
        tag = "#" + sCount + " ";
        other = ServerUser.signIn(code + "-other", "李爸爸");
        AppRunner.login(code, "小明妈妈");
        me = ServerUser.app();
        // the topic every post goes to; its maker follows it, so its posts make the user's feed
        me.call("channel/createChannel", "channelName", "宝宝日常" + tag);
    }

    /** A post in the topic channel, as its author's app sends it. */
    private JSONObject post(ServerUser who, String text, String... materialIds) {
        // kv is a flat list of alternating keys and values. The three fixed pairs take 6 slots,
        // and each material id adds one "materialIds[]" pair. Two ids give length 10, with the ids
        // at indexes 7 and 9.
        String[] kv = new String[6 + materialIds.length * 2];
        kv[0] = "channelNames[]";
        kv[1] = "宝宝日常" + tag;
        kv[2] = "msgContent";
        // The tag prefixes the content so that row can tell this test's post apart.
        kv[3] = tag + text;
        kv[4] = "channelEmojis[]";
        kv[5] = "1";
        for (int i = 0; i < materialIds.length; i++) {
            kv[6 + i * 2] = "materialIds[]";
            kv[7 + i * 2] = materialIds[i];
        }
        // Only the response's "data" object is returned. Tests read msgId, channelId and detailIds
        // from it.
        return who.call("channel/createMessage", kv).optJSONObject("data");
    }

    private void openFeed(String waitText) {
        // The activity is built anew on each call, so the feed loads every post made before it.
        // The view lookup is polled because the fragment's list may not exist right after the tab
        // click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_show_baby).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.fragment_show_baby_recycler) != null);
        list = (RecyclerView) main.findViewById(R.id.fragment_show_baby_recycler);
        // The wait passes only once the wanted row has been bound with its text.
        AppRunner.waitFor(() -> row(waitText) != null);
    }

    /** The feed row showing the text. */
    private RecyclerView.ViewHolder row(String text) {
        // Only laid-out children are searched, so a row outside the list's current layout is
        // reported as missing. The class's 4000dp height gives the list room to lay out many rows.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (find(list.getChildAt(i), tag + text) != null) {
                return list.getChildViewHolder(list.getChildAt(i));
            }
        }
        // A null result also serves the tests that wait for a row to disappear.
        return null;
    }

    /** The shown TextView under v whose text contains the text. */
    public static TextView find(View v, String text) {
        // Hidden views never match, and the search returns the first match depth-first, or null
        // when nothing matches.
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().contains(text)) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    @Test
    public void feedShowsEachRowKind() {
        // The posts differ only in their material ids. The asserts expect a distinct holder class
        // for no id, one, two and three jpg ids, one mp3 id and one mp4 id.
        post(me, "文字");
        post(me, "竖图", "1_11_jpg");
        post(other, "两张", "1_12_jpg", "1_13_jpg");
        post(other, "三张", "1_14_jpg", "1_15_jpg", "1_16_jpg");
        post(me, "音频", "1_17_mp3");
        post(me, "视频", "1_18_mp4");
        openFeed("文字");
        assertEquals(TextHolder.class, row("文字").getClass());
        assertEquals(OnePicHolder.class, row("竖图").getClass());
        assertEquals(TwoPicHolder.class, row("两张").getClass());
        assertEquals(ThreePicHolder.class, row("三张").getClass());
        assertEquals(MusicHolder.class, row("音频").getClass());
        assertEquals(VideoHolder.class, row("视频").getClass());
        // A row also shows the name of the channel the post went to.
        assertNotNull(find(row("文字").itemView, "宝宝日常"));
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private View popup() {
        // getLatestPopupWindow returns null if no popup has been shown, so this throws in that
        // case.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static void confirmYes() {
        // This clicks the confirm button of the most recent dialog. A dialog must already be
        // showing.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
    }

    @Test
    public void tappingARowOpensItsChannel() {
        JSONObject d = post(other, "打开我");
        openFeed("打开我");
        row("打开我").itemView.performClick();
        Intent i = next();
        assertEquals(ChannelDetailActivity.class.getName(), i.getComponent().getClassName());
        // The row's click passes the first entry of detailIds and the channelId from the create
        // response, both as strings.
        assertEquals(String.valueOf(d.optJSONArray("detailIds").optLong(0)), i.getStringExtra("detailId"));
        assertEquals(String.valueOf(d.optLong("channelId")), i.getStringExtra("channelId"));
    }

    @Test
    public void commentingAndReplyingGoThroughTheCommentScreen() {
        JSONObject d = post(other, "评论我");
        other.call("message/addComment", "msgId", d.optString("msgId"), "commentContent", "先评一个");
        openFeed("评论我");
        // Tapping the content area opens the comment screen with the plain comment title.
        row("评论我").itemView.findViewById(R.id.fragment_show_baby_layer_content_main).performClick();
        Intent i = next();
        assertEquals(AddCommentActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("评论", i.getStringExtra("titleText"));
        // The comment screen is built from the intent the feed sent, so the posted comment belongs
        // to that message.
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class, i).setup().get();
        ((EditText) add.findViewById(R.id.news_id_edit)).setText("宝宝真棒");
        add.findViewById(R.id.news_id_navright).performClick();
        // After sending, the feed row itself must come to show the new comment.
        AppRunner.waitFor(() -> find(row("评论我").itemView, "宝宝真棒") != null);

        View theirs = find(row("评论我").itemView, "先评一个");
        ((View) theirs.getParent()).performClick();
        i = next();
        assertEquals("回复李爸爸", i.getStringExtra("titleText"));
        assertEquals(other.userId, i.getStringExtra("toUserId"));
        assertTrue(other.call("message/messageCommentList", "msgId", d.optString("msgId")).toString().contains("宝宝真棒"));
    }

    @Test
    public void longPressOnOwnCommentDeletesItOnTheServer() {
        JSONObject d = post(other, "删评论");
        me.call("message/addComment", "msgId", d.optString("msgId"), "commentContent", "说错了");
        openFeed("删评论");
        ((View) find(row("删评论").itemView, "说错了").getParent()).performLongClick();
        confirmYes();
        AppRunner.waitFor(() -> find(row("删评论").itemView, "说错了") == null);
        assertFalse(me.call("message/messageCommentList", "msgId", d.optString("msgId")).toString().contains("说错了"));
    }

    @Test
    public void rowMenuDeletesOwnPostAndHidesOthers() {
        post(me, "我的帖子");
        post(other, "别人的帖子");
        openFeed("我的帖子");
        row("我的帖子").itemView.findViewById(R.id.fragment_show_baby_layer_title_points).performClick();
        // For the user's own post, the row menu hides the not-interested entry, and delete removes
        // the row.
        assertEquals(View.GONE, popup().findViewById(R.id.fragment_show_baby_menu_no_interest).getVisibility());
        popup().findViewById(R.id.fragment_show_baby_menu_delete).performClick();
        AppRunner.waitFor(() -> row("我的帖子") == null);

        row("别人的帖子").itemView.findViewById(R.id.fragment_show_baby_layer_title_points).performClick();
        // For another account's post, delete is hidden and not-interested removes the row.
        // Afterwards neither text is in the server feed.
        assertEquals(View.GONE, popup().findViewById(R.id.fragment_show_baby_menu_delete).getVisibility());
        popup().findViewById(R.id.fragment_show_baby_menu_no_interest).performClick();
        AppRunner.waitFor(() -> row("别人的帖子") == null);
        String feed = me.call("channel/queryContents").toString();
        assertFalse(feed.contains("我的帖子"));
        assertFalse(feed.contains("别人的帖子"));
    }

    @Test
    public void rowMenuSharesThePost() {
        post(other, "分享我", "1_21_jpg");
        openFeed("分享我");
        row("分享我").itemView.findViewById(R.id.fragment_show_baby_layer_title_points).performClick();
        popup().findViewById(R.id.fragment_show_baby_menu_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Choosing share replaces the latest popup with a shown ShareWxQQCirclePopupWindow.
        assertTrue(share instanceof ShareWxQQCirclePopupWindow);
        assertTrue(share.isShowing());
    }

    @Test
    public void relatedSchoolBadgeOffersToFollowTheSchool() {
        // Both accounts join the same school (channelId "0" with a schoolId), so the other
        // account's post gets a relation badge naming that author.
        other.call("channel/joinChannel", "channelId", "0", "schoolId", "2011");
        me.call("channel/joinChannel", "channelId", "0", "schoolId", "2011");
        post(other, "同校的帖子");
        openFeed("同校的帖子");
        View badge = row("同校的帖子").itemView.findViewById(R.id.fragment_show_baby_layer_content_relation);
        assertNotNull(find(row("同校的帖子").itemView, "李爸爸"));
        badge.performClick();
        // Clicking the badge opens a popup that shows the school's name.
        assertNotNull(find(popup(), "阳光幼儿园"));
    }

    @Test
    public void topMenuOpensClassFollowAndFriends() {
        // The class exists before the feed opens, and visibility is polled because the class entry
        // becomes visible only after loading.
        me.call("class/addClass", "className", "小二班");
        post(me, "菜单");
        openFeed("菜单");
        main.findViewById(R.id.fragment_show_baby_camera).performClick();
        AppRunner.waitFor(() -> popup().findViewById(R.id.popup_show_baby_top_menu_class).getVisibility() == View.VISIBLE);
        popup().findViewById(R.id.popup_show_baby_top_menu_class).performClick();
        Intent i = next();
        assertEquals(ClassDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals("小二班", i.getStringExtra("channelName"));
        popup().findViewById(R.id.popup_show_baby_top_menu_concern).performClick();
        i = next();
        assertEquals(ShowBabyPartInActivity.class.getName(), i.getComponent().getClassName());
        // The follow entry opens ShowBabyPartInActivity with openMode 0. The daily-question test
        // expects 1.
        assertEquals(0, i.getIntExtra("openMode", -1));
        popup().findViewById(R.id.popup_show_baby_top_menu_friend).performClick();
        assertEquals(MyFriendActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void postButtonsStartTheEditorWithTheirKind() {
        post(me, "发帖");
        openFeed("发帖");
        main.findViewById(R.id.fragment_show_baby_show).performClick();
        Intent i = next();
        assertEquals(LocalDataActivity.class.getName(), i.getComponent().getClassName());
        // The show button first opens the local media picker with a show bean. The experience and
        // question buttons open the editor directly with editType 6 and 7.
        assertEquals("一起晒", ((PublishBean) i.getSerializableExtra("PublishBean")).navigationTitle);
        main.findViewById(R.id.fragment_show_baby_exp).performClick();
        i = next();
        assertEquals(PublishDynamicActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(6, ((PublishBean) i.getSerializableExtra("PublishBean")).editType);
        main.findViewById(R.id.fragment_show_baby_question).performClick();
        assertEquals(7, ((PublishBean) next().getSerializableExtra("PublishBean")).editType);
    }

    @Test
    public void eventsInsertAndRemoveRows() {
        post(me, "旧的");
        openFeed("旧的");
        JSONObject d = post(other, "新发布的");
        // An event carrying detailId and channelId must insert the new post without reopening the
        // feed. deleteContent removes the post by detailId, and loginOut clears the remaining
        // rows.
        MessageEvent added = new MessageEvent("notifyShowBabyFragmentRefresh");
        added.setDetailId(d.optJSONArray("detailIds").optString(0));
        added.setChannelId(d.optString("channelId"));
        EventBus.getDefault().post(added);
        AppRunner.waitFor(() -> row("新发布的") != null);
        EventBus.getDefault().post(new MessageEvent("deleteContent", d.optJSONArray("detailIds").optString(0)));
        AppRunner.waitFor(() -> row("新发布的") == null);
        EventBus.getDefault().post(new MessageEvent("loginOut"));
        AppRunner.waitFor(() -> row("旧的") == null);
    }

    @Test
    public void galleryPhotoGoesToTheGuideDialog() throws Exception {
        post(me, "引导");
        openFeed("引导");
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "guide.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // the gallery's answer to GuideDialog's pick (request 123), which MainActivity forwards on tab 1
        ReflectionHelpers.callInstanceMethod(main, "onActivityResult", ClassParameter.from(int.class, 123),
                ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, new Intent().setData(Uri.fromFile(photo))));
        // Index 1 is taken as the feed tab's fragment. Its private mGuideDialog must have kept the
        // returned file's path.
        Fragment feed = main.getSupportFragmentManager().getFragments().get(1);
        Object dialog = ReflectionHelpers.getField(feed, "mGuideDialog");
        assertEquals(photo.getPath(), ReflectionHelpers.getField(dialog, "path"));
    }

    @Test
    public void dailyQuestionFromTheCacheOpensAllQuestions() {
        JSONObject d = other.call("channel/createMessage", "channelNames[]", "每日一题" + tag, "msgContent", tag + "今日问题").optJSONObject("data");
        // the feed as an earlier session stored it, with the administrator's daily-question mark
        JSONObject served = other.call("channel/channelDetails", "channelId", d.optString("channelId"), "pageSize", "1")
                .optJSONObject("data").optJSONObject("result").optJSONArray("resultList").optJSONObject(0);
        // The served JSON becomes a ContentBean. manageTag 1 is set before the bean is stored
        // through both dbProvider add methods, so the feed built from local data marks the row as
        // the daily question.
        ContentBean question = new Gson().fromJson(served.toString(), ContentBean.class);
        question.manageTag = 1;
        Application.dbProvider.addShowBabyBean(question);
        Application.dbProvider.addContentBean(question);
        openFeed("今日问题");
        View button = row("今日问题").itemView.findViewById(R.id.activity_show_baby_day_question);
        // The daily-question button must be shown in that row. Clicking it opens
        // ShowBabyPartInActivity with openMode 1.
        assertTrue(button.isShown());
        button.performClick();
        Intent i = next();
        assertEquals(ShowBabyPartInActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(1, i.getIntExtra("openMode", -1));
    }

    @Test
    public void classRowShowsItsEmojiLineAndUnreadCount() {
        // Joining the same class id puts both accounts in one class channel, and the other account
        // then posts there with emoji "1".
        long ch = me.joinClass(3011);
        other.joinClass(3011);
        other.call("channel/createMessage", "channelIds[]", "" + ch, "msgContent", tag + "班级通知", "channelEmojis[]", "1");
        openFeed("班级通知");
        View row = row("班级通知").itemView;
        assertNotNull(find(row, "今天很开心"));
        // The row must show that emoji's line and an unread count of "1" for the single post.
        assertEquals("1", ((TextView) row.findViewById(R.id.fragment_show_baby_layer_title_no_read_count)).getText().toString());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void loadingMoreRepeatsNoRow() {
        for (int k = 0; k < 8; k++) post(me, "第" + k + "条");
        openFeed("第7条");
        int shown = list.getAdapter().getItemCount();
        list.smoothScrollToPosition(shown - 1);
        // the end of the feed: only the closing row is added
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() != shown);
        // Only a single added item is accepted, so no post already shown was appended again. For
        // example, 8 shown items must become 9.
        assertEquals(shown + 1, list.getAdapter().getItemCount());
    }

    @Test
    public void classRowsOpenTheClassRoom() {
        // The class is created by the logged-in user, and the message is posted into its channel
        // by channelId.
        JSONObject cls = me.call("class/addClass", "className", "小三班").optJSONObject("data");
        me.call("channel/createMessage", "channelIds[]", cls.optString("channelId"), "msgContent", tag + "班级消息");
        openFeed("班级消息");
        row("班级消息").itemView.performClick();
        Intent i = next();
        assertEquals(ClassDetailActivity.class.getName(), i.getComponent().getClassName());
        // Clicking a class row opens ClassDetailActivity, which carries the channelId as a long
        // extra rather than a string.
        assertEquals(cls.optLong("channelId"), i.getLongExtra("channelId", 0));
    }
}
