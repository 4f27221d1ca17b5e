/*
 * Tests the discover tab inside MainActivity: the topics page lists my channels and their latest
 * posts, and the recommended page shows, follows, likes, comments on and shares posts. Each test
 * signs in a second account, then logs in the app account, and suffixes every name with a per-test
 * tag. open builds MainActivity, switches to the tab and page, and waits for a row. row climbs
 * from matching text to the list row that holds it. A tall screen qualifier keeps more rows laid
 * out at once.
 */
package com.cyterex.kindergartenParents.myres.discover;

import static com.cyterex.kindergartenParents.myres.showbaby.ShowBabyFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivityTest;
import com.cyterex.kindergartenParents.myres.homepage.viewholder.ActivityHolder;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The discover tab (MainActivity's third): my topics and the recommended feed. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class DiscoverFragmentTest {
    /**
     * A static counter shared by all tests in this class, so each test gets its own account codes
     * and tag. Data that earlier tests left on the server then cannot match this test's texts.
     */
    private static int sCount;
    private ServerUser me;
    private ServerUser other;
    /**
     * Suffix added to every channel and post text, for example "#3" in the third test to run.
     */
    private String tag;
    private MainActivity main;

    @Before
    public void setUp() {
        // The third test to run uses codes "discover-3" and "discover-3-other".
        String code = "discover-" + (++sCount);
        tag = "#" + sCount;
        // The other account signs in before login, so the app stays logged in as me.
        other = ServerUser.signIn(code + "-other", "李爸爸");
        AppRunner.login(code, "小明妈妈");
        me = ServerUser.app();
    }

    /** Opens the tab, on the page with the given tab name, once the text shows. */
    private View open(String page, String waitText) {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_discover).performClick();
        AppRunner.waitFor(() -> main.findViewById(R.id.fragment_discover_header) != null);
        View header = main.findViewById(R.id.fragment_discover_header);
        ((View) find(header, page).getParent()).performClick();
        // Rows load from the network, so the wait is on the expected text.
        AppRunner.waitFor(() -> row(waitText) != null);
        return row(waitText);
    }

    /** The list row on the shown page holding the text. */
    private View row(String text) {
        // The search covers only the pager. A null from find skips the loop, and the loop also
        // ends with null if no ancestor sits directly in a RecyclerView.
        View v = find(main.findViewById(R.id.fragment_discover_pager), text);
        while (v != null && !(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void topicsListMyChannelsWithTheirLatestPost() {
        // The new channel id is read as a string and reused by the other account to post into it.
        String id = me.call("channel/createChannel", "channelName", "绘本阅读" + tag).optJSONObject("data").optString("channelId");
        other.call("channel/createMessage", "channelIds[]", id, "msgContent", "推荐一本书" + tag);
        View row = open("主题活动", "绘本阅读" + tag);
        assertNotNull(find(row, "推荐一本书" + tag));
    }

    @Test
    public void tappingATopicOpensItsPage() {
        String id = me.call("channel/createChannel", "channelName", "种植角" + tag).optJSONObject("data").optString("channelId");
        other.call("channel/createMessage", "channelIds[]", id, "msgContent", "发芽了" + tag);
        open("主题活动", "种植角" + tag).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), next.getComponent().getClassName());
        // The captured intent is built into the detail screen. Its first post must be the other
        // account's post.
        ChannelDetailActivity page = Robolectric.buildActivity(ChannelDetailActivity.class, next).setup().get();
        AppRunner.waitFor(() -> !ChannelDetailActivityTest.posts(page).isEmpty());
        assertEquals("发芽了" + tag, ChannelDetailActivityTest.posts(page).get(0).getMsgContent());
    }

    @Test
    public void addingATopicCreatesItAndListsIt() {
        me.call("channel/createChannel", "channelName", "已有主题" + tag);
        open("主题活动", "已有主题" + tag);
        // The tapped row's parent is the topics list. Its first child is the entry that opens the
        // create dialog, not a topic.
        RecyclerView list = (RecyclerView) row("已有主题" + tag).getParent();
        list.getChildAt(0).performClick();
        // Views of the dialog are looked up through its decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        EditText name = (EditText) dialog.findViewById(R.id.addtext_et_dialog_create);
        name.setText("周末去哪玩" + tag);
        dialog.findViewById(R.id.confirm_bt_dialog_create).performClick();
        AppRunner.waitFor(() -> row("周末去哪玩" + tag) != null);
        // The new topic must appear in the list and also in the server's channel list (page size
        // 50).
        assertTrue(me.call("channel/myChannels", "pageSize", "50").toString().contains("周末去哪玩" + tag));
    }

    @Test
    public void theNewTopicDialogClosesOnItsDeleteIcon() {
        me.call("channel/createChannel", "channelName", "已有主题" + tag);
        open("主题活动", "已有主题" + tag);
        ((RecyclerView) row("已有主题" + tag).getParent()).getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.del_iv_dialog_create).performClick();
        // The delete icon must dismiss the dialog without creating anything.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aFollowedAuthorShowsFollowedOnLoad() {
        // Following happens before the post exists, so the followed label must show on first load,
        // not only after a tap.
        me.call("user/addInterest", "targetId", other.userId);
        other.call("channel/createMessage", "channelNames[]", "推荐" + tag, "msgContent", "关注过的" + tag);
        View row = open("热门推荐", "关注过的" + tag);
        assertTrue(row.findViewById(R.id.tv_recommend_concerned).isShown());
    }

    @Test
    public void aSubjectPostStaysAnActivityRowAfterFollowingItsAuthor() {
        // The post text embeds a subjectDetail JSON module, which makes the row display as an
        // activity row.
        other.call("channel/createMessage", "channelNames[]", "推荐" + tag,
                "msgContent", "我们的主题" + tag + "{\"module\":\"subjectDetail\",\"data\":{\"activityId\":\"12\"}}");
        open("热门推荐", "我们的主题" + tag).findViewById(R.id.tv_recommend_can_concern).performClick();
        AppRunner.waitFor(() -> row("我们的主题" + tag).findViewById(R.id.tv_recommend_concerned).isShown());
        View row = row("我们的主题" + tag);
        // Following must not rebind the row as a different view holder type.
        assertTrue(((RecyclerView) row.getParent()).getChildViewHolder(row) instanceof ActivityHolder);
    }

    @Test
    public void recommendedPostsCanBeLikedFollowedCommentedAndShared() {
        other.call("channel/createMessage", "channelNames[]", "推荐" + tag, "msgContent", "好文分享" + tag);
        View row = open("热门推荐", "好文分享" + tag);
        assertNotNull(find(row, "李爸爸"));

        // The follow is confirmed before liking. Each step then looks the row up again, since the
        // list may rebind rows between steps.
        row.findViewById(R.id.tv_recommend_can_concern).performClick();
        AppRunner.waitFor(() -> row("好文分享" + tag).findViewById(R.id.tv_recommend_concerned).isShown());
        row("好文分享" + tag).findViewById(R.id.iv_attention_icon_zan).performClick();
        // A like shows the liker's name, here "小明妈妈", inside the row.
        AppRunner.waitFor(() -> find(row("好文分享" + tag), "小明妈妈") != null);
        // The server must report the like as thumbsUpFlag 1 and the follow as hasInterest 2.
        String stored = me.call("message/recommendList", "pageNum", "1", "pageSize", "5").toString();
        assertTrue(stored.contains("\"thumbsUpFlag\":1"));
        assertTrue(stored.contains("\"hasInterest\":2"));

        row("好文分享" + tag).findViewById(R.id.attention_icon_comment).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), next.getComponent().getClassName());
        // The comment screen is told where it came from with the "from" extra.
        assertEquals("HotRecommendFragment", next.getStringExtra("from"));

        row("好文分享" + tag).findViewById(R.id.attention_icon_share).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share instanceof ShareWxQQCirclePopupWindow);
    }
}
