/*
 * Implements StreamSeeker by handing out one pending position per seek. read returns that position
 * as -(pos + 2) and clears it, then returns -1 until another position is set. startSeek sets the
 * pending position to a floor lookup in the held position array for the requested time.
 * createSeekMap wraps the held metadata with startOffset.
 */
package mp4;

import app.extractor.InputSource;
import app.extractor.MetadataSeekIndex;
import app.extractor.SeekIndex;
import app.extractor.StreamMetadata;
import app.holder.Holder;
import app.handlers2.TypedHolder;
import app.seek.StreamSeeker;
import app.util.ApsTaskVersion;
import app.util.PreconditionChecker;

// 시크 위치 계산 — 대기 중인 읽기 위치를 한 번 반환
public final class ChunkSeeker implements StreamSeeker {
    public Object sampleData;
    public Object seekMapSource;
    public long pendingChunk;
    public long startOffset;

    public ChunkSeeker(long startOffsetUs, int length) {
        PreconditionChecker.checkState(((Holder) this.seekMapSource) == null);
        this.startOffset = startOffsetUs;
       // The first read reports the end of the range. For example, start 100 and length 20 give
       // 120.
       this.pendingChunk = startOffsetUs + length;
    }

    public ChunkSeeker() {
    }

    public ChunkSeeker(String source, byte[] data, long startOffset, long pendingChunk) {
        this.seekMapSource = source;
        this.sampleData = data;
        this.startOffset = startOffset;
        this.pendingChunk = pendingChunk;
    }

    @Override
    public long read(InputSource input) {
        long pending = this.pendingChunk;
        if (pending >= 0) {
            this.pendingChunk = -1L;
            // For example, pending 1000 returns -1002, and the next call returns -1. Pending 0
            // gives -2, so an encoded position never equals -1.
            return -(pending + 2);
        }
        return -1L;
    }

    @Override
    public SeekIndex createSeekMap() {
        // Requires startOffset to be set (not -1) before a seek map can be built.
        PreconditionChecker.checkState(this.startOffset != -1);
        return new MetadataSeekIndex((StreamMetadata) this.seekMapSource, this.startOffset, 0);
    }

    @Override
    public void startSeek(long timeUs) {
        // sampleData must be a TypedHolder whose first field is a long array of positions. The
        // searchFloor index chooses which one becomes pending for the next read.
        long[] positions = (long[]) ((TypedHolder) this.sampleData).first;
        this.pendingChunk = positions[ApsTaskVersion.searchFloor(positions, timeUs, true)];
    }
}
