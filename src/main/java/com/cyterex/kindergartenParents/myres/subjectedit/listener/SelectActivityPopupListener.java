/*
 * Receives the choice SelectActivityPopupWindow reports once its close animation ends.
 */
package com.cyterex.kindergartenParents.myres.subjectedit.listener;

public interface SelectActivityPopupListener {
    void createNewActivity();

    void selectActivity();
}
