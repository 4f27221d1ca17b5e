/*
 * Checks that a post written in one class can be shared to another class by ticking that class in
 * ClassListActivity. The test logs in, joins two classes and posts text to the first. It opens the
 * screen with the post's msgId, ticks the row named 中一班 and sends. It then reads the second
 * class's feed on the server to confirm the post arrived.
 */
package com.cyterex.kindergartenParents.myres.classes.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppRunner.class)
public class ClassListActivityTest {

    @Test
    public void sharesAPostToTheCheckedClass() {
        AppRunner.login("classlist", "分享妈妈");
        ServerUser me = ServerUser.app();
        // Both channel ids come back from joinClass. Only middle is read back at the end, so the
        // share must land in that class.
        long small = me.joinClass(3011);
        long middle = me.joinClass(3012);
        // The msgId comes from the post response and is the only link the screen gets to the post
        // it shares.
        String msgId = me.postText(small, "春游照片").optString("msgId");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassListActivity.class).putExtra("msgId", msgId);
        ClassListActivity screen = Robolectric.buildActivity(ClassListActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.activity_class_classlist_recyclerview);
        // findViewHolderForAdapterPosition returns only bound, laid-out rows. The wait therefore
        // needs both the adapter count and the child count at 2, not only the data.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ClassListActivity.MyViewHolder row = (ClassListActivity.MyViewHolder) list.findViewHolderForAdapterPosition(i);
            CheckBox box = row.itemView.findViewById(R.id.item_classlist_cb_share);
            // Rows are matched by their shown name because their order is not assumed. Only the
            // 中一班 box is ticked, and the feed check below expects that row to be the class joined
            // as middle.
            if ("中一班".equals(((android.widget.TextView) row.itemView.findViewById(R.id.item_classlist_tv_name)).getText().toString())) {
                box.setChecked(true);
            }
        }
        screen.findViewById(R.id.activity_class_classlist_send).performClick();
        AppRunner.waitFor(screen::isFinishing);

        // The check runs against the server rather than the UI. It expects exactly one post in
        // middle's first page of 20, and that post carries the shared text.
        JSONObject feed = me.call("channel/channelDetails", "channelId", "" + middle, "pageNum", "1", "pageSize", "20")
                .optJSONObject("data").optJSONObject("result");
        assertEquals(1, feed.optJSONArray("resultList").length());
        assertEquals("春游照片", feed.optJSONArray("resultList").optJSONObject(0).optString("msgContent"));
    }
}
