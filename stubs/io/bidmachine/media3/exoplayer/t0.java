// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer;

public final class t0 {
    private t0() {
    }

    /** A step posted for the player part; the stand-in plays nothing, so there is nothing to do. */
    public static void a(u0 target) {
    }
}
