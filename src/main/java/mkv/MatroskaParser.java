/*
 * Holds the mutable state that a callback-driven Matroska extractor shares between element events.
 * This covers the track list, the segment and cue positions behind the seek map, and the fields of
 * the block being read. The require methods throw a malformed-container ParserException when a
 * child element arrives outside its parent. scaleTimecode works only once timecodeScale is set.
 * readScratch buffers block header bytes, writeSample streams a sample's bytes into the track's
 * TrackOutput, and commitSample then records that sample's time, flags, size and offset.
 */
package mkv;

import android.util.SparseArray;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.extractor.ExtractorInput;
import com.google.android.exoplayer2.extractor.ExtractorOutput;
import com.google.android.exoplayer2.util.LongArray;
import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;
import java.io.IOException;

/**
 * The state a Matroska/WebM parse keeps between element callbacks. Sizes and times follow the
 * container's units until scaleTimecode turns them into microseconds.
 */
public final class MatroskaParser {
    public final SparseArray<TrackInfo> tracks = new SparseArray<>();
    public final VarintReader varintReader = new VarintReader();
    public final ParsableByteArray blockHeader = new ParsableByteArray(4);
    public final ParsableByteArray seekIdBytes = new ParsableByteArray(4);
    public final ParsableByteArray additionalData = new ParsableByteArray();
    public ExtractorOutput output;
    public TrackInfo currentTrack;
    public boolean seekForCuesEnabled = true;

    /**
     * POSITION_UNSET and TIME_UNSET mark values not yet read from the file, and scaleTimecode
     * refuses to run while timecodeScale still holds TIME_UNSET.
     */
    public long segmentStart = C.POSITION_UNSET;
    public long segmentSize = C.POSITION_UNSET;
    public long timecodeScale = C.TIME_UNSET;
    public long durationTimecode = C.TIME_UNSET;
    public long durationUs = C.TIME_UNSET;
    public long cuesPosition = C.POSITION_UNSET;
    public boolean seekForCues;
    public boolean seekMapSent;
    public int seekEntryId = -1;
    public long seekEntryPosition = C.POSITION_UNSET;
    public LongArray cueTimes;
    public LongArray cuePositions;
    public boolean cueClusterSeen;

    public long clusterTime = C.TIME_UNSET;
    public int blockState;
    public long blockTime;
    public long blockDuration;
    public int blockTrackNumber;
    public int blockTrackNumberLength;
    public int blockFlags;
    public boolean blockHasReference;
    public int additionalId;
    public long discardPadding;
    public int sampleCount;
    public int sampleIndex;
    public int[] sampleSizes;

    /**
     * Throws whenever no TrackEntry is open, meaning currentTrack is null, and puts the offending
     * element id in the message.
     */
    public void requireTrackEntry(int id) throws ParserException {
        if (currentTrack == null) {
            throw ParserException.createForMalformedContainer("Element " + id + " must be in a TrackEntry", null);
        }
    }

    /**
     * Both cue arrays must exist, and either being null throws.
     */
    public void requireCues(int id) throws ParserException {
        if (cueTimes == null || cuePositions == null) {
            throw ParserException.createForMalformedContainer("Element " + id + " must be in a Cues", null);
        }
    }

    /** Timecodes count in units of timecodeScale nanoseconds; the result is in microseconds. */
    public long scaleTimecode(long unscaledTimecode) throws ParserException {
        if (timecodeScale == C.TIME_UNSET) {
            throw ParserException.createForMalformedContainer("Can't scale timecode prior to timecodeScale being set.", null);
        }
        // With timecodeScale 1,000,000 ns, timecode 1500 gives 1500 * 1,000,000 / 1000 = 1,500,000
        // µs. scaleLargeTimestamp avoids overflowing the multiplication.
        return Util.scaleLargeTimestamp(unscaledTimecode, timecodeScale, 1000);
    }

    /** Reads into blockHeader until it holds requiredLength bytes. */
    public void readScratch(ExtractorInput input, int requiredLength) throws IOException {
        // Bytes already buffered count toward requiredLength, so repeated calls read only the
        // missing tail. Asking for no more than the current limit reads nothing.
        if (blockHeader.limit() >= requiredLength) {
            return;
        }
        if (blockHeader.capacity() < requiredLength) {
            // Growth at least doubles the capacity, so capacity 4 with requiredLength 6 becomes 8.
            blockHeader.ensureCapacity(Math.max(blockHeader.capacity() * 2, requiredLength));
        }
        // Reads exactly the missing bytes after the current limit, then moves the limit up to
        // requiredLength.
        input.readFully(blockHeader.getData(), blockHeader.limit(), requiredLength - blockHeader.limit());
        blockHeader.setLimit(requiredLength);
    }

    /** Passes size bytes of sample data to the track's output and returns the bytes written. */
    public int writeSample(ExtractorInput input, TrackInfo track, int size, boolean isBlockGroup) throws IOException {
        int written = 0;
        // sampleData may take fewer bytes than offered, so the loop repeats until size is reached.
        // A size of 0 writes nothing and returns 0.
        while (written < size) {
            written += track.output.sampleData(input, size - written, false);
        }
        return written;
    }

    public void commitSample(TrackInfo track, long timeUs, int flags, int size, int offset) {
        // Passes the track's encryption field, which is null unless something set it.
        track.output.sampleMetadata(timeUs, flags, size, offset, track.encryption);
    }
}
