package scheduling

/** A refresh of [owner]: RunnableDispatcher kind 8 refreshes it only when it has gone stale. */
class RefreshTask(@JvmField val owner: Refreshable) {
    interface Refreshable {
        fun isStale(): Boolean
        fun refresh()
    }
}
