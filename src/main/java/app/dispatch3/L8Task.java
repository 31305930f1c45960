package app.dispatch3;

import com.inmobi.media.L8_2;

/** Runs one of the L8_2 callbacks, chosen by mode. */
public final class L8Task implements Runnable {
    public final int mode;
    public final L8_2 target;

    public L8Task(L8_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 runs L8_2.b. Any other mode value runs L8_2.a.
        switch (mode) {
            case 0 -> L8_2.b(target);
            default -> L8_2.a(target);
        }
    }
}
