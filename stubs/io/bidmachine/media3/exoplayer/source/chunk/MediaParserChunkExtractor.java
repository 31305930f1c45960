// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.exoplayer.source.chunk;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.exoplayer.analytics.PlayerId;
import io.bidmachine.media3.extractor.TrackOutput;

import java.util.List;

/** Extracts chunks with Android's MediaParser. */
public final class MediaParserChunkExtractor implements ChunkExtractor {
    public final int primaryTrackType;
    public final Format format;
    public final PlayerId playerId;

    public MediaParserChunkExtractor(int primaryTrackType, Format format, PlayerId playerId) {
        this.primaryTrackType = primaryTrackType;
        this.format = format;
        this.playerId = playerId;
    }

    /** A new extractor for chunks of the given type and format; the stand-in keeps no extra tracks. */
    public static ChunkExtractor a(int primaryTrackType, Format format, boolean enableEventMessageTrack, List<Format> closedCaptionFormats, TrackOutput playerEmsgTrackOutput, PlayerId playerId) {
        return new MediaParserChunkExtractor(primaryTrackType, format, playerId);
    }
}
