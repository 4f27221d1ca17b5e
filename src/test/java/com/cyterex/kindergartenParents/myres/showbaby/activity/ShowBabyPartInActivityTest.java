/*
 * Exercises ShowBabyPartInActivity in each of its three openMode values, with each test seeding
 * data on the server through ServerUser calls before the screen opens. Setup signs in two fresh
 * users per test, and the counter-based tag keeps titles unique, so rows left by earlier tests
 * never match a lookup. open builds the activity and waits until a given text appears in the data
 * list. rowOf then climbs from that text to its list row, so taps and lookups cover the whole row.
 */
package com.cyterex.kindergartenParents.myres.showbaby.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import static com.cyterex.kindergartenParents.myres.showbaby.ShowBabyFragmentTest.find;

/** The channel lists of the show-baby feed: my topics (0), all questions (1), my classes (2). */
@RunWith(AppRunner.class)
public class ShowBabyPartInActivityTest {
    /**
     * Shared by every test in the run, so each setUp gets a new login code and tag; for example,
     * the third test uses "partin-3" and "#3".
     */
    private static int sCount;
    private ServerUser me;
    private ServerUser other;
    private String tag;
    private ShowBabyPartInActivity screen;

    @Before
    public void setUp() {
        // The pre-increment gives the first test suffix 1, and the other user's code is built from
        // the same value, so both users are new in each test.
        String code = "partin-" + (++sCount);
        tag = "#" + sCount;
        other = ServerUser.signIn(code + "-other", "李爸爸");
        // The app user is signed in after the other user, and me is read from ServerUser.app()
        // only after this login.
        AppRunner.login(code, "小明妈妈");
        me = ServerUser.app();
    }

    private View open(int mode, String waitText) {
        // setup() takes the activity through create, start and resume, so the list load has begun
        // before the wait.
        screen = Robolectric.buildActivity(ShowBabyPartInActivity.class, new Intent().putExtra("openMode", mode)).setup().get();
        View root = screen.findViewById(R.id.activity_show_baby_part_in_show_data);
        // The list fills later, so the test polls until the text is present instead of looking
        // once.
        AppRunner.waitFor(() -> find(root, waitText) != null);
        return find(root, waitText);
    }

    /** The list row holding a view. */
    private static View rowOf(View v) {
        // Stops at the direct child of the RecyclerView, which is the row that holds the view.
        while (!(v.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    @Test
    public void myTopicsListTheirUnreadPostsAndOpenTheChannel() {
        String id = me.call("channel/createChannel", "channelName", "话题" + tag).optJSONObject("data").optString("channelId");
        // The other user posts into the channel this user created, which gives the row the count
        // "1" that the assertion below looks for.
        other.call("channel/createMessage", "channelIds[]", id, "msgContent", "新帖子");
        View name = open(0, "话题" + tag);
        assertEquals("我的参与", ((android.widget.TextView) screen.findViewById(R.id.activity_show_baby_part_in_title)).getText().toString());
        assertNotNull(find(rowOf(name), "1"));
        // The row tap must start ChannelDetailActivity with the created channelId as an extra.
        rowOf(name).performClick();
        Intent i = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(id, i.getStringExtra("channelId"));
    }

    @Test
    public void allQuestionsShowTheirAnswerCount() {
        // The new channel's id comes back in data, so the second message lands in the same channel
        // and the row is expected to read two answers.
        JSONObject d = other.call("channel/createMessage", "channelNames[]", "宝宝不吃饭怎么办" + tag, "editType[]", "7", "msgContent", "求助").optJSONObject("data");
        other.call("channel/createMessage", "channelIds[]", d.optString("channelId"), "msgContent", "多运动");
        View name = open(1, "宝宝不吃饭怎么办" + tag);
        assertNotNull(find(rowOf(name), "2个回答"));
    }

    @Test
    public void allQuestionsLeaveOutClasses() {
        // A class of this user is made so the test can check that mode 1 does not list it.
        me.call("class/addClass", "className", "小五班" + tag);
        other.call("channel/createMessage", "channelNames[]", "怎么穿衣" + tag, "editType[]", "7", "msgContent", "求助");
        open(1, "怎么穿衣" + tag);
        assertNull(find(screen.findViewById(R.id.activity_show_baby_part_in_show_data), "小五班" + tag));
    }

    @Test
    public void myClassesListWithTheirSchoolAndOpenTheClassRoom() {
        // Joins a school first so the class rows carry the school's name, which the row is checked
        // for.
        me.call("channel/joinChannel", "channelId", "0", "schoolId", "2011");
        // The first class's channelId is kept to compare with the id the row tap passes on.
        long first = me.call("class/addClass", "className", "小二班" + tag).optJSONObject("data").optLong("channelId");
        me.call("class/addClass", "className", "大二班" + tag);
        View name = open(2, "小二班" + tag);
        assertNotNull(find(rowOf(name), "阳光幼儿园"));
        assertNotNull(find(screen.findViewById(R.id.activity_show_baby_part_in_show_data), "大二班" + tag));
        rowOf(name).performClick();
        Intent i = shadowOf(screen).getNextStartedActivity();
        assertEquals(ClassDetailActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(first, i.getLongExtra("channelId", 0));
    }

    @Test
    public void anEmptyListSaysSo() {
        // Nothing is seeded, so the test passes only if open's wait sees the empty-list text in
        // mode 0.
        open(0, "暂无关注话题");
    }

    @Test
    public void aListWithRowsStartsWithoutANoAlbumNote() {
        other.call("channel/createMessage", "channelNames[]", "几点午睡" + tag, "editType[]", "7", "msgContent", "求助");
        open(1, "几点午睡" + tag);
        // Once rows have loaded, the no-album note must be absent from the list.
        assertNull(find(screen.findViewById(R.id.activity_show_baby_part_in_show_data), "暂无相册"));
    }
}
