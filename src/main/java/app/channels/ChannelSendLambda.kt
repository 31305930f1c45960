/*
 * A suspend function that sends one element. It returns ChannelResult(Unit) on success, or
 * ChannelResult(Closed(cause)) when send throws anything.
 */
package app.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel

class ChannelSendLambda(
    val channel: SendChannel<Any?>,
    val element: Any?,
) : suspend (CoroutineScope) -> ChannelResult {

    override suspend fun invoke(scope: CoroutineScope): ChannelResult {
        var result: Any? = Unit
        try {
            channel.send(element)
        } catch (e: Throwable) {
            // a failed send is reported as a closed result
            result = Closed(e)
        }
        return ChannelResult(result)
    }
}
