/*
 * Callback interface with one method that takes a new header height.
 */
package com.cyterex.kindergartenParents.view.recyclerview.listener;

public interface AHeadChangeListener {
    void onChangeHeight(int height);
}
