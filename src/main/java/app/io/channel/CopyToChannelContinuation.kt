package app.io.channel

import io.ktor.utils.io.m_2
import java.nio.channels.FileChannel
import kotlin.jvm.internal.K_2

suspend fun m_2.copyToChannel(channel: FileChannel, limit: Long = Long.MAX_VALUE): Long {
    val written = K_2()
    val write = WriteToChannelAction(limit, written, channel)
    // Stops at the limit or once the source is closed for reading. The returned count can
    // therefore be below the limit.
    while (written.b < limit && !isClosedForRead) {
        read(write)
    }

    return written.b
}
