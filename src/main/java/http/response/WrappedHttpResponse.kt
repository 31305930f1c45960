/*
 * Wraps another body as a channel body. Length and both kinds of metadata are read straight from
 * the delegate. Each getChannel call builds a fresh source from the delegate's type and hands it
 * to copyTo, together with callContext, the delegate's length and config.
 */
package http.response

import kotlin.coroutines.CoroutineContext as CallContext
import kotlin.coroutines.CoroutineContext
import app.functions.ThreeArgFunction
import app.http4.Body
import app.http4.ByteBody
import app.http4.ChannelBody
import io.ktor.utils.io.ByteReadChannel
import io.ktor.http.Headers as HeadersType
import io.ktor.http.ContentType as Metadata2
import stream.copy.EmptyBody
import stream.copy.copyTo

public class WrappedHttpResponse(
    public val delegate: Body,
    callContext: CallContext,
    public val config: ThreeArgFunction
) : ChannelBody() {
    public val callContext: CoroutineContext = callContext

    /**
     * The source is chosen on each read from the delegate's type. A delegate that is not
     * a ByteBody, EmptyBody or ChannelBody makes the read throw NoWhenBranchMatchedException.
     */
    private val content: ByteReadChannel get() = when (delegate) {
        is ByteBody -> ByteReadChannel(delegate.bytes)
        is EmptyBody -> ByteReadChannel.Empty
        is ChannelBody -> delegate.channel
        else -> throw NoWhenBranchMatchedException()
    }

    override fun getLength(): Long? = delegate.length

    override fun getMetadata(): Metadata2? = delegate.metadata

    override fun getFallbackMetadata(): HeadersType =
        delegate.fallbackMetadata

    override fun getChannel(): ByteReadChannel =
        run {
            // Null when the delegate does not know its length; it is passed on to copyTo
            // unchanged.
            val expected = length
            val childContext = callContext

            // The compiler cannot check this cast, so config must in fact be a suspend (Long,
            // Long) -> Unit.
            @Suppress("UNCHECKED_CAST")
            content.copyTo(childContext, expected, config as suspend (Long, Long) -> Unit)
        }
}
