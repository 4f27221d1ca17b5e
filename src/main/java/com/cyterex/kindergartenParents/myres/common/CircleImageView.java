/*
 * Adds no behaviour to the circular image view library it extends; it only exposes the three
 * constructors under this app's package so layouts can refer to it.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆形头像（交给 de.hdodenhof 的 CircleImageView）
 */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
