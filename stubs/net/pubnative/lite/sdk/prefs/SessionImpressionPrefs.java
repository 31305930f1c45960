// Plain stand-in for an internal class of the HyBid SDK (not served by the registry); called members only.
package net.pubnative.lite.sdk.prefs;

/** The impressions the SDK counts per session; the stand-in counts none. */
public class SessionImpressionPrefs {
    /** Clears the counts; there are none in the stand-in. */
    public void nukePrefs() {
    }
}
