package app.dispatch3;

import com.inmobi.media.Ca_2;

/** Runs one of the Ca_2 callbacks, chosen by mode. */
public final class Ca2Task implements Runnable {
    public final int mode;
    public final Ca_2 target;

    public Ca2Task(Ca_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 runs Ca_2.b. Every other mode value runs Ca_2.a.
        switch (mode) {
            case 0 -> Ca_2.b(target);
            default -> Ca_2.a(target);
        }
    }
}
