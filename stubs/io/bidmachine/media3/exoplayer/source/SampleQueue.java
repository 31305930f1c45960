// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

/** Queues the samples of one track. */
public final class SampleQueue {
    /** Releases what metadata holds; the stand-in's queues hold no samples, so there is nothing to release. */
    public static void a(X_2 metadata) {
    }
}
