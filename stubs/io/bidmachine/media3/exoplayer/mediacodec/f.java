// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.mediacodec;

public class f {
    /** A step posted for the codec; the stand-in decodes nothing, so there is nothing to do. */
    public static void a(f codec) {
    }
}
