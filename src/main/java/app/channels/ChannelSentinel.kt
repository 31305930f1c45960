package app.channels

/**
 * A channel result that holds no value: a failed attempt, or [Closed] with its cause.
 */
open class ChannelSentinel {
    override fun toString(): String = "Failed"
}
