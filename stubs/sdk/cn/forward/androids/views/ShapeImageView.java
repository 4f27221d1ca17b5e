// Stand-in for Androids' ShapeImageView (cn.forward.androids.views), which no registry serves:
// an ImageView drawn as a rounded rectangle (corner radii top-left, top-right, bottom-right,
// bottom-left) with an optional border.
package cn.forward.androids.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ShapeImageView extends ImageView {
    private final float[] radii = new float[8];
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float borderSize;

    /**
     * Radius and border settings given in the XML attributes are not read in this stub, unlike the
     * library view, which reads its styled attributes; here only the setters apply them.
     */
    public ShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderSize(float size) {
        borderSize = size;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setRoundRadiis(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        float[] r = {topLeft, topRight, bottomRight, bottomLeft};
        for (int i = 0; i < 4; i++) {
            radii[2 * i] = r[i];
            radii[2 * i + 1] = r[i];
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
        if (borderSize > 0) {
            float half = borderSize / 2;
            rect.set(half, half, getWidth() - half, getHeight() - half);
            path.reset();
            path.addRoundRect(rect, radii, Path.Direction.CW);
            borderPaint.setStrokeWidth(borderSize);
            canvas.drawPath(path, borderPaint);
        }
    }
}
