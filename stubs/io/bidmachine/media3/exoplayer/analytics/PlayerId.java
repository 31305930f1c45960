// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.analytics;

/** Identifies the player a component works for. */
public final class PlayerId {
}
