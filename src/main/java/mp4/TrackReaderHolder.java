package mp4;

import app.extractor.SampleOutput;
import app.extractor.TrueHdChunker;

public final class TrackReaderHolder {
    public int sampleCount;
    public final AdvertisingInfo trackFormat;
    public final TrueHdChunker audioHdState;
    public final TimedRecord track;
    public final SampleOutput output;

    public TrackReaderHolder(TimedRecord timedRecord, AdvertisingInfo advertisingInfo, SampleOutput output) {
        this.track = timedRecord;
        this.trackFormat = advertisingInfo;
        this.output = output;
        // Only "audio/true-hd" tracks get a TrueHdChunker. Other tracks hold null.
        this.audioHdState = "audio/true-hd".equals(timedRecord.format.mimeType) ? new TrueHdChunker() : null;
    }
}
