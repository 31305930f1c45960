package sync

/**
 * Counts the steps still pending. RunnableDispatcher kind 7 counts one down under [lock]: reaching
 * 0 completes the counter, going below 0 records an IllegalStateException as [failure].
 */
class PendingCounter(@JvmField var pending: Long) {
    @JvmField
    val lock = Any()

    /** Once released, runs no longer count down. */
    @JvmField
    var released = false

    @JvmField
    var failure: Exception? = null

    @JvmField
    var completed = false

    fun complete() {
        completed = true
    }
}
