/*
 * Copies one byte channel into a new one on a writer coroutine and reports progress after each
 * read. Also unwraps chains of cancellation exceptions and declares five shared token objects.
 */
package stream.copy

import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.pool.ByteArrayPool
import io.ktor.utils.io.writer
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import tokens.Cid

@JvmField
val readLock = Cid()
@JvmField
val writeLock = Cid()
@JvmField
val closedSignal = Cid()
@JvmField
val flushSignal = Cid()
@JvmField
val doneSignal = Cid()

fun ByteReadChannel.copyTo(
    context: CoroutineContext,
    limit: Long?,
    listener: suspend (Long, Long) -> Unit
): ByteReadChannel {
    val source = this
    // The copy runs in GlobalScope with auto-flush on, so it is not tied to the caller's scope;
    // the caller reads the returned channel.
    return GlobalScope.writer(context, true) {
        val buffer = ByteArrayPool.borrow()
        // A null limit reaches the listener as -1.
        val limit = limit ?: -1L
        try {
            var copied = 0L
            while (!source.isClosedForRead) {
                val rc = source.readAvailable(buffer, 0, buffer.size)
                channel.writeFully(buffer, 0, rc)
                copied += rc
                // Receives the running total, e.g. chunks of 4096 and 100 bytes give calls with
                // 4096 and then 4196.
                listener(copied, limit)
            }

            val closedCause = source.closedCause
            channel.close(closedCause)
            // Ensures an empty source that closed normally still produces one progress call, since
            // the loop body may never run.
            if (closedCause == null && copied == 0L) listener(copied, limit)
        } catch (cause: Throwable) {
            // Returns the pooled buffer before rethrowing; the normal path returns it below.
            ByteArrayPool.recycle(buffer)
            throw cause
        }

        ByteArrayPool.recycle(buffer)
    }.channel
}

fun Throwable.unwrapCancellation(): Throwable {
    var unwrapped: Throwable? = this
    while (unwrapped is CancellationException) {
        // A cause that points to itself would loop forever, so the original throwable is returned
        // instead.
        if (unwrapped == unwrapped.cause) return this
        unwrapped = unwrapped.cause
    }
    // Null when the chain ends in a cancellation with no cause; the original is then returned.
    return unwrapped ?: this
}
