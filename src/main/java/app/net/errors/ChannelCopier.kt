/*
 * A suspend writer body that copies every byte from the Ktor source channel to the destination,
 * with a limit of Long.MAX_VALUE. Any throwable cancels the source with that cause instead of
 * propagating.
 */
package app.net.errors

import io.ktor.utils.io.ByteReadChannel as m_2
import io.ktor.utils.io.ByteReadChannel as r_2
import io.ktor.utils.io.ByteWriteChannel as n_2
import io.ktor.utils.io.WriterScope as w_2
import io.ktor.utils.io.copyTo

class ChannelCopier(
    val source: r_2,
    val destination: n_2
) : suspend (w_2) -> Unit {
    override suspend fun invoke(scope: w_2) {
        try {
            this.source.copyTo(this.destination, Long.MAX_VALUE)
        } catch (cause: Throwable) {
            // a failed copy closes the source with the cause
            (source as m_2).cancel(cause)
        }
    }
}
