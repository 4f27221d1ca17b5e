/*
 * Clears, by reflection, three private InputMethodManager view fields when they point at a view
 * whose context is the given one, so that context is no longer reachable through the manager.
 */
package com.cyterex.kindergartenParents.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * 解决 InputMethodManager 持有已销毁 Activity 的视图造成的泄漏
 */
public class InputMethodManagerUtils {

    public static void fixInputMethodManagerLeak(Context destContext) {
        if (destContext == null) return;
        InputMethodManager imm = (InputMethodManager) destContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        String[] fields = {"mCurRootView", "mServedView", "mNextServedView"};
        for (String name : fields) {
            try {
                Field f = InputMethodManager.class.getDeclaredField(name);
                f.setAccessible(true);
                Object obj = f.get(imm);
                // Compared by identity: only views created with exactly this context are cleared;
                // views of other windows stay set.
                if (obj instanceof View && ((View) obj).getContext() == destContext) {
                    f.set(imm, null);
                }
            } catch (Throwable t) {
                // 字段不存在或不可访问时跳过
            }
        }
    }
}
