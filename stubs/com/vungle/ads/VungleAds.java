// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

import android.content.Context;

/** Not initialized until init, which answers success at once, with no network. */
public final class VungleAds {
    private static boolean initialized;

    private VungleAds() {
    }

    public static void init(Context context, String appId, InitializationListener listener) {
        initialized = true;
        listener.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
