package app.dispatch3;

import com.inmobi.media.J0_2;
import com.inmobi.media.Q0_2;

/** Runs a J0_2 or Q0_2 callback on a Q0_2, chosen by mode. */
public final class Q0Task implements Runnable {
    public final int mode;
    public final Q0_2 target;

    public Q0Task(Q0_2 ts, int mode) {
        this.mode = mode;
        this.target = ts;
    }

    @Override
    public final void run() {
        // Modes 0 and 1 go to J0_2 with the Q0_2. Any other value runs Q0_2.d.
        switch (mode) {
            case 0 -> J0_2.a(target);
            case 1 -> J0_2.b(target);
            default -> Q0_2.d(target);
        }
    }
}
