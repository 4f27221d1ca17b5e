/*
 * Drives WebViewActivity on the shared-record H5 page and checks how it answers the page's calls
 * into the app. The page reaches the app by navigating to its own URL with a hook name and
 * ";"-separated arguments appended. `hook` feeds such a URL to the screen's WebViewClient and
 * returns what the screen loaded in reply, usually a javascript callback. setUp publishes a record
 * and first fetches the page over plain HTTP, so a failure there points at the server and not at
 * the screen.
 */
package com.cyterex.kindergartenParents.myres.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.actedit.sharePop.ShareWxQQCirclePopupWindow;
import com.cyterex.kindergartenParents.myres.common.User;
import com.cyterex.kindergartenParents.myres.localdata.LocalDataActivity;
import com.cyterex.kindergartenParents.myres.subjectedit.bean.SubjectEventBus;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URL;
import java.util.Scanner;

@RunWith(AppRunner.class)
public class WebViewActivityTest {
    private WebViewActivity page;
    private WebView web;
    private WebViewClient client;
    private String url;
    /**
     * Set by onEvent while this test is registered, holding the music chosen on the page.
     */
    private SubjectEventBus music;

    @Before
    public void setUp() throws Exception {
        AppRunner.login("web-me", "乐乐妈妈");
        long msgId = ServerUser.app().publish("分享页内容", "1_1_jpg");
        url = AppRunner.server() + "/kindergarten/index-H5.html?msgId=" + msgId + "#shareDetail-H5";
        // With "\\A" as the delimiter, next() returns the whole response as one token.
        try (Scanner sc = new Scanner(new URL(url).openStream(), "UTF-8").useDelimiter("\\A")) {
            assertTrue(sc.next().contains("分享页内容"));
        }
        page = Robolectric.buildActivity(WebViewActivity.class, new Intent().putExtra("url", url)).setup().get();
        web = page.findViewById(R.id.news_id_webview);
        client = shadowOf(web).getWebViewClient();
    }

    /** The page calls the app by navigating to a URL that names the hook (as its script does). */
    private String hook(String call) {
        client.shouldOverrideUrlLoading(web, url + "&" + call);
        // The last loaded URL is the screen's reply. A hook that answers nothing leaves the
        // previous URL in place.
        return shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void loadsThePageAndAnswersItsHooks() {
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        // In this screen all three values are quoted and separated by " , ".
        assertEquals(String.format("javascript:appUserInfo('%s' , '%s' , '%s')", User.userName, User.utoken, User.userId),
                hook("getUserInfoFromApp"));
        assertTrue(hook("getVersionCode").startsWith("javascript:getVersionCodeCallBack('"));
        // This hook loads no javascript; instead it starts LocalDataActivity for a result, with
        // operate "add".
        hook("uploadMaterialFromApp");
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(LocalDataActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("add", pick.getStringExtra("operate"));
        String other = AppRunner.server() + "/kindergarten/index-H5.html#other";
        // A URL that names no hook is loaded as given.
        client.shouldOverrideUrlLoading(web, other);
        assertEquals(other, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void shareButtonFollowsThePageAndShares() {
        View share = page.findViewById(R.id.news_id_share);
        // The arguments after the hook name, split on ";", carry the share link and two texts,
        // followed by empty trailing fields.
        hook("showShareBtnFromApp;" + url + ";成长记录;一天;;");
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof ShareWxQQCirclePopupWindow);
        hook("hideShareBtnFromApp");
        assertEquals(View.GONE, share.getVisibility());
    }

    @Test
    public void downloadsAPictureAndReportsToThePage() {
        // Bytes are stored under this material id so the first download can succeed; "9_404_jpg"
        // is never uploaded.
        ServerUser.app().upload("9_1_jpg", new byte[]{1, 2, 3, 4});
        hook("DownloadPicturesToLocal;9_1_jpg");
        // The page is told the outcome through saveCallback: '1' after a successful save and '0'
        // when the file cannot be fetched.
        AppRunner.waitFor(() -> "javascript:saveCallback('1')".equals(shadowOf(web).getLastLoadedUrl()));
        hook("DownloadPicturesToLocal;9_404_jpg");
        AppRunner.waitFor(() -> "javascript:saveCallback('0')".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void musicChosenOnThePageGoesBackToTheEditor() {
        EventBus.getDefault().register(this);
        // The test unregisters right after the hook, so the SubjectEventBus carrying the name and
        // material id must be posted during the call. The screen then finishes; the argument "x"
        // is not checked.
        hook("setMusicInfoToApp;x;小星星;5_1_mp3");
        EventBus.getDefault().unregister(this);
        assertEquals("小星星", music.getData("musicName"));
        assertEquals("5_1_mp3", music.getData("musicMaterialId"));
        assertTrue(page.isFinishing());
    }

    @Subscribe
    public void onEvent(SubjectEventBus e) {
        music = e;
    }
}
