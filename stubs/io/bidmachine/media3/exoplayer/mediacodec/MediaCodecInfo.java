// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.mediacodec;

/** One decoder the device offers. */
public final class MediaCodecInfo {
}
