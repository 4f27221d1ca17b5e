/*
 * Lets the parent task fetch the bitmap, then blurs it on the background thread with FastBlur at
 * radius 10. With no activity set, a null bitmap, or a cancelled task, the unblurred result is
 * returned as it is.
 */
package com.cyterex.kindergartenParents.myres.subjectedit;

import android.app.Activity;
import android.graphics.Bitmap;

import com.cyterex.kindergartenParents.myres.actedit.ActeditAsynTask;
import com.cyterex.kindergartenParents.myres.common.FastBlur;

/**
 * 下载头部背景图并模糊，结果交给setImageView（下载失败时为null）。
 */
public abstract class DownloadUrlBitmap extends ActeditAsynTask {
    private Activity mActivity;
    private int radius = 10;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected Bitmap doInBackground(String... urls) {
        Bitmap bitmap = super.doInBackground(urls);
        if (mActivity == null || bitmap == null || isCancelled())
            return bitmap;
        return FastBlur.doBlur(mActivity, bitmap, radius);
    }
}
