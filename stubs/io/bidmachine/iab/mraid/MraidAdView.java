// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.iab.mraid;

/** The view of an MRAID ad. */
public class MraidAdView {
    /** The step run with a URL the ad opens; the stand-in opens nothing. */
    public static void e(MraidAdView view, String url) {
    }
}
