/*
 * Callback that receives each per-frame change in footer height.
 */
package com.cyterex.kindergartenParents.view.recyclerview.listener;

public interface AFootChangeListener {
    void onAutoScroll(int dY);
}
