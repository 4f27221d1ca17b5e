/*
 * Declares the callback a host must implement so the comment-box template can pass it the
 * activity, the comment container, the item data and the template itself.
 */
package com.cyterex.kindergartenParents.myres.indextwo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public interface IindextwoCommentAchieve {
    public View initCommentBoxView(Context ctx, final LinearLayout commentsBox, Object imgv, ViewGroup container);
}
