/*
 * Tests MyCollectListActivity, the list of pictures the user has collected, against the server.
 * Each test joins a class, posts a picture to it, collects that picture through the API and opens
 * the list. Rows are read as ListView children, where the single collected row sits above a
 * load-more footer. The first test follows a row into ImagePagerActivity and cancels the
 * collection; the second checks that the screen shows a new collection after being resumed.
 */
package com.cyterex.kindergartenParents.myres.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.Collection;
import com.cyterex.kindergartenParents.myres.actedit.imagePage.ImagePagerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(AppRunner.class)
public class MyCollectListActivityTest {

    @Test
    public void opensAndCancelsACollectedPicture() {
        AppRunner.login("collect", "收藏妈妈");
        ServerUser me = ServerUser.app();
        // joinClass returns the class's channel id, which the post below is sent to.
        long channel = me.joinClass(3011);
        String msgId = me.call("channel/createMessage", "channelIds[]", "" + channel, "msgContent", "收藏的画",
                "materialIds[]", "1_1009_jpg").optJSONObject("data").optString("msgId");
        // The collection names both the material and the message it was posted in; both come back
        // in the pager's Collection below.
        me.call("material/addUserCollection", "materialId", "1_1009_jpg", "msgId", msgId);

        MyCollectListActivity screen = Robolectric.buildActivity(MyCollectListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.collect_lv);
        // one collected row above the load-more footer
        AppRunner.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.iv_collect_img) != null);
        // Tapping the picture starts ImagePagerActivity with a list of image URLs and a matching
        // list of Collection items.
        list.getChildAt(0).findViewById(R.id.iv_collect_img).performClick();
        Intent pager = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImagePagerActivity.class.getName(), pager.getComponent().getClassName());
        assertTrue(pager.getStringArrayListExtra("image_urls").get(0).contains("1009"));
        assertEquals("1_1009_jpg", pager.<Collection>getParcelableArrayListExtra("image_collection").get(0).getMaterialId());
        assertEquals(msgId, pager.<Collection>getParcelableArrayListExtra("image_collection").get(0).getMsgId());

        list.getChildAt(0).findViewById(R.id.ral_colllect_cancel).performClick();
        // Cancelling needs confirmation. After Yes the collection is removed on the server, and
        // the list gives way to the empty view.
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        View empty = screen.findViewById(R.id.ral_collectlist_no_data);
        AppRunner.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        // totalCount counts every remaining collection, whatever the page size, so zero means none
        // is left.
        assertEquals(0, me.call("material/userCollectionList", "pageNum", "1", "pageSize", "6")
                .optJSONObject("data").optInt("totalCount"));
        // the pager shows the collected picture without a like and comment bar
        ImagePagerActivity shown = Robolectric.buildActivity(ImagePagerActivity.class, pager).setup().get();
        assertEquals(View.GONE, shown.findViewById(R.id.ll_bot_comment).getVisibility());
    }

    @Test
    public void showsANewCollectionAfterTheLastWasCancelled() {
        AppRunner.login("recollect", "收藏爸爸");
        ServerUser me = ServerUser.app();
        long channel = me.joinClass(3011);
        String first = me.call("channel/createMessage", "channelIds[]", "" + channel, "msgContent", "第一幅画",
                "materialIds[]", "1_1101_jpg").optJSONObject("data").optString("msgId");
        me.call("material/addUserCollection", "materialId", "1_1101_jpg", "msgId", first);

        // The controller is kept so the screen can be paused and resumed later in the test.
        ActivityController<MyCollectListActivity> controller = Robolectric.buildActivity(MyCollectListActivity.class).setup();
        MyCollectListActivity screen = controller.get();
        ListView list = screen.findViewById(R.id.collect_lv);
        AppRunner.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.iv_collect_img) != null);
        list.getChildAt(0).findViewById(R.id.ral_colllect_cancel).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
        AppRunner.waitFor(() -> screen.findViewById(R.id.ral_collectlist_no_data).getVisibility() == View.VISIBLE);

        // another picture is collected elsewhere; coming back refreshes the list
        String second = me.call("channel/createMessage", "channelIds[]", "" + channel, "msgContent", "第二幅画",
                "materialIds[]", "1_1103_jpg").optJSONObject("data").optString("msgId");
        me.call("material/addUserCollection", "materialId", "1_1103_jpg", "msgId", second);
        // The second picture was collected after the list was emptied, so it can only appear if
        // the screen fetches again on resume.
        controller.pause().resume();
        // The row's text is checked, not just the child count, because one row plus the footer is
        // also what the first collection showed.
        AppRunner.waitFor(() -> list.getChildCount() == 2 && list.getChildAt(0).findViewById(R.id.tv_collect_content) != null
                && "第二幅画".equals(((TextView) list.getChildAt(0).findViewById(R.id.tv_collect_content)).getText().toString()));
    }
}
