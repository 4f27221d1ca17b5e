/*
 * Red rounded counter label that starts hidden. setTargetView places it over the top-right corner
 * of a target view, and setBadgeCount shows or hides it.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 红色数字徽章，贴在目标视图的右上角
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        setGravity(Gravity.CENTER);
        // Sizes are dp scaled by density. At density 2 the side padding is 8px, the minimum width
        // and the height set in setTargetView are 36px, and the corner radius is 18px, half the
        // height. Short counts therefore draw as a circle and longer ones as a pill.
        int p = (int) (4 * getResources().getDisplayMetrics().density);
        setPadding(p, 0, p, 0);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.RED);
        bg.setCornerRadius(9 * getResources().getDisplayMetrics().density);
        setBackgroundDrawable(bg);
        setMinWidth((int) (18 * getResources().getDisplayMetrics().density));
        setVisibility(View.GONE);
    }

    /**
     * 目标不在 FrameLayout 里时，用一个 FrameLayout 替换它的位置，把目标和徽章一起放进去
     */
    public void setTargetView(View target) {
        if (target == null) return;
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target without a parent has nowhere to host the badge, so nothing happens.
        if (parent == null) return;
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                (int) (18 * getResources().getDisplayMetrics().density), Gravity.TOP | Gravity.RIGHT);
        // Already beside this target: nothing to move. After a wrap the target's parent is the
        // container, so a repeat call also stops here.
        if (getParent() == parent) {
            return;
        }
        // Detaches from an earlier target first, because a view can have only one parent.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (parent instanceof FrameLayout) {
            parent.addView(this, lp);
        } else {
            // The container takes the target's index and layout params, so siblings keep their
            // arrangement. The target then fills the container and the badge lies on top in its
            // top-right corner.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams targetLp = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, targetLp);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.addView(this, lp);
        }
    }

    /**
     * 0 及以下隐藏，超过 99 显示 99+
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            setVisibility(View.GONE);
        } else {
            // Example: 7 shows "7", and 150 shows "99+".
            setText(count > 99 ? "99+" : String.valueOf(count));
            setVisibility(View.VISIBLE);
        }
    }
}
