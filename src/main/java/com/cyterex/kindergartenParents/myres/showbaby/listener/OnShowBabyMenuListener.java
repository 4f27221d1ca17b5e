/*
 * Receives the three choices that ShowBabyMenuWindow's onClick dispatches.
 */
package com.cyterex.kindergartenParents.myres.showbaby.listener;

public interface OnShowBabyMenuListener {
    void onDelete();

    void onShare();

    void noInterest();
}
