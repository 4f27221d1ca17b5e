/*
 * Adds two hidden coloured strips to the activity's decor view so they sit behind translucent
 * system bars. One is sized to the system status bar height at the top, the other to the
 * navigation bar height at the bottom. Callers switch each strip on separately and can give both
 * the same background.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在半透明的状态栏/导航栏后面垫一块着色的视图
 */
public class SystemBarTintManager {

    private final View mStatusBarTintView;
    private final View mNavBarTintView;

    public SystemBarTintManager(Activity activity) {
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        mStatusBarTintView = addTintView(activity, decorView, "status_bar_height", Gravity.TOP);
        mNavBarTintView = addTintView(activity, decorView, "navigation_bar_height", Gravity.BOTTOM);
    }

    private static View addTintView(Activity activity, ViewGroup decorView, String dimenName, int gravity) {
        // Looks the height up by resource name in the framework package. An unknown name gives id
        // 0, and that strip then gets height 0.
        int resId = activity.getResources().getIdentifier(dimenName, "dimen", "android");
        int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
        params.gravity = gravity;
        View view = new View(activity);
        view.setLayoutParams(params);
        // Stays hidden until the matching set...TintEnabled(true) call.
        view.setVisibility(View.GONE);
        decorView.addView(view);
        return view;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        mNavBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * 状态栏和导航栏都用这个背景
     */
    public void setTintDrawable(Drawable drawable) {
        mStatusBarTintView.setBackgroundDrawable(drawable);
        // A Drawable keeps one set of bounds and one callback, so the navigation strip gets its
        // own copy from the constant state. Without a constant state the same instance is shared,
        // and null clears both strips.
        mNavBarTintView.setBackgroundDrawable(drawable == null ? null : drawable.getConstantState() != null ? drawable.getConstantState().newDrawable() : drawable);
    }

    /**
     * Affects only the navigation strip; the status strip keeps its background.
     */
    public void setNavigationBarTintResource(int res) {
        mNavBarTintView.setBackgroundResource(res);
    }
}
