/*
 * One popup menu entry, holding its title and its icon.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * 弹出菜单（TitlePopup）的一项：图标和文字
 */
public class ActionItem {
    public Drawable mDrawable;
    public CharSequence mTitle;

    public ActionItem(Context context, CharSequence title, int drawableId) {
        this.mTitle = title;
        // The icon is resolved from the resource id at construction, so a bad id fails here rather
        // than at display.
        this.mDrawable = context.getResources().getDrawable(drawableId);
    }
}
