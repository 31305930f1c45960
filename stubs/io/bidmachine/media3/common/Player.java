// Plain stand-in for a class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common;

/** The player of BidMachine's video ads. */
public interface Player {

    /** Hears the player's events. */
    interface Listener {
    }
}
