// Plain stand-in for the HyBid SDK (not served by a registry), written from the app's callers.
package net.pubnative.lite.sdk.vpaid.protocol;

/** Hears the end of a VPAID ad: skipped or stopped. */
public interface BridgeEventHandler {
    void onAdSkipped();

    void onAdStopped();
}
