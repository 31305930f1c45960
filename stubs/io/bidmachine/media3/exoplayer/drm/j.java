// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.drm;

public class j {
    /** A step of the DRM session; the stand-in holds no session, so there is nothing to do. */
    public static void b(j session) {
    }
}
