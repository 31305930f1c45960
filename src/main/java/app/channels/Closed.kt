/*
 * A sentinel that carries an optional cause. Two Closed values are equal when their causes are
 * equal, including both null.
 */
package app.channels

/**
 * Internal representation of a closed channel.
 */
class Closed(
    @JvmField
    val cause: Throwable?
) : ChannelSentinel() {
    override fun equals(other: Any?): Boolean =
        other is Closed && cause == other.cause

    override fun hashCode(): Int = cause.hashCode()
    override fun toString(): String = "Closed(${cause})"
}
