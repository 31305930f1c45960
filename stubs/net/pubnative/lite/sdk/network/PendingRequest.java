// Plain stand-in for the HyBid SDK class of this name (not served by the registry), written from the app's callers: no network.
package net.pubnative.lite.sdk.network;

/** A request waiting to be sent. */
public class PendingRequest {
}
