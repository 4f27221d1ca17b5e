/*
 * Draws the drawable's bitmap center-cropped to the view's aspect ratio, scaled to the view size
 * and masked to a heart shape, in place of ImageView's normal drawing. onDraw copies the bitmap,
 * records the view size in width and height, and passes the copy to drawShapeBitmap.
 * drawShapeBitmap crops and scales the copy, fills the heart path from getHeartPath, then
 * composites the bitmap into that heart. gcd and lcm exist only for the aspect-ratio comparison in
 * drawShapeBitmap.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeImageView extends ImageView {
    private Context mContext;
    /**
     * Assigned in onDraw before drawShapeBitmap, which reads them, so that order must be kept.
     */
    private int width = 0;
    private int height = 0;

    public ShapeImageView(Context context) {
        this(context, null);
    }

    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public ShapeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * super.onDraw is never called, so scaleType and the image matrix have no effect; with no
     * drawable or a zero-sized view nothing is drawn at all.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        if (null == drawable || this.getWidth() == 0 || this.getHeight() == 0) {
            return;
        }
        this.measure(0, 0);
        // Any drawable that is not a BitmapDrawable (nine-patch, vector, color, shape, layer) is
        // skipped, because only a bitmap can be cropped and masked here.
        if (!(drawable instanceof BitmapDrawable)) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        // copy yields a separate ARGB_8888 bitmap, so the crop and scale below start from it
        // rather than from the drawable's own bitmap.
        Bitmap bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        width = this.getWidth();
        height = this.getHeight();
        bitmap = drawShapeBitmap(bitmap);
        // The returned bitmap is exactly width by height, so both centering offsets come out as 0.
        canvas.drawBitmap(bitmap, (width - bitmap.getWidth()) / 2, (height - bitmap.getHeight()) / 2, null);
    }

    private Bitmap drawShapeBitmap(Bitmap bitmap) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int s = w/h;

        // Comparing h*(lcm/w) with height*(lcm/width) compares the aspect ratios h/w and
        // height/width without fractions. For a 400x600 bitmap in a 200x100 view: lcm 400, so 600
        // vs 200. The bitmap is relatively taller, so it keeps width 400 and cropHeight =
        // 100*400/200 = 200.
        int lcm = lcm(w, this.width);
        int bitmapMultiple = lcm / w;
        int viewMultiple = lcm / this.width;

        // 宽统一到最小公倍数后，图片与视图的高
        int scaledBitmapHeight = (bitmapMultiple * h);
        int scaledViewHeight = viewMultiple * this.height;

        // 截取的宽，高
        int cropWidth;
        int cropHeight;
        if (scaledBitmapHeight >= scaledViewHeight) { // 则按照图片的宽来截取
            cropWidth = w;
            cropHeight = (this.height * w / this.width);
        } else {
            cropWidth = (this.width * h / this.height);
            cropHeight = h;
        }
        // 裁剪
        bitmap = Bitmap.createBitmap(bitmap, (w - cropWidth) / 2, (h - cropHeight) / 2, cropWidth, cropHeight);

        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            // 缩放
            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
        }
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);

        // The heart is defined in a 322 by 245 box, so this scale fits it to the view, e.g. by 2
        // on each axis for 644x490. SRC_IN then keeps bitmap pixels only where the heart was
        // filled, and the inverse scale returns to 1:1 so the width by height bitmap covers the
        // output exactly.
        canvas.scale(width / 322f, height / 245f);
        canvas.drawPath(getHeartPath(canvas), paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.scale(322 / (float) width, 245 / (float) height);
        canvas.drawBitmap(bitmap, 0, 0, paint);

        return output;
    }

    /**
     * Returns the same closed heart outline for any canvas, in fixed 322 by 245 coordinates with
     * the tip at (161, 245); callers size it by scaling the canvas.
     */
    public Path getHeartPath(Canvas canvas) {

        Path path = new Path();
        int w = canvas.getWidth();
        int h = canvas.getHeight();

        path.reset();

        path.moveTo(322.00f, 85.00f);
        path.cubicTo(322.00f, 131.94f, 286.00f, 169.00f, 237.00f, 205.00f);
        path.cubicTo(202.30f, 230.49f, 202.00f, 227.00f, 161.00f, 245.00f);
        path.cubicTo(132.00f, 232.00f, 114.00f, 224.00f, 85.00f, 205.00f);
        path.cubicTo(44.05f, 178.17f, 0.00f, 131.94f, 0.00f, 85.00f);
        path.cubicTo(0.00f, 57.27f, 13.28f, 32.64f, 33.82f, 17.13f);
        path.cubicTo(48.06f, 6.38f, 65.78f, 0.00f, 85.00f, 0.00f);
        path.cubicTo(118.24f, 0.00f, 147.03f, 19.08f, 161.00f, 46.89f);
        path.cubicTo(161.57f, 45.76f, 162.17f, 44.63f, 162.79f, 43.53f);
        path.cubicTo(177.33f, 17.56f, 205.12f, 0.00f, 237.00f, 0.00f);
        path.cubicTo(283.94f, 0.00f, 322.00f, 38.06f, 322.00f, 85.00f);
        path.close();
        return path;

    }

    /**
     * 求最大公约数
     */
    private int gcd(int m, int n) {
        // Euclid's algorithm after swapping so m is the larger; both values must be non-zero. For
        // 6 and 4: 6 % 4 = 2, then 4 % 2 = 0, giving 2.
        if (m < n) {
            int temp = m;
            m = n;
            n = temp;
        }
        int r = m % n;
        if (r == 0) return n;
        while (r != 0) {
            m = n;
            n = r;
            r = m % n;
        }
        return n;
    }

    /**
     * 求最小公倍数
     */
    private int lcm(int m, int n) {
        // Product over gcd: for 400 and 200, 80000 / 200 = 400.
        return (m * n) / gcd(m, n);
    }
}
