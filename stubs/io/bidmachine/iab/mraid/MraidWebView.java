// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.iab.mraid;

/** The web view of an MRAID ad. */
public class MraidWebView {
    /** The step run when the view's visibility changed; the stand-in's page hears nothing. */
    public static void a(MraidWebView view, boolean visible) {
    }
}
