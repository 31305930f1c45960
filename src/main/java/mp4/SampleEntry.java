/*
 * Immutable record of one sample's offset, whether it is a sync sample, and its size.
 */
package mp4;

public final class SampleEntry {
    public final long offset;
    public final boolean isSync;
    public final int sampleSize;

    public SampleEntry(long offset, boolean isSync, int sampleSize) {
        this.offset = offset;
        this.isSync = isSync;
        this.sampleSize = sampleSize;
    }
}
