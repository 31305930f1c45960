/*
 * Holds an X5 target and two strings, and on run passes them in stored order to one of four static
 * X5 methods chosen by mode.
 */
package app.dispatch3;

import com.inmobi.media.X5;

/** Runs one of the X5 callbacks taking two Strings, chosen by mode. */
public final class X5PairTask implements Runnable {
    public final int mode;
    public final X5 target;
    public final String first;
    public final String second;

    public X5PairTask(X5 ts, String a, String b, int mode) {
        this.mode = mode;
        this.target = ts;
        this.first = a;
        this.second = b;
    }

    @Override
    public final void run() {
        // Modes 0, 1 and 2 call b, a and c; any other value calls d. The strings keep their order,
        // so swapping them at construction swaps them for the handler.
        switch (mode) {
            case 0 -> {
                String a = first;
                String b = second;
                X5.b(target, a, b);
            }
            case 1 -> {
                String a = first;
                String b = second;
                X5.a(target, a, b);
            }
            case 2 -> {
                String a = first;
                String b = second;
                X5.c(target, a, b);
            }
            default -> {
                String a = first;
                String b = second;
                X5.d(target, a, b);
            }
        }
    }
}
