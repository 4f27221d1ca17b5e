/*
 * Shows the unblurred bitmap at once, blurs it off the UI thread with FastBlur.doBlurResource at
 * radius 10, then swaps the result into the same ImageView.
 */
package com.cyterex.kindergartenParents.myres.subjectedit;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import com.cyterex.kindergartenParents.myres.common.FastBlur;

public class FastBlurAsync extends AsyncTask<Object, Object, Bitmap> {
    private Bitmap bitmap;
    private ImageView imageView;

    public FastBlurAsync(ImageView imageView, Bitmap bitmap) {
        this.bitmap = bitmap;
        this.imageView = imageView;
        // This touches the view, so the task must be constructed on the UI thread.
        this.imageView.setImageBitmap(bitmap);
    }

    @Override
    protected Bitmap doInBackground(Object[] objects) {
        Log.i("FastBlurAsync","转换中");
        return FastBlur.doBlurResource(bitmap, 10, false);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        Log.i("FastBlurAsync","转换成功");
        imageView.setImageBitmap(bitmap);
    }
}
