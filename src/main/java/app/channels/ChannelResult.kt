/*
 * Wraps a raw channel value with value-based equality. valueOrNull maps any ChannelSentinel,
 * including Closed, to null.
 */
package app.channels

class ChannelResult(@JvmField val value: Any?) {

    override fun equals(other: Any?): Boolean =
        other is ChannelResult && value == other.value

    override fun hashCode(): Int = value.hashCode()

    override fun toString(): String = if (value is Closed) value.toString() else "Value($value)"

    companion object {
        @JvmField
        val closedSentinel: ChannelSentinel = ChannelSentinel()

        @JvmStatic
        fun valueOrNull(v: Any?): Any? = v.takeIf { it !is ChannelSentinel }
    }
}
