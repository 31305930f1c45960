// Plain stand-in for the Unity Ads SDK's store API (not served by a registry), written from the app's callers: no store, no network.
package com.unity3d.services.store.core.api;

public final class Store {
    private Store() {
    }

    /** A store-tracking step for one network and key: the stand-in has no store and does nothing. */
    public static void a(Integer network, String keyVal) {
    }
}
