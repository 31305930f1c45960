// Plain stand-in for a class of BidMachine's media3 copy (not served by the registry; the served
// media3 1.8.0 entry is no longer parcelable); called members only.
package io.bidmachine.media3.extractor.metadata.mp4;

import android.os.Parcel;

/** A motion photo's metadata entry: where the photo and the video sit in the file. */
public final class MotionPhotoMetadata {
    public final long photoStartPosition;
    public final long photoSize;
    public final long photoPresentationTimestampUs;
    public final long videoStartPosition;
    public final long videoSize;

    /** Reads the entry back from [parcel], in the order the fields are declared; [unused] is null. */
    public MotionPhotoMetadata(Parcel parcel, Object unused) {
        photoStartPosition = parcel.readLong();
        photoSize = parcel.readLong();
        photoPresentationTimestampUs = parcel.readLong();
        videoStartPosition = parcel.readLong();
        videoSize = parcel.readLong();
    }
}
