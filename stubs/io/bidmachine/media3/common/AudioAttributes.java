// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.common;

/** The attributes of a player's audio. */
public final class AudioAttributes {
}
