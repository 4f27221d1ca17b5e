/*
 * Exercises the post editor PublishDynamicActivity end to end. Each test opens it with one of
 * PublishBean's factory kinds, fills the title and content fields, taps send, and then checks
 * either what the server returns through ServerUser calls or which activity was started. setUp
 * signs in a fresh pair of accounts from a rising counter. The tag built from the same counter is
 * appended to typed text, so substring checks on a feed match only this test's posts. setUp also
 * binds a live UploadService, so the editor's bindService call for that component receives this
 * service's binder. open stores the built activity in editor, which type, send and the waits read,
 * so open must come first.
 */
package com.cyterex.kindergartenParents.myres.sharedynamic;

import static com.cyterex.kindergartenParents.myres.showbaby.ShowBabyFragmentTest.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.common.utils.ButtonUtils;
import com.cyterex.kindergartenParents.myres.localdata.UploadService;
import com.cyterex.kindergartenParents.myres.localdata.bean.UploadBean;
import com.cyterex.kindergartenParents.myres.location.LocationActivity;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.sharedynamic.popup.BackDialog;
import com.cyterex.kindergartenParents.myres.showbaby.holder.OnePicHolder;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** The post editor, opened with each preset kind of PublishBean, against the stand-in server. */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class PublishDynamicActivityTest {
    /**
     * sCount is static, so the new instance JUnit makes for each test does not reset it.
     */
    private static int sCount;
    private ServerUser me;
    private ServerUser other;
    private String tag;
    private PublishDynamicActivity editor;

    @Before
    public void setUp() {
        // The pre-increment moves the counter on before use. For example, a counter of 3 gives
        // login code "publish-3" and tag "#3".
        String code = "publish-" + (++sCount);
        tag = "#" + sCount;
        // A second account with a derived code owns channels that the logged-in user then finds or
        // posts into.
        other = ServerUser.signIn(code + "-other", "李爸爸");
        AppRunner.login(code, "小明妈妈");
        me = ServerUser.app();
        // the overlay permission the send button asks for on newer systems is granted
        ShadowSettings.setCanDrawOverlays(true);
        // the system binds the upload service the editor hands the picked files to
        UploadService uploads = Robolectric.buildService(UploadService.class).create().get();
        // The binder from onBind is registered for UploadService's component name, so the shadow
        // application hands it to whoever binds that component. No intent is passed to onBind.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadService.class), uploads.onBind(null));
    }

    private PublishDynamicActivity open(PublishBean bean, Intent extras) {
        // The bean always goes under the "PublishBean" extra. The extras intent lets a test add
        // more, such as the picked files under "selectedMaterils".
        Intent i = extras.setClass(RuntimeEnvironment.getApplication(), PublishDynamicActivity.class).putExtra("PublishBean", bean);
        // This assigns editor as well as returning it, so a second open in the same test replaces
        // the activity that type and send act on.
        return editor = Robolectric.buildActivity(PublishDynamicActivity.class, i).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) editor.findViewById(id)).setText(text);
    }

    /** Taps send a while after any earlier tap (the guard on wall-clock time ignores a second tap within a second). */
    private void send() {
        // Zeroing ButtonUtils' static lastClickTime makes the guard treat the previous tap as long
        // past. Without it, a second send within a second of the first would be ignored.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", 0L);
        editor.findViewById(R.id.share_rl_send).performClick();
    }

    /** The row of the channel search popup showing the name, once the search has answered. */
    private static View searchResult(String name) {
        // Typing starts a search whose popup appears later, so the test polls until the latest
        // popup exists and holds a shown TextView containing the name. find skips hidden views.
        AppRunner.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name) != null);
        return find(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), name);
    }

    /** My feed as the server stores it. */
    private String feed() {
        // The whole response is returned as one string, and tests search it for plain text or
        // exact JSON fragments.
        return me.call("channel/queryContents").toString();
    }

    @Test
    public void showWithAPickedPhotoIsStoredAndAppearsInTheFeed() throws Exception {
        // MainActivity is opened first and switched to the show-baby tab so that its list is alive
        // when the post completes and can be checked for the new row.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.activity_main_show_baby).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "park.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<UploadBean> picked = new ArrayList<>();
        // The photo is passed with 2. The next test passes a video with 1.
        picked.add(new UploadBean(photo.getPath(), 2));
        open(PublishBean.createShow(), new Intent().putExtra("selectedMaterils", picked));
        assertEquals("一起晒", ((TextView) editor.findViewById(R.id.share_wonderful_title)).getText().toString());
        type(R.id.publish_et_channelName, "周末去公园" + tag);
        type(R.id.publish_et_content, "晒晒宝宝" + tag);
        send();
        // Sending completes asynchronously, so the test waits for the editor to finish before
        // reading the activity it started.
        AppRunner.waitFor(editor::isFinishing);
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), next.getComponent().getClassName());
        String stored = feed();
        assertTrue(stored.contains("周末去公园" + tag));
        // The stored feed must contain "_jpg", which shows that a photo material id was attached
        // to the post.
        assertTrue(stored.contains("_jpg"));
        RecyclerView list = (RecyclerView) main.findViewById(R.id.fragment_show_baby_recycler);
        AppRunner.waitFor(() -> find(list, "晒晒宝宝" + tag) != null);
        View row = find(list, "晒晒宝宝" + tag);
        // find returns the TextView deep inside the row. The loop climbs to the view whose parent
        // is the list, because getChildViewHolder accepts only a direct child.
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        assertEquals(OnePicHolder.class, list.getChildViewHolder(row).getClass());
    }

    @Test
    public void pickedPhotoAndVideoAreStoredWithTheirFullSizeAndLength() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // 64 zero bytes are enough here. The length comes from the MediaInfo registered for
            // this path (duration 5000, no preparation delay), not from the file's content.
            out.write(new byte[64]);
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(5000, 0));
        ArrayList<UploadBean> picked = new ArrayList<>();
        picked.add(new UploadBean(photo.getPath(), 2));
        picked.add(new UploadBean(video.getPath(), 1));
        open(PublishBean.createShow(), new Intent().putExtra("selectedMaterils", picked));
        type(R.id.publish_et_channelName, "散步" + tag);
        type(R.id.publish_et_content, "傍晚散步" + tag);
        send();
        AppRunner.waitFor(editor::isFinishing);
        String stored = feed();
        // The exact fragments require the full 800x600 size and the 5000 duration, in that key
        // order, not a scaled size.
        assertTrue(stored.contains("\"width\":800,\"height\":600"));
        assertTrue(stored.contains("\"duration\":5000"));
    }

    @Test
    public void experienceNeedsAHundredCharactersAndCarriesItsEmoji() {
        open(PublishBean.createExp(), new Intent());
        type(R.id.publish_et_channelName, "带娃经验" + tag);
        type(R.id.publish_et_content, "早睡早起");
        // The counter shows the characters still missing: 100 minus the 4 typed gives 96.
        assertEquals("还差96个字", ((TextView) editor.findViewById(R.id.publish_content_count)).getText().toString());
        send();
        // This toast uses a custom view, so its message is read from that view's TextView rather
        // than through getTextOfLatestToast.
        assertEquals("内容至少有100个字", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.view_toast_publish_text)).getText().toString());
        // Content that is too short keeps the editor open.
        assertFalse(editor.isFinishing());
        StringBuilder text = new StringBuilder();
        // 25 copies of a 4-character string make exactly 100 characters, the minimum that the
        // earlier toast demands.
        for (int i = 0; i < 25; i++) {
            text.append("早睡早起");
        }
        type(R.id.publish_et_content, text.toString());
        send();
        AppRunner.waitFor(editor::isFinishing);
        // The regex requires the channel name to be followed directly by channelType 1 and
        // editType 6, and later by the experience kind's emoji text.
        assertTrue(feed().matches(".*\"channelName\":\"带娃经验" + tag + "\",\"channelType\":1,\"editType\":6,.*\"emojiDetail\":\"分享了经验\".*"));
    }

    @Test
    public void aQuestionWithATitleAloneIsPosted() {
        open(PublishBean.createQuestion(), new Intent());
        type(R.id.publish_et_channelName, "几岁学游泳" + tag);
        // Only a title is typed. A question needs no content to be sent.
        send();
        AppRunner.waitFor(editor::isFinishing);
        assertTrue(feed().contains("几岁学游泳" + tag));
    }

    @Test
    public void pickingAChannelFromTheSearchPostsIntoIt() {
        // The other account creates the channel (editType 5), so the search result is an existing
        // channel not made by the logged-in user.
        String id = other.call("channel/createMessage", "channelNames[]", "亲子游戏" + tag, "editType[]", "5", "msgContent", "来玩")
                .optJSONObject("data").optString("channelId");
        open(PublishBean.createShow(), new Intent());
        type(R.id.publish_et_channelName, "亲子游戏" + tag);
        View row = searchResult("亲子游戏" + tag);
        // The climb stops at the direct child of the popup's RecyclerView, which is the row the
        // click is sent to.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        type(R.id.publish_et_content, "一起玩");
        send();
        AppRunner.waitFor(editor::isFinishing);
        // The new post must appear among the posts of that channel id, so it went into the picked
        // channel.
        JSONObject posts = other.call("channel/channelDetails", "channelId", id, "pageSize", "10");
        assertTrue(posts.toString().contains("一起玩"));
    }

    @Test
    public void pickingAnExistingQuestionOpensItInstead() {
        String id = other.call("channel/createMessage", "channelNames[]", "宝宝发烧怎么办" + tag, "editType[]", "7", "msgContent", "急")
                .optJSONObject("data").optString("channelId");
        open(PublishBean.createQuestion(), new Intent());
        // Only part of the question's title is typed, and the search must still list it.
        type(R.id.publish_et_channelName, "发烧");
        View row = searchResult("宝宝发烧怎么办" + tag);
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        // For a question kind, picking an existing question opens ChannelDetailActivity with that
        // channel's id instead of posting.
        row.performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ChannelDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id, next.getStringExtra("channelId"));
    }

    @Test
    public void theLocationPickedIsShownAndStored() {
        open(PublishBean.createShow(), new Intent());
        editor.findViewById(R.id.publish_rl_location).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), pick.getComponent().getClassName());
        // The result code is LocationActivity.LOCATION_SELECT rather than RESULT_OK, and the place
        // name comes back under SELECT_PLACE.
        shadowOf(editor).receiveResult(pick, LocationActivity.LOCATION_SELECT,
                new Intent().putExtra(LocationActivity.SELECT_PLACE, "人民公园"));
        assertEquals("人民公园", ((TextView) editor.findViewById(R.id.public_tv_location_value)).getText().toString());
        type(R.id.publish_et_channelName, "公园" + tag);
        type(R.id.publish_et_content, "好天气");
        send();
        AppRunner.waitFor(editor::isFinishing);
        assertTrue(feed().contains("\"location\":\"人民公园\""));
    }

    @Test
    public void backWithInputAsksFirstAndBackWithoutInputCloses() {
        open(PublishBean.createQuestion(), new Intent());
        type(R.id.publish_et_content, "还没写完");
        // With content typed, back shows a BackDialog and the editor stays open until the dialog's
        // confirm is clicked.
        editor.findViewById(R.id.share_wonderful_return).performClick();
        BackDialog dialog = (BackDialog) ShadowDialog.getLatestDialog();
        assertNotNull(find(dialog.getWindow().getDecorView(), "确定取消发布吗？"));
        assertFalse(editor.isFinishing());
        dialog.findViewById(R.id.dialog_back_confirm).performClick();
        assertTrue(editor.isFinishing());

        // A second open replaces editor. With nothing typed, back finishes at once.
        open(PublishBean.createQuestion(), new Intent());
        editor.findViewById(R.id.share_wonderful_return).performClick();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void anEmptyClassDiscussionGetsThePlaceholderTextAndLandsInTheClass() {
        // The class is created by the logged-in user, and its channelId is the target of the
        // discussion bean.
        String classChannel = me.call("class/addClass", "className", "小四班" + tag).optJSONObject("data").optString("channelId");
        open(PublishBean.createDiscussOfClassDetail(classChannel), new Intent());
        type(R.id.publish_et_channelName, "春游带什么" + tag);
        // Only a title is typed. The stored post in the class channel must still carry the
        // editor's placeholder discussion text.
        send();
        AppRunner.waitFor(editor::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        String posts = me.call("channel/channelDetails", "channelId", classChannel, "pageSize", "10").toString();
        assertTrue(posts.contains("大家快来一起讨论一下吧。"));
    }

    @Test
    public void editingAPostStoresTheNewText() {
        // The message is created first, and its channelId and msgId feed the edit bean, so the
        // editor opens preloaded with the old text.
        JSONObject d = me.call("channel/createMessage", "channelNames[]", "经验谈" + tag, "msgContent", "旧的内容").optJSONObject("data");
        open(PublishBean.editDetailExp(d.optString("channelId"), "经验谈" + tag, d.optString("msgId"), "旧的内容", "1"), new Intent());
        assertEquals("旧的内容", ((EditText) editor.findViewById(R.id.publish_et_content)).getText().toString());
        type(R.id.publish_et_content, "改过的内容" + tag);
        send();
        AppRunner.waitFor(editor::isFinishing);
        // The same msgId must now hold the new text, so the edit changed the existing message.
        assertTrue(me.call("message/messageDetail", "msgId", d.optString("msgId")).toString().contains("改过的内容" + tag));
    }
}
