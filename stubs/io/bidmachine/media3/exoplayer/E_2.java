// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer;

import io.bidmachine.media3.common.DeviceInfo;
import io.bidmachine.media3.common.Player;
import io.bidmachine.media3.common.text.CueGroup;

/** Tells a player listener of a changed player value; the stand-in player has no state to report. */
public final class E_2 {
    private E_2() {
    }

    public static void d(DeviceInfo info, Player.Listener listener) {
    }

    public static void c(CueGroup cues, Player.Listener listener) {
    }
}
