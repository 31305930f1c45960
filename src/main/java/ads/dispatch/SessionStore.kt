package ads.dispatch

import android.content.Context
import com.facebook.FacebookSdk

/**
 * The automatic app-events session that EventTask kind 0 keeps: the session open now, kept on the
 * Facebook SDK's session record and reported through its session logger (both Kotlin-internal to
 * the SDK, hence the suppressions).
 */
object SessionStore {
    @JvmField
    var currentSession: SessionRecord? = null

    /** The Facebook application the sessions are logged for. */
    val appId: String
        get() = FacebookSdk.getApplicationId()
}

/** A session: when it started, its last event and its interruptions; stored on disk by [save]. */
class SessionRecord(startTime: Long?, lastEventTime: Long?) {
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    private val info = com.facebook.appevents.internal.SessionInfo(startTime, lastEventTime)

    var lastEventTime: Long?
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        get() = info.sessionLastEventTime
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        set(value) {
            info.sessionLastEventTime = value
        }

    /** The SDK's record only counts up, so a raise is applied as increments. */
    var interruptions: Int
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        get() = info.interruptionCount
        @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
        set(value) {
            repeat(value - info.interruptionCount) { info.incrementInterruptionCount() }
        }

    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun save() = info.writeSessionToDisk()

    /** Logs this session's end (app deactivated) for [activityName]. */
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun reportEnd(activityName: String, appId: String) =
        com.facebook.appevents.internal.SessionLogger.logDeactivateApp(activityName, info, appId)
}

/** Logs a session's start (app activated) and end (app deactivated) to Facebook app events. */
object SessionReporter {
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun reportStart(context: Context, activityName: String, appId: String) =
        com.facebook.appevents.internal.SessionLogger.logActivateApp(activityName, null, appId, context)

    fun reportEnd(activityName: String, session: SessionRecord?, appId: String) {
        session?.reportEnd(activityName, appId)
    }
}
