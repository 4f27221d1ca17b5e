/*
 * Checks the likes-and-views screen against server state built through API calls. The logged-in
 * user publishes a post; a second account sets its nickname, likes the post and records one view;
 * the author records two views. The screen must then show 2 distinct viewers, 3 views in total and
 * 1 like. It must also hold one like avatar, and one browse avatar for each visit rather than for
 * each viewer.
 */
package com.cyterex.kindergartenParents.myres.grow;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class ZanDetailActivityTest {

    @Test
    public void showsWhoLikedAndWhoViewed() {
        AppRunner.login("zan-me", "乐乐妈妈");
        ServerUser me = ServerUser.app();
        // publish returns the message id used below by the like call, the view calls and the
        // screen's intent.
        long msgId = me.publish("谁赞过", "1_1_jpg");
        ServerUser aunt = ServerUser.signIn("zan-aunt", null);
        aunt.call("user/completeUserInfo", "userNick", "阿姨");
        aunt.call("message/thumbsUp", "msgId", "" + msgId);
        // Three view records from two accounts (one from the aunt, two from the author) are what
        // separate the distinct-viewer count of 2 from the total of 3.
        aunt.call("message/recordMsgBehavior", "msgIds[]", "" + msgId);
        me.call("message/recordMsgBehavior", "msgIds[]", "" + msgId);
        me.call("message/recordMsgBehavior", "msgIds[]", "" + msgId);
        // The message id goes in as a string, not a long; subjectId and activityId are both "0".
        Intent intent = new Intent().putExtra("msgId", "" + msgId).putExtra("subjectId", "0").putExtra("activityId", "0");
        ZanDetailActivity zan = Robolectric.buildActivity(ZanDetailActivity.class, intent).setup().get();
        TextView browse = zan.findViewById(R.id.zan_detail_tv_browsecount);
        // The counts are filled in only after the screen has loaded its data, so the text stays
        // empty until then.
        AppRunner.waitFor(() -> browse.getText().length() > 0);
        assertEquals("2人看过，共浏览3次", browse.getText().toString());
        assertEquals("1人赞过", ((TextView) zan.findViewById(R.id.zan_detail_tv_zancount)).getText().toString());
        RecyclerView likes = zan.findViewById(R.id.zan_detail_rv_zan);
        assertEquals(1, likes.getAdapter().getItemCount());
        assertEquals("one avatar per visit", 3, ((RecyclerView) zan.findViewById(R.id.zan_detail_rv_browse)).getAdapter().getItemCount());
    }
}
