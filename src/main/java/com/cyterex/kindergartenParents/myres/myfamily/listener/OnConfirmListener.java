/*
 * Callback that ConfirmDialog runs when its confirm button is clicked.
 */
package com.cyterex.kindergartenParents.myres.myfamily.listener;

/**
 * @Description : 点击确认的接口
 */

public interface OnConfirmListener {
    void onConfirm();
}
