/*
 * Runs the channel-editing flow end to end against the server. It logs in as an owner, creates a
 * channel with one post and opens its detail screen. It then taps the edit icon on the profile row
 * and builds SummaryActivity from the intent that tap started. It enters a new name and
 * introduction and submits them. It checks that the server holds both new values and that the
 * detail screen picks up the new name once the edit result is handed back.
 */
package com.cyterex.kindergartenParents.myres.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.holder.ProfileViewHolder;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class SummaryActivityTest {

    @Test
    public void ownerEditsNameAndIntroduction() {
        AppRunner.login("owner", "频道主");
        // The nanoTime suffix keeps the starting name different on every run, so it can't be
        // confused with the new name asserted later.
        JSONObject made = ServerUser.app().call("channel/createMessage", "channelNames[]", "旧名字" + System.nanoTime(), "msgContent", "第一帖");
        String channelId = made.optJSONObject("data").optString("channelId");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ChannelDetailActivity.class).putExtra("channelId", channelId);
        ChannelDetailActivity detail = Robolectric.buildActivity(ChannelDetailActivity.class, i).setup().get();
        // Waiting for a loaded post ensures the feed has rendered, so the profile row that holds
        // the edit icon exists before it is looked up.
        AppRunner.waitFor(() -> !ChannelDetailActivityTest.posts(detail).isEmpty());
        ChannelDetailActivityTest.click(ChannelDetailActivityTest.row(detail, ProfileViewHolder.class), R.id.iv_channel_edit);
        // The editor must be started for a result, which is why this call finds it; the same
        // intent is reused both to build the editor and to route its result back.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(channelId, edit.getStringExtra("channelId"));

        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, edit).setup().get();
        ((EditText) summary.findViewById(R.id.activity_summary_title)).setText("新名字");
        ((EditText) summary.findViewById(R.id.activity_summary_content)).setText("一起分享");
        summary.findViewById(R.id.activity_summary_finish).performClick();
        // Saving is asynchronous; the editor finishing is the only sign the submit completed, so
        // the server query below must come after it.
        AppRunner.waitFor(summary::isFinishing);
        // The header is read back from the server rather than the screen, so the assertions prove
        // the edit was stored and not just shown.
        JSONObject head = ServerUser.app().call("channel/channelDetails", "channelId", channelId, "isNew", "2", "simple", "2")
                .optJSONObject("data").optJSONObject("result");
        assertEquals("新名字", head.optString("channelName"));
        assertEquals("一起分享", head.optString("introduce"));

        // Activities built separately in Robolectric don't pass results to each other, so the
        // editor's result code and intent are delivered to the detail screen by hand.
        shadowOf(detail).receiveResult(edit, shadowOf(summary).getResultCode(), shadowOf(summary).getResultIntent());
        // The name is read from the detail screen's private field by reflection, since this field
        // is what the returned result is expected to update.
        assertEquals("新名字", ReflectionHelpers.getField(detail, "channelName"));
    }
}
