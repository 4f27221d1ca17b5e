/*
 * Drives AddCommentActivity under Robolectric against a server account, then checks each outcome
 * on both sides: the activity's result or posted event, and the server's comment list. setUp logs
 * in and publishes one record, and every test comments on that record through `msgId`. `open`
 * starts the screen with a fixed set of extras and varies only the title and the "from" value. The
 * last test shows how NewsFragment's record menu starts this screen for a private comment.
 */
package com.cyterex.kindergartenParents.myres.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class AddCommentActivityTest {
    private ServerUser me;
    private long msgId;
    /**
     * Set only by onEvent, and only while this test is registered on the default EventBus. It
     * stays null until a MessageEvent is posted, which is what the channel case waits on.
     */
    private MessageEvent event;

    @Before
    public void setUp() {
        AppRunner.login("comment-me", "乐乐妈妈");
        me = ServerUser.app();
        // publish returns the new record's id, which every comment and every server query below
        // refers to.
        msgId = me.publish("评论这条", "1_1_jpg");
    }

    private AddCommentActivity open(String titleText, String from) {
        // msgId travels as a string extra. commentOtherPosition "2" is expected back unchanged in
        // the result intent, and "from" selects whether the screen answers with a result or with
        // an event.
        Intent intent = new Intent().putExtra("titleText", titleText).putExtra("msgId", "" + msgId)
                .putExtra("activityId", "0").putExtra("subjectId", "0").putExtra("type", "1")
                .putExtra("commentOtherPosition", "2").putExtra("from", from);
        return Robolectric.buildActivity(AddCommentActivity.class, intent).setup().get();
    }

    private JSONObject lastComment() {
        // Reads the record's comments back from the server and takes the last one, so it relies on
        // the newest comment being listed last.
        org.json.JSONArray list = me.call("message/messageCommentList", "msgId", "" + msgId).optJSONObject("data").optJSONArray("list");
        return list.optJSONObject(list.length() - 1);
    }

    @Test
    public void sendsTheCommentAndAnswersWithIt() {
        AddCommentActivity add = open("评论", "GrowNormalAdapter");
        ((EditText) add.findViewById(R.id.news_id_edit)).setText("又高又壮 & 开心");
        add.findViewById(R.id.news_id_navright).performClick();
        // The send finishes the screen only after it completes, so waiting for isFinishing keeps
        // the server query below from running too early.
        AppRunner.waitFor(add::isFinishing);
        assertEquals("又高又壮 & 开心", lastComment().optString("commentContent"));
        // A plain comment ends with code 101 and hands back the content, the position it was given
        // and the new comment's id, which must match the server's id.
        assertEquals(101, shadowOf(add).getResultCode());
        Intent result = shadowOf(add).getResultIntent();
        assertEquals("又高又壮 & 开心", result.getStringExtra("commentContent"));
        assertEquals("2", result.getStringExtra("commentOtherPosition"));
        assertEquals(lastComment().optString("commentId"), result.getStringExtra("commentId"));
    }

    @Test
    public void replyAnswers102AndChannelCommentsPostAnEvent() {
        // The title becomes the edit box hint. This send with an empty "from" ends with code 102
        // rather than 101.
        AddCommentActivity reply = open("回复奶奶", "");
        assertEquals("回复奶奶", ((EditText) reply.findViewById(R.id.news_id_edit)).getHint().toString());
        ((EditText) reply.findViewById(R.id.news_id_edit)).setText("谢谢");
        reply.findViewById(R.id.news_id_navright).performClick();
        AppRunner.waitFor(reply::isFinishing);
        assertEquals(102, shadowOf(reply).getResultCode());

        // Registered only around the channel send so onEvent catches just that post, and
        // unregistered before the asserts so later tests receive nothing.
        EventBus.getDefault().register(this);
        AddCommentActivity channel = open("评论", "ChannelDetailActivity");
        ((EditText) channel.findViewById(R.id.news_id_edit)).setText("频道评论");
        channel.findViewById(R.id.news_id_navright).performClick();
        AppRunner.waitFor(() -> event != null);
        EventBus.getDefault().unregister(this);
        assertEquals(2, event.getType());
        assertEquals("频道评论", event.getMsg());
        // When opened from ChannelDetailActivity, the screen reports through a MessageEvent of
        // type 2 carrying the text, and sets no result intent.
        assertFalse(shadowOf(channel).getResultIntent() != null);
    }

    @Subscribe
    public void onEvent(MessageEvent e) {
        event = e;
    }

    @Test
    public void emptyTextIsRefusedAndUnsavedTextAsksBeforeLeaving() {
        AddCommentActivity add = open("评论", "");
        // Sending with an empty edit box shows this toast instead of posting.
        add.findViewById(R.id.news_id_navright).performClick();
        assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.news_id_edit)).setText("还没写完");
        // Back with unsaved text does not finish the screen; it opens the confirm dialog, and only
        // that dialog's Yes button finishes it.
        add.findViewById(R.id.news_id_navleft).performClick();
        assertFalse(add.isFinishing());
        assertEquals("您的编辑内容尚未保存，确定返回",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmContent)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        assertTrue(add.isFinishing());
    }

    @Test
    public void theNewsCommentMenuOfAnotherParentsRecordOpensAPrivateComment() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NewsFragment news = new NewsFragment();
        // The fragment is never attached, so the activity field that showTitlePop relies on is set
        // by reflection.
        ReflectionHelpers.setField(news, "activity", host);
        // The record's userId "aunt" is not the logged-in user, which is the case where the menu
        // shows the private-comment entry.
        news.showTitlePop(new JSONObject().put("userId", "aunt").put("zaned", "0").put("msgId", "" + msgId)
                .put("module", "").put("activityId", "").put("subjectId", ""), host.getWindow().getDecorView());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // privateMsg is a field of the popup and is read by reflection.
        TextView privateMsg = ReflectionHelpers.getField(pop, "privateMsg");
        assertTrue(privateMsg.isShown());
        assertEquals("私评", privateMsg.getText().toString());
        privateMsg.performClick();
        Intent add = shadowOf(host).getNextStartedActivity();
        assertEquals(AddCommentActivity.class.getName(), add.getComponent().getClassName());
        // A private comment starts the same screen with type "2" and the record owner's id as
        // toUserId.
        assertEquals("2", add.getStringExtra("type"));
        assertEquals("aunt", add.getStringExtra("toUserId"));
    }
}
