package app.net.errors

import app.bytes.ByteChannels
import io.ktor.utils.io.m_2
import io.ktor.utils.io.n_2
import io.ktor.utils.io.r_2
import io.ktor.utils.io.w_2

class ChannelCopier(
    val source: r_2,
    val destination: n_2
) : suspend (w_2) -> Unit {
    override suspend fun invoke(scope: w_2) {
        try {
            ByteChannels.copyTo(this.source, this.destination, Long.MAX_VALUE)
        } catch (cause: Throwable) {
            // a failed copy closes the source with the cause
            (source as m_2).h(cause)
        }
    }
}
