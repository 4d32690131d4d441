// Stand-in for the ADX ad SDK's countdown timer: the platform CountDownTimer.
package com.lannevel.adx.sdk.utils;

import android.os.CountDownTimer;

public abstract class CountDownTimerUtils extends CountDownTimer {

    public CountDownTimerUtils(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
