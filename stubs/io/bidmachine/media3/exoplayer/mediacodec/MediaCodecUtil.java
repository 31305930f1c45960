// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {}

    /** Sort step for decoder lists: higher scores first. */
    public static int d(v_2 scorer, Object a, Object b) {
        return scorer.getScore(b) - scorer.getScore(a);
    }
}
