/*
 * Checks that ClassManager fetches the class list with unread counts, clears a class's count when
 * it is opened and keeps the list in the "config" shared preferences. The singleton field is reset
 * with reflection so a fresh instance is built. This happens before each test and again mid-test
 * to force the preferences to be read.
 */
package com.cyterex.kindergartenParents.myres.classes.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.ServerUser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(AppRunner.class)
public class ClassManagerTest {

    @Before
    public void setUp() {
        // the singleton would keep the preferences of an earlier test's application
        ReflectionHelpers.setStaticField(ClassManager.class, "classManager", null);
    }

    @Test
    public void cachesTheClassListWithItsUnreadCounts() {
        // The mate signs in before AppRunner.login, so the app ends up logged in as the "cache"
        // account and not as the mate.
        ServerUser mate = ServerUser.signIn("cache-mate", "同桌妈妈");
        AppRunner.login("cache", "缓存妈妈");
        long channel = ServerUser.app().joinClass(3012);
        mate.joinClass(3012);
        // Two posts by another member give this account an unread total of 2.
        mate.postText(channel, "第一条");
        mate.postText(channel, "第二条");

        // The fetch is asynchronous. The list is polled until it holds the single joined class.
        ClassManager.getInstance().getClassChannelList();
        AppRunner.waitFor(() -> ClassManager.getInstance().getClassList().size() == 1);
        assertEquals(2, ClassManager.getInstance().getNoReadTotal());
        // The channel id is narrowed to int for onClassClick. Opening the class is expected to
        // bring the total from 2 to 0.
        ClassManager.getInstance().onClassClick((int) channel);
        assertEquals(0, ClassManager.getInstance().getNoReadTotal());

        // a later start reads the list back from the preferences
        ReflectionHelpers.setStaticField(ClassManager.class, "classManager", null);
        // The new instance has not fetched anything, so this name can only come from the stored
        // list.
        assertEquals("中一班", ClassManager.getInstance().getClassList().get(0).channelName);
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("config", Context.MODE_PRIVATE)
                .getString("SHARE_PREFERENCES_CLASS_LIST_NAME", "").contains("中一班"));
    }
}
