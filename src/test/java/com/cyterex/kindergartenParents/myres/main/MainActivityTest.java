package com.cyterex.kindergartenParents.myres.main;

import static org.junit.Assert.assertNotNull;

import com.cyterex.kindergartenParents.AppRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class MainActivityTest {

    @Test
    public void mainShowsItsTabs() {
        AppRunner.login("main-1", "小明妈妈");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.waitFor(() -> !main.getSupportFragmentManager().getFragments().isEmpty());
        System.out.println("FRAGS " + main.getSupportFragmentManager().getFragments());
    }
}
