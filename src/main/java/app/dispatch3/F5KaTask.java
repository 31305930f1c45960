package app.dispatch3;

import com.inmobi.media.Ka_2;
import com.inmobi.media.f5_2;
import com.inmobi.media.s_2;

/** Passes f5_2 and Ka_2 to one of two s_2 handlers chosen by mode. */
public final class F5KaTask implements Runnable {
    public final int mode;
    public final f5_2 target;
    public final Ka_2 listener;

    public F5KaTask(f5_2 f5, Ka_2 k, int mode) {
        this.mode = mode;
        this.target = f5;
        this.listener = k;
    }

    @Override
    public final void run() {
        // Mode 0 runs s_2.b and any other mode runs s_2.d. Both get the f5_2 before the Ka_2.
        switch (mode) {
            case 0 -> s_2.b(target, listener);
            default -> s_2.d(target, listener);
        }
    }
}
