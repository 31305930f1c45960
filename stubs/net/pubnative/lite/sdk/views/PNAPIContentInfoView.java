// Plain stand-in for the HyBid SDK class of this name (not served by the registry), written from the app's callers.
package net.pubnative.lite.sdk.views;

/** The ad's "i" content-info badge, which opens into a short text and closes back. */
public class PNAPIContentInfoView {
    public boolean open;

    public void closeLayout() {
        open = false;
    }
}
