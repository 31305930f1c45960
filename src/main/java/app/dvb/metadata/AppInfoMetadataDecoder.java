/*
 * Parses a section buffer into a Metadata of AppInfoTable entries, or returns null when the first
 * byte is not 116 or no entry qualifies. One ParsableBitArray walks nested length-prefixed loops:
 * the section body, each record, then each descriptor in that record. After each level it jumps to
 * the computed end offset, so unread bytes are skipped. An entry is kept only when its record
 * supplied both a base string and a location string, which are joined.
 */
package app.dvb.metadata;

import com.google.android.exoplayer2.metadata.SimpleMetadataDecoder;

import com.google.android.exoplayer2.metadata.MetadataInputBuffer;

import com.google.android.exoplayer2.util.ParsableBitArray;

import com.google.common.base.Charsets;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.dvbsi.AppInfoTable;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.ArrayList;

public final class AppInfoMetadataDecoder extends SimpleMetadataDecoder {
    @Override
    public final Metadata decode(MetadataInputBuffer inputBuffer, ByteBuffer byteBuffer) {
        Metadata metadata = null;
        // get() advances only the ByteBuffer; the bit reader below starts again at index 0 of the
        // backing array and is bounded by limit().
        if (byteBuffer.get() != 116) {
            return null;
        }
        ParsableBitArray bitReader = new ParsableBitArray(byteBuffer.array(), byteBuffer.limit());
        bitReader.skipBits(12);
        int readBits = bitReader.readBits(12);
        // The loop area ends at the bytes read so far plus the 12-bit length, minus 4. With the
        // reader at byte 3 and a length of 40, parsing stops before byte 39, so the last four
        // bytes are never parsed.
        int position = (bitReader.getBytePosition() + readBits) - 4;
        // Skips fixed fields, then a block sized by the next 12 bits, then 16 bits whose loop
        // length goes unused because the outer loop is bounded by position.
        bitReader.skipBits(44);
        bitReader.skipBytes(bitReader.readBits(12));
        bitReader.skipBits(16);
        ArrayList arrayList = new ArrayList();
        while (bitReader.getBytePosition() < position) {
            // Each record has 48 skipped bits, an 8-bit value kept as the AppInfoTable's first
            // argument, 4 skipped bits and a 12-bit descriptor-loop length.
            bitReader.skipBits(48);
            int readBits2 = bitReader.readBits(8);
            bitReader.skipBits(4);
            int readBits3 = bitReader.readBits(12);
            int position2 = bitReader.getBytePosition() + readBits3;
            // Reset for each record, so strings never carry over from one record into the next.
            String str = null;
            String str2 = null;
            while (bitReader.getBytePosition() < position2) {
                int readBits4 = bitReader.readBits(8);
                int readBits5 = bitReader.readBits(8);
                int position3 = bitReader.getBytePosition() + readBits5;
                if (readBits4 == 2) {
                    int readBits6 = bitReader.readBits(16);
                    bitReader.skipBits(8);
                    if (readBits6 == 3) {
                        // Each length-prefixed string overwrites str2, so the last one wins. After
                        // each string comes a count of length-prefixed items, which are skipped.
                        while (bitReader.getBytePosition() < position3) {
                            int readBits7 = bitReader.readBits(8);
                            Charset charset = Charsets.US_ASCII;
                            byte[] bArr = new byte[readBits7];
                            bitReader.readBytes(bArr, 0, readBits7);
                            str2 = new String(bArr, charset);
                            int readBits8 = bitReader.readBits(8);
                            for (int i = 0; i < readBits8; i++) {
                                bitReader.skipBytes(bitReader.readBits(8));
                            }
                        }
                    }
                } else if (readBits4 == 21) {
                    byte[] bArr2 = new byte[readBits5];
                    bitReader.readBytes(bArr2, 0, readBits5);
                    str = new String(bArr2, Charsets.US_ASCII);
                }
                // Jumps to the descriptor's declared end whatever was read, so unknown tags are
                // skipped and short reads cannot shift the next descriptor.
                bitReader.setPosition(position3 * 8);
            }
            bitReader.setPosition(position2 * 8);
            // Base "ab" and location "cd" give "abcd"; a record missing either string is dropped.
            if (str2 != null && str != null) {
                arrayList.add(new AppInfoTable(readBits2, str2.concat(str)));
            }
        }
        if (!arrayList.isEmpty()) {
            metadata = new Metadata(arrayList);
        }
        return metadata;
    }
}
