// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.offline;

public final class DownloadHelper {
    /** A step the helper posts while preparing; the stand-in prepares nothing, so there is nothing to do. */
    public static void e(DownloadHelper helper) {
    }

    /** Hears that the track selections no longer hold; the stand-in selects no tracks, so nothing changes. */
    public static void d() {
    }
}
