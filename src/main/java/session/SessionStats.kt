package session

/** The session's app-open count, which the app-open controller updates on each display. */
class SessionStats {
    val appOpenCounter = Counter()

    class Counter {
        @Volatile
        var value = 0
    }
}
