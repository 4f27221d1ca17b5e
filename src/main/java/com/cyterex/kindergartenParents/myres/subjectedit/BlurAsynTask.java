/*
 * Abstract AsyncTask that blurs the first bitmap with FastBlur.doBlur at radius 2 off the UI
 * thread, then hands the result to the subclass's setImageView on the UI thread.
 */
package com.cyterex.kindergartenParents.myres.subjectedit;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;

import com.cyterex.kindergartenParents.myres.common.FastBlur;

@TargetApi(Build.VERSION_CODES.CUPCAKE)
public abstract class BlurAsynTask extends AsyncTask<Bitmap, Integer, Bitmap> {
    private Activity mActivity;
    private int radius = 2;

    public void setActivity(Activity activity) {
        mActivity = activity;
    }


    @Override
    protected Bitmap doInBackground(Bitmap... bitmaps) {
        // If setActivity was never called or the bitmap is null, the input is returned unblurred.
        if (mActivity == null || bitmaps[0] == null)
            return bitmaps[0];
        return FastBlur.doBlur(mActivity, bitmaps[0], radius);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        setImageView(bitmap);
    }

    public abstract void setImageView(Bitmap bitmap);
}
