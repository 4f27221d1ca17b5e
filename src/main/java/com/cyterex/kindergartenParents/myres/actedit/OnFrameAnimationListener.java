/*
 * Callback contract with two hooks, onStart and onEnd; implementers must supply both.
 */
package com.cyterex.kindergartenParents.myres.actedit;

public interface OnFrameAnimationListener {
    void onStart();

    void onEnd();
}
