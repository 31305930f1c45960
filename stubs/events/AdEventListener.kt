// Stands in for media3's non-public ListenerSet.ListenerHolder (renamed events.AdEventListener), with the members the app's code uses.
package events

import androidx.media3.common.FlagSet

class AdEventListener(@JvmField val value: Any) {
    @JvmField
    var cancelled = false
    @JvmField
    val holder = FlagSet.Builder()
    @JvmField
    var notified = false
}
