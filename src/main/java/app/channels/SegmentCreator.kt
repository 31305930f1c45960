/*
 * A function object building a new ChannelSegment from an id and the previous segment. The new
 * segment shares the previous one's channel and starts with a pointer count of 0.
 */
package app.channels

import kotlin.jvm.internal.FunctionReferenceImpl

class SegmentCreator(arity: Int, owner: Class<*>, name: String, signature: String, flags: Int) :
    FunctionReferenceImpl(arity, owner, name, signature, flags), (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // p1 may be any Number, and p2 must be a ChannelSegment with a non-null channel, otherwise
        // the cast or !! throws.
        val p1_ = (p1 as Number).toLong();
        val p2_ = p2 as ChannelSegment;
        return ChannelSegment(p1_, p2_, p2_.channel!!, 0)
    }

    companion object {
        @JvmField
        val creator: SegmentCreator = SegmentCreator(2, ChannelSymbols::class.java, "createSegment",
            "createSegment(JLkotlinx/coroutines/channels/ChannelSegment;)Lkotlinx/coroutines/channels/ChannelSegment;", 1)
    }
}
