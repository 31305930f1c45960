// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.hls;

/** One item an HLS step maps. */
public final class s_2 {
}
