/*
 * Copies bytes from a ktor ByteReadChannel into a FileChannel until the limit is reached or the
 * source closes, returning the count written.
 */
package app.io.channel

import io.ktor.utils.io.ByteReadChannel as m_2
import java.nio.channels.FileChannel
import kotlin.jvm.internal.Ref.LongRef as K_2

suspend fun m_2.copyToChannel(channel: FileChannel, limit: Long = Long.MAX_VALUE): Long {
    val written = K_2()
    val write = WriteToChannelAction(limit, written, channel)
    while (written.element < limit && !isClosedForRead) {
        read(consumer = write)
    }

    return written.element
}
