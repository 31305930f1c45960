// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer;

import androidx.media3.common.Player;

/** Tells a player listener of a changed player value; the stand-in player has no state to report. */
public final class I_2 {
    private I_2() {
    }

    public static void w(int value, Player.Listener listener) {
    }

    public static void q(int value, Player.Listener listener) {
    }

    public static void k(io.bidmachine.media3.common.TrackSelectionParameters parameters, io.bidmachine.media3.common.Player.Listener listener) {
    }

    public static void m(io.bidmachine.media3.common.AudioAttributes attributes, io.bidmachine.media3.common.Player.Listener listener) {
    }
}
