/*
 * One class serving several roles, chosen by mode. Mode 0 is built from a leaf payload and
 * supplies sample sizes. It uses one fixed size, or reads a 32-bit size per call when the stored
 * size is zero, which is kept as -1. Mode 1 is a width-by-height byte grid with get, set and
 * setFlag, and prints as rows of 0s and 1s. Mode 3 prints size:count:list. The four-argument
 * constructor sets mode and data directly.
 */
package mp4;

import androidx.media3.common.Format;
import androidx.media3.common.util.Log;
import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.common.util.Util;

import java.lang.reflect.Array;
import java.util.List;

public final class SampleSizeTable implements SampleSizeReader {

    public final int mode;

    public int sampleSize;
    public int sampleCount;

    public Object data;

    public SampleSizeTable() {
        this.mode = 3;
    }

    public SampleSizeTable(int width, int height) {
        this.mode = 1;
        int[] dimensions = new int[2];
        dimensions[1] = width;
        dimensions[0] = height;
        // The array is sized [height][width], so indexing is [y][x]. For example, width 3 and
        // height 2 give two rows of three. sampleSize and sampleCount then hold the width and
        // height.
        this.data = (byte[][]) Array.newInstance((Class<?>) Byte.TYPE, dimensions);
        this.sampleSize = width;
        this.sampleCount = height;
    }

    public byte get(int x, int y) {
        return ((byte[][]) this.data)[y][x];
    }

    @Override
    public int getFixedSampleSize() {
        return this.sampleSize;
    }

    @Override
    public int getSampleCount() {
        return this.sampleCount;
    }

    @Override
    public int readNextSampleSize() {
        int size = this.sampleSize;
        // Each -1 call consumes four bytes from the payload. This works only when data is a
        // ParsableByteArray.
        return size == -1 ? ((ParsableByteArray) this.data).readUnsignedIntToInt() : size;
    }

    @Override
    public String toString() {
        switch (this.mode) {
            case 1: {
                int columns = this.sampleSize;
                int rows = this.sampleCount;
                // Reserves two chars per cell plus two. Newlines are not counted, so the builder
                // may grow.
                StringBuilder sb = new StringBuilder((columns * 2 * rows) + 2);
                for (int y = 0; y < rows; y++) {
                    byte[] row = ((byte[][]) this.data)[y];
                    for (int x = 0; x < columns; x++) {
                        byte value = row[x];
                        // 0 prints " 0", 1 prints " 1", and any other value prints two spaces.
                        if (value != 0) {
                            if (value != 1) {
                                sb.append("  ");
                            } else {
                                sb.append(" 1");
                            }
                        } else {
                            sb.append(" 0");
                        }
                    }
                    sb.append('\n');
                }
                return sb.toString();
            }
            case 3: {
                StringBuilder sb = new StringBuilder();
                sb.append(this.sampleSize);
                sb.append(":");
                sb.append(this.sampleCount);
                sb.append(":");
                // Casts data to List, which holds only for instances given a List through the
                // four-argument constructor.
                sb.append((List) this.data);
                return sb.toString();
            }
            default:
                return super.toString();
        }
    }

    public SampleSizeTable(LeafAtom leafAtom, Format format) {
        this.mode = 0;
        this.data = leafAtom.payload;
        ParsableByteArray payload = (ParsableByteArray) this.data;
        // Skips the first 12 bytes of the payload, then reads the stored sample size followed by
        // the sample count.
        payload.setPosition(12);
        int size = payload.readUnsignedIntToInt();
        if ("audio/raw".equals(format.sampleMimeType)) {
            int frameSize = Util.getPcmFrameSize(format.pcmEncoding, format.channelCount);
            // For raw PCM, the stored size must be a nonzero multiple of the frame size. For
            // 16-bit stereo the frame is 4 bytes. A stored 6 gives 6 % 4 = 2, so it is logged and
            // replaced by 4, while a stored 8 is kept.
            if (size == 0 || size % frameSize != 0) {
                Log.w("AtomParsers", "Audio sample size mismatch. stsd sample size: " + frameSize + ", stsz sample size: " + size);
                size = frameSize;
            }
        }
        // A zero size means sizes vary per sample. The -1 sentinel makes readNextSampleSize read
        // each one from the payload.
        this.sampleSize = size == 0 ? -1 : size;
        this.sampleCount = payload.readUnsignedIntToInt();
    }

    public SampleSizeTable(int sampleSize, int sampleCount, int mode, Object data) {
        this.mode = mode;
        this.sampleSize = sampleSize;
        this.sampleCount = sampleCount;
        this.data = data;
    }

    public void set(int x, int y, int value) {
        ((byte[][]) this.data)[y][x] = (byte) value;
    }

    /**
     * Stores 1 or 0, so toString shows these cells as " 1" or " 0".
     */
    public void setFlag(int x, int y, boolean flag) {
        ((byte[][]) this.data)[y][x] = (byte) (flag ? 1 : 0);
    }
}
