package com.cyterex.kindergartenParents.myres.news;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class NewsDetailActivityTest {

    /** The screen holds only its title bar (map §1 #17): it opens with the list's extras and goes back. */
    @Test
    public void opensFromMyMessagesAndGoesBack() {
        AppRunner.login("detail07", null);
        Intent intent = new Intent().putExtra("msgId", "1").putExtra("contentType", "1");
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        detail.findViewById(R.id.news_id_messagedetail_navleft).performClick();
        assertTrue(detail.isFinishing());
    }
}
