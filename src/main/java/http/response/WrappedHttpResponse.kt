package http.response

import app.calls.CallContext
import app.context2.CoroutineContext
import app.functions.ThreeArgFunction
import app.http4.Body
import app.http4.ByteBody
import app.http4.ChannelBody
import channels.wrapBytes
import io.ktor.utils.io.ByteReadChannel
import net.jalvovia.HeadersType
import net.jalvovia.Metadata2
import stream.copy.EmptyBody
import stream.copy.copyTo

public class WrappedHttpResponse(
    public val delegate: Body,
    callContext: CallContext,
    public val config: ThreeArgFunction
) : ChannelBody() {
    public val callContext: CoroutineContext = callContext

    /**
     * The source is chosen once, at construction, from the delegate's type. A delegate that is not
     * a ByteBody, EmptyBody or ChannelBody makes construction throw NoWhenBranchMatchedException.
     */
    private val content = when (delegate) {
        is ByteBody -> delegate.bytes.wrapBytes()
        is EmptyBody -> ByteReadChannel.Empty
        is ChannelBody -> delegate.channel
        else -> throw NoWhenBranchMatchedException()
    }

    override val length: Long? get() = delegate.length

    override val metadata: Metadata2 get() = delegate.metadata

    override val fallbackMetadata: HeadersType
        get() = delegate.fallbackMetadata

    /**
     * Every read calls copyTo again on the same content channel, passing the delegate's length and
     * config. A ChannelBody delegate's channel is therefore shared by all reads.
     */
    override val channel: ByteReadChannel
        get() {
            val expected = length
            val childContext = callContext

            return content.copyTo(childContext, expected, config)
        }
}
