/*
 * Holds an X5 target, a flag and a string, and on run passes them in that order to X5.b for mode 0
 * or to X5.a for every other mode.
 */
package app.dispatch3;

import com.inmobi.media.X5;

/** Runs one of the X5 callbacks taking a boolean and a String, chosen by mode. */
public final class X5BoolTask implements Runnable {
    public final int mode;
    public final X5 target;
    public final boolean flag;
    public final String text;

    public X5BoolTask(X5 ts, boolean flag, String url, int mode) {
        this.mode = mode;
        this.target = ts;
        this.flag = flag;
        this.text = url;
    }

    @Override
    public final void run() {
        // The boolean-then-String argument types pick these overloads of a and b, which are
        // distinct from the one- and two-String forms used elsewhere.
        switch (mode) {
            case 0 -> {
                boolean on = flag;
                String url = text;
                X5.b(target, on, url);
            }
            default -> {
                boolean on = flag;
                String url = text;
                X5.a(target, on, url);
            }
        }
    }
}
