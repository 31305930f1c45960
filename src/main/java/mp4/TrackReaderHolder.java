/*
 * Bundles one track, its sample table and its output with a running sample counter. Only true-hd
 * audio tracks also get a TrueHdSampleRechunker. For any other MIME type audioHdState is null, so
 * callers must check it before use.
 */
package mp4;

import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.TrueHdSampleRechunker;
import androidx.media3.extractor.mp4.Track;
import androidx.media3.extractor.mp4.TrackSampleTable;

public final class TrackReaderHolder {
    public int sampleCount;
    public final TrackSampleTable trackFormat;
    public final TrueHdSampleRechunker audioHdState;
    public final Track track;
    public final TrackOutput output;

    public TrackReaderHolder(Track timedRecord, TrackSampleTable advertisingInfo, TrackOutput output) {
        this.track = timedRecord;
        this.trackFormat = advertisingInfo;
        this.output = output;
        this.audioHdState = "audio/true-hd".equals(timedRecord.format.sampleMimeType) ? new TrueHdSampleRechunker() : null;
    }
}
