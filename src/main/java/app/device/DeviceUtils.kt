package app.device

import ads.mediation2.session
import app.remoteconfig.SessionState
import sdk.AdSdk
import time.WallClock

/** Time readings of the device for the tracking: now, and how long this session has run. */
object DeviceUtils {
    @JvmStatic
    fun getCurrentTimeMillis(): Long = WallClock.currentTimeMillis()

    /** Milliseconds since the session started (its adTimes.sessionStartTime, in seconds). */
    @JvmStatic
    fun getSessionDurationMillis(): Long =
        WallClock.currentTimeMillis() - (AdSdk.getInstance().session.target as SessionState).adTimes.sessionStartTime * 1000
}
