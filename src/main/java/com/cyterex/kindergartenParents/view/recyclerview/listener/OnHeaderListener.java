/*
 * Contract for a pull-down header. The four state constants are ordered, so code can test progress
 * with a less-than check, as BaseHeaderView does with mState < STATE_REFRESHING.
 */
package com.cyterex.kindergartenParents.view.recyclerview.listener;

/**
 * @Description : header  可能用到的时间
 */

public interface OnHeaderListener{
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_REFRESH = 1;
    static final int STATE_REFRESHING = 2;
    static final int STATE_DONE = 3;
    void onMove(float delta); // 滑动refreshView
    boolean releaseAction(); // 释放后采取的动作
    void refreshComplete(); // 加载动画已完成, 通常是获取数据后的处理
    void refreshComplete(boolean isSuccess); // 加载动画已完成, 通常是获取数据后的处理
}
