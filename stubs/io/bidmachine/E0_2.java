// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine;

import android.content.Context;

/** The SDK's state; the stand-in is never in test mode. */
public final class E0_2 {
    private static final E0_2 INSTANCE = new E0_2();

    private E0_2() {
    }

    public static E0_2 get() {
        return INSTANCE;
    }

    public static void a(Context context) {
    }

    public static void d(Context context) {
    }

    /** A start-up step the SDK posts with its context; the stand-in keeps no state for it. */
    public static void c(E0_2 state, Context context) {
    }

    public boolean isTestMode() {
        return false;
    }
}
