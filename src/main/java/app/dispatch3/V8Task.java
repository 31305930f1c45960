/*
 * Runs a static v8 method on the stored target, chosen by mode.
 */
package app.dispatch3;

import com.inmobi.media.v8;

/** Runs one of the v8 callbacks, chosen by mode. */
public final class V8Task implements Runnable {
    public final int mode;
    public final v8 target;

    public V8Task(v8 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 calls z, mode 1 calls C, and every other value calls y.
        switch (mode) {
            case 0 -> v8.z(target);
            case 1 -> v8.C(target);
            default -> v8.y(target);
        }
    }
}
