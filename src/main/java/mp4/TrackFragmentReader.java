/*
 * Writes per-sample encryption data for one track to a TrackOutput and tracks the position across
 * sample runs. Per-fragment values live in an AdRequestor: run sizes, per-sample flags, IV and
 * subsample bytes, and an optional override box. Without an override, the track's sample
 * description box at the source index is used. Construction sends the track format to the output
 * and then resets. advanceSample moves the counters. readSampleData writes a signal byte, the IV
 * and, if needed, subsample data, and returns the byte count. hasRun gates both.
 */
package mp4;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;
import androidx.media3.extractor.TrackOutput;
import androidx.media3.extractor.mp4.TrackEncryptionBox;
import androidx.media3.extractor.mp4.TrackSampleTable;

public final class TrackFragmentReader {
    public TrackSampleTable fragment;
    public boolean hasRun;
    public VastSource encryption;
    public int runIndex;
    public final AdRequestor trackState;
    public final TrackOutput trackReader;
    public int sampleIndex;
    public final ParsableByteArray encryptedBuffer;
    public final ParsableByteArray headerBuffer;
    public int runSampleIndex;
    public final ParsableByteArray scratchBuffer;
    public int runOffset;

    public TrackFragmentReader(TrackOutput output, TrackSampleTable advertisingInfo, VastSource source) {
        this.trackReader = output;
        this.fragment = advertisingInfo;
        this.encryption = source;
        this.trackState = new AdRequestor();
        this.scratchBuffer = new ParsableByteArray();
        this.headerBuffer = new ParsableByteArray(1);
        this.encryptedBuffer = new ParsableByteArray();
        this.fragment = advertisingInfo;
        this.encryption = source;
        // The output receives the format before any sample data is written.
        output.format(advertisingInfo.track.format);
        reset();
    }

    public final TrackEncryptionBox getCurrentRun() {
        if (!this.hasRun) {
            return null;
        }
        AdRequestor state = this.trackState;
        VastSource source = state.source;
        int version = Util.SDK_INT;
        int index = source.index;
        TrackEncryptionBox vastAd = state.vastAd;
        if (vastAd == null) {
            vastAd = this.fragment.track.getSampleDescriptionEncryptionBox(index);
        }
        if (vastAd == null || !vastAd.isEncrypted) {
            return null;
        }
        return vastAd;
    }

    public final boolean advanceSample() {
        // sampleIndex always advances, even without a run. The run counters move only when hasRun
        // is set.
        this.sampleIndex++;
        if (!this.hasRun) {
            return false;
        }
        int next = this.runIndex + 1;
        this.runIndex = next;
        int[] runSizes = this.trackState.runSizes;
        int run = this.runSampleIndex;
        // For example, with runSizes[0] equal to 3, the third advance resets runIndex to 0, moves
        // runSampleIndex to 1 and returns false. A false result therefore marks the end of a run,
        // or that there is no run.
        if (next == runSizes[run]) {
            this.runSampleIndex = run + 1;
            this.runIndex = 0;
            return false;
        }
        return true;
    }

    public final int readSampleData(int sampleSize, int extraBytes) {
        int size;
        TrackEncryptionBox vastAdCurrentRun = getCurrentRun();
        if (vastAdCurrentRun == null) {
            // Zero bytes are written when there is no run or no encrypted box.
            return 0;
        }
        AdRequestor state = this.trackState;
        int dataSize = vastAdCurrentRun.perSampleIvSize;
        ParsableByteArray source = dataSize != 0 ? state.sampleBytes : this.encryptedBuffer;
        // A per-sample IV size of 0 means the box's default IV is copied into encryptedBuffer.
        // Otherwise the IV is read from state.sampleBytes, which then sits at the subsample data
        // used later.
        if (dataSize == 0) {
            int version = Util.SDK_INT;
            byte[] bytes = vastAdCurrentRun.defaultInitializationVector;
            dataSize = bytes.length;
            ParsableByteArray buffer = this.encryptedBuffer;
            buffer.reset(bytes, bytes.length);
            source = buffer;
            size = dataSize;
        } else {
            size = dataSize;
        }
        boolean hasSampleFlags = this.trackState.hasSampleFlags;
        boolean[] sampleFlags = this.trackState.sampleFlags;
        int index = this.sampleIndex;
        // Subsample data is written when this sample is flagged or when extraBytes is nonzero.
        int writeExtra = (!hasSampleFlags || !sampleFlags[index]) ? 0 : 1;
        boolean isFlagged = writeExtra != 0;
        if (isFlagged || extraBytes != 0) {
            writeExtra = 1;
        }
        ParsableByteArray header = this.headerBuffer;
        // The high bit marks that subsample data follows, and the low bits carry the IV size. For
        // example, IV 8 with subsamples gives 136.
        header.getData()[0] = (byte) ((writeExtra != 0 ? 128 : 0) | size);
        header.setPosition(0);
        TrackOutput output = this.trackReader;
        output.sampleData(header, 1);
        output.sampleData(source, size);
        if (writeExtra == 0) {
            return size + 1;
        }
        ParsableByteArray scratch = this.scratchBuffer;
        if (!isFlagged) {
            // Builds one subsample entry: count 1, clear bytes equal to extraBytes (only its low 8
            // bits), and encrypted bytes equal to sampleSize as a big-endian value. The result is
            // 1 + IV + 8 bytes.
            scratch.reset(8);
            byte[] bytes = scratch.getData();
            bytes[0] = 0;
            bytes[1] = 1;
            bytes[2] = 0;
            bytes[3] = (byte) (extraBytes & 255);
            bytes[4] = (byte) ((sampleSize >> 24) & 255);
            bytes[5] = (byte) ((sampleSize >> 16) & 255);
            bytes[6] = (byte) ((sampleSize >> 8) & 255);
            bytes[7] = (byte) (sampleSize & 255);
            output.sampleData(scratch, 8);
            return size + 9;
        }
        ParsableByteArray sampleBytes = state.sampleBytes;
        int count = sampleBytes.readUnsignedShort();
        // Peeks the entry count and then steps back, so the copy includes the count. Each entry is
        // 6 bytes, so 3 entries give 20 bytes.
        sampleBytes.skipBytes(-2);
        int length = (count * 6) + 2;
        if (extraBytes != 0) {
            scratch.reset(length);
            byte[] bytes = scratch.getData();
            sampleBytes.readBytes(bytes, 0, length);
            // Adds extraBytes to the first entry's big-endian clear count. For example, 100 + 8 =
            // 108 is written back.
            int total = ((bytes[3] & 255) | ((bytes[2] & 255) << 8)) + extraBytes;
            bytes[2] = (byte) ((total >> 8) & 255);
            bytes[3] = (byte) (total & 255);
            source = scratch;
        } else {
            source = sampleBytes;
        }
        output.sampleData(source, length);
        // The total is the signal byte plus the IV plus the subsample table.
        return size + 1 + length;
    }

    /**
     * Clears counters and flags and drops the override box. The run-size and flag arrays stay in
     * place until the next fragment replaces them.
     */
    public final void reset() {
        this.trackState.count = 0;
        AdRequestor state = this.trackState;
        state.position = 0L;
        state.complete = false;
        state.hasSampleFlags = false;
        state.active = false;
        state.vastAd = null;
        this.sampleIndex = 0;
        this.runSampleIndex = 0;
        this.runIndex = 0;
        this.runOffset = 0;
        this.hasRun = false;
    }
}
