/*
 * Runs a static t7_2 method on the stored target, chosen by mode.
 */
package app.dispatch3;

import com.inmobi.media.t7_2;

/** Runs one of the t7_2 callbacks, chosen by mode. */
public final class T7Task implements Runnable {
    public final int mode;
    public final t7_2 target;

    public T7Task(t7_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 calls a, mode 1 calls d, and any other value calls b.
        switch (mode) {
            case 0 -> t7_2.a(target);
            case 1 -> t7_2.d(target);
            default -> t7_2.b(target);
        }
    }
}
