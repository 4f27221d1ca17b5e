/*
 * Checks that ChannelProxy.queryContents caches the show-baby feed. An online refresh must return
 * a fresh post. Once the network is gone, a non-refresh query must return the same single post
 * from the local database. The proxy's static isLoadingDB flag is reset after each test so later
 * tests start online.
 */
package com.cyterex.kindergartenParents.myres.common.proxy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;
import com.cyterex.kindergartenParents.myres.common.proxy.listener.ProxyListener;
import com.cyterex.kindergartenParents.myres.showbaby.bean.ShowBabyResponseBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(AppRunner.class)
public class ChannelProxyTest {

    @After
    public void backOnline() {
        // The proxy keeps serving the cache once it went there; the next test starts online.
        ReflectionHelpers.setStaticField(ChannelProxy.class, "isLoadingDB", false);
    }

    /**
     * Runs one query at offset 0 with a page size of 20 and waits for the result. onError throws
     * an AssertionError that carries the cause.
     */
    private ShowBabyResponseBean feed(boolean refresh) {
        AtomicReference<ShowBabyResponseBean> got = new AtomicReference<>();
        ChannelProxy.queryContents(null, refresh, 0, 20, new ProxyListener<ShowBabyResponseBean>() {
            @Override
            public void onSuccess(ShowBabyResponseBean result) {
                got.set(result);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        AppRunner.waitFor(() -> got.get() != null);
        return got.get();
    }

    @Test
    public void showBabyFeedIsCachedAndServedFromTheDatabaseOffline() {
        AppRunner.login("proxy-cache", "阿福");
        ServerUser me = ServerUser.app();
        me.call("channel/createChannel", "channelName", "缓存频道");
        // The post goes to the channel by name, with one emoji value.
        me.call("channel/createMessage", "channelNames[]", "缓存频道", "msgContent", "离线也能看", "channelEmojis[]", "1");
        // The online refresh must return the new post first. This call is also what fills the
        // database used below.
        assertEquals("离线也能看", feed(true).data.resultList.get(0).msgContent);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and refresh false, the feed has to come from the database.
        shadowOf(cm).setActiveNetworkInfo(null);
        ShowBabyResponseBean cached = feed(false);
        // Exactly one cached item shows that the stored page matches what the server returned.
        assertEquals(1, cached.data.resultList.size());
        assertEquals("离线也能看", cached.data.resultList.get(0).msgContent);
    }
}
