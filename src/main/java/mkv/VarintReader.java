package mkv;

import com.google.android.exoplayer2.extractor.ExtractorInput;
import java.io.EOFException;
import java.io.IOException;

/**
 * Reads EBML variable-length integers. The first byte's leading zero bits give the length: one
 * leading zero means two bytes, and so on up to eight.
 */
public final class VarintReader {
    private final byte[] scratch = new byte[8];
    private int length;

    /**
     * Returns -1 at the end of input when allowEndOfInput is set, and -2 when the varint is longer
     * than maximumAllowedLength.
     */
    public long readUnsignedVarint(ExtractorInput input, boolean allowEndOfInput, boolean removeLengthMask,
            int maximumAllowedLength) throws IOException {
        if (!input.readFully(scratch, 0, 1, allowEndOfInput)) {
            return -1;
        }
        int firstByte = scratch[0] & 0xFF;
        length = 0;
        for (int i = 0; i < 8; i++) {
            if ((firstByte & (0x80 >> i)) != 0) {
                length = i + 1;
                break;
            }
        }
        if (length == 0) {
            throw new EOFException("No valid varint length mask found");
        }
        if (length > maximumAllowedLength) {
            return -2;
        }
        if (length > 1) {
            input.readFully(scratch, 1, length - 1);
        }
        long value = scratch[0] & 0xFFL;
        if (removeLengthMask) {
            value &= ~(0x80L >> (length - 1));
        }
        for (int i = 1; i < length; i++) {
            value = (value << 8) | (scratch[i] & 0xFFL);
        }
        return value;
    }

    /** The byte length of the varint last read. */
    public int getLength() {
        return length;
    }
}
