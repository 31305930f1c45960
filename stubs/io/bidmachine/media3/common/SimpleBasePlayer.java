// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common;

/** A player built on a plain state; the stand-in player has no state to report. */
public abstract class SimpleBasePlayer {
    /** Tells listener of changed tracks; nothing to report in the stand-in. */
    public static void F(Tracks tracks, Player.Listener listener) {
    }

    /** Tells listener of the events in flags; nothing to report in the stand-in. */
    public static void L(SimpleBasePlayer player, Player.Listener listener, FlagSet flags) {
    }
}
