/*
 * Runs a static X5 method on the stored target, chosen by mode.
 */
package app.dispatch3;

import com.inmobi.media.X5;

/** Runs one of the X5 callbacks, chosen by mode. */
public final class X5Task implements Runnable {
    public final int mode;
    public final X5 target;

    public X5Task(X5 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 calls a, mode 1 calls b, and every other value calls c.
        switch (mode) {
            case 0 -> X5.a(target);
            case 1 -> X5.b(target);
            default -> X5.c(target);
        }
    }
}
