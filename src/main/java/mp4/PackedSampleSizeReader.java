/*
 * Holds two unrelated uses of the same fields. add and remove treat data as a growable circular
 * int queue with head, tail, size and mask. readNextSampleSize treats data as a byte array, tail
 * as the width of each size field, size as a read counter and mask as a cached byte. An instance
 * works in only one of these modes, because data holds an int array in the first and a
 * ParsableByteArray in the second.
 */
package mp4;

import androidx.media3.common.util.ParsableByteArray;

import java.util.NoSuchElementException;

public final class PackedSampleSizeReader implements SampleSizeReader {

    public Object data;

    public int head;
    public int tail;

    public int size;
    public int mask;

    public PackedSampleSizeReader() {
        this.head = 0;
        this.tail = -1;
        this.size = 0;
        int[] buffer = new int[16];
        this.data = buffer;
        // Capacity starts at 16 and only doubles, so it stays a power of two and & mask wraps
        // indexes.
        this.mask = buffer.length - 1;
    }

    public void add(int value) {
        int count = this.size;
        int[] buffer = (int[]) this.data;
        if (count == buffer.length) {
            // Doubling overflows to a negative length past 2^30 entries, and that case throws.
            int length = buffer.length << 1;
            if (length < 0) {
                throw new IllegalStateException();
            }
            int[] grown = new int[length];
            // Copies head..end and then 0..head so the queue is unwrapped in order from index 0.
            // For example, with capacity 16 and head 10, six elements come first and then ten.
            int firstPart = buffer.length - this.head;
            System.arraycopy(buffer, this.head, grown, 0, firstPart);
            System.arraycopy(this.data, 0, grown, firstPart, this.head);
            this.head = 0;
            this.tail = this.size - 1;
            this.data = grown;
            this.mask = length - 1;
        }
        // Wraps the tail. For example, tail 15 with mask 15 becomes 0.
        int slot = (this.tail + 1) & this.mask;
        this.tail = slot;
        ((int[]) this.data)[slot] = value;
        this.size++;
    }

    public int remove() {
        int count = this.size;
        if (count == 0) {
            // Removing from an empty queue throws instead of returning a stale value.
            throw new NoSuchElementException();
        }
        int value = ((int[]) this.data)[this.head];
        this.head = (this.head + 1) & this.mask;
        this.size = count - 1;
        return value;
    }

    @Override
    public int getFixedSampleSize() {
        return -1;
    }

    @Override
    public int getSampleCount() {
        return this.head;
    }

    @Override
    public int readNextSampleSize() {
        ParsableByteArray bytes = (ParsableByteArray) this.data;
        int fieldSize = this.tail;
        // Widths of 8 and 16 read one whole value per call. Any other width is read as 4-bit
        // values.
        if (fieldSize == 8) {
            return bytes.readUnsignedByte();
        }
        if (fieldSize == 16) {
            return bytes.readUnsignedShort();
        }
        int index = this.size;
        this.size = index + 1;
        // 4비트 크기: 한 바이트에 두 개씩 저장
        if (index % 2 == 0) {
            this.mask = bytes.readUnsignedByte();
            return (this.mask & 240) >> 4;
        }
        return this.mask & 15;
    }

    /**
     * Leaves every field at its default, so data and tail must be assigned before
     * readNextSampleSize is called.
     */
    public PackedSampleSizeReader(int ignored) {
    }
}
