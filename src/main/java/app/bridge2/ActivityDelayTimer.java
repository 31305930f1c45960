/*
 * Waits two seconds on a CountDownTimer whose tick interval equals its full length, so ticks do
 * nothing, then posts a TimerRunnable to the activity's UI thread.
 */
package app.bridge2;

import android.app.Activity;
import android.os.CountDownTimer;

import app.timer.TimerRunnable;

public final class ActivityDelayTimer extends CountDownTimer {
    public final Activity activity;

    public ActivityDelayTimer(Activity activity) {
        super(2000L, 2000L);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {}

    @Override
    public void onFinish() {
        activity.runOnUiThread(new TimerRunnable(this, 4));
    }
}
