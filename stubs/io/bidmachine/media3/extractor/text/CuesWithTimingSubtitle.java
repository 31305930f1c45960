// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.extractor.text;

/** A subtitle built of timed cues. */
public final class CuesWithTimingSubtitle {
    /** The sort key of cues; the stand-in's cues carry none, so cues itself. */
    public static Object a(CuesWithTiming cues) {
        return cues;
    }
}
