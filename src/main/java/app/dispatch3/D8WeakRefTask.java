package app.dispatch3;

import com.inmobi.media.d8_2;

import java.lang.ref.WeakReference;

/** Passes a weak reference to one of two d8_2 handlers chosen by mode. */
public final class D8WeakRefTask implements Runnable {
    public final int mode;
    public final WeakReference reference;

    public D8WeakRefTask(int mode, WeakReference webViewRef) {
        this.mode = mode;
        this.reference = webViewRef;
    }

    @Override
    public final void run() {
        // The reference is passed on without being dereferenced here. Mode 0 runs d8_2.b and any
        // other mode runs d8_2.a.
        switch (mode) {
            case 0 -> d8_2.b(reference);
            default -> d8_2.a(reference);
        }
    }
}
