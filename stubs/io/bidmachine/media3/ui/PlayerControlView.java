// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

public final class PlayerControlView {
    /** The hide step the view posts; the stand-in shows no controls, so there is nothing to hide. */
    public static void a(PlayerControlView view) {
    }
}
