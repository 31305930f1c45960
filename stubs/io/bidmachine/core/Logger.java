// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine.core;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void w(Throwable throwable) {
        Log.w("BidMachine", throwable);
    }
}
