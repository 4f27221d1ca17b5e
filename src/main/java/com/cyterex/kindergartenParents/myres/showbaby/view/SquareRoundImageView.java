/*
 * Rounded-corner image view with radius 8, set by each constructor through setRectAdius. It is
 * measured square because onMeasure passes the width spec as the height spec too.
 */
package com.cyterex.kindergartenParents.myres.showbaby.view;

import android.content.Context;
import android.util.AttributeSet;

import com.cyterex.kindergartenParents.myres.common.view.RoundImageViewTwo;

public class SquareRoundImageView extends RoundImageViewTwo {
    public SquareRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRectAdius(8.0F);
    }

    public SquareRoundImageView(Context context) {
        super(context);
        setRectAdius(8.0F);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // height follows width to keep the view square
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
