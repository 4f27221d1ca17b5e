// Stand-in for AndroidPicker's WheelView (cn.qqtheme.framework.widget), which no registry serves:
// a vertical wheel of text items. Dragging or flinging scrolls it, it settles on the item in the
// centre band, and OnWheelListener.onSelected(true, index, item) reports that item.
// Offset = items shown above and below the centre; text size is in sp.
package cn.qqtheme.framework.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WheelView extends View {
    public interface OnWheelListener {
        void onSelected(boolean isUserScroll, int index, String item);
    }

    public static class DividerConfig {
        int color = 0xff83cde6;
        int alpha = 220;
        float thick = 1f;

        public DividerConfig setColor(int color) {
            this.color = color;
            return this;
        }

        public DividerConfig setAlpha(int alpha) {
            this.alpha = alpha;
            return this;
        }

        public DividerConfig setThick(float thick) {
            this.thick = thick;
            return this;
        }
    }

    private final float density;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Read by name through reflection by callers that restyle the centre item.
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> items = new ArrayList<String>();
    private OnWheelListener onWheelListener;
    private String label = "";
    private boolean onlyCenterLabel = true;
    private int offset = 3;
    private int paddingDp = -1;
    private boolean cycleDisable;
    private float lineSpaceMultiplier = 2f;
    private DividerConfig dividerConfig = new DividerConfig();
    private int selectedIndex;
    /** Scroll distance in px; item i is centred at scrollY == i * itemHeight. */
    private float scrollY;
    private float lastY;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        paintOuterText.setColor(Color.GRAY);
        paintCenterText.setColor(Color.BLACK);
        setTextSize(16);
    }

    public void setOnWheelListener(OnWheelListener listener) {
        onWheelListener = listener;
    }

    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setLabel(String label, boolean onlyShowCenterLabel) {
        this.label = label == null ? "" : label;
        this.onlyCenterLabel = onlyShowCenterLabel;
        invalidate();
    }

    /** Horizontal space around the text in dp; -1 keeps the default. */
    public void setPadding(int padding) {
        paddingDp = padding;
        requestLayout();
    }

    public void setCycleDisable(boolean cycleDisable) {
        this.cycleDisable = cycleDisable;
    }

    public void setTextSize(float sp) {
        float px = sp * getResources().getDisplayMetrics().scaledDensity;
        paintOuterText.setTextSize(px);
        paintCenterText.setTextSize(px);
        requestLayout();
    }

    public void setLineSpaceMultiplier(float multiplier) {
        lineSpaceMultiplier = Math.max(1f, multiplier);
        requestLayout();
    }

    public void setTextColor(int normalColor, int focusColor) {
        paintOuterText.setColor(normalColor);
        paintCenterText.setColor(focusColor);
        invalidate();
    }

    public void setDividerConfig(DividerConfig config) {
        dividerConfig = config == null ? new DividerConfig() : config;
        invalidate();
    }

    public void setItems(String[] items, int index) {
        this.items = new ArrayList<String>(Arrays.asList(items));
        selectedIndex = Math.max(0, Math.min(index, items.length - 1));
        if (animator != null) {
            animator.cancel();
        }
        scrollY = selectedIndex * itemHeight();
        invalidate();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    private float itemHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        float text = Math.max(fm.descent - fm.ascent, Math.max(paintCenterText.getTextSize(), 1f));
        return text * lineSpaceMultiplier;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float maxText = 0;
        for (String item : items) {
            maxText = Math.max(maxText, paintCenterText.measureText(item + label));
        }
        int pad = (int) ((paddingDp < 0 ? 15 : paddingDp) * density);
        int w = (int) maxText + 2 * pad + getPaddingLeft() + getPaddingRight();
        int h = (int) (itemHeight() * (offset * 2 + 1)) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (items.isEmpty()) {
            return;
        }
        float itemH = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        int n = items.size();
        int first = (int) Math.floor(scrollY / itemH) - offset - 1;
        for (int i = first; i <= first + offset * 2 + 2; i++) {
            int index = i;
            if (!cycleDisable) {
                index = ((i % n) + n) % n;
            } else if (i < 0 || i >= n) {
                continue;
            }
            float y = centerY + i * itemH - scrollY;
            boolean center = Math.abs(y - centerY) < itemH / 2;
            Paint paint = center ? paintCenterText : paintOuterText;
            String text = items.get(index) + (center || !onlyCenterLabel ? label : "");
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(text, centerX, y - (fm.ascent + fm.descent) / 2, paint);
        }
        paintDivider.setColor(dividerConfig.color);
        paintDivider.setAlpha(dividerConfig.alpha);
        paintDivider.setStrokeWidth(dividerConfig.thick * density);
        canvas.drawLine(0, centerY - itemH / 2, getWidth(), centerY - itemH / 2, paintDivider);
        canvas.drawLine(0, centerY + itemH / 2, getWidth(), centerY + itemH / 2, paintDivider);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return false;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (animator != null) {
                    animator.cancel();
                }
                lastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollY = clamp(scrollY - (event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                float velocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                float target = clamp(scrollY - velocity * 0.25f);
                settle(Math.round(target / itemHeight()));
                return true;
        }
        return true;
    }

    private float clamp(float y) {
        if (!cycleDisable) {
            return y;
        }
        return Math.max(0, Math.min(y, (items.size() - 1) * itemHeight()));
    }

    private void settle(final int slot) {
        final float itemH = itemHeight();
        animator = ValueAnimator.ofFloat(scrollY, slot * itemH);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(android.animation.Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                if (cancelled) {
                    return;
                }
                int n = items.size();
                selectedIndex = ((slot % n) + n) % n;
                scrollY = selectedIndex * itemH;
                invalidate();
                if (onWheelListener != null) {
                    onWheelListener.onSelected(true, selectedIndex, items.get(selectedIndex));
                }
            }
        });
        animator.start();
    }
}
