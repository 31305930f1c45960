// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.drm;

/** Hands out DRM sessions. */
public interface DrmSessionManager {
    /** A hold on a DRM session, given back with release. */
    interface DrmSessionReference {
        void release();

        /** The release of the empty reference, which holds nothing. */
        static void a() {
        }
    }
}
