/*
 * Gives a rounded-corner image a 2 dp radius, set after the parent constructor has already applied
 * its 4 dp default, so the 2 dp value wins.
 */
package com.cyterex.kindergartenParents.myres.common.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 小圆角（2dp）的图片
 */
public class RoundImageViewThree extends RoundImageViewTwo {

    public RoundImageViewThree(Context context) {
        this(context, null);
    }

    public RoundImageViewThree(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageViewThree(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setRectAdius(2);
    }
}
