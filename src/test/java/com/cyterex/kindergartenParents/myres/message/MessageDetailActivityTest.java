/*
 * Tests the message detail screen against the test server with two accounts. The signed-in user
 * publishes a message, and a second user, named "阿姨", comments on it before the screen opens.
 * setUp waits until that single comment row shows, so every test starts from a known list. One
 * test likes the message through the menu popup and checks the server's like list and the result
 * code. The other adds a comment by handing back the result the comment screen would return, then
 * replies to the other user's comment and deletes its own.
 */
package com.cyterex.kindergartenParents.myres.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MessageDetailActivityTest {
    /**
     * The app's signed-in user as a server client, used to publish and to read back server state.
     */
    private ServerUser me;
    private ServerUser aunt;
    private long msgId;
    private MessageDetailActivity detail;
    private ViewGroup comments;

    @Before
    public void setUp() {
        AppRunner.login("message-me", "乐乐妈妈");
        me = ServerUser.app();
        msgId = me.publish("详情内容", "1_1_jpg");
        aunt = ServerUser.signIn("message-aunt", null);
        aunt.call("user/completeUserInfo", "userNick", "阿姨");
        aunt.call("message/addComment", "msgId", "" + msgId, "commentContent", "好看", "type", "1");
        Intent intent = new Intent().putExtra("msgId", "" + msgId).putExtra("isWelcome", false);
        detail = Robolectric.buildActivity(MessageDetailActivity.class, intent).setup().get();
        comments = detail.findViewById(R.id.activity_message_detail_item_layer_comment_comment);
        // Comments load asynchronously, and one row means the aunt's comment is shown.
        AppRunner.waitFor(() -> comments.getChildCount() == 1);
    }

    /**
     * The server's comment list for the message, read as me.
     */
    private JSONArray serverComments() {
        return me.call("message/messageCommentList", "msgId", "" + msgId).optJSONObject("data").optJSONArray("list");
    }

    @Test
    public void showsTheMessageAndLikesIt() {
        assertEquals("详情内容", ((TextView) detail.findViewById(R.id.activity_message_detail_item_msgContent)).getText().toString());
        detail.findViewById(R.id.activity_message_detail_item_layer_function_menu).performClick();
        // The like button is in a popup window, which Robolectric records on the application's
        // shadow.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.popu_praise).performClick();
        TextView zan = detail.findViewById(R.id.activity_message_detail_item_layer_comment_zan);
        // The like line gains the user's nick once the like has gone through.
        AppRunner.waitFor(() -> zan.getText().toString().contains("乐乐妈妈"));
        JSONArray thumbs = me.call("message/thumbsUpList", "msgId", "" + msgId).optJSONObject("data").optJSONArray("list");
        assertEquals(me.userId, thumbs.optJSONObject(0).optString("userId"));
        detail.finish();
        // The like counts as a change, so finishing sets RESULT_CODE_CHANGE.
        assertEquals(MessageDetailActivity.RESULT_CODE_CHANGE, shadowOf(detail).getResultCode());
    }

    @Test
    public void commentsRepliesAndDeletesOwnComment() {
        detail.findViewById(R.id.activity_message_detail_input).performClick();
        ShadowActivity.IntentForResult add = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(AddCommentActivity.class.getName(), add.intent.getComponent().getClassName());
        // Comments are opened with type "1", the same type used when storing them on the server.
        assertEquals("1", add.intent.getStringExtra("type"));
        // the comment screen stores the comment and answers with it (AddCommentActivityTest)
        String id = me.call("message/addComment", "msgId", "" + msgId, "commentContent", "谢谢", "type", "1")
                .optJSONObject("data").optString("commentId");
        // Result code 101 carries the new comment's id, text, type and an empty toUserId. The row
        // count is checked without waiting, so the screen adds the row from the result itself.
        shadowOf(detail).receiveResult(add.intent, 101, new Intent().putExtra("commentId", id)
                .putExtra("commentContent", "谢谢").putExtra("type", "1").putExtra("toUserId", ""));
        assertEquals(2, comments.getChildCount());

        // Tapping another user's comment opens the comment screen again, aimed at that user.
        comments.getChildAt(0).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(aunt.userId, reply.getStringExtra("toUserId"));

        // Tapping one's own comment asks for confirmation before deleting. Afterwards only the
        // aunt's comment is left, both on screen and on the server.
        comments.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        AppRunner.waitFor(() -> comments.getChildCount() == 1);
        assertEquals(1, serverComments().length());
        assertTrue(((TextView) comments.getChildAt(0).findViewById(R.id.activity_message_detail_layer_comment_item_text)).getText().toString().contains("好看"));
    }
}
