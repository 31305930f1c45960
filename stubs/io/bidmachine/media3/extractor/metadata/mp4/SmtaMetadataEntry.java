// Plain stand-in for a class of BidMachine's media3 copy (not served by the registry; the served
// media3 1.8.0 entry is no longer parcelable); called members only.
package io.bidmachine.media3.extractor.metadata.mp4;

import android.os.Parcel;

/** A Samsung slow-motion (smta) metadata entry: the capture frame rate and the temporal layer count. */
public final class SmtaMetadataEntry {
    public final float captureFrameRate;
    public final int svcTemporalLayerCount;

    /** Reads the entry back from [parcel], in the order the fields are declared; [unused] is null. */
    public SmtaMetadataEntry(Parcel parcel, Object unused) {
        captureFrameRate = parcel.readFloat();
        svcTemporalLayerCount = parcel.readInt();
    }
}
