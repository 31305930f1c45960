// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.hls;

/** A mapping step of the HLS source; the stand-in maps an item to itself. */
public final class l_2 {
    public static Object a(s_2 item) {
        return item;
    }
}
