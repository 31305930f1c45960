// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

/** A step a media source posts with one value; the stand-in has nothing to do with it. */
public final class g0_2 {
    public static void a(Object value) {
    }
}
