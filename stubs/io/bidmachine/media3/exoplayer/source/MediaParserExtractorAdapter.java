// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source;

import io.bidmachine.media3.exoplayer.analytics.PlayerId;

/** Extracts progressive media with Android's MediaParser. */
public final class MediaParserExtractorAdapter implements ProgressiveMediaExtractor {
    public final PlayerId playerId;

    public MediaParserExtractorAdapter(PlayerId playerId) {
        this.playerId = playerId;
    }

    /** A new adapter for playerId. */
    public static ProgressiveMediaExtractor a(PlayerId playerId) {
        return new MediaParserExtractorAdapter(playerId);
    }
}
