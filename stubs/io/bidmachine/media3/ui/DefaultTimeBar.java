// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

public final class DefaultTimeBar {
    /** The scrub-stop step the bar posts; the stand-in has no scrubbing to end. */
    public static void a(DefaultTimeBar bar) {
    }
}
