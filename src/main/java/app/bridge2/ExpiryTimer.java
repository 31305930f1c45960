/*
 * Counts down for the given duration without acting on ticks, and on finish only calls
 * AdsManager.getInstance(), discarding its result.
 */
package app.bridge2;

import android.os.CountDownTimer;

import app.admon.AdsManager;

public final class ExpiryTimer extends CountDownTimer {

    @Override
    public final void onFinish() {
        AdsManager.getInstance();
    }

    @Override
    public final void onTick(long millisUntilFinished) { }

    public ExpiryTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
