package app.dispatch3;

import com.inmobi.media.A0_2;
import com.inmobi.media.yc_2;
import com.inmobi.media.z0_2;

/** Passes a byte to yc_2 (mode 0) or z0_2; the target's type depends on mode. */
public final class ByteTask implements Runnable {
    public final int mode;
    public final Object target;
    public final byte value;

    public ByteTask(Object host, byte b, int mode) {
        this.mode = mode;
        this.target = host;
        this.value = b;
    }

    @Override
    public final void run() {
        // The target must be a yc_2 for mode 0 and an A0_2 otherwise. A mismatch fails at run
        // time, not at construction.
        switch (mode) {
            case 0 -> yc_2.a((yc_2) target, value);
            default -> z0_2.a((A0_2) target, value);
        }
    }
}
