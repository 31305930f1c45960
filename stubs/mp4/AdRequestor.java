// Stand-in for media3's non-public fragment state of a fragmented MP4 track (its track runs and
// sample encryption data), under the app's renamed name; only the fields TrackFragmentReader uses.
package mp4;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.extractor.mp4.TrackEncryptionBox;

public final class AdRequestor {
    /** The fragment's default sample values. */
    public VastSource source;
    /** The fragment's own encryption box, which wins over the track's. */
    public TrackEncryptionBox vastAd;
    /** The number of samples in each track run. */
    public int[] runSizes = new int[0];
    /** The per-sample encryption data (initialization vectors and subsample tables). */
    public final ParsableByteArray sampleBytes = new ParsableByteArray();
    /** Whether the fragment defines encryption data, and per sample whether it has a subsample table. */
    public boolean hasSampleFlags;
    public boolean[] sampleFlags = new boolean[0];
    public int count;
    public long position;
    public boolean complete;
    public boolean active;
}
