/*
 * Carries an n0 target, a key-event callback, a time, a flag and an La_2 listener, and on run
 * hands them all to n0.a, casting the callback to Activity for mode 0 and to View otherwise.
 */
package app.dispatch3;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

import com.inmobi.media.La_2;
import com.inmobi.media.n0;

/** Calls n0 with the callback as an Activity (mode 0) or as a View. */
public final class N0ViewTask implements Runnable {
    public final int mode;
    public final n0 target;
    /**
     * Typed as KeyEvent.Callback, which both Activity and View implement, so one field serves
     * either mode; the wrong kind for the mode throws ClassCastException in run.
     */
    public final KeyEvent.Callback callback;
    public final long time;
    public final boolean flag;
    public final La_2 listener;

    public N0ViewTask(n0 ts, KeyEvent.Callback view, long startMs, boolean success, La_2 listener, int mode) {
        this.mode = mode;
        this.target = ts;
        this.callback = view;
        this.time = startMs;
        this.flag = success;
        this.listener = listener;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                boolean success = flag;
                La_2 l = listener;
                n0.a(target, (Activity) callback, time, success, l);
            }
            default -> {
                boolean success = flag;
                La_2 l = listener;
                n0.a(target, (View) callback, time, success, l);
            }
        }
    }
}
