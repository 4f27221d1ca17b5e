/*
 * Checks NewsMyMsgActivity, the list of comments that others left on the user's records, against a
 * server where a second account writes the comments. The first test follows one comment through
 * the unread count, the list row, the detail screen and back. The second pages the list with a
 * pull-up that fails once on the network, then checks that the next pull still fetches the missing
 * comment.
 */
package com.cyterex.kindergartenParents.myres.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.common.Application;
import com.cyterex.kindergartenParents.myres.common.view.PullView;
import com.cyterex.kindergartenParents.myres.message.MessageDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class NewsMyMsgActivityTest {

    @Test
    public void listsCommentsOnMyRecordsMarksThemReadAndOpensTheDetail() {
        AppRunner.login("msg-me", "乐乐妈妈");
        ServerUser me = ServerUser.app();
        long msgId = me.publish("我的记录", "1_1_jpg");
        // A second account, given a nickname by completeUserInfo, so that rows can show an author
        // name other than the user's own.
        ServerUser aunt = ServerUser.signIn("msg-aunt", null);
        aunt.call("user/completeUserInfo", "userNick", "阿姨");
        aunt.call("message/addComment", "msgId", "" + msgId, "commentContent", "好可爱", "type", "1");
        // The unread count queried with type "7" is one here. Opening the list brings it to zero,
        // which is checked below.
        assertEquals(1, me.call("message/noReadCommentCount", "type", "7").optJSONObject("data").optInt("count"));

        ActivityController<NewsMyMsgActivity> c = Robolectric.buildActivity(NewsMyMsgActivity.class).setup();
        NewsMyMsgActivity msgs = c.get();
        // The row's views exist only after the list's first load has arrived.
        AppRunner.waitFor(() -> msgs.findViewById(R.id.news_id_mymsg_content) != null);
        assertEquals("好可爱", ((TextView) msgs.findViewById(R.id.news_id_mymsg_content)).getText().toString());
        assertEquals("阿姨", ((TextView) msgs.findViewById(R.id.news_id_mymsg_author)).getText().toString());
        assertEquals(0, me.call("message/noReadCommentCount", "type", "7").optJSONObject("data").optInt("count"));

        // Tapping the row starts MessageDetailActivity. That screen is built from the same intent
        // to check it loads the text of the commented record.
        msgs.findViewById(R.id.news_id_mymsg_box).performClick();
        Intent detail = shadowOf(msgs).getNextStartedActivity();
        assertEquals(MessageDetailActivity.class.getName(), detail.getComponent().getClassName());
        MessageDetailActivity shown = Robolectric.buildActivity(MessageDetailActivity.class, detail).setup().get();
        TextView text = shown.findViewById(R.id.activity_message_detail_item_msgContent);
        AppRunner.waitFor(() -> "我的记录".equals(text.getText().toString()));

        msgs.findViewById(R.id.news_id_newsmymsg_navleft).performClick();
        assertTrue(msgs.isFinishing());
        // Leaving with the back button sets result code 104.
        assertEquals(104, shadowOf(msgs).getResultCode());
    }

    @Test
    public void aPullUpThatFailsOnTheNetworkLoadsTheSamePageOnTheNextPull() {
        AppRunner.login("msg-pager", "乐乐妈妈");
        long msgId = ServerUser.app().publish("我的记录", "1_1_jpg");
        ServerUser aunt = ServerUser.signIn("msg-pager-aunt", null);
        aunt.call("user/completeUserInfo", "userNick", "阿姨");
        // Sixteen comments, one more than the first load shows (15 rows are waited for below), so
        // a pull-up has exactly one row left to bring.
        for (int i = 1; i <= 16; i++) {
            aunt.call("message/addComment", "msgId", "" + msgId, "commentContent", "第" + i + "条", "type", "1");
        }

        NewsMyMsgActivity msgs = Robolectric.buildActivity(NewsMyMsgActivity.class).setup().get();
        PullView list = msgs.findViewById(R.id.news_id_myMsgList);
        AppRunner.waitFor(() -> list.getData().length() == 15);
        // The pull listener is a private field; reflection lets the test call onPullUp directly
        // instead of simulating a drag.
        PullView.OnPullListener pull = ReflectionHelpers.getField(list, "listener");

        // The network is gone for one pull up: nothing answers at this address.
        String domain = Application.DOMAIN;
        // Port 1 on the loopback address refuses the connection, so the request fails at once and
        // the screen shows its network-error toast.
        Application.DOMAIN = "http://127.0.0.1:1";
        try {
            pull.onPullUp(list);
            AppRunner.waitFor(() -> "数据访问异常，请稍候重试".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so that a failed wait cannot leave later requests and tests
            // pointing at the dead address.
            Application.DOMAIN = domain;
        }
        pull.onPullUp(list);
        // Reaching 16 rows shows that the retry fetched the comment the failed pull missed, rather
        // than skipping past it.
        AppRunner.waitFor(() -> list.getData().length() == 16);
    }
}
