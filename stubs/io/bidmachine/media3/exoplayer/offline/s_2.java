// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.offline;

public class s_2 {
    /** A step of the download; the stand-in downloads nothing, so there is nothing to do. */
    public static void a(s_2 download) {
    }
}
