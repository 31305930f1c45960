// Plain stand-in for the HyBid SDK class of this name (not served by the registry), written from the app's callers: no network.
package net.pubnative.lite.sdk.network;

public final class PNHttpClient {
    private PNHttpClient() {
    }

    /** Sends a pending request; the stand-in has no network and sends nothing. */
    public static void a(PendingRequest request) {
    }
}
