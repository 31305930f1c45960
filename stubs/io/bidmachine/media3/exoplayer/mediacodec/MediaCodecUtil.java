// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.mediacodec;

public final class MediaCodecUtil {
    private MediaCodecUtil() {}

    /** Sort step for decoder lists: higher scores first. */
    public static int d(v_2 scorer, Object a, Object b) {
        return scorer.getScore(b) - scorer.getScore(a);
    }

    /** The score of a decoder in the default order; the stand-in ranks all decoders alike. */
    public static int a(MediaCodecInfo info) {
        return 0;
    }

    /** The score of a decoder in the other order; the stand-in ranks all decoders alike. */
    public static int c(MediaCodecInfo info) {
        return 0;
    }
}
