// Plain stand-in for BidMachine's bundled media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

/** What a media load was for. */
public class MediaLoadData {
}
