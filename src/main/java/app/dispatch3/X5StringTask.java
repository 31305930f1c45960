package app.dispatch3;

import com.inmobi.media.X5;

/** Runs one of the X5 callbacks taking a String, chosen by mode. */
public final class X5StringTask implements Runnable {
    public final int mode;
    public final X5 target;
    public final String text;

    public X5StringTask(X5 ts, String url, int mode) {
        this.mode = mode;
        this.target = ts;
        this.text = url;
    }

    @Override
    public final void run() {
        // Only mode 0 picks X5.a. Any other mode value runs X5.b rather than failing.
        switch (mode) {
            case 0 -> X5.a(target, text);
            default -> X5.b(target, text);
        }
    }
}
