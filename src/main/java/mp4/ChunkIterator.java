/*
 * Steps through positions by reading one offset per call from stsc and switching chunkIndex
 * whenever the step count hits a boundary read from stco. The constructor skips 12 bytes into each
 * array, reads the two counts, and requires the first stco value to be 1. advance must be called
 * before offset or chunkIndex are read. It returns false once totalChunks steps are done.
 */
package mp4;

import androidx.media3.extractor.ExtractorUtil;
import androidx.media3.common.ParserException;
import androidx.media3.common.util.ParsableByteArray;

public final class ChunkIterator {
    public int chunkIndex;
    public final boolean isDefaultOffsetSet;
    public long offset;
    public int nextChunkSampleCount;
    public final ParsableByteArray stco;
    public final ParsableByteArray stsc;
    public final int totalChunks;
    public int remainingEntries;
    public int sampleIndex;


    public ChunkIterator(ParsableByteArray stco, ParsableByteArray stsc, boolean isDefaultOffsetSet) throws ParserException {
        this.stco = stco;
        this.stsc = stsc;
        this.isDefaultOffsetSet = isDefaultOffsetSet;
        stsc.setPosition(12);
        this.totalChunks = stsc.readUnsignedIntToInt();
        stco.setPosition(12);
        this.remainingEntries = stco.readUnsignedIntToInt();
        // Consumes the first stco value. The first boundary read in advance therefore starts at
        // the following field.
        ExtractorUtil.checkContainerInput(stco.readInt() == 1, "first_chunk must be 1");
        // Starts at -1 so the first advance lands on index 0. That equals the initial
        // nextChunkSampleCount of 0 and triggers the first boundary read.
        this.sampleIndex = -1;
    }

    public final boolean advance() {
        int next = this.sampleIndex + 1;
        this.sampleIndex = next;
        if (next == this.totalChunks) {
            return false;
        }
        // Reads a 64-bit offset when isDefaultOffsetSet is true, otherwise an unsigned 32-bit one.
        this.offset = this.isDefaultOffsetSet ? this.stsc.readLong() : this.stsc.readUnsignedInt();
        if (this.sampleIndex == this.nextChunkSampleCount) {
            ParsableByteArray entries = this.stco;
            this.chunkIndex = entries.readUnsignedIntToInt();
            entries.skipBytes(4);
            int remaining = this.remainingEntries - 1;
            this.remainingEntries = remaining;
            // The next boundary is stored zero-based. A stored value of 5 gives index 4. With no
            // entries left it becomes -1, which sampleIndex never equals, so the chunk stays
            // fixed.
            this.nextChunkSampleCount = remaining > 0 ? entries.readUnsignedIntToInt() - 1 : -1;
        }
        return true;
    }
}
