/*
 * Runs a static Ya_2 method on the stored target, chosen by mode.
 */
package app.dispatch3;

import com.inmobi.media.Ya_2;

/** Runs one of the Ya_2 callbacks, chosen by mode. */
public final class Ya2Task implements Runnable {
    public final int mode;
    public final Ya_2 target;

    public Ya2Task(Ya_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 calls c, mode 1 calls a, and any other value calls b.
        switch (mode) {
            case 0 -> Ya_2.c(target);
            case 1 -> Ya_2.a(target);
            default -> Ya_2.b(target);
        }
    }
}
