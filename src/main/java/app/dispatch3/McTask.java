/*
 * Runs a static Mc_2 method on the stored target, chosen by mode.
 */
package app.dispatch3;

import com.inmobi.media.Mc_2;

/** Runs one of the Mc_2 callbacks, chosen by mode. */
public final class McTask implements Runnable {
    public final int mode;
    public final Mc_2 target;

    public McTask(Mc_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 calls b, mode 1 calls a, and every other value calls c.
        switch (mode) {
            case 0 -> Mc_2.b(target);
            case 1 -> Mc_2.a(target);
            default -> Mc_2.c(target);
        }
    }
}
