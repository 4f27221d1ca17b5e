/*
 * Covers the upload screen that sends a batch in one request. Two photos, a JPEG and a PNG, are
 * put straight into MyAdapter's static image list. The screen uploads them by itself and finishes
 * after starting the success screen. That screen must count 2 files, 2 successes and 0 failures,
 * and its button must open the main screen on tab "1".
 */
package com.cyterex.kindergartenParents.myres.localdata.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyterex.kindergartenParents.AppRunner;
import com.cyterex.kindergartenParents.R;
import com.cyterex.kindergartenParents.myres.localdata.PhoneMedia;
import com.cyterex.kindergartenParents.myres.localdata.adapter.MyAdapter;
import com.cyterex.kindergartenParents.myres.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(AppRunner.class)
public class CollectDataFileUploadActivityTest {

    @Test
    public void oneRequestUploadShowsTheResultAndLeadsToTheMainScreen() throws Exception {
        AppRunner.login("upload-once-1", "一次妈妈");
        PhoneMedia.install();
        // The selection is static and shared between tests, so it is cleared before it is filled.
        MyAdapter.mSelectedImage.clear();
        MyAdapter.mSelectedImage.add(PhoneMedia.photo("IMG_1.jpg", 900, 600).getAbsolutePath());
        MyAdapter.mSelectedImage.add(PhoneMedia.photo("IMG_2.png", 300, 300).getAbsolutePath());
        // Built without extras; the paths reach the screen through mSelectedImage.
        CollectDataFileUploadActivity upload = Robolectric.buildActivity(CollectDataFileUploadActivity.class).setup().get();
        // Finishing marks the end of the upload; the success intent is read only after it.
        AppRunner.waitFor(upload::isFinishing);
        Intent result = shadowOf(upload).getNextStartedActivity();
        assertEquals(CollectDataFileUploadSucessActivity.class.getName(), result.getComponent().getClassName());

        // Built from the intent the upload screen started, which carries the counts shown below.
        CollectDataFileUploadSucessActivity done = Robolectric.buildActivity(CollectDataFileUploadSucessActivity.class, result).setup().get();
        assertEquals("共上传2个文件", ((TextView) done.findViewById(R.id.fileupload_success_fileCount)).getText().toString());
        assertEquals("上传成功2个,失败0个", ((TextView) done.findViewById(R.id.fileupload_success_fail_count)).getText().toString());
        done.findViewById(R.id.fileupload_success_btn).performClick();
        Intent main = shadowOf(done).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The tab is passed as the string "1", not as an int.
        assertEquals("1", main.getStringExtra("tab"));
    }
}
