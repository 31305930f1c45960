// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.mediacodec;

/** Scores a decoder entry; a higher score sorts first. */
public interface v_2 {
    int getScore(Object item);
}
