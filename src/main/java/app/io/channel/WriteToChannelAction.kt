/*
 * Serves as the read callback that writes each buffer into the channel and adds the bytes to the
 * shared counter, never writing past the limit.
 */
package app.io.channel

import kotlin.jvm.internal.Ref.LongRef as K_2
import kotlin.jvm.internal.Lambda
import java.nio.ByteBuffer
import java.nio.channels.FileChannel
import java.nio.channels.WritableByteChannel

internal class WriteToChannelAction(
    private val limit: Long,
    private val written: K_2,
    channel: FileChannel
) : Lambda<Unit>(1), (ByteBuffer) -> Unit {
    private val channel: WritableByteChannel = channel

    override operator fun invoke(bb: ByteBuffer) {
        val bytes = bb.remaining()

        // When the buffer holds more than the remaining allowance (e.g. limit 100, written 90, 25
        // bytes), its limit is narrowed to 10 bytes, written, then restored so the remaining bytes
        // stay unread in the buffer.
        if (limit - written.element < bytes) {
            val bytesToWrite = limit - written.element

            val oldLimit = bb.limit()
            bb.limit(bb.position() + bytesToWrite.toInt())

            while (bb.hasRemaining()) channel.write(bb)
            bb.limit(oldLimit)

            written.element += bytesToWrite
        } else {
            var count = 0L
            while (bb.hasRemaining()) {
                count += channel.write(bb)
            }
            written.element += count
        }
    }
}
