/*
 * Robolectric tests of the growth record feed in MainActivity, checked against a server through
 * ServerUser. A test signs in a parent named after itself and seeds records, comments or likes on
 * the server. It then calls open, which builds MainActivity and finds the feed's RecyclerView, so
 * signIn must come first; me stays null in the test that logs in directly. Rows are read by
 * adapter position: the header at 0, the publish row or unread notice at 1, records newest first
 * from 2, then a footer. popup, confirmYes and next read Robolectric shadows for the latest popup,
 * dialog and started activity.
 */
package com.cyterex.kindergartenParents.myres.newgrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.main.MainActivity;
import android.app.AppOpsManager;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyterex.kindergartenParents.dao.bean.SchoolInfoBean;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.Common;
import com.cyterex.kindergartenParents.utils.MediaPlayerUtil;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import com.cyterex.kindergartenParents.myres.channel.ChannelDetailActivity;
import com.cyterex.kindergartenParents.myres.actedit.videoPlay.VideoPlayActivity;
import com.cyterex.kindergartenParents.myres.common.widget.GuideDialog;
import com.cyterex.kindergartenParents.myres.grow.ZanDetailActivity;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.myconcern.MyConcernActivity;
import com.cyterex.kindergartenParents.myres.myfamily.MyFamilyActivity;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.AudioViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.HeaderViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.JoinRemindViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.NoReadMsgViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.PictureViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.PublishViewHolder;
import com.cyterex.kindergartenParents.myres.newgrow.viewholder.VideoViewHolder;
import com.cyterex.kindergartenParents.myres.news.AddCommentActivity;
import com.cyterex.kindergartenParents.myres.news.NewsMyMsgActivity;
import com.cyterex.kindergartenParents.myres.setting.MySettingActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.PublishDynamicActivity;
import com.cyterex.kindergartenParents.myres.sharedynamic.bean.PublishBean;
import com.cyterex.kindergartenParents.myres.theme.ThemePageActivity;
import com.cyterex.kindergartenParents.myres.theme.bean.MessageEvent;

import de.greenrobot.event.EventBus;

import org.json.JSONArray;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestName;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.time.Duration;

@RunWith(AppRunner.class)
public class GrowRecordFragmentTest {
    /**
     * The method name makes each test's login unique, so records seeded by one test never show in
     * another's feed.
     */
    @Rule
    public TestName name = new TestName();

    /**
     * main and list are set by open and replaced when a test rebuilds the activity; me is set only
     * by signIn.
     */
    private MainActivity main;
    private RecyclerView list;
    private ServerUser me;

    /** Signs in a fresh parent per test; records are prepared before the feed opens. */
    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search starts at the view with that id and returns it if it is itself the list, so
        // it works whether the id sits on the RecyclerView or on a layout around it.
        list = findList(main.findViewById(R.id.newgrow_layout_recyclerview));
        // Advances the main looper 400 ms of simulated time, so work the screen posts or delays at
        // startup runs before the test reads rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private void signIn() {
        AppRunner.login("grow-" + name.getMethodName(), "乐乐妈妈");
        me = ServerUser.app();
    }

    /**
     * Depth first: returns the first RecyclerView found, or null if the tree holds none.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /** The row at the adapter position, scrolled into view and laid out. */
    private RecyclerView.ViewHolder row(int position) {
        // The position must already exist in the adapter; for position 3 the wait needs at least 4
        // items.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > position);
        list.scrollToPosition(position);
        // A forced measure and layout at a fixed 1080 by 1920 makes the scroll take effect.
        // findViewHolderForAdapterPosition returns null for a position that has not been laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position);
    }

    private View view(int position, int id) {
        // The holder is fetched again on every call, so waits that call this see rows the adapter
        // has since rebound.
        return row(position).itemView.findViewById(id);
    }

    private static android.widget.PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static void confirmYes() {
        ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmYes).performClick();
    }

    private Intent next() {
        return shadowOf(main).getNextStartedActivity();
    }

    private String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    @Test
    public void publishOpensTheEditors() {
        signIn();
        open();
        // The flowbar publish button opens the editor; row 1 is then the publish row, whose image
        // opens the local picker with fromAct GrowFragment and a PublishBean.
        main.findViewById(R.id.grow_flowbar_ib_publish).performClick();
        assertEquals(PublishDynamicActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(row(1) instanceof PublishViewHolder);
        view(1, R.id.grow_publish_iv).performClick();
        Intent local = next();
        assertEquals(LocalDataActivity.class.getName(), local.getComponent().getClassName());
        assertEquals("GrowFragment", local.getStringExtra("fromAct"));
        assertNotNull(local.getSerializableExtra("PublishBean"));
    }

    @Test
    public void likeAddsTheUserToTheRecordsThumbs() {
        signIn();
        // The only record, with one image, so it sits at position 2 below the header and the
        // publish row.
        long msgId = me.publish("点赞我", "1_1_jpg");
        open();
        view(2, R.id.iv__commentbtn_id_newgrow).performClick();
        // The comment button opens a popup that holds both praise and comment actions.
        popup().getContentView().findViewById(R.id.popu_praise).performClick();
        AppRunner.waitFor(() -> view(2, R.id.rl_zanheadImgs_id_newgrow).getVisibility() == View.VISIBLE);
        assertEquals("点赞成功", ShadowToast.getTextOfLatestToast());
        JSONArray thumbs = me.call("message/thumbsUpList", "msgId", "" + msgId).optJSONObject("data").optJSONArray("list");
        // The server's thumbs list for the record now starts with this user.
        assertEquals(me.userId, thumbs.optJSONObject(0).optString("userId"));
        view(2, R.id.iv__commentbtn_id_newgrow).performClick();
        popup().getContentView().findViewById(R.id.popu_praise).performClick();
        // A second praise on the same record only shows the already-liked toast.
        assertEquals("您已经点过赞了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentAndReplyOpenTheCommentScreenAndRefreshTheRow() {
        signIn();
        long msgId = me.publish("评论我", "1_1_jpg");
        // Grandma's nick makes her comment render as 奶奶：真棒. Her comment is unread by the author,
        // so a notice row sits above the publish row and the record moves to position 3.
        ServerUser grandma = ServerUser.signIn("grow-grandma", null);
        grandma.call("user/completeUserInfo", "userNick", "奶奶");
        grandma.call("message/addComment", "msgId", "" + msgId, "commentContent", "真棒", "type", "1");
        open();
        view(3, R.id.iv__commentbtn_id_newgrow).performClick();
        popup().getContentView().findViewById(R.id.popu_comment).performClick();
        ShadowActivity.IntentForResult comment = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(AddCommentActivity.class.getName(), comment.intent.getComponent().getClassName());
        assertEquals("评论", comment.intent.getStringExtra("titleText"));
        // the comment screen posts (AddCommentActivityTest) and answers 101 with the row's position
        me.call("message/addComment", "msgId", "" + msgId, "commentContent", "谢谢", "type", "1");
        // Result code 101 with the position as the string "3" is what makes the feed reload that
        // one row.
        shadowOf(main).receiveResult(comment.intent, 101, new Intent().putExtra("commentOtherPosition", "3"));
        AppRunner.waitFor(() -> ((ViewGroup) view(3, R.id.ll_commentcontent_id_newgrow)).getChildCount() == 2);
        ViewGroup comments = (ViewGroup) view(3, R.id.ll_commentcontent_id_newgrow);
        assertEquals("奶奶：真棒", ((TextView) comments.getChildAt(0).findViewById(R.id.grow_id_item__commentText)).getText().toString());
        // Tapping someone else's comment opens the comment screen as a reply, titled with their
        // nick and carrying their user id.
        comments.getChildAt(0).performClick();
        Intent reply = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("回复奶奶", reply.getStringExtra("titleText"));
        assertEquals(grandma.userId, reply.getStringExtra("toUserId"));
    }

    @Test
    public void longPressOnOwnCommentDeletesIt() {
        signIn();
        long msgId = me.publish("删评论", "1_1_jpg");
        long commentId = me.call("message/addComment", "msgId", "" + msgId, "commentContent", "写错了", "type", "1")
                .optJSONObject("data").optLong("commentId");
        open();
        ViewGroup comments = (ViewGroup) view(2, R.id.ll_commentcontent_id_newgrow);
        // A long press on the author's own comment shows a popup whose content view is itself the
        // delete TextView.
        comments.getChildAt(0).performLongClick();
        TextView delete = (TextView) popup().getContentView();
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        confirmYes();
        // Once the only comment is gone, the whole comment block of the row is hidden.
        AppRunner.waitFor(() -> view(2, R.id.ll_comment_id_newgrow).getVisibility() == View.GONE);
        JSONArray left = me.call("message/messageCommentList", "msgId", "" + msgId).optJSONObject("data").optJSONArray("list");
        assertEquals(0, left.length());
        assertTrue(commentId > 0);
    }

    @Test
    public void moreMenuSharesEditsAndDeletesOwnRecord() {
        signIn();
        long msgId = me.publish("我的记录", "1_1_jpg");
        open();
        view(2, R.id.rl_more_id_newgrow).performClick();
        View menu = popup().getContentView();
        // On the author's own record the menu hides the hide option and offers share, edit and
        // delete.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_popup_hide).getVisibility());
        menu.findViewById(R.id.tv_popup_share).performClick();
        assertTrue(popup() instanceof ShareWxQQCirclePopupWindow);
        view(2, R.id.rl_more_id_newgrow).performClick();
        popup().getContentView().findViewById(R.id.tv_popup_edit).performClick();
        Intent edit = next();
        assertEquals(PublishDynamicActivity.class.getName(), edit.getComponent().getClassName());
        // Edit opens the editor with a PublishBean carrying the record's text.
        assertEquals("我的记录", ((PublishBean) edit.getSerializableExtra("PublishBean")).getMsgContent());
        view(2, R.id.rl_more_id_newgrow).performClick();
        popup().getContentView().findViewById(R.id.tv_popup_delete).performClick();
        confirmYes();
        AppRunner.waitFor(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
        // A deleted record answers with errCode -1, and row 2 no longer holds a picture record.
        assertEquals(-1, me.call("message/messageDetail", "msgId", "" + msgId).optInt("errCode"));
        assertFalse(row(2) instanceof PictureViewHolder);
    }

    @Test
    public void moreMenuHidesATeachersRecord() {
        signIn();
        ServerUser teacher = ServerUser.signInAsTeacher("grow-teacher", null);
        long msgId = teacher.publish("今天的活动", "1_1_jpg");
        // Following the teacher puts the teacher's record into this parent's feed at position 2.
        me.call("user/addInterest", "targetId", teacher.userId);
        open();
        view(2, R.id.rl_more_id_newgrow).performClick();
        View menu = popup().getContentView();
        // On someone else's record the menu shows hide instead of delete.
        assertEquals(View.GONE, menu.findViewById(R.id.tv_popup_delete).getVisibility());
        menu.findViewById(R.id.tv_popup_hide).performClick();
        assertEquals("确定隐藏吗?", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmContent)).getText().toString());
        confirmYes();
        AppRunner.waitFor(() -> "隐藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // After hiding, the server feed queried with these parameters is empty for this parent.
        JSONArray feed = me.call("message/messageList", "isMe", "4", "interest", "2").optJSONObject("data").optJSONArray("list");
        assertEquals(0, feed.length());
        assertTrue(msgId > 0);
    }

    @Test
    public void tappingTheTextOpensTheDetailAndReloadsTheRow() {
        signIn();
        long msgId = me.publish("看详情", "1_1_jpg");
        open();
        // Tapping the text opens the detail screen for a result, with the record id passed as a
        // string.
        view(2, R.id.tv_content_id_newgrow).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ChannelDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
        assertEquals("" + msgId, detail.intent.getStringExtra("msgId"));
        // Opening the detail counts as a view, so the view count on the row becomes 1.
        AppRunner.waitFor(() -> "1".equals(text(2, R.id.tv_looknum_id_newgrow)));
        me.call("message/thumbsUp", "msgId", "" + msgId);
        // Any result from the detail screen, even code 0 with no data, reloads the row, which now
        // shows the like made on the server meanwhile.
        shadowOf(main).receiveResult(detail.intent, 0, null);
        AppRunner.waitFor(() -> view(2, R.id.rl_zanheadImgs_id_newgrow).getVisibility() == View.VISIBLE);
    }

    @Test
    public void picturesOpenTheBrowser() {
        signIn();
        // Newest first: the one-picture record is at 2 and the two-picture record at 3.
        me.publish("两张", "1_1_jpg", "1_2_jpg");
        me.publish("一张", "1_3_jpg");
        open();
        ViewGroup single = (ViewGroup) view(2, R.id.fl_picture_id_newgrow);
        single.getChildAt(0).performClick();
        Intent one = next();
        assertEquals(ThemePageActivity.class.getName(), one.getComponent().getClassName());
        // A single picture opens the browser with a one-item image_pager list.
        assertEquals(1, ((java.util.List<?>) one.getSerializableExtra("image_pager")).size());
        ViewGroup grid = (ViewGroup) view(3, R.id.fl_picture_id_newgrow);
        assertEquals(2, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.grow_iv_item).performClick();
        Intent two = next();
        // The second grid cell opens the same browser at index 1 of a two-item list.
        assertEquals(1, two.getIntExtra("image_index", -1));
        assertEquals(2, ((java.util.List<?>) two.getSerializableExtra("image_pager")).size());
    }

    private int audioIcon() {
        // Reads the resource id the first audio item's icon was created from, which tells play
        // from stop.
        ImageView icon = (ImageView) ((ViewGroup) view(3, R.id.fl_audio_id_newgrow)).getChildAt(0).findViewById(R.id.grow_audio_icon);
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void audioAndVideoPlay() {
        signIn();
        me.upload("7_1_mp3", new byte[]{1, 2, 3});
        me.publish("录音", "7_1_mp3");
        me.publish("视频", "7_2_mp4");
        // The url the player will be given is built here so the media shadow can be told about
        // that exact source.
        String url = Common.getMaterialPath(2, "7_1_mp3").get("url");
        // it takes half a second to load, as on a device, so the player has its listeners by then
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 500));
        open();
        // The video record is newer, so it sits at 2 and the audio record at 3.
        assertTrue(row(2) instanceof VideoViewHolder);
        view(2, R.id.grow_video_item_videoImg).performClick();
        // Each next call removes one started intent, so this drains them until the video player's
        // intent appears.
        AppRunner.waitFor(() -> {
            Intent i = next();
            return i != null && VideoPlayActivity.class.getName().equals(i.getComponent().getClassName());
        });
        assertTrue(row(3) instanceof AudioViewHolder);
        ((ViewGroup) view(3, R.id.fl_audio_id_newgrow)).getChildAt(0).performClick();
        // The icon turns to stop at once on the click, before playback has started.
        assertEquals(R.drawable.grow_drawable_icon_stop, audioIcon());
        AppRunner.waitFor(MediaPlayerUtil::isPlaying);
        ((ViewGroup) view(3, R.id.fl_audio_id_newgrow)).getChildAt(0).performClick();
        // A second tap stops playback and the icon returns to play.
        assertEquals(R.drawable.grow_drawable_icon_play, audioIcon());
    }

    @Test
    public void audioThatCannotLoadStopsWithANotice() {
        signIn();
        me.upload("7_5_mp3", new byte[]{1, 2, 3});
        me.publish("坏录音", "7_5_mp3");
        String url = Common.getMaterialPath(2, "7_5_mp3").get("url");
        // setDataSource on this url throws the IOException, which the app must report.
        ShadowMediaPlayer.addException(DataSource.toDataSource(url), new java.io.IOException("bad audio"));
        open();
        View item = ((ViewGroup) view(2, R.id.fl_audio_id_newgrow)).getChildAt(0);
        // the player's thread waits until the click has marked the row playing, as a slow load would
        synchronized (MediaPlayerUtil.mLock) {
            item.performClick();
        }
        // After the lock is released the load fails, the failure toast shows, and the row is read
        // again with the play icon back.
        AppRunner.waitFor(() -> "播放失败".equals(ShadowToast.getTextOfLatestToast()));
        ImageView icon = (ImageView) ((ViewGroup) view(2, R.id.fl_audio_id_newgrow)).getChildAt(0).findViewById(R.id.grow_audio_icon);
        assertEquals(R.drawable.grow_drawable_icon_play, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void likeCountOpensWhoLikedAndViewed() {
        signIn();
        long msgId = me.publish("谁看过", "1_1_jpg");
        open();
        // The like and view count area opens the likes detail with the record id and activityId
        // "0".
        view(2, R.id.ll_dzandllcount_id_newgrow).performClick();
        Intent zan = next();
        assertEquals(ZanDetailActivity.class.getName(), zan.getComponent().getClassName());
        assertEquals("" + msgId, zan.getStringExtra("msgId"));
        assertEquals("0", zan.getStringExtra("activityId"));
    }

    @Test
    public void unreadCommentsShowANoticeThatOpensMyMessages() {
        signIn();
        long msgId = me.publish("有人评论", "1_1_jpg");
        // Another user's comment leaves one unread message, which replaces the publish row at 1
        // with a notice.
        ServerUser.signIn("grow-aunt", null).call("message/addComment", "msgId", "" + msgId, "commentContent", "好可爱", "type", "1");
        open();
        AppRunner.waitFor(() -> row(1) instanceof NoReadMsgViewHolder);
        assertEquals("1条新消息", text(1, R.id.tv_noreadcount_newgrow));
        view(1, R.id.tv_noreadcount_newgrow).performClick();
        assertEquals(NewsMyMsgActivity.class.getName(), next().getComponent().getClassName());
        // After the notice is opened, row 1 goes back to the publish row.
        AppRunner.waitFor(() -> row(1) instanceof PublishViewHolder);
    }

    @Test
    public void headerShowsTheUserAndOpensFamilyTeachersAndSettings() {
        // Logs in directly with nick 乐乐, which the header shows as the identity; this account is
        // in no class, so the class row is hidden.
        AppRunner.login("grow-header", "乐乐");
        open();
        assertTrue(row(0) instanceof HeaderViewHolder);
        assertEquals("乐乐", text(0, R.id.grow_tv_identity));
        assertEquals(View.GONE, view(0, R.id.grow_header_rl_class).getVisibility());
        view(0, R.id.grow_iv_headPic).performClick();
        assertEquals(MySettingActivity.class.getName(), next().getComponent().getClassName());
        view(0, R.id.grow_header_iv_family).performClick();
        assertEquals(MyFamilyActivity.class.getName(), next().getComponent().getClassName());
        view(0, R.id.grow_header_iv_teacher).performClick();
        assertEquals(MyConcernActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void joinSchoolEventShowsTheGuide() {
        signIn();
        open();
        // The event carries school info with hasJoinSchool "1"; idling the main looper lets the
        // posted event reach the feed and show the guide dialog.
        MessageEvent event = new MessageEvent("Application2GrowFragment:showGuideDialog");
        SchoolInfoBean school = new SchoolInfoBean();
        school.hasJoinSchool = "1";
        school.schoolChannelName = "阳光幼儿园";
        event.setSchoolInfoBean(school);
        EventBus.getDefault().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof GuideDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void disabledNotificationsPromptToOpenSettings() throws Exception {
        signIn();
        AppOpsManager ops = (AppOpsManager) RuntimeEnvironment.getApplication().getSystemService(Context.APP_OPS_SERVICE);
        // OP_POST_NOTIFICATION is not public API, so its value is read by reflection and set to
        // ignored for this app's uid and package.
        int op = AppOpsManager.class.getDeclaredField("OP_POST_NOTIFICATION").getInt(null);
        shadowOf(ops).setMode(op, RuntimeEnvironment.getApplication().getApplicationInfo().uid,
                RuntimeEnvironment.getApplication().getPackageName(), AppOpsManager.MODE_IGNORED);
        open();
        // The notice prompt only appears after this extra second of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("通知权限未打开", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.common_id_confirmTitle)).getText().toString());
        confirmYes();
        // Confirming starts the app details settings page through the application, not through the
        // main activity.
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
    }

    @Test
    public void appEventsRefreshAndClearTheFeed() {
        signIn();
        me.publish("旧的", "1_1_jpg");
        open();
        AppRunner.waitFor(() -> "旧的".equals(text(2, R.id.tv_content_id_newgrow)));
        me.publish("新的", "1_2_jpg");
        // The refresh event reloads the feed, so the newer record takes position 2.
        EventBus.getDefault().post(new MessageEvent("GrowFragment.refreshList"));
        AppRunner.waitFor(() -> "新的".equals(text(2, R.id.tv_content_id_newgrow)));
        // The logout event clears all records from the list.
        EventBus.getDefault().post(new MessageEvent("loginOut"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("header, publish row and the list's footer", 3, list.getAdapter().getItemCount());
    }

    @Test
    public void aDeletedRecordDoesNotComeBackFromTheCache() {
        signIn();
        long msgId = me.publish("删掉的", "1_1_jpg");
        open();
        AppRunner.waitFor(() -> "删掉的".equals(text(2, R.id.tv_content_id_newgrow)));
        // The record is deleted on the server only, then the activity is rebuilt, so row 3 must be
        // the join reminder as in an empty feed and not the earlier record.
        me.call("message/deleteMessage", "msgId", "" + msgId);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = findList(main.findViewById(R.id.newgrow_layout_recyclerview));
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() >= 4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(row(3) instanceof JoinRemindViewHolder);
    }

    @Test
    public void emptyFeedShowsTheJoinReminder() {
        signIn();
        open();
        // With no records, the header, publish row and footer are joined by the join reminder at
        // 3.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() >= 4);
        assertTrue(row(3) instanceof JoinRemindViewHolder);
        assertTrue(text(3, R.id.tv_joinremind_newgrow).endsWith("成长的一点一滴"));
    }

    @Test
    public void scrollingToTheEndAppendsTheNextPage() {
        signIn();
        // Published oldest first, so 第1条 is the oldest record.
        for (int i = 1; i <= 21; i++) me.publish("第" + i + "条", "1_1_jpg");
        open();
        // The first page gives more than 21 items, and scrolling to the last one loads the next
        // page.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() > 21);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        // 24 items are the header, publish row, 21 records and footer, so position 22 holds the
        // 21st and oldest record, 第1条.
        AppRunner.waitFor(() -> list.getAdapter().getItemCount() == 24);
        assertEquals("第1条", text(22, R.id.tv_content_id_newgrow));
    }

    @Test
    public void aSinglePictureIsDrawn() {
        signIn();
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        // A real 80 by 60 JPEG is uploaded, so the loader has an image it can decode and draw.
        Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        me.upload("7_5_jpg", out.toByteArray());
        me.publish("一张图", "7_5_jpg");
        open();
        ImageView picture = (ImageView) ((ViewGroup) view(2, R.id.fl_picture_id_newgrow)).getChildAt(0);
        // The picture counts as drawn once Glide has put a bitmap drawable into the ImageView.
        AppRunner.waitFor(() -> picture.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);
    }
}
