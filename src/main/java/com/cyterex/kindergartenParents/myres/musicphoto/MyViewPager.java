/*
 * Adds nothing to HackyViewPager; its two constructors only pass the context and the XML
 * attributes through, so the class can be inflated from a layout.
 */
package com.cyterex.kindergartenParents.myres.musicphoto;

import android.content.Context;
import android.util.AttributeSet;

import com.cyterex.kindergartenParents.myres.actedit.imagePage.HackyViewPager;

/**
 * 音乐相册逐页编辑用的 ViewPager；多指触摸时 ViewPager 偶发的 pointerIndex 异常由 HackyViewPager 吞掉
 */
public class MyViewPager extends HackyViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
