/*
 * Acts as the Parcelable creator for MotionPhotoMetadata: it rebuilds instances from a Parcel
 * through their Parcel constructor and allocates typed arrays of them.
 */
package app.mp4.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import io.bidmachine.media3.extractor.metadata.mp4.MotionPhotoMetadata;

public final class MotionPhotoMetadataCreator implements Parcelable.Creator {
    @Override
    public MotionPhotoMetadata createFromParcel(Parcel parcel) {
        return new MotionPhotoMetadata(parcel, null);
    }

    @Override
    public MotionPhotoMetadata[] newArray(int size) {
        return new MotionPhotoMetadata[size];
    }
}
