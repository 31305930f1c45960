/*
 * Acts as the Parcelable creator for SmtaMetadataEntry: it rebuilds entries from a Parcel through
 * their Parcel constructor and allocates typed arrays of them.
 */
package app.mp4.metadata;

import android.os.Parcel;
import android.os.Parcelable;

import io.bidmachine.media3.extractor.metadata.mp4.SmtaMetadataEntry;

public final class SmtaMetadataEntryCreator implements Parcelable.Creator {
    @Override
    public SmtaMetadataEntry createFromParcel(Parcel parcel) {
        return new SmtaMetadataEntry(parcel, null);
    }

    @Override
    public SmtaMetadataEntry[] newArray(int size) {
        return new SmtaMetadataEntry[size];
    }
}
