/*
 * Adds nothing to CountDownTimer; subclasses must still implement onTick and onFinish themselves.
 */
package com.cyterex.kindergartenParents.myres.common;

import android.os.CountDownTimer;

/**
 * 倒计时
 */
public abstract class AdvancedCountdownTimer extends CountDownTimer {

    public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
