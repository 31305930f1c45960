package tracking

/** Tracks an ad's events; its listeners register on [eventSource]. */
interface AdTracker {
    val eventSource: Any?
}
