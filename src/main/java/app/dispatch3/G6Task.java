package app.dispatch3;

import com.inmobi.media.g6_2;

/** Runs one of the g6_2 callbacks, chosen by mode. */
public final class G6Task implements Runnable {
    public final int mode;
    public final g6_2 target;

    public G6Task(g6_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Mode 0 runs g6_2.b. Every other mode value runs g6_2.a.
        switch (mode) {
            case 0 -> g6_2.b(target);
            default -> g6_2.a(target);
        }
    }
}
