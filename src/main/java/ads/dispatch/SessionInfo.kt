package ads.dispatch

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * A linear video ad's "go next" action (LinearGoNextAction kind 1 updates it): the seconds left
 * before the viewer may go on, and the state its button shows (the count-down, or ready), null
 * until the first update.
 */
class SessionInfo {
    var countdown: UInt = 0u

    val callback: MutableStateFlow<Any?> = MutableStateFlow(null)
}
