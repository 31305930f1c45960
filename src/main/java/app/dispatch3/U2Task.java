/*
 * Holds a string, a flag, an f5_2 and an X1_2, and on run passes all four in the same order to
 * u2_2.a for mode 0 or to u2_2.b for any other mode.
 */
package app.dispatch3;

import com.inmobi.media.X1_2;
import com.inmobi.media.f5_2;
import com.inmobi.media.u2_2;

/** Runs one of two u2_2 handlers chosen by mode. */
public final class U2Task implements Runnable {
    public final int mode;
    public final String text;
    /**
     * Passed through unchanged as the second argument; this class never reads it itself.
     */
    public final boolean flag;
    public final f5_2 target;
    public final X1_2 listener;

    public U2Task(String str, boolean renew, f5_2 f5, X1_2 x1, int mode) {
        this.mode = mode;
        this.text = str;
        this.flag = renew;
        this.target = f5;
        this.listener = x1;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0 -> {
                f5_2 f5 = target;
                X1_2 x1 = listener;
                u2_2.a(text, flag, f5, x1);
            }
            default -> {
                f5_2 f5 = target;
                X1_2 x1 = listener;
                u2_2.b(text, flag, f5, x1);
            }
        }
    }
}
