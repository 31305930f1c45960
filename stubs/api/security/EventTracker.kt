// Stand-in for the UID2 identity SDK's data envelope (renamed, not served); the app's client only keeps DEFAULT.
package api.security

class EventTracker {
    companion object {
        @JvmField
        val DEFAULT: EventTracker = EventTracker()
    }
}
