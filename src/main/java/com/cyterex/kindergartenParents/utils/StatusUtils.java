/*
 * Sets up the status bar for an activity's window: either an opaque white bar with dark icons, or
 * a transparent bar with the content drawn beneath it. In the transparent case, moveStatusBar then
 * pushes a given view down by the status bar's height (from ScreenUtils) so it is not hidden under
 * the bar. The Fragment overload only forwards to the Activity one.
 */
package com.cyterex.kindergartenParents.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 沉浸式状态栏
 */
public class StatusUtils {

    /**
     * 状态栏着白色，dark 为 true 时用深色图标（6.0 起）
     */
    public static void initStatusBar(Activity activity, boolean dark) {
        // setStatusBarColor and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS exist only from API 21, so older
        // systems are left as they are.
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // A translucent status flag would override the colour set below, so it is cleared first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists from API 23. With dark false, or on API 21–22,
        // nothing beyond the window flags changes and the bar keeps its theme colour.
        if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 内容铺到透明状态栏下面，navigation（可为 null）下移一个状态栏高度
     */
    public static void initStatusBar(Activity activity, boolean dark, View navigation) {
        if (activity == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lays the content out under the status bar, and LAYOUT_STABLE keeps
            // that layout from shifting when system bars show or hide.
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (dark && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            // This call replaces every system UI flag on the decor view, so flags set earlier
            // elsewhere are lost.
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // API 19–20 has no status bar colour API; a translucent bar is the closest match, and
            // content still extends under it, so the move below applies here too.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // moveStatusBar checks the version and the view itself, so it is called on every version
        // that gets this far.
        moveStatusBar(activity, navigation);
    }

    public static void initStatusBar(Fragment fragment, boolean dark, View navigation) {
        // A detached fragment's null activity is stopped by the null check in the Activity
        // overload; a null fragment is not.
        initStatusBar(fragment.getActivity(), dark, navigation);
    }

    /**
     * view 加上状态栏高度的顶部内边距（固定高度时一并加高）
     */
    public static void moveStatusBar(Activity activity, View view) {
        // Before API 19 content never extends under the status bar, so no offset is needed.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) return;
        int statusHeight = ScreenUtils.getStatusBarHeight(activity);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Only a fixed positive height is grown; MATCH_PARENT (-1) and WRAP_CONTENT (-2) are
        // negative. A wrap-content view grows through the padding alone. Example: a 56px toolbar
        // with a 24px status bar becomes 80px high with 24px more top padding.
        if (lp != null && lp.height > 0) {
            lp.height += statusHeight;
            view.setLayoutParams(lp);
        }
        // The padding is added to the current value, so calling this twice on the same view
        // offsets it twice.
        view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusHeight, view.getPaddingRight(), view.getPaddingBottom());
    }
}
