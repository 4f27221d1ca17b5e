/*
 * Tests the channel feed screen against the test server. setUp has a teacher create a new channel
 * with one picture post and signs the app in as a parent. open() starts the screen and waits for
 * the feed, and the static posts(), row(), latestPopup() and click() helpers read the adapter's
 * data, force a layout to reach row holders, and tap views inside them. Each test acts through a
 * row or the header, then checks the result in the adapter's list or by calling the server as the
 * app's user. Some tests sign the app in as another account before calling open().
 */
package com.cyterex.kindergartenParents.myres.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.videoPlay.VideoPlayActivity;
import com.cyterex.kindergartenParents.myres.channel.bean.AttentionBean;
import com.cyterex.kindergartenParents.myres.channel.holder.AttentionViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.AudioViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.BaseViewHolder;
import com.cyterex.kindergartenParents.myres.channel.holder.VideoViewHolder;
import com.cyterex.kindergartenParents.myres.channel.popup.PublicSuccessDialog;
import com.cyterex.kindergartenParents.myres.channel.holder.PictureViewHolder;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.grow.ZanDetailActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.utils.MediaPlayerUtil;
import com.cyterex.kindergartenParents.myres.theme.ThemePageActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.ThemeDetailBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;
import java.util.List;

@RunWith(AppRunner.class)
public class ChannelDetailActivityTest {
    private ServerUser teacher;
    private String channelId;
    private String msgId;

    @Before
    public void setUp() {
        teacher = ServerUser.signIn("teacher", "王老师");
        // channelNames[] with a nanoTime suffix creates a new channel each run, so the feed starts
        // with only this post; the one material is sent with its width and height.
        JSONObject made = teacher.call("channel/createMessage", "channelNames[]", "小树频道" + System.nanoTime(),
                "msgContent", "春游照片", "materialIds[]", "1_2001_jpg", "widths[]", "300", "heights[]", "200");
        channelId = made.optJSONObject("data").optString("channelId");
        msgId = made.optJSONObject("data").optString("msgId");
        AppRunner.login("parent", "小红妈妈");
    }

    private ChannelDetailActivity open(String... extras) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class);
        // Extras are name and value string pairs; an odd count throws on extras[k + 1].
        for (int k = 0; k < extras.length; k += 2) i.putExtra(extras[k], extras[k + 1]);
        ChannelDetailActivity a = Robolectric.buildActivity(ChannelDetailActivity.class, i).setup().get();
        // Every test starts with a loaded feed; on a channel without posts this wait never
        // succeeds.
        AppRunner.waitFor(() -> !posts(a).isEmpty());
        return a;
    }

    public static List<ThemeDetailBean.ResultListEntity> posts(ChannelDetailActivity a) {
        List<ThemeDetailBean.ResultListEntity> l = ((ChannelDetailAdapter) ReflectionHelpers.getField(a, "mAdapter")).getDataList();
        // A null list before the first load counts as empty, so waits can poll this from the
        // start.
        return l == null ? Collections.emptyList() : l;
    }

    /** The first laid-out row of the given kind. */
    public static <T extends BaseViewHolder> T row(ChannelDetailActivity a, Class<T> type) {
        RecyclerView rv = a.findViewById(R.id.lv_content);
        // The list is measured and laid out by hand at 1080 by 6000 pixels so its children exist
        // as holders; rows below 6000 pixels are not laid out and cannot be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            RecyclerView.ViewHolder h = rv.getChildViewHolder(rv.getChildAt(i));
            if (type.isInstance(h)) return type.cast(h);
        }
        throw new AssertionError("no row " + type.getSimpleName());
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    static void click(BaseViewHolder h, int id) {
        h.itemView.findViewById(id).performClick();
    }

    private JSONArray list(ServerUser who, String path, String... kv) {
        return who.call(path, kv).optJSONObject("data").optJSONArray("list");
    }

    @Test
    public void readsChannelFeed() {
        ChannelDetailActivity a = open("channelId", channelId);
        assertEquals("春游照片", posts(a).get(0).getMsgContent());
        assertEquals(PictureViewHolder.class, row(a, PictureViewHolder.class).getClass());
    }

    @Test
    public void showsPostWhoseTextHasABrace() {
        String mine = teacher.call("channel/createMessage", "channelIds[]", channelId, "msgContent", "小兔子{胡萝卜}",
                "materialIds[]", "1_2010_jpg", "widths[]", "300", "heights[]", "200").optJSONObject("data").optString("msgId");
        ChannelDetailActivity a = open("channelId", channelId);
        // Looked up by id instead of position, because the feed now holds two posts.
        ThemeDetailBean.ResultListEntity post = ((ChannelDetailAdapter) ReflectionHelpers.getField(a, "mAdapter")).findItemByMsgId(mine);
        assertEquals("小兔子{胡萝卜}", post.getMsgContent());
        assertNotNull(post.getMaterials());
        assertEquals("1", post.getTypeVis());
    }

    @Test
    public void growthDetailModeLoadsOnePost() {
        // channelId 0 together with msgId and msgType 1 is the single-post mode, and the feed must
        // hold exactly that post.
        ChannelDetailActivity a = open("channelId", "0", "msgId", msgId, "msgType", "1");
        assertEquals(1, posts(a).size());
        assertEquals(msgId, posts(a).get(0).getMsgId());
    }

    @Test
    public void followsAndUnfollowsChannel() {
        ChannelDetailActivity a = open("channelId", channelId);
        // The click waits until the header has loaded, shown by isFavor being 1 and a channel name
        // being set; the first tap should move it to 2 and a second tap back to 1.
        AppRunner.waitFor(() -> ReflectionHelpers.getField(a, "isFavor").equals(1) && !"".equals(ReflectionHelpers.getField(a, "channelName")));
        a.findViewById(R.id.iv_concern).performClick();
        AppRunner.waitFor(() -> ReflectionHelpers.getField(a, "isFavor").equals(2));
        // The server's own header is read back each time, so the toggle is checked beyond the
        // screen's field.
        JSONObject head = ServerUser.app().call("channel/channelDetails", "channelId", channelId, "isNew", "2", "simple", "2");
        assertEquals(2, head.optJSONObject("data").optJSONObject("result").optInt("isFavor"));
        a.findViewById(R.id.iv_concern).performClick();
        AppRunner.waitFor(() -> ReflectionHelpers.getField(a, "isFavor").equals(1));
        head = ServerUser.app().call("channel/channelDetails", "channelId", channelId, "isNew", "2", "simple", "2");
        assertEquals(1, head.optJSONObject("data").optJSONObject("result").optInt("isFavor"));
    }

    @Test
    public void likesPost() {
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, PictureViewHolder.class), R.id.iv_rig_thumps);
        // The local like list grows at once, without waiting; the server list is polled because
        // its update arrives later.
        assertEquals(1, posts(a).get(0).getThumbsList().size());
        AppRunner.waitFor(() -> list(ServerUser.app(), "message/thumbsUpList", "msgId", msgId).length() == 1);
        assertEquals(User.userId, list(ServerUser.app(), "message/thumbsUpList", "msgId", msgId).optJSONObject(0).optString("userId"));
    }

    @Test
    public void commentsAndRepliesThroughAddComment() {
        teacher.call("message/addComment", "msgId", msgId, "commentContent", "欢迎留言", "type", "1");
        ChannelDetailActivity a = open("channelId", channelId);
        PictureViewHolder h = row(a, PictureViewHolder.class);
        click(h, R.id.iv_comment);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(msgId, next.getStringExtra("msgId"));
        // The first child of the comment container is the teacher's comment, the only one on the
        // post.
        View comment = ((android.view.ViewGroup) h.itemView.findViewById(R.id.ll_comment_container)).getChildAt(0);
        comment.performClick();
        next = shadowOf(a).getNextStartedActivity();
        // Tapping a comment starts a reply addressed to that comment's author.
        assertEquals(teacher.userId, next.getStringExtra("toUserId"));
    }

    @Test
    public void deletesOwnCommentFromCommentPop() {
        ServerUser.app().call("message/addComment", "msgId", msgId, "commentContent", "写错了", "type", "1");
        ChannelDetailActivity a = open("channelId", channelId);
        PictureViewHolder h = row(a, PictureViewHolder.class);
        View comment = ((android.view.ViewGroup) h.itemView.findViewById(R.id.ll_comment_container)).getChildAt(0);
        // A long press on the signed-in user's comment opens a popup whose whole content view is
        // the delete TextView.
        comment.performLongClick();
        PopupWindow pop = latestPopup();
        assertEquals("删除", ((TextView) pop.getContentView()).getText().toString());
        pop.getContentView().performClick();
        AppRunner.waitFor(() -> posts(a).get(0).getCommentList().isEmpty());
        assertEquals(0, list(ServerUser.app(), "message/messageCommentList", "msgId", msgId).length());
    }

    @Test
    public void sharesPostAndChannel() {
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, PictureViewHolder.class), R.id.iv_share);
        PopupWindow post = latestPopup();
        assertTrue(post.isShowing());
        post.dismiss();
        a.findViewById(R.id.detail_id_share).performClick();
        // The header share builds a new popup rather than reusing the post's popup, so the latest
        // popup differs.
        assertTrue(latestPopup() != post);
    }

    @Test
    public void opensPictureInPager() {
        ChannelDetailActivity a = open("channelId", channelId);
        PictureViewHolder h = row(a, PictureViewHolder.class);
        // The first tile in the content area is the post's only picture.
        View tile = ((android.view.ViewGroup) h.itemView.findViewById(R.id.ll_content)).getChildAt(0);
        tile.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ThemePageActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("image_pager"));
    }

    @Test
    public void authorSeesWhoLiked() {
        // Signed in as the post's author; the left area of the row then opens the like list for
        // that post.
        AppRunner.login("teacher", null);
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, PictureViewHolder.class), R.id.ll_left_content);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ZanDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(msgId, next.getStringExtra("msgId"));
    }

    @Test
    public void followsPostAuthor() {
        // A new account with no follows yet, so follows() can only turn true through this tap.
        AppRunner.login("follower", "关注者");
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, PictureViewHolder.class), R.id.iv_item_concern);
        AppRunner.waitFor(() -> follows(teacher.userId));
    }

    @Test
    public void refreshesOnePostOnEvent() {
        ChannelDetailActivity a = open("channelId", channelId);
        teacher.call("message/editMessage", "msgId", msgId, "msgContent", "春游照片（补）");
        com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent e =
                new com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent("notifyShowBabyFragmentSingleRefresh");
        e.setMsgId(msgId);
        // The event carries the post's msgId; the wait expects the screen to refetch that post and
        // show the edited text.
        de.greenrobot.event.EventBus.getDefault().post(e);
        AppRunner.waitFor(() -> "春游照片（补）".equals(posts(a).get(0).getMsgContent()));
    }

    /** Opens the own-post menu on my newest post and taps one of its items. */
    private ChannelDetailActivity ownPostMenu(int item) {
        // Posted just before opening; the first picture row is expected to be this post, the only
        // one the signed-in user owns.
        ServerUser.app().call("channel/createMessage", "channelIds[]", channelId, "msgContent", "我的帖子",
                "materialIds[]", "1_2005_jpg", "widths[]", "300", "heights[]", "200");
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, PictureViewHolder.class), R.id.ral_delete_content);
        latestPopup().getContentView().findViewById(item).performClick();
        return a;
    }

    @Test
    public void ownPostMenuDeletesPost() {
        ChannelDetailActivity a = ownPostMenu(R.id.fragment_show_baby_menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        // The feed held two posts before deleting, the teacher's and this one, so a size of 1
        // means the own post is gone; the server total must drop to 1 as well.
        AppRunner.waitFor(() -> posts(a).size() == 1);
        JSONObject page = ServerUser.app().call("channel/channelDetails", "channelId", channelId, "isNew", "2", "pageNum", "1", "pageSize", "15");
        assertEquals(1, page.optJSONObject("data").optJSONObject("result").optInt("totalCount"));
    }

    @Test
    public void ownPostMenuEditsPost() {
        // The menu item with this id opens the publish screen with the post passed as PublishBean.
        ChannelDetailActivity a = ownPostMenu(R.id.fragment_show_baby_menu_share);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PublishDynamicActivity.class.getName(), next.getComponent().getClassName());
        assertNotNull(next.getSerializableExtra("PublishBean"));
    }

    @Test
    public void ownPostMenuSyncsToGrowth() {
        ownPostMenu(R.id.fragment_show_grow);
        // The sync is checked only through the confirmation toast.
        AppRunner.waitFor(() -> "同步成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void growthModeSharesOwnPostToShowBaby() {
        ServerUser me = ServerUser.app();
        // addMessage makes a growth record rather than a channel post; the unique title is what
        // the shared copy should carry as its channel name.
        String mine = me.call("message/addMessage", "msgContent", "我的记录",
                "materialIds[]", "1_2009_jpg", "widths[]", "300", "heights[]", "200").optJSONObject("data").optString("msgId");
        String title = "穿袜子" + System.nanoTime();
        me.call("message/editMessage", "msgId", mine, "msgTitle", title);
        ChannelDetailActivity a = open("channelId", "0", "msgId", mine, "msgType", "1");
        for (int k = 0; k < 2; k++) { // a second share leaves one copy
            // Reset so the second pass waits for a new toast; otherwise the first pass's toast
            // would end the wait at once.
            ShadowToast.reset();
            click(row(a, PictureViewHolder.class), R.id.ral_delete_content);
            latestPopup().getContentView().findViewById(R.id.fragment_show_grow).performClick();
            AppRunner.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        }
        JSONArray feed = me.call("channel/queryContents").optJSONObject("data").optJSONArray("resultList");
        StringBuilder copies = new StringBuilder();
        for (int i = 0; i < feed.length(); i++) {
            if (mine.equals(feed.optJSONObject(i).optString("msgId"))) copies.append(feed.optJSONObject(i).optString("channelName"));
        }
        // The channel names of all copies are joined, so two copies would give the title twice and
        // one copy gives it exactly once.
        assertEquals(title, copies.toString());
    }

    @Test
    public void publishesToChannel() {
        ChannelDetailActivity a = open("channelId", channelId);
        ((EditText) a.findViewById(R.id.edit_text_publish)).setText("大家好");
        a.findViewById(R.id.ral_theme_publish).performClick();
        AppRunner.waitFor(() -> "大家好".equals(posts(a).get(0).getMsgContent()));
        a.findViewById(R.id.iv_add_icon).performClick();
        assertEquals(PublishDynamicActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void showsPublishSuccessNotice() {
        // Created with editType[] set to 7; opened as if just published to, this channel shows the
        // success dialog, while the ordinary channel below shows a toast.
        String question = teacher.call("channel/createMessage", "channelNames[]", "今天的问题" + System.nanoTime(), "editType[]", "7",
                "msgContent", "今天的问题").optJSONObject("data").optString("channelId");
        open("channelId", question, "fromAct", "PublishDynamicActivity");
        AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof PublicSuccessDialog);
        open("channelId", channelId, "fromAct", "PublishDynamicActivity");
        AppRunner.waitFor(() -> "发布成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A school channel where the author and the parent (signed in anew with code) are schoolmates; returns its id. */
    private String schoolChannel(ServerUser author, String code) {
        // The author joins school 2011 first, the app then signs in with the given code and joins
        // the same school, and only then does the author post, so the post lands in a channel both
        // belong to.
        String ch = author.call("channel/joinChannel", "schoolId", "2011").optJSONObject("data").optString("channelId");
        AppRunner.login(code, "同校家长");
        ServerUser.app().call("channel/joinChannel", "schoolId", "2011");
        author.call("channel/createMessage", "channelIds[]", ch, "msgContent", "校园开放日",
                "materialIds[]", "1_2006_jpg", "widths[]", "300", "heights[]", "200");
        return ch;
    }

    private boolean follows(String targetId) {
        JSONArray l = list(ServerUser.app(), "user/queryWhoYouInterest");
        // A linear scan of the app user's follow list for the target id.
        for (int k = 0; k < l.length(); k++) if (targetId.equals(l.optJSONObject(k).optString("targetId"))) return true;
        return false;
    }

    @Test
    public void followsSuggestedUser() {
        ChannelDetailActivity a = open("channelId", schoolChannel(teacher, "suggest"));
        // The suggestion list loads after the feed, so it is awaited before the strip is laid out.
        AppRunner.waitFor(() -> ReflectionHelpers.getField(a, "mAttenBeanList") != null);
        RecyclerView strip = row(a, AttentionViewHolder.class).itemView.findViewById(R.id.recyclerview_item);
        // The inner strip gets its own exact measure and layout so that its children exist to
        // click.
        strip.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        strip.layout(0, 0, 1080, 400);
        strip.getChildAt(1).findViewById(R.id.iv_concern).performClick();
        // The second child is tapped, and the first bean's target is expected to be followed; the
        // cast is unchecked.
        String target = ((List<AttentionBean>) ReflectionHelpers.getField(a, "mAttenBeanList")).get(0).getTargetId();
        AppRunner.waitFor(() -> follows(target));
    }

    @Test
    public void schoolChannelShowsViewCounts() {
        ChannelDetailActivity a = open("channelId", schoolChannel(teacher, "viewer"));
        row(a, PictureViewHolder.class);
        ((RecyclerView) a.findViewById(R.id.lv_content)).smoothScrollBy(0, 10);
        // After a small scroll, the count label is polled, and each poll lays the list out again
        // through row() so that a changed label is seen.
        AppRunner.waitFor(() -> "1".equals(row(a, PictureViewHolder.class).tv_llCount.getText().toString()));
    }

    @Test
    public void showsSchoolmatesSchool() {
        // The author is another parent of the same school, so the relation popup shows that
        // school's name.
        ChannelDetailActivity a = open("channelId", schoolChannel(ServerUser.signIn("schoolmate", "同校妈妈"), "parent"));
        click(row(a, PictureViewHolder.class), R.id.iv_relation);
        assertEquals("阳光幼儿园", ((TextView) latestPopup().getContentView().findViewById(R.id.tv_content)).getText().toString());
    }

    @Test
    public void playsAudioInList() {
        String url = AppRunner.server() + "/video/1/2007.mp3";
        // it takes half a second to load, as on a device, so the player has its listeners by then
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 500));
        // The bytes are uploaded under the material id that the post refers to.
        teacher.upload("1_2007_mp3", "video bytes".getBytes());
        // durations[] matches the 3000 ms given to the shadow player.
        teacher.call("channel/createMessage", "channelIds[]", channelId, "msgContent", "儿歌", "materialIds[]", "1_2007_mp3", "durations[]", "3000");
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, AudioViewHolder.class), R.id.ral_audio_cotainer);
        // The post's flag is set at the tap, while the player starts only after the 500 ms
        // preparation; hence the wait that follows.
        assertTrue(posts(a).get(0).isPlaying);
        AppRunner.waitFor(MediaPlayerUtil::isPlaying);
    }

    @Test
    public void playsVideo() {
        teacher.upload("1_2008_mp4", "video bytes".getBytes());
        teacher.call("channel/createMessage", "channelIds[]", channelId, "msgContent", "视频", "materialIds[]", "1_2008_mp4");
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, VideoViewHolder.class), R.id.iv_pic);
        // Peeking leaves the intent in place for the get below; the start comes some time after
        // the tap, so it is awaited.
        AppRunner.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        assertEquals(VideoPlayActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sharesAPostWithItsLink() {
        ChannelDetailActivity a = open("channelId", channelId);
        click(row(a, PictureViewHolder.class), R.id.iv_share);
        // The popup's pageUrl field is read by reflection; the link is passed as the message so
        // that a failure prints it.
        String link = ReflectionHelpers.getField(latestPopup(), "pageUrl");
        assertTrue(link, link.endsWith("msgId=" + msgId));
    }
}
