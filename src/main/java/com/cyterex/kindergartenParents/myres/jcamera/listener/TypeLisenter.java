/*
 * Two-method callback that lets an implementer react separately to cancel and confirm.
 */
package com.cyterex.kindergartenParents.myres.jcamera.listener;

/**
 * 确定和取消的回调
 */

public interface TypeLisenter {

    void cancel();

    void confirm();

}
