/*
 * Opens ImagePagerActivity the way callers do, with two small picture URLs. It checks the page
 * counter, captions, and the like, comment, save and collect actions. Each test logs in and makes
 * a fresh activity from a template. open passes that activityId with msgId, subjectId and zaned of
 * "0", plus an optional Collection list. Server effects are read back with count, or through
 * another user's calls.
 */
package com.cyterex.kindergartenParents.myres.actedit.imagePage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.classes.activity.ClassDetailActivity;
import com.cyterex.kindergartenParents.utils.MaterialUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(AppRunner.class)
public class ImagePagerActivityTest {
    /**
     * Set per test in setUp and passed to the pager as the activity that likes and comments attach
     * to.
     */
    private String activityId;
    private ImagePagerActivity pager;

    @Before
    public void setUp() {
        AppRunner.login("pager", "孙妈妈");
        activityId = ServerUser.app().createActivityFromTemplate("24652");
    }

    private static String url(String materialId) {
        return MaterialUtils.getImageUrlByMaterialId(materialId, MaterialUtils.PicType.small);
    }

    /** Opens the pager on two pictures as a caller does, with the ids a like or comment needs. */
    private ImagePagerActivity open(ArrayList<Collection> collection) {
        return open(collection, 0);
    }

    /**
     * The two URLs are fixed. index picks the page shown first, and a non-null collection list is
     * attached under EXTRA_COLLECTION.
     */
    private ImagePagerActivity open(ArrayList<Collection> collection, int index) {
        ArrayList<String> urls = new ArrayList<>();
        urls.add(url("1_1101_jpg"));
        urls.add(url("1_1103_jpg"));
        Bundle ids = new Bundle();
        ids.putString("activityId", activityId);
        ids.putString("msgId", "0");
        ids.putString("subjectId", "0");
        ids.putString("zaned", "0");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImagePagerActivity.class)
                .putStringArrayListExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, urls)
                .putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, index).putExtra(ImagePagerActivity.EXTRA_BUNDLE, ids);
        if (collection != null) intent.putParcelableArrayListExtra(ImagePagerActivity.EXTRA_COLLECTION, collection);
        pager = Robolectric.buildActivity(ImagePagerActivity.class, intent).setup().get();
        return pager;
    }

    private int count(String key) {
        // optInt gives 0 for a missing key, so a wait on count(...) == 1 keeps polling until the
        // server reports it.
        return ServerUser.app().call("activity/activityAndDetailList", "activityId", activityId).optJSONObject("data").optInt(key);
    }

    @Test
    public void browsingMovesThePageCounter() {
        open(null);
        TextView indicator = pager.findViewById(R.id.indicator);
        // The counter shows position plus one over the URL count: page 0 of 2 shows 1/2, and page
        // 1 shows 2/2.
        assertEquals("1/2", indicator.getText().toString());
        ((HackyViewPager) pager.findViewById(R.id.actedit_id_pager)).setCurrentItem(1);
        AppRunner.waitFor(() -> "2/2".equals(indicator.getText().toString()));
    }

    @Test
    public void captionIsThatOfTheShownPicture() {
        ArrayList<Collection> list = new ArrayList<>();
        list.add(new Collection("0", "0", "1_1101_jpg", "春游"));
        list.add(new Collection("0", "0", "1_1103_jpg", "画画"));
        // Opening at index 1 must show the second entry's caption first, which is its fourth
        // constructor argument.
        open(list, 1);
        TextView caption = pager.findViewById(R.id.indicator_msgcontent);
        assertEquals("画画", caption.getText().toString());
        ((HackyViewPager) pager.findViewById(R.id.actedit_id_pager)).setCurrentItem(0);
        AppRunner.waitFor(() -> "春游".equals(caption.getText().toString()));
    }

    @Test
    public void likeIsStored() {
        open(null);
        pager.findViewById(R.id.iv_zan).performClick();
        AppRunner.waitFor(() -> count("dzCount") == 1);
    }

    @Test
    public void commentFromThePopupIsStored() {
        open(null);
        pager.findViewById(R.id.tv_comment).performClick();
        // The comment control opens a popup window whose content view holds the edit box and the
        // send control.
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.popu_edit_comment)).setText("真漂亮");
        popup.findViewById(R.id.popu_tv_send_comment).performClick();
        AppRunner.waitFor(() -> count("plCount") == 1);
    }

    @Test
    public void likeAndCommentOnAClassPostsPictureReachThePost() {
        ServerUser mate = ServerUser.signIn("pager-mate", "同学爸爸");
        long channel = mate.joinClass(3011);
        // Both users join class 3011, so the app user can see mate's post in that channel.
        ServerUser.app().joinClass(3011);
        String msgId = mate.call("channel/createMessage", "channelIds[]", "" + channel, "msgContent", "画画",
                "materialIds[]", "1_1009_jpg").optJSONObject("data").optString("msgId");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("channelId", channel).putExtra("channelName", "小一班");
        ClassDetailActivity screen = Robolectric.buildActivity(ClassDetailActivity.class, intent).setup().get();
        // The class list fills in later, so the picture view is awaited before it is tapped.
        AppRunner.waitFor(() -> screen.findViewById(R.id.view_holder_item_one_img) != null);
        screen.findViewById(R.id.view_holder_item_one_img).performClick();
        // The pager is built from the intent the class screen started, carrying the post's ids
        // instead of those set by open.
        pager = Robolectric.buildActivity(ImagePagerActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
        pager.findViewById(R.id.iv_zan).performClick();
        pager.findViewById(R.id.tv_comment).performClick();
        android.view.View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) popup.findViewById(R.id.popu_edit_comment)).setText("画得好");
        popup.findViewById(R.id.popu_tv_send_comment).performClick();
        // The like, found by the liker's name, and the comment must both appear on the post when
        // mate reads it.
        AppRunner.waitFor(() -> mate.call("message/thumbsUpList", "msgId", msgId).toString().contains("孙妈妈")
                && mate.call("message/messageCommentList", "msgId", msgId).toString().contains("画得好"));
    }

    @Test
    public void saveWritesTheCurrentPictureToAFile() {
        open(null);
        pager.findViewById(R.id.indicator_pop).performClick();
        AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The regex keeps the first run that starts with a slash, up to the next space. "saved
        // /x/a.jpg done" gives "/x/a.jpg"; with no slash the text stays whole.
        String path = ShadowToast.getTextOfLatestToast().replaceAll(".*?(/\\S+).*", "$1");
        // The toast text serves as the failure message; the file must have nonzero length.
        assertTrue(ShadowToast.getTextOfLatestToast(), new java.io.File(path).length() > 0);
    }

    @Test
    public void collectStoresThePicture() {
        ArrayList<Collection> list = new ArrayList<>();
        // This six-argument Collection starts with the picture URL and carries the material id
        // that the collection list is searched for.
        list.add(new Collection(url("1_1101_jpg"), "1", "0", "0", "1_1101_jpg", ""));
        list.add(new Collection(url("1_1103_jpg"), "1", "0", "0", "1_1103_jpg", ""));
        open(list);
        // Collecting on the first page is expected to store 1_1101_jpg.
        pager.findViewById(R.id.indicator_collection_yes).performClick();
        AppRunner.waitFor(() -> ServerUser.app().call("material/userCollectionList", "pageNum", "1", "pageSize", "10").toString().contains("1_1101_jpg"));
    }
}
