package calls

/**
 * A call whose result waits to be handed to its listener on the main thread; once delivered it
 * is marked completed and leaves its owner's pending list.
 */
class PendingCall(
    @JvmField val owner: Owner,
    @JvmField val listener: Listener?,
    @JvmField val result: Any?,
) {
    @JvmField
    var completed = false

    /** Hears the call's result. */
    fun interface Listener {
        fun onResult(result: Any?)
    }

    /** What keeps the calls not yet delivered. */
    interface Owner {
        val pendingCalls: MutableList<PendingCall>
    }
}
