/*
 * Runs one of five static K1_2 methods on a stored K1_2 target, selected by mode.
 */
package app.dispatch3;

import com.inmobi.media.K1_2;

/** Runs one of the K1_2 callbacks, chosen by mode. */
public final class K1Task implements Runnable {
    public final int mode;
    public final K1_2 target;

    public K1Task(K1_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Modes 0 to 3 map to c, d, f and e in that order; any other value calls g.
        switch (mode) {
            case 0 -> K1_2.c(target);
            case 1 -> K1_2.d(target);
            case 2 -> K1_2.f(target);
            case 3 -> K1_2.e(target);
            default -> K1_2.g(target);
        }
    }
}
