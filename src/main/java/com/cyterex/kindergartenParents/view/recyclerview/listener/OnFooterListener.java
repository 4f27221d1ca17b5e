/*
 * Contract for a pull-up footer: drag deltas go to onMove, releaseAction decides whether loading
 * starts, and loadComplete ends it. The four state constants are ordered numbers.
 */
package com.cyterex.kindergartenParents.view.recyclerview.listener;

/**
 * @Description : foot 可能需要用到的时间
 */

public interface OnFooterListener {
    static final int STATE_NORMAL = 0;
    static final int STATE_RELEASE_TO_LOAD = 1;
    static final int STATE_LOADING = 2;
    static final int STATE_DONE = 3;

    void onMove(float delta);
    boolean releaseAction();
    void loadComplete();
    void loadComplete(boolean isLoadingSuccess);
}
