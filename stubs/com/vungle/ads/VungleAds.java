// Plain stand-in for the Vungle (Liftoff Monetize) SDK class of this name (not served by a registry), written from the app's callers: no network.
package com.vungle.ads;

/** Nothing in the app starts the SDK, so it answers not initialized. */
public final class VungleAds {
    private static boolean initialized;

    private VungleAds() {
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
