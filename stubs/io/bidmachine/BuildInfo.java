// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the calls of the SDK copies the app carries.
package io.bidmachine;

import android.content.Context;

public final class BuildInfo {
    private BuildInfo() {
    }

    /** The app's package name. */
    public static Object a(Context context) {
        return context.getPackageName();
    }
}
