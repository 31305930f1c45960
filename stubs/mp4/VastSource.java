// Stand-in for media3's non-public default sample values of a fragmented MP4 track, under the app's
// renamed name: the track's sample description index that TrackFragmentReader reads.
package mp4;

public final class VastSource {
    public final int index;

    public VastSource(int index) {
        this.index = index;
    }
}
