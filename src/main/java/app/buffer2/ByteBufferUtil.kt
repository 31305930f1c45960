/*
 * Copies length bytes from index srcStart of one buffer to index destStart of another, without
 * moving either buffer's position or limit. Writable array-backed buffers are copied with
 * System.arraycopy, adding each buffer's arrayOffset. Other buffers are copied through duplicates
 * positioned and limited to the range.
 */
package app.buffer2

import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder

object ByteBufferUtil {
    /**
     * A shared big-endian buffer with zero capacity.
     */
    @JvmField
    val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocate(0).order(ByteOrder.BIG_ENDIAN)

    @JvmStatic
    fun copyBytes(
        sourceBuffer: ByteBuffer,
        destinationBuffer: ByteBuffer,
        srcStart: Int,
        length: Int,
        destStart: Int,
    ) {
        if (!sourceBuffer.hasArray() || !destinationBuffer.hasArray()) {
            // The limit srcStart + length makes put copy exactly length bytes; put throws if the
            // destination has less room than that after destStart.
            val tempSource = sourceBuffer.duplicate().apply {
                (this as Buffer).position(srcStart)
                (this as Buffer).limit(srcStart + length)
            }
            val tempDestination = destinationBuffer.duplicate().apply {
                (this as Buffer).position(destStart)
            }
            tempDestination.put(tempSource)
        } else {
            if (sourceBuffer.isReadOnly || destinationBuffer.isReadOnly) {
                val tempSource = sourceBuffer.duplicate().apply {
                    (this as Buffer).position(srcStart)
                    (this as Buffer).limit(srcStart + length)
                }
                val tempDestination = destinationBuffer.duplicate().apply {
                    (this as Buffer).position(destStart)
                }
                tempDestination.put(tempSource)
            } else {
                // Indices are relative to each buffer's own window, so arrayOffset is added: for a
                // slice that starts at array index 4, a srcStart of 2 reads array element 6.
                System.arraycopy(
                    sourceBuffer.array(),
                    srcStart + sourceBuffer.arrayOffset(),
                    destinationBuffer.array(),
                    destStart + destinationBuffer.arrayOffset(),
                    length
                )
            }
        }
    }
}
