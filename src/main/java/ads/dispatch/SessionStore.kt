package ads.dispatch

import com.facebook.FacebookSdk
import com.facebook.appevents.internal.SessionInfo
import com.facebook.appevents.internal.SessionLogger

/**
 * The automatic app-events session that EventTask kind 0 keeps: the session open now, on the
 * Facebook SDK's session record, reported through its session logger.
 */
object SessionStore {
    @JvmField
    var currentSession: SessionRecord? = null

    /** The Facebook application the sessions are logged for. */
    val appId: String
        get() = FacebookSdk.getApplicationId()
}

/** A session: when it started, its last event, its interruptions; stored on disk by [save]. */
typealias SessionRecord = SessionInfo

var SessionInfo.lastEventTime: Long?
    get() = sessionLastEventTime
    set(value) {
        sessionLastEventTime = value
    }

/** The SDK's record only counts up, so a raise is applied as increments. */
var SessionInfo.interruptions: Int
    get() = interruptionCount
    set(value) {
        repeat(value - interruptionCount) { incrementInterruptionCount() }
    }

fun SessionInfo.save() = writeSessionToDisk()

/** Logs a session's start (app activated) and end (app deactivated) to Facebook app events. */
object SessionReporter {
    fun reportStart(context: android.content.Context, activityName: String, appId: String) =
        SessionLogger.logActivateApp(activityName, null, appId, context)

    fun reportEnd(activityName: String, session: SessionRecord?, appId: String) =
        SessionLogger.logDeactivateApp(activityName, session, appId)
}
